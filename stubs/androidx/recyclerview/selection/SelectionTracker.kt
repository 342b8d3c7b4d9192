/*
 * Stand-in for androidx.recyclerview:recyclerview-selection, which the registry does not serve: the
 * members the favourites list calls. A tracker keeps the selected keys of a RecyclerView's items,
 * asks its predicate before each change and tells its observers after it. Selection is changed by
 * the app's calls (select, deselect, clearSelection); the library's own touch gestures are not
 * rebuilt, and the storage strategy keeps nothing across instance state.
 */
package androidx.recyclerview.selection

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** The selected keys. */
class Selection<K : Any> internal constructor(private val keys: Set<K>) : Iterable<K> {
    override fun iterator(): Iterator<K> = keys.iterator()
    fun size(): Int = keys.size
    fun contains(key: K): Boolean = key in keys
    fun isEmpty(): Boolean = keys.isEmpty()
}

/** The key and position of the item under a touch. */
abstract class ItemDetailsLookup<K : Any> {
    abstract class ItemDetails<K : Any> {
        abstract fun getPosition(): Int
        abstract fun getSelectionKey(): K?
    }

    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?
}

/** Maps the adapter's positions to selection keys and back. */
abstract class ItemKeyProvider<K : Any>(val scope: Int) {
    abstract fun getKey(position: Int): K?
    abstract fun getPosition(key: K): Int

    companion object {
        const val SCOPE_MAPPED = 0
        const val SCOPE_CACHED = 1
    }
}

/** The type of the selection's keys. */
class StorageStrategy<K : Any> private constructor(val type: Class<K>) {
    companion object {
        @JvmStatic
        fun createLongStorage(): StorageStrategy<Long> = StorageStrategy(Long::class.javaObjectType)
    }
}

class SelectionTracker<K : Any> private constructor(
    val selectionId: String,
    val recyclerView: RecyclerView,
    val keyProvider: ItemKeyProvider<K>,
    val detailsLookup: ItemDetailsLookup<K>,
    val storage: StorageStrategy<K>,
    private val predicate: SelectionPredicate<K>,
) {
    private val selected = LinkedHashSet<K>()
    private val observers = mutableListOf<SelectionObserver<K>>()

    val selection: Selection<K> get() = Selection(LinkedHashSet(selected))

    fun addObserver(observer: SelectionObserver<K>) {
        observers += observer
    }

    fun hasSelection(): Boolean = selected.isNotEmpty()

    fun isSelected(key: K?): Boolean = key != null && key in selected

    /** Selects [key] when the predicate lets it; without multiple selection it replaces the one selected. */
    fun select(key: K): Boolean {
        if (key in selected || !predicate.canSetStateForKey(key, true)) return false
        if (!predicate.canSelectMultiple()) selected.clear()
        selected += key
        changed()
        return true
    }

    fun deselect(key: K): Boolean {
        if (key !in selected || !predicate.canSetStateForKey(key, false)) return false
        selected -= key
        changed()
        return true
    }

    fun clearSelection(): Boolean {
        if (selected.isEmpty()) return false
        selected.clear()
        changed()
        return true
    }

    private fun changed() = observers.toList().forEach { it.onSelectionChanged() }

    abstract class SelectionObserver<K : Any> {
        open fun onSelectionChanged() = Unit
    }

    abstract class SelectionPredicate<K : Any> {
        abstract fun canSetStateForKey(key: K, nextState: Boolean): Boolean
        abstract fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean
        abstract fun canSelectMultiple(): Boolean
    }

    class Builder<K : Any>(
        private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        private val storage: StorageStrategy<K>,
    ) {
        private var predicate: SelectionPredicate<K> = object : SelectionPredicate<K>() {
            override fun canSetStateForKey(key: K, nextState: Boolean) = true
            override fun canSetStateAtPosition(position: Int, nextState: Boolean) = true
            override fun canSelectMultiple() = true
        }

        fun withSelectionPredicate(predicate: SelectionPredicate<K>): Builder<K> = apply { this.predicate = predicate }

        fun build(): SelectionTracker<K> = SelectionTracker(selectionId, recyclerView, keyProvider, detailsLookup, storage, predicate)
    }
}
