/*
 * Deprecated final subclass of j6.a_2 that adds no members.
 */
package brivaza;

@Deprecated
public final class LegacyBottomSheetDialog extends j6.a_2 {
}
