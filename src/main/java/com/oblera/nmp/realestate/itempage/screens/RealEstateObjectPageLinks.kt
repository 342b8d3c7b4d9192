/*
 * Runs the contact flow for a single ad. It first fetches the contact config, then either asks for
 * eID verification, rejects an owner contacting their own ad, or looks up existing conversations.
 * If a conversation already exists, it navigates to it. Otherwise a "MESSAGING" config opens a new
 * conversation, and any other config loads the ad's contacts and shows a dialog for the email
 * picked by contactIndex. Each subscription is handed to addDisposable, and user-facing failures
 * reach onError as string resource ids.
 */
package com.oblera.nmp.realestate.itempage.screens

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.sharedobjectpage.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.AdDWithContacts
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.ui.MessagingTrackingHelper
import no.fenrivex.nmpmessaging.data.services.AdConversationIdResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.users.ObjectUserProfileService

class RealEstateObjectPageLinks(
    private val messagingConversationService: MessagingConversationService,
    private val objectUserProfileService: ObjectUserProfileService,
    private val adsProviderService: AdsProviderService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val spidInfo: SpidInfo,
    private val adId: Long,
    private val adTitle: () -> String,
    private val pulseVertical: () -> PulseVertical,
    private val hasExtendedProfile: () -> Boolean,
    private val addDisposable: (Disposable) -> Unit,
    private val showEidRequiredBottomSheet: () -> Unit,
    private val showDialog: (String, String, AdContactConfig) -> Unit,
    private val navigateToConversation: (conversation: GlobalScreens.Conversation) -> Unit,
    private val trackMessagingClicked: (() -> Unit)? = null,
    private val onError: (Int) -> Unit,
) {


    /**
     * checkNotNull turns a null config into an error, which takes the generic-error branch. The
     * eID check comes before the owner check, so an owner who must still verify sees the bottom
     * sheet rather than the self-message error.
     */
    fun openContact(contactIndex: Int) {
        objectUserProfileService.getContactConfig(adId).map { checkNotNull(it) }
            .subscribe(
                { adContactConfig ->
                    if (adContactConfig.eidStatus?.userMustVerify == true) {
                        showEidRequiredBottomSheet()
                    } else if (adContactConfig.isOwner) {
                        // The ad's owner cannot message themselves, so the flow stops here with an
                        // error and no conversation lookup.
                        onError(R.string.failed_send_message_to_yourself)
                    } else {
                        showConversation(adContactConfig, spidInfo, contactIndex)
                    }
                },
                { error ->
                    NmpLog.e(this, error)
                    // Any failure to load the config, including the null case, is logged and shown
                    // only as the generic error.
                    onError(no.fenrivex.dna.R.string.generic_error)
                },
            )
            .also(addDisposable)
    }

    /**
     * Only this stream sets its own schedulers: the lookup runs on the io scheduler and the result
     * arrives on the main thread, where navigation and tracking happen.
     */
    private fun showConversation(
        adContactConfig: AdContactConfig,
        spidInfo: SpidInfo,
        contactIndex: Int
    ) {
        // Any lookup failure becomes AdConversationIdResponse() and continues into the success
        // branch. The user is not shown an error.
        val disposable = messagingConversationService.getConversationIdsForItem(spidInfo.finnUserId, itemId = adId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { AdConversationIdResponse() }
            .subscribe(
                { response ->
                    response.firstOrNull()?.let {
                        // If any conversation for this user and ad already exists, the first one
                        // is opened and no contact tracking fires. For example, a response holding
                        // ids a and b opens a.
                        navigateToConversation(GlobalScreens.Conversation(it))
                    } ?: if (adContactConfig.type == "MESSAGING") {
                        presentMessageForm(adContactConfig)
                    } else {
                        presentContactForm(adContactConfig, contactIndex)
                    }
                },
                { error ->
                    val networkError = NetworkError(error)
                    if (networkError.code != 404 && networkError.type != NetworkError.Type.CONNECTION) {
                        AssertUtils.sendException(Throwable("Error fetching contact config for adId $adId: ${error.message}"))
                    }
                }
            )
        disposable.also(addDisposable)
    }

    /**
     * Professional path: it tracks first-contact start, then openContactDialog tracks a
     * contact-form view, so two events fire in that order before the contacts request.
     */
    private fun presentContactForm(adContactConfig: AdContactConfig, contactIndex: Int) {
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactStart(
                adId = adId.toString(),
                adTitle = adTitle(),
                isPlus = hasExtendedProfile(),
                listingType = ObjectPageTracking.ListingTypes.PROFESSIONAL,
                pulseVertical = pulseVertical(),
                contaktAction = adContactConfig.trackingCategory
            )
        )
        openContactDialog(adContactConfig, contactIndex)
    }

    /**
     * Private path: it fires the optional click callback and tracking, then opens the conversation
     * screen with no conversation id, carrying the config and the ad id as a string.
     */
    private fun presentMessageForm(adContactConfig: AdContactConfig) {
        trackMessagingClicked?.invoke()
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactStart(
                adId = adId.toString(),
                adTitle = adTitle(),
                isPlus = hasExtendedProfile(),
                listingType = ObjectPageTracking.ListingTypes.PRIVATE,
                pulseVertical = pulseVertical(),
                contaktAction = adContactConfig.trackingCategory
            )
        )
        navigateToConversation(GlobalScreens.Conversation(null, adContactConfig, itemId = adId.toString()))
    }

    private fun openContactDialog(adContactConfig: AdContactConfig, contactIndex: Int) {
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackViewContactForm(
                adId = adId.toString(),
                adTitle = adTitle(),
                isPlus = hasExtendedProfile(),
                contaktAction = adContactConfig.trackingCategory,
                pulseVertical = pulseVertical()
            )
        )
        // The ads provider takes the id as a String, so the Long is converted here.
        showSendEmailDialog(adId.toString(), contactIndex, adContactConfig)
    }

    /**
     * This String adId parameter shadows the Long adId property inside this method and the
     * handlers it calls.
     */
    private fun showSendEmailDialog(
        adId: String,
        contactIndex: Int,
        adContactConfig: AdContactConfig,
    ) {
        adsProviderService.getAdsWithContact(adId)
            .subscribe(
                { adWithContacts -> handleAdsWithContact(adWithContacts, adId, contactIndex, adContactConfig) },
                { error -> handleAdsWithContactError(error) }
            )
            .also(addDisposable)
    }

    /**
     * The failure is reported as an exception, but the user sees the same "receiver not found"
     * message as when no email matches.
     */
    private fun handleAdsWithContactError(error: Throwable) {
        AssertUtils.sendException(error)
        onError(R.string.failed_to_find_receiver)
    }

    private fun handleAdsWithContact(
        adWithContacts: AdDWithContacts,
        adId: String,
        contactIndex: Int,
        adContactConfig: AdContactConfig,
    ) {
        // getOrNull returns null for a negative or out-of-range index, and so does a contact with
        // no email. For example, index 2 with two contacts gives null and leads to
        // failed_to_find_receiver.
        val receiverEmail = adWithContacts.contacts.getOrNull(contactIndex)?.email
        if (receiverEmail != null) {
            showDialog(adId, receiverEmail, adContactConfig)
        } else {
            onError(R.string.failed_to_find_receiver)
        }
    }


}
