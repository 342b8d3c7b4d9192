package com.oblera.nmp.growth.admanagement

import androidx.compose.runtime.Composable
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.Head
import com.oblera.nmp.growth.data.RewardsPodletData
import com.oblera.nmp.growth.data.RewardsPodletProgress

/**
 * Holds one shared sample podlet for a finished challenge: completed 2 equals target 2 and current
 * is null. It has a single QUIET action linking to the challenge page, and adId is passed as
 * the string "100". The click callbacks are empty, so taps do nothing. The suppression
 * allows the backticked name.
 */
@Suppress("ktlint:standard:class-naming")
public object `ComposableSingletons$RewardsPodletKt` {
    // Sample podlet content with a completed challenge
    internal val `lambda$1577226032`: @Composable () -> Unit = {
        RewardsPodlet(
            rewardsPodletData = RewardsPodletData(
                campaignKey = "rc.growth.experiment.optin-bump-challenge",
                head = Head(
                    title = "Gratulerer 🎉",
                    message = "Du har lagt ut 2/2 annonser, og får derfor gratis annonseløft på denne annonsen!",
                    image = null,
                ),
                progress = RewardsPodletProgress(
                    current = null,
                    target = 2,
                    completed = 2,
                ),
                actions = listOf(
                    Action(
                        label = "Les mer om belønningen",
                        path = null,
                        url = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230?templateType=ADD_LISTINGS_CHALLENGE",
                        type = ActionType.QUIET,
                        connectedAd = null,
                        adStatus = null,
                        imageUrl = null,
                        pushNotification = null,
                    ),
                ),
                adManagementIcon = "ticket",
            ),
            adId = "100",
            onButtonClicked = { },
            onTrackingEvent = { },
        )
    }
}
