package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * Puts the items of [listLayer] (banners) among those of [parentLayer]: the first after
 * intervals[0] parent items, each next one intervals[n] items after the one before, the last
 * interval again for the rest when [repeatLast] is set. Each list item stands once, and always before
 * a parent item. Disabled, only the parent's items show.
 */
class IntersperseWithIntervalListLayer(
    private val parentLayer: Layer,
    private val listLayer: Layer,
    private val intervals: List<Int>,
    private val repeatLast: Boolean = false,
) : Layer(), Layer.Listener {

    /** One entry a row: a parent index, or -(list index + 1). */
    private var rows: List<Int> = computeRows()

    init {
        parentLayer.listener = this
        listLayer.listener = this
    }

    private fun computeRows(): List<Int> {
        val result = ArrayList<Int>(parentLayer.size() + listLayer.size())
        var listIndex = 0
        var next: Int? = if (enabled) intervals.firstOrNull() else null
        var count = 0
        for (parentIndex in 0 until parentLayer.size()) {
            if (next != null && count == next && listIndex < listLayer.size()) {
                result.add(-(listIndex + 1))
                listIndex++
                count = 0
                next = intervals.getOrNull(listIndex) ?: if (repeatLast) intervals.last() else null
            }
            result.add(parentIndex)
            count++
        }
        return result
    }

    override fun size(): Int = rows.size

    override fun get(pos: Int): Any {
        val row = rows[pos]
        return if (row >= 0) parentLayer[row] else listLayer[-row - 1]
    }

    override fun append(items: List<Any>) = parentLayer.append(items)

    override fun move(from: Int, to: Int) {
        val rowFrom = rows[from]
        val rowTo = rows[to]
        if (rowFrom >= 0 && rowTo >= 0) parentLayer.move(rowFrom, rowTo)
    }

    override fun delete(pos: Int) {
        val row = rows[pos]
        if (row >= 0) parentLayer.delete(row) else listLayer.delete(-row - 1)
    }

    override fun onEnabled() {
        rows = computeRows()
        rows.forEachIndexed { index, row -> if (row < 0) listener?.onInserted(this, index, 1) }
    }

    override fun onDisabled() {
        val old = rows
        rows = computeRows()
        for (index in old.lastIndex downTo 0) if (old[index] < 0) listener?.onDeleted(this, index)
    }

    /** Works the rows out again and tells the listener: a grown or shrunk tail, else all anew. */
    private fun refresh() {
        val old = rows
        val new = computeRows()
        rows = new
        val common = minOf(old.size, new.size)
        if (old.subList(0, common) == new.subList(0, common)) {
            if (new.size > common) listener?.onInserted(this, common, new.size - common)
            for (index in old.lastIndex downTo common) listener?.onDeleted(this, index)
        } else {
            for (index in old.lastIndex downTo 0) listener?.onDeleted(this, index)
            if (new.isNotEmpty()) listener?.onInserted(this, 0, new.size)
        }
    }

    override fun onInserted(child: Layer, from: Int, count: Int) = refresh()

    override fun onDeleted(child: Layer, pos: Int) = refresh()

    override fun onMoved(child: Layer, from: Int, to: Int) = refresh()
}
