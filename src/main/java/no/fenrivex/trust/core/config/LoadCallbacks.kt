package no.fenrivex.trust.core.config

/**
 * Callbacks for when loading data or failing.
 */
interface LoadCallbacks<T> {

    /**
     * Data has been successfully loaded
     * @param data Data that was loaded
     */
    fun success(data: T)

    /**
     * Loading the data has failed.
     * @param cancelled Whether the request was cancelled
     */
    fun failure(cancelled: Boolean = false)
}
