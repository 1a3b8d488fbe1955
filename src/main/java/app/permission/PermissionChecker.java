/*
 * Holds shared permission settings and callback types, and checks the state of one permission.
 * checkPermission sends names that SettingsIntentFactory marks as special to a matching system
 * query and maps the answer to 10 (granted) or -11 (not granted). All other names go to
 * ContextCompat.checkSelfPermission, which returns 0 when granted and -1 when denied. Callers must
 * therefore compare against different values depending on the name. Each new PermissionRequest
 * copies the static textProvider when it is constructed.
 */
package app.permission;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import appcontext.AppContextHolder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 权限检查器，负责检查设备上的权限状态并定义相关回调。
 *
 * <p>该类提供静态方法来检查权限状态，并定义权限结果回调接口。</p>
 */
public final class PermissionChecker {

    /**
     * 权限文本提供者接口，用于格式化权限说明文本。
     */
    public interface RationaleTextProvider {
        /**
         * 格式化权限说明文本。
         *
         * @param values 权限数组。
         * @return 格式化后的权限说明文本。
         */
        String formatRationale(String[] values);
    }

    /**
     * 权限结果监听接口，用于处理权限操作的结果。
     */
    public interface PermissionResultListener {
        /**
         * 取消权限请求时的回调。
         */
        void onCancelled();

        /**
         * 权限被授予时的回调。
         *
         * @param permissions 被授予的权限列表。
         */
        void onGranted(List<String> permissions);

        /**
         * 权限被拒绝时的回调。
         *
         * @param deniedPermission 被拒绝的权限列表。
         */
        void onDenied(List<String> deniedPermission);
    }

    /**
     * 权限结果回调接口，用于处理权限操作的取消和拒绝结果。
     */
    public interface ResultCallback {

        /**
         * 取消权限请求时的回调。
         */
        void onCancelled();

        /**
         * 权限被拒绝时的回调。
         */
        void onDenied();
    }

    /**
     * 只需实现取消回调的 {@link ResultCallback} 适配器。
     */
    public abstract static class ResultCallbackAdapter implements ResultCallback {
        /**
         * Empty and final, so subclasses supply only onCancelled.
         */
        @Override
        public final void onDenied() {}
    }

    /**
     * 无需处理取消回调的 {@link PermissionResultListener} 适配器。
     */
    public abstract static class PermissionResultListenerAdapter implements PermissionResultListener {
        /**
         * Empty and final, so subclasses supply only onGranted and onDenied.
         */
        @Override
        public final void onCancelled() {}
    }

    // 权限文本提供者实例
    public static RationaleTextProvider textProvider;

    // 权限主机实例
    public static PermissionHost bridge;

    /**
     * 检查权限状态。
     *
     * @param permission 要检查的权限名称。
     * @return 权限状态码；特殊权限已授予时为 10，未授予时为 -11，其他权限返回系统检查结果。
     */
    public static int checkPermission(String permission) {
        // 获取应用上下文
        Context context = AppContextHolder.getContext();

        // 检查权限是否为特殊权限
        if (SettingsIntentFactory.isSpecialPermission(permission)) {
            // 初始化权限授予标志
            boolean isPermissionGranted = false;

            // Special names without a case here, namely phone_setting, backend_startup and
            // default, fall to the default branch and always yield -11.
            switch (permission) {
                case "android.permission.NOTIFICATION_SERVICE":
                // POST_NOTIFICATIONS reaches this branch only below API 33, because
                // isSpecialPermission returns false for it from API 33 on.
                case "android.permission.POST_NOTIFICATIONS":
                    // 检查应用通知是否已开启
                    isPermissionGranted = NotificationManagerCompat.from(context).areNotificationsEnabled();
                    break;
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    // 检查是否具有悬浮窗权限
                    isPermissionGranted = Settings.canDrawOverlays(context);
                    break;
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                    // 获取电源管理器
                    PowerManager manager = ContextCompat.getSystemService(context, PowerManager.class);
                    // 检查是否忽略了电池优化
                    isPermissionGranted = manager != null && manager.isIgnoringBatteryOptimizations(context.getPackageName());
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    // 检查安装权限
                    isPermissionGranted = context.getPackageManager().canRequestPackageInstalls();
                    break;
                default:
                    break;
            }
            // 返回权限授予状态
            return isPermissionGranted ? 10 : -11;
        }
        // 调用平台提供的权限检查方法
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
