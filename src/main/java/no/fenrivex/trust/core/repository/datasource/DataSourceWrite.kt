/*
 * Write side of a data source; put takes a nullable key and value, reports through failure or
 * success callbacks, and returns a String.
 */
package no.fenrivex.trust.core.repository.datasource

import no.fenrivex.trust.service.DataSource

internal interface DataSourceWrite<K, V> : DataSource {
    fun put(key: K?, value: V?, failure: (Exception) -> Unit, success: () -> Unit): String?
}
