/*
 * Reads user profiles by passing each query to the data source given through setDataSource, so
 * setDataSource must be called before get.
 */
package no.fenrivex.trust.model

import com.oblera.nmp.trust.service.response.UserProfile
import no.fenrivex.trust.core.repository.datasource.DataSourceRead
import no.fenrivex.trust.service.UserQuery

/** Users' profiles, read through the data source that is set. */
class UserRepository : DataSourceRead<UserQuery, UserProfile> {

    private var dataSource: DataSourceRead<UserQuery, UserProfile>? = null

    fun setDataSource(dataSource: DataSourceRead<UserQuery, UserProfile>) {
        this.dataSource = dataSource
    }

    override fun get(key: UserQuery, failure: (Exception) -> Unit, success: (UserProfile) -> Unit): String? {
        // With no data source set, the failure callback gets an IllegalStateException and null is
        // returned, so the caller gets no request id. Otherwise the data source's own id is
        // returned.
        val source = dataSource ?: return null.also { failure(IllegalStateException("UserRepository has no data source")) }
        return source.get(key, failure, success)
    }
}
