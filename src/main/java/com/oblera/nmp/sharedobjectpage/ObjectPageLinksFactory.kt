package com.oblera.nmp.sharedobjectpage

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.users.ObjectUserProfileService

/**
 * Makes the object pages' contact and links helpers from the services they share: the seller's
 * profile and contact config, the messaging conversations, the advertisers and the trackers. Only
 * its construction (ObjectPageLinksFactoryDefinition) is called in the build.
 */
class ObjectPageLinksFactory(
    val profileService: ObjectUserProfileService,
    val conversationService: MessagingConversationService,
    val advertisersService: AdsProviderService,
    val pulseTrackerHelper: PulseTrackerHelper,
    val trackingContextTracker: TrackingContextTracker,
)
