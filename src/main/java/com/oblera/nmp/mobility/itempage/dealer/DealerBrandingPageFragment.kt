/*
 * Hosts the dealer branding page in a fragment by returning a ComposeView whose content reads the
 * navigation arguments and draws DealerBrandingPage with a snackbar host above it. The view model
 * is resolved from Koin inside composition. Its snackbarHostState is shared by two parts: the
 * favorites snackbar handler, which is provided through a CompositionLocal, and the
 * FinnSnackbarHost pinned to the bottom. So snackbars raised by the favorites handler under the
 * page show up in that host.
 */
package com.oblera.nmp.mobility.itempage.dealer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.core.component.KoinComponent

class DealerBrandingPageFragment : Fragment(), KoinComponent {
    private val args by navArgs<DealerBrandingPageFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).apply {
            // Tying disposal to the view lifecycle rather than the fragment tears the composition
            // down whenever the fragment's view is destroyed, even if the fragment itself stays
            // alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Resolved once here so the snackbar handler and the FinnSnackbarHost below both
                // read the snackbarHostState of the same instance.
                val viewModel: DealerBrandingViewModel = koinViewModel()
                val snackbarHandler =
                    rememberFavoriteSnackbarHandler(finnSnackbarHostState = viewModel.snackbarHostState)

                CompositionLocalProvider(
                    LocalFavoriteSnackbarHandler provides snackbarHandler,
                ) {
                    NMPTheme {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            val orgId = args.orgId
                            val adType = args.adType
                            val adId = args.adId
                            val categoryTracking = args.categoryTracking
                            val listingType = args.listingType
                            // Keyed on the ComposeView, so DealerBrandingPage gets the same lambda
                            // across recompositions; the view's context is read only when back is
                            // pressed and passed to the navigator's goBack.
                            val onBack = remember(this@apply) {
                                {
                                    val context = this@apply.context!!
                                    context.getNavigator().goBack(context)
                                }
                            }

                            DealerBrandingPage(
                                orgId = orgId,
                                onBackPressed = onBack,
                                itemId = adId,
                                adType = adType,
                                trackingEnabled = listingType,
                                categoryTracking = categoryTracking,
                            )
                            // Box draws its children in order, so this host is laid over the page,
                            // aligned to the bottom center.
                            FinnSnackbarHost(
                                hostState = viewModel.snackbarHostState,
                                modifier = Modifier.align(Alignment.BottomCenter),
                            )
                        }
                    }
                }
            }
        }
    }
}
