/*
 * Lays out factory-made tag views in wrapping rows and tracks which tags are checked. setTags
 * builds one view and one position record per tag. The next onMeasure flows them across lines; if
 * a line limit applies and is reached, it hides the rest and keeps a spot for the expand toggle.
 * Later measures reuse that result until measured is cleared. onLayout places each child from its
 * record, and toggleSelection keeps views, Checkable tags and the selected set in step.
 */
package arch.potato.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.collection.ArraySet
import app.ui.ActionClickListener
import app.ui.ValueAnimatorUpdateListener
import com.evradex.gsxj.R
import com.google.android.material.animation.AnimationUtils
import task.CallbackHandler
import kotlin.math.max

/**
 * 一个简单的流式布局标签，尽可能的在设置标签文本后调用setTags；进行第一次布局测量后不再需要测量布局，不限制纵向高度；
 * 这就意味着该组件一定要用于ScrollView或NestedScrollView中处理滚动手势；
 *
 * 当 [maxLineCount] != [UNSET_VALUE]时，达到限制时行将未显示所有标签，并添加展开按钮；
 *
 * 该组件最小支持视觉上的单选与多选。
 */
class TagFlexbox(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs, 0) {

    /**
     * While true, onMeasure skips the flow pass; setTags clears it, and a change to expanded or
     * width shows only after it is set false again and layout is requested.
     */
    @JvmField
    var measured = false

    /**
     * The view checked last in single mode, unchecked when another tag is picked.
     */
    private var selectedView: View? = null

    /**
     * The expand button; [ExpandToggle] clicks flip [expanded] through ControlClickListener(0).
     */
    @JvmField
    var expandToggle: ExpandToggle? = null

    private var overflowView: ExpandToggle?
        get() = expandToggle
        set(value) {
            expandToggle = value
        }

    /**
     * While true, onMeasure lifts the line limit, starting with the next full pass.
     */
    @JvmField
    var expanded = false

    private var heightAnimator: ValueAnimator? = null

    /**
     * Must be set through setTagViewFactory before setTags or measuring, or access throws.
     */
    private lateinit var viewFactory: TagViewFactory<Any>

    private var selectionListener: TagSelectListener<in Any>? = null

    /**
     * Copy of the last setTags list; index i matches child i and positions[i].
     */
    private var tags: List<Any> = emptyList()
    private val positions = ArrayList<TagPosition>()
    /**
     * An ArraySet, so equal tags count as one selection.
     */
    private val selectedItems = ArraySet<Any>()

    /**
     * The expand toggle's spot; -1 left and top mean it is not shown.
     */
    private val overflowPosition = TagPosition()

    /**
     * >0 尝试限制显示的最大行数；
     * [UNSET_VALUE] 不做限制；
     */
    val maxLineCount: Int

    val selectionMode: Int

    val tagVerticalSpacing: Int
    val tagHorizontalSpacing: Int

    val animateWhenSizeChanged: Boolean
    val showOverflowIfExpanded: Boolean

    private val allowEmptySelection: Boolean

