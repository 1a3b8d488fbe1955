/*
 * Describes one text element of a watermark: its position, size, styling, content and behaviour
 * flags, parsed from JSON by a Moshi-generated adapter. The bit fields editType and showType are
 * read through computed properties, each of which tests a single companion-object flag. The
 * enabled state starts from the FLAG_ENABLED_DEFAULT bit of editType and is then changed through
 * the Checkable methods. The type code picks a label from getTypeString, which toString uses.
 */
package com.evradex.feat.watermark.model

import helper.CloseHelper
import android.widget.Checkable
import arch.potato.json.annotation.String2Binary
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * color, fontSize, editType and text have no defaults, so the JSON must supply them. letterSpacing
 * is read from the key "characterSpace", and maxCount falls back to -1 when absent.
 */
@JsonClass(generateAdapter = true)
data class TextElement(
    override val width: Float = 0f,
    override val height: Float = 0f,
    override val x: Float = 0f,
    override val y: Float = 0f,

    /**
     * 文字的名字
     */
    var name: String? = null,
    val border: Border? = null,

    /**
     * 文本的字间距
     */
    @Json(name = "characterSpace")
    val letterSpacing: Float = 0f,
    val color: WatermarkColor,
    var fontSize: Float,

    /**
     * 编辑类型. 低位第1位表示是否能编辑, 低位第2位表示是否能够删除, 低位第3位表示是否可选择, 低位第4位表示是否启用, 为1表示真, 为0表示假
     *
     * @see FLAG_EDITABLE
     * @see FLAG_SUPPRESSIBLE
     * @see FLAG_EDITABLE_ITEM
     * @see FLAG_ENABLED_DEFAULT
     */
    @String2Binary
    val editType: Int,

    /**
     * 展示类型. 低位第1位表示是否显示名字
     */
    @String2Binary
    val showType: Int = SHOW_TYPE_DEFAULT,
    val fontName: String? = null,

    /**
     * 字体是否为斜体
     */
    val italic: Boolean = false,

    /**
     * 纬度的格式
     */
    var latFormat: Int = 0,

    /**
     * 文字的行数
     */
    val lineCount: Int = 0,

    /**
     * 文字的行间距
     */
    val lineSpace: Float = 0f,

    /**
     * 最大长度
     */
    val maxCount: Int = -1,

    val shadow: Shadow? = null,

    val shine: Shine? = null,

    var text: String,

    val textAlign: Int = 0,

    val textGravity: Int = 0,

    val timeFormat: String? = null,

    /**
     * 元素类型, 0为文本, 1为真实时间, 2为地点, 3为天气, 4为经纬度
     */
    val type: Int = TYPE_DEFAULT,

    /**
     * 天气数据格式
     */
    var weatherFormat: String? = null,
    /**
     * 当为可选择文字时, 表示可选择的文本列表
     */
    val selectionList: List<WatermarkSectionItem>? = null
) : BriviTia, Checkable {

    /**
     * Flags are tested with a bitwise and. For example, editType 0b1011 (11) gives editable true,
     * suppressible true, isEditableItem false, and an initial checked of true.
     */
    companion object {

        /**
         * 默认文本类型
         */
        const val TYPE_DEFAULT = 0

        /**
         * 真实时间
         */
        const val TYPE_DATE = 1

        /**
         * 定位点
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
         * 可选择
         */
        const val TYPE_SECTION = 5


        /**
         * 能编辑
         */
        const val FLAG_EDITABLE = 0b00000001

        /**
         * 能删除
         */
        const val FLAG_SUPPRESSIBLE = 0b00000010

        /**
         * 是一个可选择项
         */
        const val FLAG_EDITABLE_ITEM = 0b00000100

        /**
         *默认是否可用
         */
        const val FLAG_ENABLED_DEFAULT = 0b00001000

        /**
         * 默认展示
         */
        const val SHOW_TYPE_DEFAULT = 0

        /**
         * 显示名称
         */
        const val SHOW_TYPE_NAME = 0b00000001

        /**
         * 获取文字类型
         */
        fun getTypeString(type: Int) = when (type) {
            // Any type code outside 0 to 5 falls through to the else label.
            TYPE_DEFAULT -> "文本"
            TYPE_DATE -> "真实时间"
            TYPE_LOCATION -> "地点"
            TYPE_WEATHER -> "天气"
            TYPE_COORDINATE -> "经纬度"
            TYPE_SECTION -> "选择"
            else -> "不支持的类型"
        }


    }

    /**
     * 是否允许编辑
     */
    val editable: Boolean
        get() = editType and FLAG_EDITABLE == FLAG_EDITABLE

    /**
     * 是否允许删除
     */
    val suppressible: Boolean
        get() = editType and FLAG_SUPPRESSIBLE == FLAG_SUPPRESSIBLE

    /**
     * 是一个可编辑的选项
     */
    val isEditableItem: Boolean
        get() = editType and FLAG_EDITABLE_ITEM == FLAG_EDITABLE_ITEM

    /**
     * 是否显示名字
     */
    val showName: Boolean
        get() = showType and SHOW_TYPE_NAME == SHOW_TYPE_NAME

    /**
     * 是否启用
     */
    @Json(ignore = true)
    @Transient
    private var checked: Boolean = editType and FLAG_ENABLED_DEFAULT == FLAG_ENABLED_DEFAULT

    /**
     * checked is declared outside the primary constructor, so equals, hashCode and copy ignore it.
     * A copy starts again from the default bit of editType.
     */
    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * 切换当前选项
     */
    override fun toggle() {
        // Goes through setChecked, so every state change passes through one setter.
        setChecked(!isChecked())
    }

    /**
     * The name goes through CloseHelper.orNull. Only when that returns null does the type label
     * from getTypeString stand in.
     */
    override fun toString(): String {
        return "TextElement {type = ${CloseHelper.orNull(name) ?: getTypeString(type)} text = $text }"
    }
}
