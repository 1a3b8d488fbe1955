package app.permission;

import app.dialog.MessageDialog;

/**
 * 权限相关操作的主机接口。
 */
public interface PermissionHost {

    /**
     * 创建对话框配置对象。
     *
     * @param configuration 对话框配置信息。
     * @return 配置好的消息对话框。
     */
    MessageDialog createDialog(DialogConfig configuration);

    /**
     * 处理结果的回调方法。
     *
     * @param result 结果对象，可以是任意类型。
     */
    void onResult(Object result);

    /**
     * 对话框配置类。
     */
    final class DialogConfig {
        // 对话框标题
        public final String title;
        // 对话框内容
        public final String content;
        // 确定按钮点击事件
        public final Runnable onPositive;
        // 取消按钮点击事件
        public final Runnable onNegative;

        /**
         * 对话框配置构造函数。
         *
         * @param title      对话框标题。
         * @param content    对话框内容。
         * @param onPositive 确定按钮点击回调。
         * @param onNegative 取消按钮点击回调。
         */
        public DialogConfig(String title, String content, Runnable onPositive, Runnable onNegative) {
            // Stored as given with no null checks, so createDialog receives any null title,
            // content or callback unchanged.
            this.title = title;
            this.content = content;
            this.onPositive = onPositive;
            this.onNegative = onNegative;
        }
    }
}
