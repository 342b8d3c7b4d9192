/*
 * Shows the profile avatar enlarged on its own screen, animating in from the small avatar through
 * a shared-element transition. Every way out sends the same ClosePortraitDialog event to onEvent:
 * the system back gesture, the close button, or a missing avatar URL. The caller therefore decides
 * when to hide this screen. The picture is loaded by Glide at roughly the size it is drawn.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.dna.R
import no.fenrivex.android.profile.R as profileR
import com.talvimex.feedback.ui.R as feedbackR

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun ExpandedPicture(
    state: UserSummaryState?,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    val avatarUrl = state?.avatarUrl
    // A null state and a null URL are handled alike. Nothing is drawn, and closing is requested
    // directly from composition, so the event can be sent again on each recomposition until the
    // caller removes this screen.
    if (avatarUrl == null) {
        onEvent(PublicProfileEvent.ClosePortraitDialog)
        return
    }

    // Takes over system back while this composable is in composition, so back closes the picture
    // instead of leaving the caller's screen.
    BackHandler {
        onEvent(PublicProfileEvent.ClosePortraitDialog)
    }

    val closeLabel = stringResource(R.string.close)

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        modifier = Modifier.semantics {
                            // Adds a spoken label to the button's click action, since the icon
                            // below has no description. The click itself is handled by the onClick
                            // argument.
                            onClick(
                                label = closeLabel,
                                action = null
                            )
                        },
                        onClick = {
                            onEvent(PublicProfileEvent.ClosePortraitDialog)
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null
                        )
                    }
                }
            )
        }
    ) { scaffoldPadding ->
        val pictureSize = dimensionResource(profileR.dimen.public_profile_avatar_size) * 3
        // Glide needs pixels, not dp. For example, a 40dp avatar dimension gives a 120dp picture,
        // which is 300 px at density 2.5, so the image is decoded at about its displayed size
        // instead of at full resolution.
        val heightOfscale = LocalDensity.current.run { pictureSize.toPx() }.toInt()

        // The vertical scroll keeps the whole picture reachable when the space below the top bar
        // is shorter than it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding)
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.Center
        ) {
            GlideImage(
                imageModel = avatarUrl,
                modifier = with(sharedTransitionScope) {
                    // The picture animates between the two positions only if the small avatar uses
                    // the same key in the same SharedTransitionScope.
                    Modifier
                        .sharedElement(
                            rememberSharedContentState(key = "profile_picture"),
                            animatedVisibilityScope = animatedVisibilityScope
                        )
                }
                    .size(pictureSize)
                    .clip(CircleShape),
                requestOptions = { RequestOptions().override(heightOfscale) },
                contentDescription = stringResource(feedbackR.string.content_description_profileimage),
                error = painterResource(R.drawable.nmp_error_graphic),
                placeHolder = painterResource(R.drawable.profile_avatar_placeholder),
                previewPlaceholder = R.drawable.profile_avatar_placeholder
            )
        }
    }
}
