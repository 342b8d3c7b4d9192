/*
 * Fetches a search's filter info card from FilterInfoService and records the message ids of cards
 * already seen in a private shared-preferences set. Card fetches report any failure, including an
 * unsuccessful HTTP status, as a failed Result. The seen reads and writes run on the IO
 * dispatcher.
 */
package com.oblera.nmp.mobility.search.filterinfo.data

import android.content.Context
import com.oblera.nmp.mobility.search.filterinfo.domain.MobilityFilterInfoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.EnvironmentId
import no.ralrizo.search.commons.SearchKey
import retrofit2.HttpException

/** Fetches the cards from [filterInfoService]; the dismissed cards' ids are kept in the app's preferences. */
class MobilityFilterInfoRepositoryImpl(
    private val filterInfoService: FilterInfoService,
    context: Context,
) : MobilityFilterInfoRepository {
    private val preferences = context.getSharedPreferences("mobility_filter_info", Context.MODE_PRIVATE)

    override suspend fun getFilterInfoCard(searchKey: SearchKey, environmentId: EnvironmentId): Result<FilterInfoCardResponse?> =
        runCatching {
            val response = filterInfoService.getFilterInfo(searchKey.name, environmentId.id)
            // Without this throw, an error status would come back as a successful Result holding a
            // null body, indistinguishable from a search with no card.
            if (!response.isSuccessful) throw HttpException(response)
            // Retrofit gives a null body for a response without content, which reaches the caller
            // as a successful null.
            response.body()
        }

    override suspend fun getFilterInfoCardSeen(messageId: String): Boolean = withContext(Dispatchers.IO) {
        preferences.getStringSet(SEEN, emptySet()).orEmpty().contains(messageId)
    }

    override suspend fun storeFilterInfoCardSeen(messageId: String) = withContext(Dispatchers.IO) {
        val seen = preferences.getStringSet(SEEN, emptySet()).orEmpty()
        // Stores a new set (the stored ids plus this one) instead of changing the set that
        // getStringSet returned. Saving an id that is already present leaves the set as it was.
        preferences.edit().putStringSet(SEEN, seen + messageId).apply()
    }

    private companion object {
        const val SEEN = "seen_message_ids"
    }
}
