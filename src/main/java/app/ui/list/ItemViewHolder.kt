/*
 * A row holds the item it shows and the listener to notify; ItemDelegate is the factory the
 * adapter calls to create rows for one registered class.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [ListAdapter]: the adapter sets [item] and [itemClickListener] before [bind]. */
abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var item: T? = null

    var itemClickListener: OnItemClickListener? = null

    /**
     * bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the row has no adapter
     * position, for example during removal, and that value reaches the listener unchanged.
     */
    val itemPosition: Int get() = bindingAdapterPosition

    abstract fun bind(itemData: T)

    /** A rebind with payloads; by default a full bind. */
    open fun bindPayloads(itemData: T, payloads: List<Any>) = bind(itemData)

    /** Tells the listener that [view] of this row was clicked. */
    fun onClick(view: View) {
        itemClickListener?.onItemClick(itemPosition, view, item)
    }

    fun dispatchClickEvent(viewType: Int) = onClick(itemView)
}

/** Makes the rows of one item class. */
abstract class ItemDelegate<T, VH : RecyclerView.ViewHolder> {
    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: RecyclerView): RecyclerView.ViewHolder
}
