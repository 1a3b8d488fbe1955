/*
 * Deprecated final subclass of i6.c_2 that adds no members.
 */
package brivaza;

@Deprecated
public final class BrivaZa extends i6.c_2 {
}
