package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of the bytes given to update, as digest() returns it (20 bytes; callers read its
 * 40-character hex).
 */
public final class Sha1Digest {
    private final MessageDigest digest;

    public Sha1Digest() {
        try {
            this.digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public final byte[] digest() {
        return digest.digest();
    }

    public final void update(byte[] bytes) {
        digest.update(bytes);
    }
}
