/*
 * Renders a follow-settings screen in Compose. The public entry point collects state from a
 * FollowSettingsViewModel, gets a PulseTrackerHelper from the Koin root scope and tracks a screen
 * view. It then passes plain state and callbacks to an internal overload. That overload shows a
 * spinner while loading, or an HTML info text with a read-more link and a switch bound to
 * allowFollowers; each toggle tracks an event before forwarding the new value. Errors appear as a
 * snackbar, and its dismissal is reported back to the view model.
 */
package no.fenrivex.mypage.settings.follow

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.follow.FollowTracking
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.mypage.R

import org.koin.core.context.GlobalContext

import theme.FinnTheme

@Composable
fun FollowSettingsContent(
    onBack: () -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onReadMore: () -> Unit,
    viewModel: FollowSettingsViewModel
) {
    // collectAsState recomposes this function whenever the view model's state flow emits a new
    // value.
    val state by viewModel.state.collectAsState()

    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // remember keeps the helper lookup from running again on each recomposition, but rootScope is
    // read from GlobalContext on every pass, so Koin must already be started when this composes.
    val pulseHelper = remember { rootScope.get<PulseTrackerHelper>() }
    // Keyed on viewModel, so the view event is tracked once per view model instance;
    // recompositions do not repeat it, while a different instance restarts the effect and tracks
    // again.
    LaunchedEffect(viewModel) {
        pulseHelper.track(FollowTracking.createViewFollowSettings())
    }

    FollowSettingsContent(
        onBackClicked = onBack,
        onCheckedChanged = onCheckedChanged,
        onErrorDismissed = { viewModel.onErrorDismissed() },
        onReadMore = onReadMore,
        state = state,
        snackbarHostState = viewModel.snackbarState,
        onTrack = { pulseEvent -> pulseHelper.track(pulseEvent) }
    )
}

/**
 * Takes all state, the snackbar host state and every callback as parameters; apart from remembered
 * lambdas, it keeps no state of its own.
 */
@Suppress("LongMethod")
@Composable
internal fun FollowSettingsContent(
    onBackClicked: () -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onErrorDismissed: () -> Unit,
    onReadMore: () -> Unit,
    state: FollowSettingsState,
    snackbarHostState: FinnSnackbarHostState,
    onTrack: (PulseEvent) -> Unit,
) {
    NMPTheme {
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.mypage_follow_settings),
                    navigationIcon = {
                        IconButton(
                            onClick = onBackClicked
                        ) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    }
                )
            }
        ) { paddingValues ->
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // While loading, only the spinner is drawn. Its box ignores paddingValues, so the
                // spinner is centred on the whole area rather than below the top bar.
                if (state.loading) {
                    Box(
                        modifier = Modifier
                            .background(color = WarpTheme.colors.background.default)
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        WarpSpinner()
                    }
                } else {
                    // The Scaffold's paddingValues is applied before the space3 inset, so content
                    // starts below the top app bar.
                    Column(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxSize()
                            .padding(paddingValues)
                            .padding(WarpTheme.dimensions.space3),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The resource holds HTML; fromHtml turns its links into annotations
                        // styled with textLinkStyle.
                        val infoText = stringResource(no.fenrivex.dna.R.string.branded_follow_settings_info)
                        val textLinkStyle = getTextLinkStyle()
                        WarpText(
                            text = AnnotatedString.fromHtml(
                                infoText,
                                textLinkStyle,
                                remember(onReadMore) { LinkInteractionListener { onReadMore() } }
                            ),
                        )

                        Row(
                            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                        ) {
                            // weight(1f) gives the label column all width left over after the
                            // switch, so long text wraps instead of pushing the switch off screen.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(end = WarpTheme.dimensions.space1),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                WarpText(
                                    text = stringResource(R.string.follow_switch_label),
                                    style = WarpTextStyle.BodyStrong
                                )
                                WarpText(
                                    text = stringResource(R.string.follow_switch_description),
                                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05)
                                )
                            }
                            WarpSwitch(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically),
                                checked = state.allowFollowers,
                                onCheckedChange = remember(onTrack, onCheckedChanged) {
                                    { checked: Boolean ->
                                        onTrack(FollowTracking.createToggleFollowable(checked))
                                        // The tracking event fires before the change is forwarded.
                                        // Because checked comes from state.allowFollowers, the
                                        // switch only shows the new position once the state
                                        // reflects it.
                                        onCheckedChanged(checked)
                                    }
                                },
                                contentDescription = stringResource(R.string.follow_switch_label)
                            )
                        }
                    }
                }

                // The snackbar host is aligned to the bottom of the outer Box, so it is drawn over
                // both the spinner and the content.
                FinnTheme {
                    FinnSnackbarHost(
                        hostState = snackbarHostState,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )

                    // Read here because stringResource is composable and cannot be called inside
                    // the effect's coroutine.
                    val errorMessage = stringResource(no.fenrivex.dna.R.string.generic_error)
                    // The effect restarts whenever showError changes. The early return makes a
                    // change to false do nothing, so a snackbar appears only on a change to true.
                    LaunchedEffect(state.showError) {
                        if (!state.showError) return@LaunchedEffect
                        val result = snackbarHostState.showFinnSnackbar(
                            FinnSnackbarVisuals(
                                errorMessage,
                                null,
                                false,
                                SnackbarDuration.Short,
                                FinnSnackbarType.Error
                            )
                        )
                        // Only a Dismissed result calls onErrorDismissed, so the caller can clear
                        // showError. If it stays true, the effect key never changes and a repeated
                        // error shows no further snackbar. ActionPerformed leaves the state as it
                        // is.
                        when (result) {
                            SnackbarResult.Dismissed -> onErrorDismissed()
                            SnackbarResult.ActionPerformed -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Registers the preview twice, once in the default ui mode and once with night mode on.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun FollowSettingsContentPreview() {
    NMPTheme {
    }
}
