/*
 * Derives logo render sizes: a base width of two thirds of the watermark width, scaled by a
 * percent; crop-aware intrinsic sizes; and the inverse percent from a current width.
 */
package com.evradex.feat.watermark.model

import util.MathUtils

object BrandLogoSizing {
    private const val LOGO_TO_WATERMARK_WIDTH_RATIO = 2f / 3f

    fun calculate(
        watermarkWidth: Float,
        logoWidth: Float,
        logoHeight: Float,
        sizePercent: Float = 100f
    ): BrandLogoSize {
        val baseWidth = watermarkWidth * LOGO_TO_WATERMARK_WIDTH_RATIO
        val targetWidth = baseWidth * MathUtils.atLeast(sizePercent / 100f, 0f)
        // This keeps the logo's aspect ratio. For example, base 200 at 50% gives width 100, so a
        // 400x100 logo gets height 25. A non-positive logo width gives a square.
        val targetHeight = if (logoWidth > 0f) {
            logoHeight * targetWidth / logoWidth
        } else {
            targetWidth
        }
        return BrandLogoSize(targetWidth, targetHeight)
    }

    /**
     * [logoWidth]/[logoHeight] 为完整 Logo 位图尺寸；[cropRect] 落在该位图上。
     */
    fun resolveEffectiveSize(
        logoWidth: Float,
        logoHeight: Float,
        cropRect: BrandLogoCropRect?
    ): BrandLogoSize {
        // Missing, degenerate and near-full crops all fall back to the whole bitmap size.
        if (cropRect == null) {
            return BrandLogoSize(MathUtils.atLeast(logoWidth, 1f), MathUtils.atLeast(logoHeight, 1f))
        }
        val normalized = cropRect.normalizedOrNull()
        if (normalized == null) {
            return BrandLogoSize(MathUtils.atLeast(logoWidth, 1f), MathUtils.atLeast(logoHeight, 1f))
        }
        if (normalized.isFullImage()) {
            return BrandLogoSize(MathUtils.atLeast(logoWidth, 1f), MathUtils.atLeast(logoHeight, 1f))
        }
        // For example, an 800x400 bitmap cropped to half its width and half its height yields
        // 400x200.
        return BrandLogoSize(
            MathUtils.atLeast(logoWidth * normalized.widthFraction, 1f),
            MathUtils.atLeast(logoHeight * normalized.heightFraction, 1f)
        )
    }

    /**
     * 根据当前水印宽度与 Logo 有效渲染宽度，反推 Logo 相对标准大小的百分比。
     */
    fun resolveSizePercent(watermarkWidth: Float, currentLogoWidth: Float): Float {
        val baseWidth = watermarkWidth * LOGO_TO_WATERMARK_WIDTH_RATIO
        // For example, watermark 300 with logo width 100 gives 50, which calculate turns back into
        // width 100.
        if (baseWidth <= 0f) return 100f
        return MathUtils.atLeast(currentLogoWidth / baseWidth * 100f, 0f)
    }
}
