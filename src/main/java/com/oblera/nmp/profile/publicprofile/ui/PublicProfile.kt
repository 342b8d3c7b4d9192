/*
 * Renders a user's public profile screen and animates between an expanded profile picture and the
 * main profile content, with a shared-element transition between the two. UserPublicProfile
 * collects the view model's state and sends one load event per view model instance. It then passes
 * the state, an event callback and a tracking callback down to UserPublicProfileContent. That
 * composable shows a loading view, an error view or the full profile, under a top bar with back
 * navigation, an optional follow button inside a dismissable callout, and a broadcast banner. User
 * actions reach the view model only as PublicProfileEvent values through onEvent, and Pulse events
 * go through the tracker.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.follow.FollowTracking
import com.oblera.nmp.profile.publicprofile.UserPublicProfileViewModel
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.profile.R as ProfileR
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.dna.R
import org.koin.core.context.GlobalContext
import theme.FinnTheme

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun UserPublicProfile(viewModel: UserPublicProfileViewModel) {
    // Each new state emitted by the view model recomposes the whole screen through this delegated
    // value.
    val state: ProfileState by viewModel.state.collectAsState()
    // The tracker is looked up in the Koin root scope on first composition, and remember with no
    // keys keeps that same instance for every later recomposition.
    val pulseTrackerHelper = remember {
        GlobalContext.get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    // Keyed on the view model, so LoadAll runs when the screen enters composition and runs again
    // only if a different view model instance is passed in. The userId is read from whatever state
    // exists at that moment.
    LaunchedEffect(viewModel) {
        viewModel.onEvent(PublicProfileEvent.LoadAll(state.userId))
    }

    SharedTransitionLayout {
        // The two branches are keyed on profilePictureExpanded. Both receive this AnimatedContent
        // scope and the SharedTransitionLayout scope, so the picture can share bounds between its
        // collapsed and expanded forms.
        AnimatedContent(
            targetState = state.profilePictureExpanded,
            label = "profile_picture_animation",
        ) { isExpanded ->
            when (isExpanded) {
                true -> {
                    ExpandedPicture(
                        state = state.userSummaryState,
                        animatedVisibilityScope = this@AnimatedContent,
                        sharedTransitionScope = this@SharedTransitionLayout,
                        onEvent = remember(viewModel) { viewModel::onEvent },
                    )
                }

                false -> {
                    // The Box layers the snackbar host over the profile content so it can be
                    // aligned to the bottom center.
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.TopStart,
                    ) {
                        UserPublicProfileContent(
                            state = state,
                            animatedVisibilityScope = this@AnimatedContent,
                            sharedTransitionScope = this@SharedTransitionLayout,
                            onTrack = remember(pulseTrackerHelper) { pulseTrackerHelper::track },
                            onEvent = remember(viewModel) { viewModel::onEvent },
                        )

                        // Only the snackbar host and its effect are wrapped in FinnTheme, so they
                        // take that theme while the content above stays in Warp styling.
                        FinnTheme {
                            FinnSnackbarHost(
                                hostState = viewModel.snackbarHostState,
                                modifier = Modifier.align(Alignment.BottomCenter),
                            )

                            // These strings are resolved here because stringResource is composable
                            // and cannot be called inside the LaunchedEffect below. Each one is
                            // null when snackbarState or the matching field is null.
                            val generalError = stringResource(R.string.generic_error)
                            val messageRes = state.snackbarState?.message?.let { stringResource(it) }
                            val actionLabelRes = state.snackbarState?.actionLabel?.let { stringResource(it) }
                            // Restarts whenever snackbarState changes by equality, including a
                            // change to null. showSnackbar then receives the resolved strings with
                            // the generic error text as a separate argument.
                            LaunchedEffect(state.snackbarState) {
                                viewModel.showSnackbar(state, messageRes, generalError, actionLabelRes)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The transition scopes default to null, so callers may omit them. They are handed unchanged to
 * ProfileContent.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun UserPublicProfileContent(
    state: ProfileState,
    animatedVisibilityScope: AnimatedVisibilityScope? = null,
    sharedTransitionScope: SharedTransitionScope? = null,
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    // A null title in state falls back to a fixed localized page title.
    val title = state.title
        ?: stringResource(ProfileR.string.public_profile_page_fallback_title)

    WarpScaffold(
        modifier = Modifier.then(Modifier.fillMaxHeight()),
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpTopAppBar(
                    title = title,
                    navigationIcon = {
                        IconButton(
                            onClick = remember(onEvent) {
                                { onEvent(PublicProfileEvent.NavigateUp) }
                            },
                            content = {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = stringResource(R.string.back),
                                )
                            },
                        )
                    },
                    actions = {
                        state.followButtonState?.let { followButtonState ->
                            val calloutState = remember {
                                // Remembered without keys, so visibility starts from showPopup
                                // when this follow branch first composes. Later changes to
                                // showPopup do not reach it, and only the dismiss handler below
                                // changes it.
                                CalloutState(visible = followButtonState.showPopup)
                            }

                            WarpCallout(
                                state = calloutState,
                                text = stringResource(R.string.branded_profile_follow_callout),
                                closable = true,
                                onDismiss = remember(onEvent) {
                                    {
                                        // The callout is hidden locally at once, and the view
                                        // model is told the popup has been displayed.
                                        calloutState.visible = false
                                        onEvent(PublicProfileEvent.SetPopupDisplayed)
                                    }
                                },
                                content = {
                                    WarpButton(
                                        text = (stringResource(followButtonState.text)),
                                        style = WarpButtonStyle.Quiet,
                                        loading = followButtonState.loading,
                                        onClick = remember(onTrack, state, onEvent) {
                                            {
                                                // The tracked value is the state after the toggle.
                                                // If following is true, the event records false,
                                                // meaning an unfollow. The event sent afterwards is
                                                // whatever onClickEvent the button state carries,
                                                // and keying remember on state keeps both values
                                                // current.
                                                onTrack(FollowTracking.createToggleFollow(!followButtonState.following, "Public profile"))
                                                onEvent(followButtonState.onClickEvent)
                                            }
                                        },
                                    )
                                },
                            )
                        }
                    },
                )
                // The broadcast banner sits inside the top bar column, directly under the app bar,
                // for the all-pages scope.
                BroadcastView(broadcastScope = BroadcastScope.ALL_PAGES)
            }
        },
    ) { contentPadding ->
        when {
            // Loading is checked first, so it wins over any error still set in state. The loading
            // view fills the screen without the scaffold's content padding.
            state.loading -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading,
            )

            // Each error type gets its own full-screen state with padding, a background and
            // vertical scrolling, so long text stays reachable.
            state.error != null -> when (state.error) {
                // Retry reloads everything with the current state's userId, and keying remember on
                // state keeps that id up to date.
                ErrorType.GENERIC -> WarpState(
                    modifier = Modifier
                        .padding(contentPadding)
                        .fillMaxSize()
                        .background(color = WarpTheme.colors.background.default)
                        .verticalScroll(rememberScrollState()),
                    image = painterResource(R.drawable.nmp_error_graphic),
                    title = stringResource(no.fenrivex.trust.R.string.private_feedback_error_title),
                    description = stringResource(no.fenrivex.trust.R.string.private_feedback_error_body),
                    actionLabel = stringResource(R.string.try_again),
                    onRetry = remember(onEvent, state) {
                        { onEvent(PublicProfileEvent.LoadAll(state.userId)) }
                    },
                    imageSize = WarpTheme.dimensions.illustration,
                )

                // A missing verification offers an action that sends OpenVerification instead of
                // reloading.
                ErrorType.EID_MISSING -> {
                    WarpState(
                        modifier = Modifier
                            .padding(contentPadding)
                            .fillMaxSize()
                            .background(color = WarpTheme.colors.background.default)
                            .verticalScroll(rememberScrollState()),
                        image = painterResource(ProfileR.drawable.error_verification_missing),
                        imageSize = WarpTheme.dimensions.illustration,
                        title = stringResource(ProfileR.string.verification_missing_header),
                        description = stringResource(ProfileR.string.verification_missing_body),
                        actionLabel = stringResource(ProfileR.string.verification_missing_button),
                        onRetry = remember (onEvent) {
                            { onEvent(PublicProfileEvent.OpenVerification) }
                        },
                    )
                }
            }

            else -> if (
                state.trustState != null &&
                state.listingState != null &&
                state.userSummaryState != null
            ) {
                // The profile is drawn only when the trust, listing and user summary states are
                // all non-null. If any of them is missing and there is no loading or error, the
                // scaffold body stays empty.
                ProfileContent(
                    paddingValues = contentPadding,
                    state = state,
                    onTrack = onTrack,
                    onEvent = onEvent,
                    animatedVisibilityScope = animatedVisibilityScope,
                    sharedTransitionScope = sharedTransitionScope,
                )
            }
        }
    }
}
