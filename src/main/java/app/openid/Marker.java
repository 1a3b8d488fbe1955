/*
 * Declares no members; it works only as a type tag for its implementers.
 */
package app.openid;

public interface Marker {
}
