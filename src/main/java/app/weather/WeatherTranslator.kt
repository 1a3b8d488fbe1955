/*
 * Maps numeric condition codes to fixed display strings through one lookup table, falling back to
 * the caller's text for codes it lacks.
 */
package app.weather

/**
 * Chinese names of api.weatherapi.com's condition codes (current.condition.code).
 */
object WeatherTranslator {
    /**
     * Built once, on the object's first use, and only the codes listed here translate. For
     * example, translate(9999, "x") returns "x", and with a null defaultText an unknown code gives
     * null.
     */
    private val names = mapOf(
        1000 to "晴", 1003 to "局部多云", 1006 to "多云", 1009 to "阴", 1030 to "薄雾",
        1063 to "局部有雨", 1066 to "局部有雪", 1069 to "局部有雨夹雪", 1072 to "局部有冻毛毛雨",
        1087 to "可能有雷暴", 1114 to "吹雪", 1117 to "暴风雪", 1135 to "雾", 1147 to "冻雾",
        1150 to "局部小毛毛雨", 1153 to "小毛毛雨", 1168 to "冻毛毛雨", 1171 to "强冻毛毛雨",
        1180 to "局部小雨", 1183 to "小雨", 1186 to "时有中雨", 1189 to "中雨", 1192 to "时有大雨",
        1195 to "大雨", 1198 to "小冻雨", 1201 to "中到大冻雨", 1204 to "小雨夹雪", 1207 to "中到大雨夹雪",
        1210 to "局部小雪", 1213 to "小雪", 1216 to "局部中雪", 1219 to "中雪", 1222 to "局部大雪",
        1225 to "大雪", 1237 to "冰粒", 1240 to "小阵雨", 1243 to "中到大阵雨", 1246 to "暴雨",
        1249 to "小阵雨夹雪", 1252 to "中到大阵雨夹雪", 1255 to "小阵雪", 1258 to "中到大阵雪",
        1261 to "小阵冰粒", 1264 to "中到大阵冰粒", 1273 to "局部小雷阵雨", 1276 to "中到大雷阵雨",
        1279 to "局部小雷阵雪", 1282 to "中到大雷阵雪",
    )

    /** The Chinese name of the code, or defaultText when the code is unknown. */
    fun translate(code: Int, defaultText: String?): String? = names[code] ?: defaultText
}
