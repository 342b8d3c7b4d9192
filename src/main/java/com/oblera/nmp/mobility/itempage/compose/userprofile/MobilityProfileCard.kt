package com.oblera.nmp.mobility.itempage.compose.userprofile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** What the private seller's card knows: the ad, whether the user is logged in, owns the ad, or previews it. */
data class MobilityProfileCardUiState(
    val adId: String,
    val isLoggedIn: Boolean,
    val isMyOwnAd: Boolean,
    val isAdPreview: Boolean,
)

/**
 * The private seller's card: a logged-out user is asked to log in; a logged-in user can write to
 * the seller, unless the ad is the user's own or a preview.
 */
@Composable
fun MobilityProfileCard(
    uiState: MobilityProfileCardUiState,
    loginAction: () -> Unit,
    requestProfile: (String) -> Unit,
    openContact: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        when {
            uiState.isAdPreview || uiState.isMyOwnAd -> Unit
            !uiState.isLoggedIn -> WarpButton(text = stringResource(no.fenrivex.dna.R.string.send_message), onClick = loginAction)
            else -> WarpButton(
                text = stringResource(no.fenrivex.dna.R.string.send_message),
                onClick = openContact,
                style = WarpButtonStyle.Primary,
            )
        }
    }
}
