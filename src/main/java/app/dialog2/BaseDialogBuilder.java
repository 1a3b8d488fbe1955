/*
 * Holds the settings shared by every dialog builder, which are the cancel behaviour and the enter
 * and exit animations, and apply copies them onto a BaseDialog. A subclass such as
 * MessageDialogBuilder sets its own fields and then calls this apply.
 */
package app.dialog2;

import android.view.animation.Animation;

import app.dialog3.BaseDialog;

import app.log.Logger;

/**
 * 对话框构建器基类
 */
public abstract class BaseDialogBuilder<D extends BaseDialog, T extends BaseDialogBuilder<D, T>> {

    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    public Animation enterAnimation;
    public Animation exitAnimation;

    /**
     * 将配置应用到对话框
     *
     * @param dialog 对话框对象
     */
    public void apply(BaseDialog dialog) {
        // The display mode can be reset only while the dialog has no dialogInterface. Once one
        // exists the conflict is logged as a warning rather than thrown, and the settings below
        // are still copied.
        if (dialog.dialogInterface == null) {
            // 对话框内容没有创建，可以随意选择显示样式，即配置项的类型
            dialog.displayMode = 0;
        } else {
            // 对话框内容已经创建，显示样式无法再被修改
            IllegalStateException error = new IllegalStateException("Dialog 已经创建, 无法重新指定类型");
            Logger.warning("BaseDialog", error.getMessage(), error);
        }

        dialog.cancelable = cancelable;
        dialog.canceledOnTouchOutside = canceledOnTouchOutside;

        // Every apply writes fixed values for touch-through, background colour and both callbacks,
        // so any of these set on the dialog earlier are overwritten.
        dialog.touchThrough = false;

        dialog.backgroundColor = 0x60000000;

        dialog.showCallback = null;
        dialog.dismissCallback = null;

        dialog.enterAnimation = enterAnimation;

        dialog.exitAnimation = exitAnimation;
    }

}
