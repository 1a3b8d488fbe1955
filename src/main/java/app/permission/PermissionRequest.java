package app.permission;

import androidx.fragment.app.FragmentManager;

/**
 * 封装一次权限请求所需的信息，包括请求的权限名称列表、权限说明文本提供者、结果监听器、回调接口等。
 *
 * @param permissions 要请求的权限名称列表。
 */
public final class PermissionRequest {
    // 权限名称列表
    public final String[] permissions;
    // 权限说明文本提供者
    public final PermissionChecker.RationaleTextProvider textProvider;
    // 权限结果监听器
    public PermissionChecker.PermissionResultListener listener;
    // 权限结果回调接口
    public PermissionChecker.ResultCallback callback;
    // 用于管理和添加 Fragment 的 FragmentManager
    public final FragmentManager fragmentManager;
    // 提示信息
    public String message;

    /**
     * 构造函数，初始化 PermissionRequest 实例。
     *
     * @param permissions 要请求的权限名称列表。
     */
    public PermissionRequest(String... permissions) {
        // 将传入的权限名称列表赋值给 PermissionRequest 的 permissions 字段
        this.permissions = permissions;
        // 获取默认的权限说明文本提供者
        this.textProvider = PermissionChecker.textProvider;
        // Always null from this constructor, and the field is final, so PermissionRequester always
        // falls back to the current Activity's FragmentManager.
        this.fragmentManager = null;
    }
}
