package com.oblera.nmp.foundation.search.actions.itemlayer

/**
 * One layer of a result list's items: its items by position, changed by appending, moving and
 * deleting, and switched on and off as a whole (written from EmptyLayer and the result adapters).
 */
abstract class Layer {
    var isEnabled: Boolean = true
        private set

    abstract fun size(): Int

    abstract operator fun get(pos: Int): Any

    abstract fun append(items: List<Any>)

    abstract fun move(from: Int, to: Int)

    abstract fun delete(pos: Int)

    protected abstract fun onEnabled()

    protected abstract fun onDisabled()

    /** Switches the layer; [onEnabled] or [onDisabled] runs only on a change. */
    fun setEnabled(enabled: Boolean) {
        if (enabled == isEnabled) return
        isEnabled = enabled
        if (enabled) onEnabled() else onDisabled()
    }
}
