/*
 * A plain mutable item list that reports each change to its listener only while enabled; disabled,
 * it still takes changes silently, and enabling reports all held items as one insert.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

/** The innermost layer: a plain list of items (result cells, banners). Disabled, it holds none. */
class RawLayer(items: List<Any>) : Layer() {
    private val items: MutableList<Any> = items.toMutableList()

    override fun size(): Int = if (enabled) items.size else 0

    override fun get(pos: Int): Any = items[pos]

    override fun append(items: List<Any>) {
        if (items.isEmpty()) return
        val from = this.items.size
        this.items.addAll(items)
        if (enabled) listener?.onInserted(this, from, items.size)
    }

    override fun move(from: Int, to: Int) {
        // Removing and then inserting leaves the item at [to] in the final list: moving 0 to 2 in
        // [a, b, c] gives [b, c, a].
        items.add(to, items.removeAt(from))
        if (enabled) listener?.onMoved(this, from, to)
    }

    override fun delete(pos: Int) {
        items.removeAt(pos)
        if (enabled) listener?.onDeleted(this, pos)
    }

    override fun onEnabled() {
        if (items.isNotEmpty()) listener?.onInserted(this, 0, items.size)
    }

    override fun onDisabled() {
        // Deletes from last to first, so each reported position is still valid when the listener
        // applies it.
        for (pos in items.lastIndex downTo 0) listener?.onDeleted(this, pos)
    }
}
