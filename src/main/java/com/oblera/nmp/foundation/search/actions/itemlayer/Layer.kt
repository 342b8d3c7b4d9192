package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * One layer of a result list's items: its items by position, changed by appending, moving and
 * deleting, and switched on and off as a whole (written from EmptyLayer, the result adapters and
 * the layers that wrap others). A layer tells its [listener] of each change in its own positions.
 */
abstract class Layer {
    /** Told of each item inserted, deleted or moved, in this layer's positions. */
    interface Listener {
        fun onInserted(child: Layer, from: Int, count: Int)

        fun onDeleted(child: Layer, pos: Int)

        fun onMoved(child: Layer, from: Int, to: Int)
    }

    var listener: Listener? = null

    /** Switching it runs [onEnabled] or [onDisabled], only on a change. */
    var enabled: Boolean = true
        set(value) {
            if (value == field) return
            field = value
            if (value) onEnabled() else onDisabled()
        }

    abstract fun size(): Int

    abstract operator fun get(pos: Int): Any

    abstract fun append(items: List<Any>)

    abstract fun move(from: Int, to: Int)

    abstract fun delete(pos: Int)

    protected abstract fun onEnabled()

    protected abstract fun onDisabled()

    /** Every item of the layer, in order. */
    fun flatten(): List<Any> = List(size()) { get(it) }
}
