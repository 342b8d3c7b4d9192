/*
 * Hosts the real estate item overview as a Compose screen inside a Fragment, forced into dark mode
 * with the bottom bar hidden while its view is alive. The view model's state flow is collected
 * with lifecycle awareness and drawn as a loading spinner, the full overview, or a load-failed
 * panel with retry. User actions from the overview are sent back to the view model or turned into
 * tracking events, navigation, calendar events, external links and map intents. Floor plan room
 * taps are counted in the fragment, and when the view is destroyed the first such session is
 * reported to a fragment result listener once.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.maps.model.MapStyleOptions
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.realestate.itempage.overview.OverviewViewModel
import com.oblera.nmp.realestate.itempage.overview.model.OverviewState
import com.oblera.nmp.realestate.itempage.overview.model.getAddress
import com.oblera.nmp.realestate.itempage.overview.model.getGeoLocation
import com.oblera.nmp.realestate.itempage.overview.ui.OverviewMap
import com.oblera.nmp.realestate.itempage.screens.model.ViewingActionsUI
import com.oblera.nmp.realestate.itempage.screens.tracking.OverviewTracking
import com.oblera.nmp.realestateui.Toolbar
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.charcoal.R
import no.fenrivex.objectpage.gallery.ForceDarkModeSystemBarsController
import no.fenrivex.realestate.viewings.createCalendarEvent
import okhttp3.internal.cache.DiskLruCache
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lives for the whole fragment, so fields such as the tap counter keep their values across view
 * recreation, while the ComposeView and map are rebuilt each time onCreateView runs.
 */
class OverviewFragment : Fragment() {
    /**
     * Resolved through Koin and scoped to this fragment, so its state and its interaction flag
     * outlive any single view.
     */
    private val viewModel by viewModel<OverviewViewModel>()
    private val auth by inject<Auth>()
    private val pulseTrackerHelper by inject<PulseTrackerHelper>()

    // Tracking metrics for Interactive Floor Plans
    private val interactiveTapCounter = mutableIntStateOf(0)

    /**
     * Result key and bundle key for the fragment result sent from onDestroyView; a listener
     * registered under INTERACTIVE_RESULT_KEY reads HAS_INTERACTED_WITH_FLOORPLANS as a boolean.
     */
    companion object {
        const val INTERACTIVE_RESULT_KEY = "INTERACTIVE_RESULT_PARENT"
        const val HAS_INTERACTED_WITH_FLOORPLANS = "HAS_INTERACTED_WITH_FLOORPLANS"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both observers are attached to the view lifecycle rather than the fragment lifecycle, so
        // they follow each creation and destruction of the view and not the fragment's longer
        // life.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        viewLifecycleOwner.lifecycle.addObserver(ForceDarkModeSystemBarsController(this))

        // Built once per view, outside composition, so every recomposition of the screen reuses
        // the same map object with the raw style resource and the injected disk cache; injecting
        // here resolves the cache eagerly through value.
        val overviewMap =
            OverviewMap(
                mapStyleOptions = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style),
                diskLruCache = inject<DiskLruCache>().value,
            )

