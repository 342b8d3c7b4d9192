/*
 * Shows the job item page as Compose UI inside a Fragment. The Koin-supplied view model and the
 * navigation argument adId are passed to NewJobItemPageView, inside the app theme and a
 * favourite-snackbar handler. The companion builds a URI that points at this page for a given ad
 * id.
 */
package com.oblera.nmp.job.itempage.newitempage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.job.itempage.newitempage.ui.NewJobItemPageView
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewJobItemPageFragment : Fragment() {

    private val viewModel: NewJobItemPageViewModel by viewModel()
    /**
     * Resolved from the fragment's arguments on first read in onCreateView, so a missing adId
     * fails here, through NewJobItemPageFragmentArgs.fromBundle.
     */
    private val args: NewJobItemPageFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The handler is tied to the view model's snackbar host state, so any
                    // composable below can show favourite snackbars there.
                    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)) {
                        NewJobItemPageView(viewModel = viewModel, adId = args.adId)
                    }
                }
            }
        }
    }

    companion object {
        fun createDeeplink(adId: Long): Uri {
            return Uri.Builder()
                .encodedPath("app://job/item_page")
                .appendQueryParameter("adId", adId.toString())
                .build()
        }
    }
}
