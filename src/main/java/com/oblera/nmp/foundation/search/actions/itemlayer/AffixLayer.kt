package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * Wraps [child] and, while enabled, shows [item] at [position] among the child's items; a position
 * past the child's end puts it last (Int.MAX_VALUE keeps it at the end as the child grows).
 * Starts disabled: the caller switches it on when the item is to show.
 */
class AffixLayer(
    private val position: Int,
    private val item: Any,
    private val child: Layer,
) : Layer(), Layer.Listener {

    init {
        enabled = false
        child.listener = this
    }

    /** Where the item stands when the child holds [childSize] items. */
    private fun affixPosition(childSize: Int = child.size()): Int = position.coerceIn(0, childSize)

    /** The combined position of the child's [pos], the affix standing at [affix]. */
    private fun toCombined(pos: Int, affix: Int): Int = if (enabled && pos >= affix) pos + 1 else pos

    override fun size(): Int = child.size() + if (enabled) 1 else 0

    override fun get(pos: Int): Any {
        if (!enabled) return child[pos]
        val affix = affixPosition()
        return when {
            pos == affix -> item
            pos > affix -> child[pos - 1]
            else -> child[pos]
        }
    }

    override fun append(items: List<Any>) = child.append(items)

    /** Child position of the combined [pos], or null for the affixed item. */
    private fun toChild(pos: Int): Int? {
        if (!enabled) return pos
        val affix = affixPosition()
        return when {
            pos == affix -> null
            pos > affix -> pos - 1
            else -> pos
        }
    }

    override fun move(from: Int, to: Int) {
        val childFrom = toChild(from) ?: return
        val childTo = toChild(to) ?: return
        child.move(childFrom, childTo)
    }

    override fun delete(pos: Int) {
        toChild(pos)?.let { child.delete(it) }
    }

    override fun onEnabled() {
        listener?.onInserted(this, affixPosition(), 1)
    }

    override fun onDisabled() {
        listener?.onDeleted(this, affixPosition())
    }

    override fun onInserted(child: Layer, from: Int, count: Int) {
        // The affix stood where it was before the insert; items put at or after it come after it,
        // except at the end of the child, where the affix keeps its place after them when its
        // position lies past the child's old end.
        val before = affixPosition(child.size() - count)
        val combinedFrom = if (enabled && from >= before && !(from == before && position > before)) {
            from + 1
        } else {
            from
        }
        listener?.onInserted(this, combinedFrom, count)
    }

    override fun onDeleted(child: Layer, pos: Int) {
        listener?.onDeleted(this, toCombined(pos, affixPosition(child.size() + 1)))
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        val affix = affixPosition()
        listener?.onMoved(this, toCombined(from, affix), toCombined(to, affix))
    }
}