        val view =
            ComposeView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Ties disposal of the composition to the fragment's view lifecycle owner, so the
                // UI is torn down with the view even though the fragment may survive.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // The map is passed down as a parameter instead of being created inside
                // setContent, which would rebuild it on every recomposition.
                setContent { OverViewScreen(overviewMap = overviewMap) }
            }
        return view
    }

    /**
     * Wraps the screen in the app theme with dark mode forced and starts the collection with
     * Loading, so the first frame shows the spinner before the view model emits.
     */
    @Composable
    private fun OverViewScreen(overviewMap: OverviewMap) {
        NMPTheme(forceDarkMode = true) {
            Screen(
                state = viewModel.state.collectAsStateWithLifecycle(initialValue = OverviewState.Loading),
                overviewMap = overviewMap,
            )
        }
    }

    /**
     * Chooses the UI purely from the current state value; each new emission from the view model
     * recomposes this function and may switch branch.
     */
    @Composable
    private fun Screen(state: State<OverviewState>, overviewMap: OverviewMap) {
        when (val overviewState = state.value) {
            is OverviewState.Loading -> {
                // In the loading case safe drawing padding is applied to the whole column, so both
                // the toolbar and the spinner stay clear of system bars.
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(color = WarpTheme.colors.background.default)
                            .safeDrawingPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Back navigation goes through the app navigator with the fragment's context,
                    // the same way in all three states.
                    Toolbar(
                        modifier = Modifier,
                        goBack = { requireContext().getNavigator().goBack(requireContext()) },
                    )

                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            color = WarpTheme.colors.background.primary,
                        )
                    }
                }
            }

            is OverviewState.Success -> {
                // The selected tab comes from the state, so tab changes only show after the view
                // model emits a new Success value via onTabSelected.
                val tab = overviewState.value.overview.tab

                // Keyed on the Success instance, so the two viewing callbacks are rebuilt whenever
                // a new state arrives and always read the ad id, type and location of the current
                // overview.
                val viewingsInteraction =
                    remember(overviewState) {
                        ViewingActionsUI(
                            { context, viewingString, startTime, endTime, date ->
                                pulseTrackerHelper.track(
                                    RealestateTracking.trackAddViewingToCalendar(
                                        adId = overviewState.value.overview.adId,
                                        isSRP = false,
                                        adCategory =
                                            PulseVerticalHelper.verticalFromAdType(
                                                overviewState.value.overview.adType,
                                            ),
                                    ),
                                )
                                // Runs after the add-to-calendar tracking event; location is
                                // optional, so a missing location yields a null address for the
                                // event instead of failing.
                                createCalendarEvent(
                                    context = context,
                                    viewing = viewingString,
                                    location = overviewState.value.overview.location?.getAddress(),
                                    startTime = startTime,
                                    endTime = endTime,
                                    bookingDate = date,
                                    adId = overviewState.value.overview.adId.toString(),
                                )
                            },
                            { applyId ->
                                pulseTrackerHelper.track(
                                    RealestateTracking.trackRegisterForViewing(
                                        adId = overviewState.value.overview.adId,
                                        applyId = applyId,
                                        false,
                                        adCategory =
                                            PulseVerticalHelper.verticalFromAdType(
                                                overviewState.value.overview.adType,
                                            ),
                                    ),
                                )
                                // The applyId that was just tracked is also the link handed to
                                // auth to open outside the app.
                                auth.openExternalLink(requireContext(), applyId)
                            },
                        )
                    }

                // Later arguments are passed by position, so their order must match the parameter
                // order of Overview: floor selection, image selection, travel time selection, the
                // map intent builder, clearing the preferred travel type with null, setting it,
                // then the viewing actions. Both image callbacks open the fullscreen gallery with
                // a copy of the gallery list; the interactive one looks the image's position up
                // with indexOf and tracks the fullscreen click first. Room taps raise the tap
                // counter before the view model and tracking hear about them.
                Overview(
                    state = overviewState,
                    tab = tab,
                    overviewMap = overviewMap,
                    viewModel::onTabSelected,
                    onImageClick = { position, _ ->
                        requireContext()
                            .getNavigator()
                            .set(
                                requireContext(),
                                screen =
                                    RealestateItemPageScreens.FullscreenGallery(
                                        galleryData = overviewState.value.overview.gallery.toList(),
                                        adId = overviewState.value.overview.adId,
                                        position = position,
                                    ),
                            )
                    },
                    onInteractionClick = { finImage ->
                        val position = overviewState.value.overview.gallery.indexOf(finImage)
                        pulseTrackerHelper.track(
                            OverviewTracking.clickInteractiveFullscreen(
                                adId = overviewState.value.overview.adId,
                            ),
                        )
                        requireContext()
                            .getNavigator()
                            .set(
                                requireContext(),
                                screen =
                                    RealestateItemPageScreens.FullscreenGallery(
                                        galleryData = overviewState.value.overview.gallery.toList(),
                                        adId = overviewState.value.overview.adId,
                                        position = position,
                                    ),
                            )
                    },
                    onFloorWithRoom = { floor, roomId ->
                        interactiveTapCounter.intValue++
                        viewModel.onSelectRoom(floor, roomId)
                        pulseTrackerHelper.track(
                            OverviewTracking.clickInteractiveFloorplanRoom(
                                adId = overviewState.value.overview.adId,
                                roomId = roomId,
                            ),
                        )
                    },
                    onInteractionFullDisplayed = {
                        pulseTrackerHelper.track(
                            OverviewTracking.clickInteractiveFullyExpanded(
                                adId = overviewState.value.overview.adId,
                            ),
                        )
                    },
                    onBack = {
                        requireContext().getNavigator().goBack(requireContext())
                    },
                    onShare = {
                        viewModel.trackShareEvent(requireContext(), overviewState.value.overview.adId)
                    },
                    viewModel::onFloorSelected,
                    viewModel::onImageSelected,
                    viewModel::onTravelTimeSelected,
                    { location ->
                        val uri =
                            location.getGeoLocation() + "(" + Uri.encode(location.getAddress()) + ")"

                        // The URI string is the location's geo string followed by its URL-encoded
                        // address in parentheses; an address of "Main St 1" becomes
                        // "(Main%20St%201)" appended to the geo part, so spaces cannot break
                        // parsing.
                        val intent =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(uri),
                            )
                        // Uses the fragment's current view, so nothing is started when the
                        // callback fires while the fragment has no view.
                        view?.context?.let { ActivityUtils.safeStartActivity(it, intent) }
                    },
                    { viewModel.onSelectedPreferredTravelType(null) },
                    viewModel::onSelectedPreferredTravelType,
                    viewingsInteraction,
                    onSelectedPoiType = viewModel::onSelectedPoiType,
                    onLongSelectedPoiType = viewModel::onLongSelectedPoiType,
                )
            }

            is OverviewState.Error -> {
                // Unlike the loading branch, padding is applied only to the toolbar here, so the
                // error panel below fills the rest of the screen.
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(color = WarpTheme.colors.background.default),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Toolbar(
                        modifier =
                            Modifier
                                .background(color = WarpTheme.colors.background.default)
                                .safeDrawingPadding(),
                        goBack = { requireContext().getNavigator().goBack(requireContext()) },
                    )

                    // Turns the error held by the state into a user-facing description that
                    // includes its code, resolved with the fragment's context.
                    val errorInfoDescription =
                        getErrorDescriptionWithCode(
                            requireContext(),
                            overviewState.error,
                        )
                    // Retry calls fetch on the view model; any state it then emits comes through
                    // the same collection and can move the screen to Loading or Success.
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        description = errorInfoDescription,
                        onRetry = viewModel::fetch,
                    )
                }
            }
        }
    }

    /**
     * Runs on every view destruction, but the view model's flag keeps the result from being sent
     * more than once per view model.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val hasInteracted = viewModel.hasInteracted()
        // Reports only when at least one room was tapped and no earlier report was made; for
        // example two room taps give a count of 2 with the flag false, so the result is sent,
        // while a later destruction with the flag set sends nothing.
        if (interactiveTapCounter.intValue > 0 && !hasInteracted) {
            setFragmentResult(
                INTERACTIVE_RESULT_KEY,
                Bundle().apply {
                    // The bundle carries only true, so a listener never receives a false value
                    // from this fragment.
                    putBoolean(HAS_INTERACTED_WITH_FLOORPLANS, true)
                },
            )
            // Marked after the result is set, so the next check of hasInteracted returns true and
            // blocks a repeat even though the tap counter is never reset.
            viewModel.setHasInteracted()
        }
    }
}
