package screen

/** dp to whole pixels, as ScreenUtil.dpToPxInt. */
fun Int.dpToPxInt(): Int = ScreenUtil.dpToPxInt(this)
