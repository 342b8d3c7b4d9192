/*
 * Wraps the shared profile card for a real estate ad in a top-start Box, passing the ad id as a
 * string and turning card events into the caller's callbacks. A send-message button is added to
 * the card's content only when the viewer is logged in and the ad is not their own.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import no.fenrivex.dna.R

@Composable
fun RealEstateProfileCard(
    modifier: Modifier = Modifier,
    model: AdUI,
    onLogin: () -> Unit,
    onOpenProfile: (String) -> Unit,
    onSendMessage: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Login clicks go to onLogin, and profile opens pass the event's user id to onOpenProfile.
        ProfileCard(
            onEvent = {
                when (it) {
                    is ProfileCardEvent.LoginClicked -> {
                        onLogin()
                    }

                    is ProfileCardEvent.OpenProfile -> {
                        onOpenProfile(it.userId)
                    }
                }
            },
            adId = model.meta.adId.toString(),
            content = {
                if (model.isLoggedIn && !model.isMyOwnAd) {
                    // Outside that condition the content slot stays empty, so logged-out viewers
                    // and owners see no message button.
                    WarpButton(
                        text = stringResource(R.string.send_message),
                        onClick = onSendMessage,
                        modifier = Modifier.fillMaxWidth(),
                        style = WarpButtonStyle.Primary
                    )
                }
            },
            )
    }
}
