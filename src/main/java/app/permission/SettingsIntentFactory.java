/*
 * Picks the system settings screen to open for a permission name. Known special names get their
 * own settings action, used when something can resolve it; install-packages is the exception and
 * is returned unchecked. Otherwise AppSettingsIntents.createAppSettingsIntent is the fallback. For
 * other names on API 30 and later, on the checked device brand, a vendor permission editor is
 * tried first and is chained through sub_intent_key to further screens. isSpecialPermission
 * decides which names PermissionChecker queries through system services instead of
 * checkSelfPermission.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import device.DeviceInfo;
import app.log.Logger;
import app.settings.AppSettingsIntents;

import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.internal.Intrinsics;

/**
 * 根据需要创建权限对应的系统设置页面 Intent。
 *
 * 此工厂类根据指定的权限名称，创建对应的系统设置页面 Intent。
 */
public final class SettingsIntentFactory {

    /**
     * 根据权限名称创建对应的系统设置页面 Intent。
     *
     * @param context   上下文环境。
     * @param permission 权限名称。
     * @return 对应权限的系统设置页面 Intent，如果无法解析则返回应用详情页 Intent。
     */
    public static final Intent getSettingsIntent(final Context context, String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        Intent intent;
        switch (permission) {
            case "phone_setting":
                // Returned without checking that anything resolves it.
                return new Intent("android.settings.SETTINGS");
            case "android.permission.POST_NOTIFICATIONS":
            case "android.permission.NOTIFICATION_SERVICE":
                // 应用通知设置页
                intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                // Older releases read app_package and API 26 onward reads
                // android.provider.extra.APP_PACKAGE, so both extras are set.
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                if (AppSettingsIntents.canResolve(context, intent)) {
                    return intent;
                }
                return AppSettingsIntents.createAppSettingsIntent(context);
            case "android.permission.SYSTEM_ALERT_WINDOW":
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(AppSettingsIntents.getPackageUri(context));
                if (AppSettingsIntents.canResolve(context, intent)) {
                    return intent;
                }
                return AppSettingsIntents.createAppSettingsIntent(context);
            case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                // The direct ignore-optimizations request is tried first. If nothing handles it,
                // the general battery optimization list is tried, and then the app settings
                // intent.
                intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(AppSettingsIntents.getPackageUri(context));
                if (AppSettingsIntents.canResolve(context, intent)) {
                    return intent;
                }
                intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                intent.setData(AppSettingsIntents.getPackageUri(context));
                if (AppSettingsIntents.canResolve(context, intent)) {
                    return intent;
                }
                return AppSettingsIntents.createAppSettingsIntent(context);
            case "android.permission.REQUEST_INSTALL_PACKAGES":
                intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                intent.setData(AppSettingsIntents.getPackageUri(context));
                // Unlike the other cases, this intent is returned without a resolve check.
                return intent;
            default:
                break;
        }
        // Every name without a case above, including backend_startup and default, continues here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && "xiaomi".equals(DeviceInfo.getInstance().brand)) {
            // 读取 MIUI 优化开关，默认视为开启
            boolean miuiOptimization = true;
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                // The optimization flag defaults to false when the cts property equals 1 and to
                // true otherwise. A stored persist value overrides that default.
                String cts = String.valueOf(systemProperties.getMethod("get", String.class, String.class)
                        .invoke(systemProperties, "ro.miui.cts", ""));
                miuiOptimization = Boolean.parseBoolean(String.valueOf(systemProperties.getMethod("getBoolean", String.class, boolean.class)
                        .invoke(systemProperties, "persist.sys.miui_optimization", Boolean.valueOf(!"1".equals(cts)))));
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                // On one of these reflection failures, the flag keeps its initial value true.
                Logger.e("PlatformCompat", e.getMessage(), e);
            }
            // When the optimization flag is off, or the name is backend_startup, only the app
            // settings intent is returned.
            if (miuiOptimization && !Intrinsics.areEqual("backend_startup", permission)) {
                Intent subIntent;
                Intent permEditorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName());
                Intent securityCenterIntent = null;
                // The permission editor is kept only if something resolves it; otherwise
                // primaryIntent starts as null.
                Intent primaryIntent = AppSettingsIntents.canResolve(context, permEditorIntent) ? permEditorIntent : null;
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
                // securityCenterIntent stays null unless the launch intent for the named package
                // exists and resolves.
                if (AppSettingsIntents.canResolve(context, launchIntentForPackage)) {
                    securityCenterIntent = launchIntentForPackage;
                }
                if (AppSettingsIntents.canResolve(context, securityCenterIntent)) {
                    // With no editor, the launch intent becomes the primary intent. With both
                    // present, the launch intent is attached to the editor's sub-intent under
                    // sub_intent_key.
                    if (primaryIntent == null) {
                        primaryIntent = securityCenterIntent;
                    } else if (securityCenterIntent != null) {
                        subIntent = AppSettingsIntents.unwrapSubIntent(primaryIntent);
                        if (subIntent != null) {
                            subIntent.putExtra("sub_intent_key", securityCenterIntent);
                        }
                    }
                }
                // When there is a primary intent, the app settings intent is attached under
                // sub_intent_key to its sub-intent so the chain can reach it. With no primary
                // intent, the app settings intent is returned directly.
                intent = AppSettingsIntents.createAppSettingsIntent(context);
                if (primaryIntent != null) {
                    subIntent = AppSettingsIntents.unwrapSubIntent(primaryIntent);
                    if (subIntent != null) {
                        subIntent.putExtra("sub_intent_key", intent);
                    }
                    return primaryIntent;
                }
                return intent;
            } else {
                return AppSettingsIntents.createAppSettingsIntent(context);
            }
        }
        return AppSettingsIntents.createAppSettingsIntent(context);
    }

    /**
     * 判断是否为特殊权限（需要系统设置支持）。
     *
     * @param permission 权限名称。
     * @return 如果是特殊权限则返回 true，否则返回 false。
     */
    public static final boolean isSpecialPermission(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        // From API 33 on, POST_NOTIFICATIONS is a runtime permission, so this returns false and
        // PermissionChecker uses checkSelfPermission for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Intrinsics.areEqual(permission, "android.permission.POST_NOTIFICATIONS")) {
            return false;
        }
        switch (permission) {
            case "phone_setting":
            case "android.permission.NOTIFICATION_SERVICE":
            case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
            case "backend_startup":
            case "default":
            case "android.permission.REQUEST_INSTALL_PACKAGES":
            // Below API 33 notifications are not a runtime permission; only the settings page turns them on.
            case "android.permission.POST_NOTIFICATIONS":
                return true;
            default:
                break;
        }
        // SYSTEM_ALERT_WINDOW is the only remaining special name; every other name returns false.
        return Intrinsics.areEqual(permission, "android.permission.SYSTEM_ALERT_WINDOW");
    }

}
