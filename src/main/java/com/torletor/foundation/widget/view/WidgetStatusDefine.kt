package com.torletor.foundation.widget.view

import define.ViewDefine
import event.ChangeEvent

/**
 * Adds to ViewDefine event hooks for like-status and interaction-state changes.
 */
interface WidgetStatusDefine : ViewDefine {
    fun onLikeStatusChanged(): ChangeEvent
    fun onInteractStateChanged(): ChangeEvent
}
