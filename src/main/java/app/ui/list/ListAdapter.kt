/*
 * Each item's class picks a delegate. register appends a class and its delegate at the same index,
 * getItemViewType returns the index of the first class the item is an instance of, and
 * onCreateViewHolder uses that index. Binding stores the item and the listener on the row before
 * bind runs. ListObserver turns an observable list's callbacks into the matching notify calls.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.observable.Observable
import app.observable.ObservableList
import arch.potato.widget.list.adapter.AdapterLifecycleObserver

/**
 * A RecyclerView adapter over [items] whose rows are made by the delegate registered for each
 * item's class. An observable list's changes reach the rows as they happen.
 */
class ListAdapter<T, VH : RecyclerView.ViewHolder>(
    var items: List<T>,
    var listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val types = ArrayList<Class<*>>()
    private val delegates = ArrayList<ItemDelegate<*, *>>()

    init {
        (items as? Observable<*>)?.addObserver(ListObserver(this))
        listener?.lifecycle?.addObserver(AdapterLifecycleObserver(this))
    }

    fun register(type: Class<*>, delegate: ItemDelegate<*, *>) {
        types.add(type)
        delegates.add(delegate)
    }

    fun submitList(list: List<T>) {
        items = list
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    /**
     * After this no item has a delegate, so getItemViewType throws for every row; call it only
     * once the adapter is no longer shown.
     */
    fun release() {
        types.clear()
        delegates.clear()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The first match wins, so a superclass registered before a subclass takes that subclass's
        // items too; with Any registered first, every item gets view type 0. An item of no
        // registered class fails the check with IllegalStateException.
        val index = types.indexOfFirst { it.isInstance(item) }
        check(index >= 0) { "No delegate for ${item?.javaClass}" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(LayoutInflater.from(parent.context), parent as RecyclerView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Every delegate must create an ItemViewHolder, or this cast throws ClassCastException.
        val row = holder as ItemViewHolder<Any?>
        val item = items[position]
        row.item = item
        row.itemClickListener = listener
        // A row gets bindPayloads only for a change that carries payloads, such as onChanged with
        // a non-null payload; a notify with a null payload leads to a full bind.
        if (payloads.isEmpty()) row.bind(item) else row.bindPayloads(item, payloads)
    }
}

/** Registers the delegates of a [ListAdapter] (the block of [buildAdapter]). */
class AdapterBuilder(private val adapter: ListAdapter<*, *>) {
    fun register(type: Class<*>, delegate: ItemDelegate<*, *>) = adapter.register(type, delegate)

    fun registerAdapterFactory(type: Class<*>, delegate: ItemDelegate<*, *>) = register(type, delegate)

    /**
     * Wraps the lambda in an anonymous ItemDelegate, so a row factory can be registered without
     * writing a delegate class.
     */
    fun <T> register(type: Class<T>, create: (LayoutInflater, RecyclerView) -> ItemViewHolder<T>) =
        register(type, object : ItemDelegate<T, ItemViewHolder<T>>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: RecyclerView) = create(inflater, parent)
        })
}

/** Passes an observable list's changes to its adapter. */
class ListObserver(private val adapter: RecyclerView.Adapter<*>) : Observable.Observer<Observable<*>> {
    override fun onChanged(list: ObservableList<*>, start: Int, count: Int, payload: Any?) =
        adapter.notifyItemRangeChanged(start, count, payload)

    override fun onCleared(list: Observable<*>) = adapter.notifyDataSetChanged()

    override fun onInserted(list: ObservableList<*>, start: Int, count: Int) =
        adapter.notifyItemRangeInserted(start, count)

    override fun onRemoved(list: ObservableList<*>, start: Int, count: Int) =
        adapter.notifyItemRangeRemoved(start, count)
}
