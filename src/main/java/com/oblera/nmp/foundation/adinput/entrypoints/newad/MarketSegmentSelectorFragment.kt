/*
 * Hosts the market segment selector as a Compose screen and hides the bottom bar while its view is
 * alive. The navigation arguments supply the market and an optional array of selected images. The
 * images are stored on the injected navigation object before composing. The selector then gets the
 * view model, market, navigation and a saved scroll state.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.MarketSegmentSelector
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigationImpl
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class MarketSegmentSelectorFragment : ScopeFragment() {
    private val args: MarketSegmentSelectorFragmentArgs by navArgs()
    private val selectorViewModel: SelectorViewModel by viewModel()
    private val navigation: NewAdNavigationImpl by inject()
    /**
     * A single controller is created per fragment instance, so it is re-attached to each new view
     * lifecycle.
     */
    private val hideBottomBarObserver = HideBottomBarController(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This must run before composition so that the navigation object already holds the images
        // when the selector calls it. asList wraps the array as a List, and a missing array gives
        // null. Each new view overwrites the value.
        navigation.selectedImages = args.selectedImages?.asList()

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NMPTheme {
                        // LazyListState.Saver lets the list's scroll position survive
                        // configuration changes and state restoration.
                        val listState = rememberSaveable(saver = LazyListState.Saver) {
                            LazyListState()
                        }
                        MarketSegmentSelector(Modifier, selectorViewModel, args.market, navigation, listState)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is registered on the view lifecycle, not the fragment's, so the observer follows
        // the view's lifetime.
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the observer on view destruction stops a controller that is used again from
        // being attached twice.
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarObserver)
    }

}