    /**
     * A missing maxLineCount gives UNSET_VALUE (no limit) and a missing selectionMode gives single
     * choice; spacings default to 0 and the three flags to true.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TagFlexbox, 0, 0)
        maxLineCount = array.getInt(R.styleable.TagFlexbox_maxLineCount, UNSET_VALUE)
        selectionMode = array.getInt(R.styleable.TagFlexbox_selectionMode, SelectionMode.SINGLE)
        // dp转px
        tagVerticalSpacing = array.getDimensionPixelSize(R.styleable.TagFlexbox_tagVerticalSpacing, 0)
        // dp转px
        tagHorizontalSpacing = array.getDimensionPixelSize(R.styleable.TagFlexbox_tagHorizontalSpacing, 0)
        animateWhenSizeChanged = array.getBoolean(R.styleable.TagFlexbox_animateWhenSizeChanged, true)
        showOverflowIfExpanded = array.getBoolean(R.styleable.TagFlexbox_showOverflowIfExpanded, true)
        allowEmptySelection = array.getBoolean(R.styleable.TagFlexbox_allowEmptySelection, true)
        array.recycle()
    }

    /**
     * Returns a new list; the cast is unchecked, so a wrong T fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: Any> getSelections(): List<T> {
        return selectedItems.toList() as List<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: Any> setTagViewFactory(factory: TagViewFactory<T>) {
        viewFactory = factory as TagViewFactory<Any>
    }

    /**
     * Rebuilds every child and position record and resets measured. A Checkable tag that is
     * already checked gets selected without a listener call, and in single mode a later one
     * replaces an earlier one. Under SelectionMode.NONE, views get no click listener.
     */
    fun setTags(tags: List<Any>) {
        measured = false
        positions.clear()
        // The old tags' selections go with their views.
        selectedItems.clear()
        removeAllViews()
        for (tag in tags) {
            val view = viewFactory.createView(context, tag)
            positions.add(TagPosition())
            addView(view)
            if (selectionMode != SelectionMode.NONE) {
                if (tag is Checkable && tag.isChecked) {
                    toggleSelection(view, tag, false)
                }
                view.setOnClickListener(ActionClickListener(this, 0, tag))
            }
        }
        this.tags = tags.toList()
    }

