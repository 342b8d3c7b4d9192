/*
 * Renders the private profile section for whichever PrivateProfileState it is given. The top-level
 * PrivateProfile shows a centered spinner while loading and hands the error and content states to
 * same-named overloads. The error view shows a placeholder avatar, a message and a retry button,
 * and the content view shows the user summary with profile buttons and, when allowed, a
 * verification invitation card. No composable here changes state itself: every tap is reported
 * through the shared onEvent callback as a PrivateProfileEvent, so any change in what is shown has
 * to come back in as a new state.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package com.oblera.nmp.profile.privateprofile

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.profile.privateprofile.PrivateProfileState.ContentState
import com.oblera.nmp.profile.privateprofile.PrivateProfileState.ErrorState
import com.oblera.nmp.profile.privateprofile.PrivateProfileState.LoadingState
import com.oblera.nmp.profile.publicprofile.UserSummary
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Flavor
import no.fenrivex.android.profile.R

/**
 * Entry point that picks a layout from the concrete state type; it keeps no state of its own and
 * only forwards onEvent.
 */
@Composable
public fun PrivateProfile(
    state: PrivateProfileState,
    onEvent: (PrivateProfileEvent) -> Unit,
) {
    // Inside each branch state is smart-cast, so the ErrorState and ContentState calls resolve to
    // the more specific overloads below rather than recursing into this function.
    when (state) {
        is LoadingState ->
            Box(
                modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
                contentAlignment = Alignment.Center,
            ) {
                // The test tag is the only handle UI tests have on the loading branch, since the
                // spinner carries no text or description.
                CircularProgressIndicator(Modifier.testTag("loading_indicator"))
            }

        is ErrorState -> PrivateProfile(state, onEvent)
        is ContentState -> PrivateProfile(state, onEvent)
    }
}

/**
 * Error layout: avatar on the left and a column with the message and retry button on the right,
 * all aligned to the top and start.
 */
@Composable
public fun PrivateProfile(
    state: ErrorState,
    onEvent: (PrivateProfileEvent) -> Unit,
) {
    Row(
        modifier =
            Modifier.background(WarpTheme.colors.background.default).fillMaxWidth().padding(
                WarpTheme.dimensions.space2,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The error state carries no avatar URL, so a bundled placeholder drawable is always drawn
        // here at the private profile avatar size.
        Image(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
            contentDescription = stringResource(com.talvimex.feedback.ui.R.string.content_description_profileimage),
            modifier =
                Modifier.size(dimensionResource(R.dimen.private_profile_avatar_size)).testTag("error_avatar"),
        )
        Column(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null message falls back to the localized profile_error string, so the text slot is
            // never empty; a non-null message is shown exactly as given, even when it is blank.
            val errorMessage =
                state.message ?: stringResource(R.string.profile_error)

            WarpText(
                text = errorMessage,
                modifier = Modifier.testTag("error_message"),
            )
            // Retry emits Refresh, the only event this error layout can send.
            WarpButton(
                text = stringResource(id = no.fenrivex.dna.R.string.try_again),
                onClick = { onEvent(Refresh) },
                modifier = Modifier.testTag("error_button"),
                style = WarpButtonStyle.Negative,
                small = true,
            )
        }
    }
}

/**
 * Content layout: the user summary with its button row, followed by the optional verification
 * card, stacked with space1 between them.
 */
@Composable
public fun PrivateProfile(
    state: ContentState,
    onEvent: (PrivateProfileEvent) -> Unit,
) {
    Column(
        modifier =
            Modifier.background(WarpTheme.colors.background.default).padding(
                WarpTheme.dimensions.space2,
            ),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        // The email is shown as the summary's description line, and tapping the summary emits
        // OnAvatarClick; the camera overlay icon and its content description are passed through
        // for UserSummary to draw.
        UserSummary(
            Modifier.fillMaxWidth(),
            name = state.displayName,
            verified = state.verified,
            avatarUrl = state.avatar,
            description = state.email,
            onClick = { onEvent(OnAvatarClick) },
            score = state.rating,
            reviewCount = state.numberOfReviews,
            overlayIcon = no.fenrivex.trust.R.drawable.ic_camera_import,
            overlayContentDescription = R.string.content_desc_camera_overlay,
        ) {
            // The trailing lambda fills UserSummary's content slot, and because align takes a
            // horizontal alignment the slot runs in a column scope, which centers this button row
            // under the summary.
            Row(
                modifier =
                    Modifier
                        .padding(top = WarpTheme.dimensions.space2)
                        .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                verticalAlignment = Alignment.Top,
            ) {
                // Sends OpenProfile; the buttons differ only in the event they emit and their
                // style, Secondary here and Quiet for the edit button.
                WarpButton(
                    text = stringResource(R.string.see_profile),
                    onClick = { onEvent(OpenProfile) },
                    style = WarpButtonStyle.Secondary,
                    small = true,
                )
                WarpButton(
                    text = stringResource(R.string.edit_profile),
                    onClick = { onEvent(OpenEditProfile) },
                    style = WarpButtonStyle.Quiet,
                    small = true,
                )
            }
        }
        // Both conditions must hold: with verificationPromptEnabled true and verified false the
        // card appears, while verified true hides it even if the prompt is enabled.
        if (state.verificationPromptEnabled && !state.verified) {
            VerificationInvitation(onVerifyClick = { onEvent(OpenVerification) })
        }
    }
}

/**
 * Card inviting the user to verify their profile.
 */
@Composable
public fun VerificationInvitation(onVerifyClick: () -> Unit) {
    // Elevated card whose elevation, container colour and corner shape all come from WarpTheme
    // tokens, so it follows theme changes.
    ElevatedCard(
        elevation =
            CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowMedium),
        colors =
            CardDefaults.elevatedCardColors().copy(containerColor = WarpTheme.colors.surface.elevated200),
        shape = WarpTheme.shapes.roundedMedium,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        WarpTheme.dimensions.space2,
                    ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start,
        ) {
            // The verified badge and the bold title share one row, centered vertically, with
            // space1 padding before the title.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_verified),
                    contentDescription =
                        stringResource(id = no.fenrivex.trust.R.string.trust_content_desc_verified_user),
                )
                WarpText(
                    text = stringResource(id = R.string.profile_verification_title),
                    style = WarpTextStyle.BodyStrong,
                    modifier =
                        Modifier.padding(
                            start = WarpTheme.dimensions.space1,
                        ),
                )
            }
            WarpText(text = stringResource(id = R.string.profile_verification_body))
            // The full-width start button forwards taps straight to onVerifyClick without wrapping
            // them in an event.
            WarpButton(
                text = stringResource(id = R.string.profile_verification_start),
                onClick = onVerifyClick,
                leadingIcon =
                    if (Flavor
                            .fromBuildConfig() == Flavor.FINN
                    ) {
                        { Image(painterResource(R.drawable.ic_verification_provider_mini), contentDescription = null) }
                    } else {
                        null
                    },
                modifier = Modifier.fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
        }
    }
}
