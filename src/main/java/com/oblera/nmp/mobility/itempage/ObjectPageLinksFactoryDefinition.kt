/*
 * Koin definition that assembles an ObjectPageLinksFactory from five scope dependencies: user
 * profile, messaging conversation, ads provider, Pulse tracking helper and tracking-context
 * tracker.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.TrackingContextTracker

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.users.ObjectUserProfileService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObjectPageLinksFactoryDefinition : (Scope, ParametersHolder) -> ObjectPageLinksFactory {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObjectPageLinksFactory {
        // All five are looked up by type at call time, so a missing binding for any of them makes
        // creation fail; the parameters holder is never read.
        return ObjectPageLinksFactory(
            profileService = scope.get<ObjectUserProfileService>(),
            conversationService = scope.get<MessagingConversationService>(), // NMP messaging service
            advertisersService = scope.get<AdsProviderService>(),
            pulseTrackerHelper = scope.get<PulseTrackerHelper>(),
            trackingContextTracker = scope.get<TrackingContextTracker>(),
        )
    }
}
