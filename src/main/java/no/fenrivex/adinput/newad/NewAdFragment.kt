/*
 * Hosts the new-ad Compose screen inside a fragment, wiring it to a navigator built from
 * Koin-scoped auth and ad-input navigation. The composition keeps a saveable list state, overlays
 * a snackbar host at the bottom, and runs two collectors for as long as it is active. Outside
 * scroll-to-top requests travel through a shared flow into that composition, and snackbar events
 * from the view model make it show an error snackbar.
 */
package no.fenrivex.adinput.newad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.fenrivex.adinput.navigation.AdInputNavigatorImpl
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class NewAdFragment :
    Fragment(),
    ScrollableFragment {

    private val newAdViewModel: NewAdViewModel by viewModel()

    /**
     * With one buffer slot and DROP_OLDEST, tryEmit never fails, and rapid requests collapse into
     * the latest one. With replay 0, a request made while nothing is collecting is lost, for
     * example before composition starts.
     */
    private val scrollToTopEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Resolved again on every view creation, so each new view gets a fresh navigator instance.
        val authentication = getKoinScope().get<Auth>()
        val adInputNavigator = getKoinScope().get<AdInputNavigatorImpl>()
        val newAdNavigator = NewAdNavigationImpl(authentication, adInputNavigator)

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    // The saver lets the scroll position survive configuration changes and process
                    // recreation.
                    val listState = rememberSaveable(
                        saver = LazyListState.Saver,
                        key = "NewAdList"
                    ) { LazyListState() }

                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                    ) {
                        NewAd(
                            newAdViewModel = newAdViewModel,
                            newAdNavigator = newAdNavigator,
                            listState = listState
                        )
                        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                            FinnSnackbarHost(snackbarHostState = newAdViewModel.snackbarHostState)
                        }
                    }

                    // Starts once when this content enters composition and is cancelled when it
                    // leaves. scrollToItem jumps without animating.
                    LaunchedEffect(Unit) {
                        scrollToTopEvent.collect {
                            listState.scrollToItem(0)
                        }
                    }

                    LaunchedEffect(Unit) {
                        // The event's value is ignored, so every emission shows the same error
                        // snackbar.
                        newAdViewModel.snackbarEvent.collect {
                            newAdViewModel.showErrorSnackbar()
                        }
                    }
                }
            }
        }
    }

    override fun scrollToTop() {
        // tryEmit does not suspend, so the host can call this from ordinary non-coroutine code.
        scrollToTopEvent.tryEmit(Unit)
    }
}
