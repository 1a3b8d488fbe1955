/*
 * Describes one text item of a watermark template, read from JSON by a Moshi adapter in which the
 * keys characterSpace and defaultFontSize fill letterSpacing and fontSize. The constructor fields
 * carry layout, styling and content, while height sits in the class body, outside JSON and outside
 * equality. The companion holds the item type codes, the show modes, bit flags and a lookup from
 * type code to label. The hand-written equals and hashCode cover the same constructor fields in
 * the same order, so equal items always hash alike.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import helper.CloseHelper

@JsonClass(generateAdapter = true)
data class TextElement(
	override val width: Float = 0f,//水印在模板中的宽度
	override val x: Float = 0f,//x坐标
	override val y: Float = 0f,//y坐标
	val name: String? = null,//控件的名称
	val border: Border? = null,//文本边框配置
	@Json(name = "characterSpace")
	val letterSpacing: Float = 0f,//文本字间间隔
	val color: WatermarkColor,//文字颜色
	@Json(name = "defaultFontSize")
	var fontSize: Float,//字体大小
	var fontName: String? = null,//字体名称
	val italic: Boolean = false,//是否是斜体
	var latFormat: Int = 0,//展示形式
	val lineCount: Int = 0,//多行文本行数
	val lineSpace: Float = 0f, //行间间隔
	val maxCount: Int = -1,//输入文本最大长度
	val shadow: Shadow? = null,//文本阴影配置
	var text: String,//默认文字描述
	val textAlign: Int = 0,//文本对齐，
	val textGravity: Int = 0,//文本相对一背景的对齐方式
	val timeFormat: String? = null,//时间展示格式
	val type: Int = TYPE_DEFAULT,//控件类型，见 TYPE_* 常量
	var weatherFormat: String? = null //天气展示形式
) : BriviTia {

	// 不参与序列化，也不参与 equals/hashCode/copy
	@Json(ignore = true)
	override var height: Float = 0f
		/**
		 * Only code inside this class can assign height, and because it lives in the body, a
		 * copy() starts again at 0f.
		 */
		private set

	/**
	 * The FLAG_* values each hold a separate bit, so they combine with or, e.g. FLAG_EDITABLE or
	 * FLAG_ENABLED_DEFAULT gives 0b1001, which is 9.
	 */
	companion object {
		/**
		 * 文本控件类型
		 */
		const val TYPE_DEFAULT = 0

		/**
		 * 实时时间
		 */
		const val TYPE_DATE = 1

		/**
		 * 地点
		 */
		const val TYPE_LOCATION = 2

		/**
		 * 天气
		 */
		const val TYPE_WEATHER = 3

		/**
		 * 经纬度
		 */
		const val TYPE_COORDINATE = 4

		/**
		 * 选择
		 */
		const val TYPE_SECTION = 5

		/**
		 * 水印展示方式
		 */
		const val SHOW_TYPE_DEFAULT = 0 //默认显示文本内容
		const val SHOW_TYPE_NAME = 1 //显示模板控件的name字段

		/**
		 * 该控件能被编辑
		 */
		const val FLAG_EDITABLE = 0b1

		/**
		 * 该控件可以被隐藏
		 */
		const val FLAG_SUPPRESSIBLE = 0b10

		/**
		 * 该控件会在列表里面显示出来，或者可以被编辑
		 */
		const val FLAG_EDITABLE_ITEM = 0b100

		/**
		 * 该控件是否应该默认启用
		 */
		const val FLAG_ENABLED_DEFAULT = 0b1000

		/**
		 * 将 [type] 转换为相应文字
		 */
		fun getTypeString(type: Int): String {
			// Any code outside 0..5, such as 6 or -1, falls to the else branch and gets the
			// unsupported label.
			return when (type) {
				TYPE_COORDINATE -> "经纬度"
				TYPE_DATE -> "真实时间"
				TYPE_DEFAULT -> "文本"
				TYPE_LOCATION -> "地点"
				TYPE_SECTION -> "选择"
				TYPE_WEATHER -> "天气"
				else -> "不支持的类型"
			}
		}
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TextElement) return false

		// Floats are compared with compareTo rather than ==, so NaN matches NaN and 0f differs
		// from -0f, which agrees with the bit-based Float.hashCode used below.
		if (width.compareTo(other.width) != 0) return false
		if (x.compareTo(other.x) != 0) return false
		if (y.compareTo(other.y) != 0) return false
		if (name != other.name) return false
		if (border != other.border) return false
		if (letterSpacing.compareTo(other.letterSpacing) != 0) return false
		if (color != other.color) return false
		if (fontSize.compareTo(other.fontSize) != 0) return false
		if (fontName != other.fontName) return false
		if (italic != other.italic) return false
		if (latFormat != other.latFormat) return false
		if (lineCount != other.lineCount) return false
		if (lineSpace.compareTo(other.lineSpace) != 0) return false
		if (maxCount != other.maxCount) return false
		if (shadow != other.shadow) return false
		if (text != other.text) return false
		if (textAlign != other.textAlign) return false
		if (textGravity != other.textGravity) return false
		if (timeFormat != other.timeFormat) return false
		if (type != other.type) return false
		if (weatherFormat != other.weatherFormat) return false

		return true
	}

	/**
	 * Each step multiplies the running value by 31 and adds the next field's hash. A null field
	 * adds 0, and an Int field adds its own value.
	 */
	override fun hashCode(): Int {
		var result = width.hashCode()
		result = 31 * result + x.hashCode()
		result = 31 * result + y.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (border?.hashCode() ?: 0)
		result = 31 * result + letterSpacing.hashCode()
		result = 31 * result + color.hashCode()
		result = 31 * result + fontSize.hashCode()
		result = 31 * result + (fontName?.hashCode() ?: 0)
		result = 31 * result + italic.hashCode()
		result = 31 * result + latFormat
		result = 31 * result + lineCount
		result = 31 * result + lineSpace.hashCode()
		result = 31 * result + maxCount
		result = 31 * result + (shadow?.hashCode() ?: 0)
		result = 31 * result + text.hashCode()
		result = 31 * result + textAlign
		result = 31 * result + textGravity
		result = 31 * result + (timeFormat?.hashCode() ?: 0)
		result = 31 * result + type
		result = 31 * result + (weatherFormat?.hashCode() ?: 0)
		return result
	}

	/**
	 * For example, with name null and type 3, the text reads "TextElement {type = 天气 text = ...
	 * }".
	 */
	override fun toString(): String {
		// Falls back to the type label when CloseHelper.orNull gives null for name.
		return "TextElement {type = ${CloseHelper.orNull(name) ?: getTypeString(type)} text = ${text} }"
	}
}
