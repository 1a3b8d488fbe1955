/*
 * onStickerSheetClosed defaults to onDialogDismissed, so a host overrides it only to handle
 * sticker sheets separately.
 */
package app.watermark.editor

/**
 * The editor's host hears of its dialogs and sheets opening and closing.
 */
interface EditorListener {
    fun onDialogShown(dialog: Any)

    fun onDialogDismissed(dialog: Any)

    fun onStickerSheetClosed(controller: Any) = onDialogDismissed(controller)
}
