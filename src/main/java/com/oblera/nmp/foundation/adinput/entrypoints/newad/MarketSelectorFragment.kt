/*
 * Hosts the market selector screen as a Compose view inside a Koin-scoped fragment. Before
 * composition starts, it copies the selected images from the navigation arguments into the shared
 * navigation object. That object, the view model and the market group are then passed to the
 * `MarketSelector` composable. The bottom bar controller is attached to the view lifecycle while
 * the view exists.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.MarketSelector
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigationImpl
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

internal class MarketSelectorFragment : ScopeFragment() {

    /**
     * Navigation arguments holding the optional selected images and the market group. They are
     * read in `onCreateView`, so they must be present by then.
     */
    private val args: MarketSelectorFragmentArgs by navArgs()
    private val selectorViewModel: SelectorViewModel by viewModel()
    private val navigation: NewAdNavigationImpl by inject()
    /**
     * Created with the fragment itself. Because it is registered on the view lifecycle, it follows
     * each view creation and destruction rather than the fragment's whole lifetime.
     */
    private val hideBottomBarObserver = HideBottomBarController(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This runs before the composable reads `navigation`. A missing image array leaves
        // `selectedImages` null here rather than empty.
        navigation.selectedImages = args.selectedImages?.asList()

        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NMPTheme {
                        // The `LazyListState.Saver` lets the scroll position survive recreation
                        // with saved state instead of resetting to the top.
                        val listState = rememberSaveable(saver = LazyListState.Saver) { LazyListState() }
                        MarketSelector(
                            viewModel = selectorViewModel,
                            marketGroup = args.marketGroup,
                            navigation = navigation,
                            listState = listState,
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered against `viewLifecycleOwner`, so a new view created after `onDestroyView`
        // gets the observer added again.
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This balances the registration in `onViewCreated`, so repeated view creation does not
        // stack observers.
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarObserver)
    }
}
