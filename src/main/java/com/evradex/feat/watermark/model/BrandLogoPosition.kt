/*
 * Maps logo placement between int codes and string ids. FOLLOW is the fallback in both directions,
 * so unknown input never fails.
 */
package com.evradex.feat.watermark.model

object BrandLogoPosition {
    const val FOLLOW = 0
    const val INNER = 1
    const val LEFT_TOP = 2
    const val RIGHT_TOP = 3
    const val CENTER = 4

    const val ID_FOLLOW = "FOLLOW"
    const val ID_INNER = "INNER"
    const val ID_LEFT_TOP = "LEFT_TOP"
    const val ID_RIGHT_TOP = "RIGHT_TOP"
    const val ID_CENTER = "CENTER"

    fun isFollow(position: Int): Boolean = position == FOLLOW

    fun isInner(position: Int): Boolean = position == INNER

    /**
     * Only LEFT_TOP, RIGHT_TOP and CENTER count as fixed. FOLLOW, INNER and unknown ints return
     * false.
     */
    fun isFixed(position: Int): Boolean {
        return position == LEFT_TOP || position == RIGHT_TOP || position == CENTER
    }

    /**
     * Matching is exact and case-sensitive, so "left_top" yields FOLLOW.
     */
    fun fromPositionId(positionId: String): Int {
        return when (positionId) {
            ID_INNER -> INNER
            ID_LEFT_TOP -> LEFT_TOP
            ID_RIGHT_TOP -> RIGHT_TOP
            ID_CENTER -> CENTER
            ID_FOLLOW -> FOLLOW
            else -> FOLLOW
        }
    }

    fun toPositionId(position: Int): String {
        return when (position) {
            INNER -> ID_INNER
            LEFT_TOP -> ID_LEFT_TOP
            RIGHT_TOP -> ID_RIGHT_TOP
            CENTER -> ID_CENTER
            else -> ID_FOLLOW
        }
    }
}
