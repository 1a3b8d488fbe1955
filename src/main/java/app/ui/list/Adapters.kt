/*
 * Java sees these functions as static methods of Adapters. buildAdapter runs the registration
 * block before it returns the adapter, and a null list becomes an empty one. createAdapter,
 * attachAdapter and setup are other names for the function above each of them.
 */
@file:JvmName("Adapters")

package app.ui.list

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** An adapter over [items] (none when null) whose row delegates [block] registers. */
fun <T> buildAdapter(
    listener: OnItemClickListener,
    items: List<T>?,
    block: AdapterBuilder.() -> Unit
): ListAdapter<T, RecyclerView.ViewHolder> =
    ListAdapter<T, RecyclerView.ViewHolder>(items ?: emptyList(), listener).also { AdapterBuilder(it).block() }

fun <T> createAdapter(listener: OnItemClickListener, items: List<T>?, block: AdapterBuilder.() -> Unit) =
    buildAdapter(listener, items, block)

/** Shows [adapter] in [recyclerView] as a grid of [spanCount] columns. */
fun setupGrid(recyclerView: RecyclerView, spanCount: Int, adapter: RecyclerView.Adapter<*>) {
    // The layout manager is set before the adapter; spanCount must be at least 1, because
    // GridLayoutManager rejects smaller counts.
    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
    recyclerView.adapter = adapter
}

fun attachAdapter(recyclerView: RecyclerView, spanCount: Int, adapter: RecyclerView.Adapter<*>) =
    setupGrid(recyclerView, spanCount, adapter)

fun RecyclerView.setup(spanCount: Int, adapter: RecyclerView.Adapter<*>) = setupGrid(this, spanCount, adapter)
