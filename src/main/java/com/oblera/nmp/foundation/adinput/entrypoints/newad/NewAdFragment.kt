/*
 * Shows the new-ad screen as a Compose view and connects it to navigation and scroll requests from
 * outside. `onCreateView` stores the selected images on the shared navigation object and composes
 * `NewAd` with a snackbar host layered above it. Two effects then run for as long as the
 * composition lives. One turns `scrollToTop` calls into an animated scroll to the first item. The
 * other passes each command from the view model to `navigation::run`.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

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
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.newad.NewAdFragmentArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.NewAdViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigationImpl
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.fenrivex.android.screen.ScrollableFragment
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class NewAdFragment : ScopeFragment(), ScrollableFragment {

    private val args: NewAdFragmentArgs by navArgs()
    internal val newAdViewModel: NewAdViewModel by viewModel()
    private val navigation: NewAdNavigationImpl by inject()
    /**
     * No replay and one extra buffer slot with `DROP_OLDEST` mean `tryEmit` never suspends or
     * fails. For example, two quick requests while a scroll is pending leave one queued event. A
     * request made when no collector is active is lost.
     */
    internal val scrollToTopEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // When arguments or images are missing, this becomes an empty list, never null.
        navigation.selectedImages = args.newAdArgs?.selectedImages ?: emptyList()

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NMPTheme {
                        val listState = rememberSaveable(saver = LazyListState.Saver) { LazyListState() }
                        Box(contentAlignment = Alignment.TopStart) {
                            NewAd(newAdViewModel, navigation, listState)

                            // The snackbar host is anchored to the bottom centre, drawn over the
                            // list.
                            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                                FinnSnackbarHost(hostState = newAdViewModel.snackbarHostState)
                            }
                        }

                        // Keyed on `Unit`, this collector starts once when it enters the
                        // composition and is cancelled when it leaves.
                        LaunchedEffect(key1 = Unit) {
                            scrollToTopEvent.collect {
                                listState.animateScrollToItem(0)
                            }
                        }
                        LaunchedEffect(key1 = Unit) {
                            // Each command runs itself with `navigation::run` as its handler, so
                            // navigation happens only while this composition is active.
                            newAdViewModel.commands.collect { it.runCommand(navigation::run) }
                        }
                    }
                }
            }
        }
    }

    override fun scrollToTop() {
        // `tryEmit` is used so this can be called outside a coroutine. The composed collector does
        // the actual scrolling.
        scrollToTopEvent.tryEmit(Unit)
    }
}
