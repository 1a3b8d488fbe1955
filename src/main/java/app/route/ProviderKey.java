/*
 * Value key built from a GeoPoint, a provider string and a scale. Its equals and hashCode both
 * cover all three, so equal keys hash alike in hash-based collections.
 */
package app.route;

import geo.GeoPoint;

public final class ProviderKey {
    public final GeoPoint point;
    /**
     * Mutable and part of hashCode, so changing it after the key is stored in a hash map leaves
     * the entry unreachable.
     */
    public String provider;
    public float scale = 1000.0f;

    public ProviderKey(GeoPoint point) {
        this.point = point;
        // Overrides the field initializer, so every constructed key starts at scale 100.
        this.scale = 100.0f;
        this.provider = "autonavi";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ProviderKey providerKey = (ProviderKey) obj;
        String provider = this.provider;
        if (provider == null) {
            if (providerKey.provider != null) {
                return false;
            }
        } else if (!provider.equals(providerKey.provider)) {
            return false;
        }
        GeoPoint point = this.point;
        if (point == null) {
            if (providerKey.point != null) {
                return false;
            }
        } else if (!point.equals(providerKey.point)) {
            return false;
        }
        // Compares raw bits, so NaN equals NaN while 0.0f and -0.0f differ, which keeps equals
        // consistent with hashCode.
        return Float.floatToIntBits(this.scale) == Float.floatToIntBits(providerKey.scale);
    }

    public int hashCode() {
        String provider = this.provider;
        int pointHash = 0;
        // Example: with provider and point null and scale 100f this is 961, then (961 + 0) * 31 =
        // 29791, plus the bits of 100f (1120403456), giving 1120433247.
        int hashCode = ((provider == null ? 0 : provider.hashCode()) + 31) * 31;
        GeoPoint point = this.point;
        if (point != null) {
            pointHash = point.hashCode();
        }
        return ((hashCode + pointHash) * 31) + Float.floatToIntBits(this.scale);
    }
}
