/*
 * Wraps one MessageDigest for MD5: update feeds bytes in order, and digest() returns the hash and
 * resets, so the same object can start a new hash.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the bytes given to update, as digest() returns it (16 bytes).
 */
public final class Md5Digest {
    private final MessageDigest digest;

    public Md5Digest() {
        try {
            // Every Java platform must provide MD5, so this wrapped exception is not expected.
            this.digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void update(byte[] bytes) {
        digest.update(bytes);
    }

    public final byte[] digest() {
        return digest.digest();
    }
}
