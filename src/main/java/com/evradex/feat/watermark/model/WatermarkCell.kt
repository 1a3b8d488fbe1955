package com.evradex.feat.watermark.model

/**
 * Cell model where every property has a default, so an instance can be built with no arguments.
 */
data class WatermarkCell(
  val contentType: String? = null,
  val textPiece: TextElement? = null,
  val imagePiece: ImageElement? = null,
  val bgImg: String? = null,
  val color: WatermarkColor? = null,
  val topPadding: Float = 0f,
  val bottomPadding: Float = 0f
) : BriviTiaContainer
