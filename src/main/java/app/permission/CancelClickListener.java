package app.permission;

import android.content.DialogInterface;

/**
 * CancelClickListener 类实现 DialogInterface.OnClickListener 接口，用于处理权限请求对话框的取消按钮点击事件。
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final PermissionRequestFragment fragment;

    // 构造函数
    public CancelClickListener(PermissionRequestFragment fragment) {
        this.fragment = fragment;
    }

    // 实现 onClick 方法
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 处理取消按钮点击事件
        // Runs cancelRequest before dismissing the dialog. If run() throws, the dialog stays open.
        fragment.cancelRequest.run();
        dialog.dismiss();
    }
}
