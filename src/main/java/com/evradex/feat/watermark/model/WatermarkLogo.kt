/*
 * Holds a watermark logo's edit settings and exposes the checked flag and the border switch as
 * booleans, with copy helpers that change only those.
 */
package com.evradex.feat.watermark.model

import arch.potato.json.annotation.String2Binary

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkLogo(
  @String2Binary
  val editType: Int,
  // 嵌套的元素信息对象
  val imagePiece: ImageElement? = null,
  // 0代表无边框
  var hasBorder: Int = 0,
  var position: Int = 0,
  // 默认为1f（完全不透明）
  var alpha: Float = 1f,
  // 裁剪区域
  val cropRect: BrandLogoCropRect? = null,
  // Logo 整体缩放百分比，默认 100
  val scalePercent: Float = 100f,
) {
  val hasBorderEnabled: Boolean
    get() = hasBorder != 0

  // 第 8 位表示选中
  val isChecked: Boolean
    get() = (editType and 8) == 8

  /**
   * Sets or clears only the value 8 in editType, so 3 becomes 11 when checked and 11 goes back to
   * 3 when unchecked.
   */
  fun copyChecked(checked: Boolean): WatermarkLogo = copy(
    editType = if (checked) editType or 8 else editType and 8.inv()
  )

  fun copyBorderEnabled(enabled: Boolean): WatermarkLogo = copy(hasBorder = if (enabled) 1 else 0)

}
