package no.fenrivex.messaging

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import io.reactivex.Single
import kotlinx.coroutines.flow.StateFlow
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager

/** The messages tab's badge count: the unread conversations. */
class MessageCountProviderImpl(manager: MessagingUnreadCounterManager) : MessageCountProvider {
    override val count: StateFlow<Int> = manager.unreadCount
}

/** The ad provider's calls that other parts make; messaging itself reads ads through its own service. */
interface AdsProviderService {
    /** The ad's contact persons in the ad store, whom a contact form's e-mail reaches. */
    @Headers("FINN-GW-Service: MESSAGING-AD-STORE")
    @GET("adswithcontact/{adId}")
    fun getAdsWithContact(@Path("adId") adId: String): Single<AdDWithContacts>
}

/** An ad of the ad store with its contact persons. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdDWithContacts(val contacts: List<AdContactPerson> = emptyList())

/** One contact person of an ad in the ad store, and the address that mail to them goes to. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdContactPerson(val name: String? = null, val email: String? = null)
