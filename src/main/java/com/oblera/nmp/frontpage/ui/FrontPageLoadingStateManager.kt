package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Buffers the view states of frontpage components and releases them in
// layout order, so that a component is only shown once every stateful
// component placed before it has a state as well.
class FrontPageLoadingStateManager {

    // Defines the order in which components must be flushed.
    private var layoutOrder: List<FrontpageComponent> = emptyList()

    /**
     * Holds states that have arrived but cannot be shown yet because an earlier stateful component
     * in the layout still has none.
     */
    private val buffer = mutableMapOf<String, ComponentViewState>()
    /**
     * Keys already released. A key stays here until reset(), even if setLayoutOrder() later drops
     * it from the layout.
     */
    private val flushedKeys = mutableSetOf<String>()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    @Synchronized
    fun setLayoutOrder(components: List<FrontpageComponent>) {
        layoutOrder = components
        // A layout with only stateless components, or an empty one, starts as not loading.
        _isLoading.value = components.any { it !is FrontpageComponent.Stateless }
    }

    @Synchronized
    fun reset() {
        layoutOrder = emptyList()
        buffer.clear()
        flushedKeys.clear()
        _isLoading.value = false
    }

    fun setIsLoading(value: Boolean) {
        _isLoading.value = value
    }

    @Synchronized
    fun bufferAndFlush(
        displayKey: String,
        state: ComponentViewState,
    ): Map<String, ComponentViewState> {
        // Once a key has been released, later states for it skip the buffer and are returned at
        // once, so updates to a visible component are never held back.
        if (flushedKeys.contains(displayKey)) {
            return mapOf(displayKey to state)
        }
        buffer.put(displayKey, state)
        return flush()
    }

    // Releases buffered states in layout order, stopping at the first
    // stateful component that has no state yet.
    private fun flush(): Map<String, ComponentViewState> {
        val toFlush = mutableMapOf<String, ComponentViewState>()
        for (component in layoutOrder) {
            val key = component.displayKey
            if (key in flushedKeys) continue
            if (component is FrontpageComponent.Stateless) {
                // A stateless component is released even without a buffered state, using
                // ComponentViewState.Stateless.
                toFlush[key] = buffer.remove(key) ?: ComponentViewState.Stateless
                flushedKeys.add(key)
                continue
            }
            // A stateful component with no state stops the loop, so later components stay buffered
            // even if their states have arrived.
            val bufferedState = buffer.remove(key) ?: break
            toFlush[key] = bufferedState
            flushedKeys.add(key)
        }
        // Loading ends only when every stateful component in the layout has been released.
        _isLoading.value = layoutOrder.any {
            it !is FrontpageComponent.Stateless && it.displayKey !in flushedKeys
        }
        return toFlush
    }
}
