package app.permission;

import android.content.DialogInterface;

/**
 * OkClickListener 类实现 DialogInterface.OnClickListener 接口，用于处理权限请求对话框的确定按钮点击事件。
 */
public final class OkClickListener implements DialogInterface.OnClickListener {

    public final PermissionRequestFragment fragment;

    // 构造函数
    public OkClickListener(PermissionRequestFragment fragment) {
        this.fragment = fragment;
    }

    // 实现 onClick 方法
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 处理确定按钮点击事件
        // Runs continueRequest before dismissing the dialog. If run() throws, the dialog stays
        // open.
        fragment.continueRequest.run();
        dialog.dismiss();
    }
}
