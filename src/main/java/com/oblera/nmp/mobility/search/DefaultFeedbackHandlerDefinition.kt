package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackService
import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.storage.UserPreferences
import org.koin.core.scope.Scope

/**
 * Koin definition for the framework [DefaultFeedbackHandler].
 *
 * Dependencies: [FeedbackService], [PulseTrackerHelper], [UserPreferences].
 */
fun Scope.DefaultFeedbackHandlerDefinition(): DefaultFeedbackHandler =
    DefaultFeedbackHandler(
        feedbackService = get<FeedbackService>(),
        tracker = get<PulseTrackerHelper>(),
        userPreferences = get<UserPreferences>(),
    )
