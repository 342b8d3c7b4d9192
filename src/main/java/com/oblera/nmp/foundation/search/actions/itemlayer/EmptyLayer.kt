/*
 * Stands in for a layer with no items: it always reports size zero and ignores every change.
 */
package com.oblera.nmp.foundation.search.actions.itemlayer

class EmptyLayer : Layer() {
    override fun size(): Int {
        return 0
    }

    override fun append(items: List<Any>) {
        // nothing
    }

    override fun move(from: Int, to: Int) {
        // nothing
    }

    override fun delete(pos: Int) {
        // nothing
    }

    override fun onEnabled() = Unit

    override fun onDisabled() = Unit

    /**
     * Returns a new placeholder object for any position, because there is no item to return.
     */
    override fun get(pos: Int) = Any()
}
