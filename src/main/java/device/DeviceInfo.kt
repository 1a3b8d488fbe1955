/*
 * A single shared instance, created on the first getInstance call, reads the brand and the system
 * name once.
 */
package device

import android.os.Build

/**
 * The device's brand and the name of its system ("harmonyos" where Huawei's HarmonyOS runs,
 * else "android").
 */
class DeviceInfo private constructor() {
    @JvmField val brand: String = Build.BRAND.orEmpty().lowercase()

    /**
     * BuildEx is looked up by reflection at run time; any failure, such as the class or method not
     * existing, falls back to "android".
     */
    @JvmField val osName: String = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        // The comparison ignores case, and a result that isn't a String compares as null and gives
        // "android".
        if ("harmony".equals(buildEx.getMethod("getOsBrand").invoke(null) as? String, true)) "harmonyos" else "android"
    } catch (e: Throwable) {
        "android"
    }

    companion object {
        private val shared by lazy { DeviceInfo() }

        @JvmStatic
        fun getInstance(): DeviceInfo = shared
    }
}
