package no.fenrivex.recommerce.camera

import arrow.core.Either
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.fenrivex.recommerce.camera.models.ItemResult

/**
 * Holds the item that the creation flow is filling in and runs its partial updates one at a time,
 * each with the eTag that the previous one left, so that no update is refused for a stale eTag.
 */
class AdStateManager {
    private val mutex = Mutex()

    @Volatile
    private var current: ItemResult? = null

    /** The id of the item in progress, or -1 when the flow has no item yet. */
    fun getAdId(): Long = current?.id ?: -1L

    /** The item that the flow created or loaded becomes the one that updates apply to. */
    fun setAd(item: ItemResult) {
        current = item
    }

    /**
     * Runs [update] on the current item once the updates queued before it are done; an item
     * (or a Right item) that it returns becomes the current one.
     */
    suspend fun <T> queueUpdate(update: suspend (ItemResult) -> T): T = mutex.withLock {
        val item = checkNotNull(current) { "the item creation flow has no item" }
        update(item).also { result ->
            when {
                result is ItemResult -> current = result
                result is Either.Right<*> && result.value is ItemResult -> current = result.value as ItemResult
            }
        }
    }
}
