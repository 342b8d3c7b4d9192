package no.fenrivex.trust.core.repository.datasource

import no.fenrivex.trust.service.DataSource

/** Reads the value for a key; the outcome is reported through the callbacks, the request's id is returned. */
interface DataSourceRead<K, V> : DataSource {
    fun get(key: K, failure: (Exception) -> Unit, success: (V) -> Unit): String?
}
