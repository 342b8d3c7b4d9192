/*
 * Starts the contact flow for a real-estate ad and ties its background work to a lifecycle. Each
 * openContact call builds a new RealEstateObjectPageLinks from the injected services and the
 * caller's callbacks, then runs its contact flow for one contact index. That object is
 * short-lived, but every subscription it starts goes into this controller's shared
 * CompositeDisposable through addDisposable. Those subscriptions are disposed only in onDestroy,
 * so the controller must be added as an observer of the screen's lifecycle. The other lifecycle
 * overrides only call super.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.users.ObjectUserProfileService

class RealEstateContactController(
    private val messagingConversationService: MessagingConversationService,
    private val objectUserProfileService: ObjectUserProfileService,
    private val adsProviderService: AdsProviderService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val spidInfo: SpidInfo,
) : DefaultLifecycleObserver {

    /**
     * Shared by every openContact call, so several contact flows can be pending at once and all of
     * them are cancelled together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * The lambdas are passed through as they are and read later, when tracking or navigation
     * fires, so they return values current at that moment. trackMessagingClicked is called only on
     * the messaging branch. onError receives an Android string resource id.
     */
    fun openContact(contactIndex: Int, adId: Long,
                    adTitle: () -> String,
                    pulseVertical: () -> PulseVertical,
                    hasExtendedProfile: () -> Boolean,
                    showEidRequiredBottomSheet: () -> Unit,
                    showDialog: (String, String, AdContactConfig) -> Unit,
                    navigateToConversation: (conversation: GlobalScreens.Conversation) -> Unit,
                    trackMessagingClicked: (() -> Unit)? = null,
        onError: (Int) -> Unit) {
        RealEstateObjectPageLinks(
            messagingConversationService = messagingConversationService,
            objectUserProfileService = objectUserProfileService,
            adsProviderService = adsProviderService,
            pulseTrackerHelper = pulseTrackerHelper,
            spidInfo = spidInfo,
            adId = adId,
            adTitle = adTitle,
            pulseVertical = pulseVertical,
            hasExtendedProfile = hasExtendedProfile,
            addDisposable = disposables::add,
            showEidRequiredBottomSheet = showEidRequiredBottomSheet,
            showDialog = showDialog,
            navigateToConversation = navigateToConversation,
            trackMessagingClicked = trackMessagingClicked,
            onError = onError
        ).openContact(contactIndex)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // clear() disposes every pending request, so no callback runs into a destroyed screen.
        // Unlike dispose(), it leaves the container usable if the same controller later observes
        // another lifecycle.
        disposables.clear()
    }
}
