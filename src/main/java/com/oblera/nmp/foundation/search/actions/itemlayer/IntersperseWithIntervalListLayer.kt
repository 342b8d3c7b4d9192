package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * Puts the items of [listLayer] (banners) among those of [parentLayer]: the first after
 * intervals[0] parent items, each next one intervals[n] items after the one before, the last
 * interval again for the rest when [repeatLast] is set. Each list item stands once, and always before
 * a parent item. The items of [top] (top banners) come first, enabled or not. Disabled, no item of
 * [listLayer] shows.
 */
class IntersperseWithIntervalListLayer(
    private val parentLayer: Layer,
    private val listLayer: Layer,
    private val top: Layer = EmptyLayer(),
    private val intervals: List<Int>,
    private val repeatLast: Boolean = false,
) : Layer(), Layer.Listener {

    /** One entry a row: the layer that holds it and its position there. */
    private var rows: List<Pair<Layer, Int>> = computeRows()

    init {
        parentLayer.listener = this
        listLayer.listener = this
        top.listener = this
    }

    private fun computeRows(): List<Pair<Layer, Int>> {
        val result = ArrayList<Pair<Layer, Int>>(top.size() + parentLayer.size() + listLayer.size())
        for (topIndex in 0 until top.size()) result.add(top to topIndex)
        var listIndex = 0
        var next: Int? = if (enabled) intervals.firstOrNull() else null
        var count = 0
        for (parentIndex in 0 until parentLayer.size()) {
            if (next != null && count == next && listIndex < listLayer.size()) {
                result.add(listLayer to listIndex)
                listIndex++
                count = 0
                next = intervals.getOrNull(listIndex) ?: if (repeatLast) intervals.last() else null
            }
            result.add(parentLayer to parentIndex)
            count++
        }
        return result
    }

    override fun size(): Int = rows.size

    override fun get(pos: Int): Any {
        val (layer, index) = rows[pos]
        return layer[index]
    }

    override fun append(items: List<Any>) = parentLayer.append(items)

    override fun move(from: Int, to: Int) {
        val (layerFrom, rowFrom) = rows[from]
        val (layerTo, rowTo) = rows[to]
        if (layerFrom === parentLayer && layerTo === parentLayer) parentLayer.move(rowFrom, rowTo)
    }

    override fun delete(pos: Int) {
        val (layer, index) = rows[pos]
        layer.delete(index)
    }

    override fun onEnabled() {
        rows = computeRows()
        rows.forEachIndexed { index, row -> if (row.first === listLayer) listener?.onInserted(this, index, 1) }
    }

    override fun onDisabled() {
        val old = rows
        rows = computeRows()
        for (index in old.lastIndex downTo 0) if (old[index].first === listLayer) listener?.onDeleted(this, index)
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

    override fun onDeleted(child: Layer, pos: Int) = reset()

    override fun onMoved(child: Layer, from: Int, to: Int) = reset()

    /** Works the rows out again and tells the listener all anew. */
    private fun reset() {
        val old = rows
        rows = computeRows()
        for (index in old.lastIndex downTo 0) listener?.onDeleted(this, index)
        if (rows.isNotEmpty()) listener?.onInserted(this, 0, rows.size)
    }
}
