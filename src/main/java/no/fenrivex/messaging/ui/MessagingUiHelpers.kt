package no.fenrivex.messaging.ui

import android.content.Context
import com.google.gson.JsonObject
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.nmpmessaging.ChatNavigationHelper
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import org.koin.core.context.GlobalContext

/** Opens an ad by its link, or the management page of the user's own ad. */
class ChatNavigationHelperImpl : ChatNavigationHelper {
    override fun showAd(context: Context, ad: Ad) {
        getNavigator(context).set(context, GlobalScreens.ObjectPage(ad.adId.toLong()))
    }

    /** The ad's management page in its vertical (the ad's vertical, else its type's); an ad of a vertical without one, my ads. */
    override fun manageAd(context: Context, ad: Ad) {
        val vertical = Vertical.parse(ad.vertical ?: ad.adType).takeIf { it != Vertical.UNSUPPORTED } ?: Vertical.fromAdType(ad.adType)
        val screen = if (vertical in MANAGED_VERTICALS) GlobalScreens.AdManagement(ad.adId.toLong(), ad.title, ad.image, vertical) else GlobalScreens.MyAds
        getNavigator(context).set(context, screen)
    }

    private companion object {
        /** The verticals whose ads have a management page. */
        val MANAGED_VERTICALS = setOf(Vertical.RECOMMERCE, Vertical.MOBILITY, Vertical.REALESTATE)
    }
}

/** Messaging's events to the tracker, each as an engagement named by the event. */
class TrackingRepoImpl(private val pulseTrackerHelper: PulseTrackerHelper) : TrackingRepo {
    override fun sendEvent(trackEvent: TrackEvent) {
        val json = JsonObject().apply {
            addProperty("@type", "Engagement")
            addProperty("name", trackEvent.name)
            trackEvent.properties.forEach { (key, value) -> value?.let { addProperty(key, it.toString()) } }
        }
        @Suppress("DEPRECATION")
        pulseTrackerHelper.track(json)
    }
}

/** What the inbox does each time it is shown logged in: asks whether eID is needed, and refreshes the unread count. */
internal fun runInitialEffect(fragment: MessagingFragment) {
    fragment.inboxViewModel.fetchEidState()
    GlobalContext.get().get<MessagingUnreadCounterManager>().refreshCounter()
}

/** What the conversation group does each time its view is created: asks whether eID is needed. */
internal fun onCreateViewEffect(fragment: ConversationGroupFragment) {
    fragment.groupViewModel.fetchEidState()
}

/** After the eID flow: asks again whether eID is still needed. */
internal fun onVerifyClickCoroutine(fragment: ConversationGroupFragment) {
    fragment.groupViewModel.fetchEidState()
}
