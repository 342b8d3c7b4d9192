/*
 * Shows the user's ads as a Compose screen inside a Koin-scoped fragment. The fragment obtains a
 * view model and a navigation object and hands both to the MyAds composable, which uses them
 * together. A companion function builds a fixed deep-link URI.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.net.toUri
import com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation.MyAdsNavigationImpl
import com.oblera.nmp.foundation.adinput.managead.myads.MyAds
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsViewModel
import com.oblera.nmp.warp.NMPTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class MyAdsFragment : ScopeFragment() {
    /**
     * Created lazily through Koin's viewModel delegate, so it is tied to this fragment's view
     * model store.
     */
    private val viewModel: MyAdsViewModel by viewModel()
    /**
     * The concrete MyAdsNavigationImpl is injected and passed on as the MyAds navigation.
     */
    private val navigation: MyAdsNavigationImpl by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is created in code, so no layout is inflated. The container and the saved state
        // are not used.
        return ComposeView(requireContext()).apply {
            setContent {
                // NMPTheme sits inside FinnTheme, so values NMPTheme sets override FinnTheme's for
                // MyAds.
                FinnTheme {
                    NMPTheme {
                        MyAds(viewModel, navigation)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Parses the fixed string into a new Uri on each call.
         */
        fun createDeeplink(): Uri =
            "app://foundation-adinput/my_ads".toUri()
    }
}
