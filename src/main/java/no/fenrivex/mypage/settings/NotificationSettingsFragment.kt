/*
 * Shows the notification settings as a fragment whose view is a ComposeView rendering
 * NotificationSettingsScreen inside NMPTheme, handing it the view model and this fragment's
 * inflater.
 */
package no.fenrivex.mypage.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationSettingsFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access and scopes it to this fragment.
     */
    private val viewModel by viewModel<NotificationSettingsViewModel>()

    override fun onDestroy() {
        // The view model's own cleanup runs before the fragment finishes destroying.
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    NotificationSettingsScreen(viewModel = viewModel, inflater = inflater)
                }
            }
        }
    }
}
