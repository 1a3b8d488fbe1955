/*
 * Declares a view definition that reports visibility changes as a ChangeEvent.
 */
package com.torletor.foundation.widget.view

import define.ViewDefine
import event.ChangeEvent

interface RandomCallViewVisibilityDefines : ViewDefine {
    fun onVisibilityChange(): ChangeEvent
}
