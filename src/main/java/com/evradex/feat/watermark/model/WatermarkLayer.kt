/*
 * Describes a watermark rectangle that either shows over the background itself or holds cells,
 * image pieces and text pieces laid out inside it. Moshi reads it through a generated adapter that
 * maps the JSON keys imagePieces and textPieces to imageElements and textElements.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 水印或水印容器矩形层
 * 可作为水印直接显示在背景之上
 * 可作为水印容器容纳其子水印，并安排布局
 */

@JsonClass(generateAdapter = true)
data class WatermarkLayer(
    override val width: Float, override val height: Float,
    override val x: Float, override val y: Float,
    val bgImg: String? = null,
    override val color: WatermarkColor,
    override val gradientColor: WatermarkGradientColor? = null,
    override val cornerRadius: Float = 0f,
    @param:Json(name = "imagePieces")
    val imageElements: List<ImageElement>? = null,
    @param:Json(name = "textPieces")
    val textElements: List<TextElement>? = null,
    val cells: List<WatermarkCell>? = null,
    val cellInset: WatermarkInset? = null,
    val isExtension: Boolean = false // 是否是扩展页
) : BriviTiaContainer, BriviTia, BackgroundDefine {

    // Copies the last cell that has a text piece, appends the copy to cells and returns it
    fun createCustomCell(name: String, content: String): WatermarkCell? {
        // Yields null when cells is null or no cell has a text piece, and nothing is added then.
        return cells?.lastOrNull { it.textPiece != null }?.let { copyCell ->
            val copyTextPiece = copyCell.textPiece!!.copy(text = content, name = name, lineCount = 0)
            val newCell = copyCell.copy(textPiece = copyTextPiece)
            (cells as MutableList<WatermarkCell>).add(newCell)
            return newCell
        }
    }
}
