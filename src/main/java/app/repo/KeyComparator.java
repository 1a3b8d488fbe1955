/*
 * Single-method contract that decides whether two CoordTransform values count as the same.
 */
package app.repo;

public interface KeyComparator {
    boolean same(CoordTransform a, CoordTransform b);
}
