package com.evradex.feat.watermark.model

/**
 * Every field has a default, so WatermarkCell() is a valid empty cell.
 */
data class WatermarkCell(
  val contentType: String? = null,
  val textPiece: TextElement? = null,
  val imagePiece: ImageElement? = null,
  override val bgImg: String? = null,
  override val color: WatermarkColor? = null,
  override val topPadding: Float = 0f,
  override val bottomPadding: Float = 0f
) : BriviTiaContainer
