/*
 * Applies stored attribute bytes to a path and finds files that share a base name.
 * applyFileAttributes picks a branch from the lower-cased os.name. On Windows, indexes of the
 * first byte become DOS flags. On macOS or Linux, indexes of the third and fourth bytes become a
 * POSIX permission set, built through addPermissionIfSet. listSiblingFiles strips the last
 * extension and lists, in sorted order, the files in the same directory that start with that base
 * plus a dot. The class keeps no state.
 */
package fileutil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.HashSet;

public final class FileUtils {
    /**
     * The caller's set is changed in place: the permission is added only when a2.b_2.K0 returns
     * true for flags and bitIndex; otherwise the set stays as it was.
     */
    public static void addPermissionIfSet(byte flags, int bitIndex, HashSet<PosixFilePermission> permissions, PosixFilePermission posixFilePermission) {
        if (a2.b_2.K0(flags, bitIndex)) {
            permissions.add(posixFilePermission);
        }
    }

    public static File[] listSiblingFiles(File file) {
        String name = file.getName();
        // The base is the text before the last dot, so "report.tar.gz" gives "report.tar", which
        // matches "report.tar.gz" and "report.tar.bak" but not "report.txt"; a name with no dot,
        // such as "notes", is used whole and matches "notes.1".
        final String substring = name.lastIndexOf(".") != -1 ? name.substring(0, name.lastIndexOf(".")) : name;
        // A bare name has no parent of its own; its absolute form lists the working directory.
        File[] listFiles = file.getAbsoluteFile().getParentFile().listFiles(new FilenameFilter() {
            @Override
            public final boolean accept(File directory, String fileName) {
                // The trailing dot keeps "report.tarball" out for the base "report.tar"; a file
                // without an extension does not match itself.
                return fileName.startsWith(substring + ".");
            }
        });
        // listFiles returns null when the parent is not a readable directory, so an empty array is
        // returned instead and callers can always iterate.
        if (listFiles == null) {
            return new File[0];
        }
        // File.compareTo orders by pathname, so results come back in name order.
        Arrays.sort(listFiles);
        return listFiles;
    }

    public static void applyFileAttributes(Path path, byte[] attributes) {
        // Null or empty input changes nothing.
        if (attributes == null || attributes.length == 0) {
            return;
        }
        if (System.getProperty("os.name").toLowerCase().contains("win")) {
            // A zero first byte leaves the DOS attributes untouched.
            if (attributes[0] != 0) {
                // With NOFOLLOW_LINKS a link's own attributes are read, not its target's; the view
                // is null where DOS attributes are unsupported.
                DosFileAttributeView fileAttributeView = Files.getFileAttributeView(path, DosFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
                if (fileAttributeView != null) {
                    try {
                        // Indexes 0, 1, 2 and 5 of the first byte go through a2.b_2.K0 for
                        // read-only, hidden, system and archive; an IOException from any setter
                        // skips the remaining ones and is ignored.
                        fileAttributeView.setReadOnly(a2.b_2.K0(attributes[0], 0));
                        fileAttributeView.setHidden(a2.b_2.K0(attributes[0], 1));
                        fileAttributeView.setSystem(a2.b_2.K0(attributes[0], 2));
                        fileAttributeView.setArchive(a2.b_2.K0(attributes[0], 5));
                        return;
                    } catch (IOException ignored) {
                        return;
                    }
                }
                return;
            }
            return;
        }
        // This branch needs at least four bytes, and it changes nothing when both the third and
        // fourth are zero; systems that are neither Windows, macOS nor Linux are left untouched.
        if ((System.getProperty("os.name").toLowerCase().contains("mac") || System.getProperty("os.name").toLowerCase().contains("nux")) && (attributes[2] != 0 || attributes[3] != 0)) {
            try {
                // The set starts empty and setPosixFilePermissions replaces the whole set, so
                // every permission not accepted below is removed from the file.
                HashSet<PosixFilePermission> hashSet = new HashSet<>();
                // Owner read comes from index 0 of the fourth byte; the other eight come from
                // indexes 7 down to 0 of the third byte, in owner-write to others-execute order.
                addPermissionIfSet(attributes[3], 0, hashSet, PosixFilePermission.OWNER_READ);
                addPermissionIfSet(attributes[2], 7, hashSet, PosixFilePermission.OWNER_WRITE);
                addPermissionIfSet(attributes[2], 6, hashSet, PosixFilePermission.OWNER_EXECUTE);
                addPermissionIfSet(attributes[2], 5, hashSet, PosixFilePermission.GROUP_READ);
                addPermissionIfSet(attributes[2], 4, hashSet, PosixFilePermission.GROUP_WRITE);
                addPermissionIfSet(attributes[2], 3, hashSet, PosixFilePermission.GROUP_EXECUTE);
                addPermissionIfSet(attributes[2], 2, hashSet, PosixFilePermission.OTHERS_READ);
                addPermissionIfSet(attributes[2], 1, hashSet, PosixFilePermission.OTHERS_WRITE);
                addPermissionIfSet(attributes[2], 0, hashSet, PosixFilePermission.OTHERS_EXECUTE);
                // Only IOException is swallowed; UnsupportedOperationException from a file system
                // without POSIX attributes still propagates.
                Files.setPosixFilePermissions(path, hashSet);
            } catch (IOException ignored) {
            }
        }
    }
}