    /**
     * Appends the toggle after the tags only when it has no parent, so tag indexes still match
     * positions.
     */
    private fun getOrCreateOverflowView(): TextView? {
        if (overflowView == null) {
            viewFactory.initialize(context)
            overflowView = null
        }
        return overflowView?.also {
            if (it.parent == null) {
                addView(it)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (measured) {
            // The default measure takes a positive height spec as is; a zero size, as from a
            // scroll view, keeps the height found earlier.
            val measureHeight = MeasureSpec.getSize(heightMeasureSpec)
            if (measureHeight > 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                // 如果是 ScrollView则忽略
                setMeasuredDimension(measureWidth, measuredHeight)
            }
            return
        }
        val rightBound = measureWidth - paddingEnd
        var y = paddingTop
        var x = paddingStart
        var lineHeight = 0
        // This local copy lifts the limit only for line breaking; the field still decides when the
        // toggle is flowed.
        val maxLineCount = if (expanded) UNSET_VALUE else maxLineCount
        val overflowView = getOrCreateOverflowView()
        // The toggle's width matters only under a limit, to test whether it fits at the end of the
        // last allowed line.
        val overflowWidth = if (maxLineCount > UNSET_VALUE && overflowView != null) {
            // 必须先测量，不然overflowView的measuredWidth永远为0
            measureChild(overflowView, widthMeasureSpec, heightMeasureSpec)
            overflowView.measuredWidth
        } else {
            0
        }
        // 默认为溢出，避免出现排版未结束就无法展开的情况；
        overflowPosition.apply {
            left = -1
            top = -1
        }
        var lineCount = 1
        val childCount = childCount
        var overflowEffective = false
        for (i in 0 until childCount) {
            val childView: View = getChildAt(i)
            val position = if (childView == overflowView) {
                overflowPosition
            } else {
                positions[i]
            }
            if (childView == overflowView) {
                // The toggle is flowed like a tag only once lines exceed the field limit, as after
                // expanding, unless showOverflowIfExpanded is false; when collapsed, its spot
                // comes from the overflow branch below.
                if (lineCount <= this.maxLineCount ||
                    (expanded && !showOverflowIfExpanded)) {
                    // 未溢出时不排版展开按钮
                    continue
                }
            } else {
                if (overflowEffective) { // 避免溢出后多行测量；
                    position.apply {
                        left = -1
                        top = -1
                    }
                    continue
                }
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            }
            val childMeasureWidth = childView.measuredWidth
            val childMeasureHeight = childView.measuredHeight
            // x == paddingStart 说明宽度过长，过长的标签直接放在行首；
            if (x + childMeasureWidth <= rightBound || x == paddingStart) {
                // Only a tag placed on this line counts toward its height.
                lineHeight = max(lineHeight, childMeasureHeight)
                position.apply {
                    line = lineCount
                    left = x
                    top = y
                }
                x += childMeasureWidth + tagHorizontalSpacing
            } else {
                // On the limit line, this tag is hidden and the toggle follows the last tag that
                // fits. E.g. rightBound 1000, paddingStart 0, spacing 10, tags 300 wide: three fit
                // (x = 930) and the fourth is hidden; a 100-wide toggle gives 1030 > 1000, so the
                // third is hidden too and the toggle goes at 620.
                if (lineCount == maxLineCount) {
                    position.apply {
                        left = -1
                        top = -1
                    }
                    if (overflowView != null) {
                        // 移除最后一个标签，避免展开按钮不占满空行
                        if (x + overflowWidth > rightBound) {
                            val lastView = getChildAt(i - 1)
                            x -= lastView.measuredWidth + tagHorizontalSpacing
                            (if (lastView == overflowView) {
                                overflowPosition
                            } else  {
                                positions[i - 1]
                            }).apply {
                                left = -1
                                top = -1
                            }
                        }
                        overflowPosition.apply {
                            line = lineCount
                            left = x
                            top = y
                        }
                    }
                    overflowEffective = true
                } else {
                    // A new line starts below the tallest tag of the current line, plus vertical
                    // spacing.
                    lineCount++
                    position.apply {
                        line = lineCount
                        left = paddingStart
                        top = y + lineHeight + tagVerticalSpacing
                    }
                    y = position.top
                    lineHeight = childMeasureHeight
                    x = paddingStart + childMeasureWidth + tagHorizontalSpacing
                }
            }
        }
        // 默认只测量一次视图
        measured = true
        // 如果有未结束的动画,立即取消
        heightAnimator?.cancel()
        val prevHeight = measuredHeight
        // With paddingTop 8, one 40-high line and paddingBottom 8, this gives 56.
        val newHeight = y + lineHeight + paddingBottom
        // Skipped on the first measure (height 0) or when the height is unchanged; otherwise the
        // old height is reported now while the animator runs from old to new.
        if (prevHeight != 0 && prevHeight != newHeight && animateWhenSizeChanged) {
            val animator = ValueAnimator.ofInt(prevHeight, newHeight)
            animator.interpolator = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR
            animator.duration = 360L
            animator.addUpdateListener(ValueAnimatorUpdateListener(0, this))
            heightAnimator = animator
            animator.start()
            setMeasuredDimension(measureWidth, prevHeight)
            return
        }
        setMeasuredDimension(measureWidth, newHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val position = (if (childView == overflowView) {
                overflowPosition
            } else {
                positions[i]
            })
            // Unplaced children are not laid out. One whose line equals maxLineCount is made
            // INVISIBLE; this includes the tag dropped to make room for the toggle, whose line was
            // set before its spot was cleared.
            if (position.left < 0 && position.top < 0) {
                // 最后一行被溢出(目前只通过展开按钮处理溢出,所以展开按钮必定在最后一行)
                if (position.line == maxLineCount) {
                    childView.visibility = INVISIBLE
                }
                continue
            }
            childView.visibility = VISIBLE
            childView.layout(
                position.left,  position.top,
                childView.measuredWidth + position.left, position.top + childView.measuredHeight
            )
        }
    }

    fun setTagSelectChangedListener(listener: TagSelectListener<in Any>?) {
        selectionListener = listener
    }

    /**
     * State is read from a Checkable view, else a Checkable tag, else the view's selected flag. A
     * checked tag is unchecked unless empty selection is disallowed and the set holds exactly one
     * tag; in that case nothing changes. In single mode, picking B while A is selected unchecks A
     * and leaves only B. The listener hears of a change only when callback is true.
     */
    fun toggleSelection(view: View, tag: Any, callback: Boolean) {
        val isChecked = if (view is Checkable) {
            view.isChecked
        } else if (tag is Checkable) {
            tag.isChecked
        } else {
            view.isSelected
        }
        val selectedTags = selectedItems
        if (isChecked) {
            if (allowEmptySelection || selectedTags.size != 1) {
                setCheckedState(view, tag, false)
                selectedTags.remove(tag)
                if (callback) {
                    selectionListener?.applySection(getSelections())
                }
                return
            }
            return
        }
        when (selectionMode) {
            SelectionMode.MULTI -> {
                selectedTags.add(tag)
                setCheckedState(view, tag, true)
                if (callback) {
                    selectionListener?.applySection(getSelections())
                }
            }
            SelectionMode.SINGLE -> {
                selectedTags.firstOrNull()?.let {
                    setCheckedState(selectedView!!, it, false)
                    selectedTags.clear()
                }
                selectedView = view
                setCheckedState(view, tag, true)
                selectedTags.add(tag)
                if (callback) {
                    selectionListener?.applySection(getSelections())
                }
            }
        }
    }

    /**
     * createView makes one view per tag; initialize runs during a full measure pass while no
     * expand toggle is set.
     */
    interface TagViewFactory<T: Any> {
        fun createView(context: Context, tag: T): AppCompatCheckedTextView
        fun initialize(context: Context)
    }

    companion object {
        /**
         * Zero works as no limit because lineCount starts at 1 and so never equals it in the
         * overflow check.
         */
        const val UNSET_VALUE = 0

        /**
         * Updates a Checkable tag together with its view; a view that is not Checkable shows the
         * state through isSelected.
         */
        fun setCheckedState(
            view: View, tag: Any,
            isChecked: Boolean
        ) {
            if (tag is Checkable) {
                tag.isChecked = isChecked
            }
            if (view is Checkable) {
                view.isChecked = isChecked
            } else {
                view.isSelected = isChecked
            }
        }
    }

    interface TagSelectListener<T: Any>: CallbackHandler<List<T>>

    /**
     * Selects the tag at [index] as a click would, telling the listener; when there is no tag or
     * view at [index], every checked tag is unchecked instead. Does nothing in SelectionMode.NONE.
     */
    fun performSelectAt(index: Int) {
        /**
         * Tag index matches child index because the toggle is appended after the tags; getChildAt
         * gives null out of range, which leads to the fallback.
         */
        if (selectionMode == SelectionMode.NONE) return
        val tag = tags.getOrNull(index)
        val view = getChildAt(index)
        if (tag != null && view != null) {
            toggleSelection(view, tag, true)
            return
        }
        /**
         * The fallback edits views, tags and the set directly; the listener is not called and
         * allowEmptySelection is not checked.
         */
        for (i in 0 until childCount) {
            val item = tags[i]
            val child = getChildAt(i)
            val state = if (child is Checkable) {
                child.isChecked
            } else if (item is Checkable) {
                item.isChecked
            } else {
                child.isSelected
            }
            if (state) {
                setCheckedState(child, item, false)
                selectedItems.remove(item)
            }
        }
    }

    /**
     * -1 left and top mean the child was not placed in the last pass; line keeps the line it was
     * last given.
     */
    private class TagPosition {
        var line = -1
        var left = -1
        var top = -1
    }

    /**
     * Each setChecked call runs onCheckStateChanged after the superclass stores the new state.
     */
    abstract class ExpandToggle protected constructor(context: Context) :
        AppCompatCheckedTextView(context, null) {
        abstract fun onCheckStateChanged()

        override fun setChecked(checked: Boolean) {
            super.setChecked(checked)
            onCheckStateChanged()
        }
    }

    object SelectionMode {
        const val NONE = 0
        const val SINGLE = 1
        const val MULTI = 2
    }

}
