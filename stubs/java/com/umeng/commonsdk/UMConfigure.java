// Stand-in for the UMeng common SDK's UMConfigure (com.umeng.umsdk:common, not served here).
// It keeps the configuration it is given in memory instead of starting the SDK; tests read it.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean logEnabled;
    /** The app key and channel given to preInit/init; null until called. */
    public static String appKey;
    public static String channel;
    public static boolean preInitialized;
    public static boolean initialized;
    public static int deviceType;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitialized = true;
    }

    /**
     * Only records the key, channel and type, ignoring context and pushSecret, whereas the real
     * UMeng SDK initializes its services here.
     */
    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        initialized = true;
    }
}
