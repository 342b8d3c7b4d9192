/*
 * Hosts the favorites-folder page as Compose content inside a fragment, with FinnTheme wrapped
 * around NMPTheme around the page.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.oblera.nmp.warp.NMPTheme

import theme.FinnTheme

class FavoritesFolderFragment : Fragment()  {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireContext means the fragment must be attached when onCreateView runs.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    NMPTheme {
                        FavoritesFolderPage()
                    }
                }
            }
        }

    }
}
