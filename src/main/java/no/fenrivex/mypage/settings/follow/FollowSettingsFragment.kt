/*
 * Hosts the follow settings screen in a fragment by returning a ComposeView whose content gets
 * three callbacks and a view model supplied by Koin. Back presses go through the app navigator,
 * and checkbox changes go to the view model. The read-more link opens a URL taken from string
 * resources, and the view model is told when it cannot be opened.
 */
package no.fenrivex.mypage.settings.follow

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.fragment.app.Fragment
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.mypage.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowSettingsFragment : Fragment() {

    /**
     * Koin resolves this lazily and scopes it to the fragment, so recompositions and callbacks all
     * share one instance.
     */
    private val viewModel: FollowSettingsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            val uriHandler = LocalUriHandler.current
            // Keyed on the fragment, so the lambda keeps one identity across recompositions and
            // does not make the content recompose for nothing.
            val onBack = remember(this@FollowSettingsFragment) {
                {
                    with(requireContext()) {
                        getNavigator().goBack(this)
                    }
                }
            }
            val onCheckedChanged = remember(this@FollowSettingsFragment) {
                { checked: Boolean -> viewModel.onCheckedChanged(checked) }
            }
            // Also keyed on uriHandler, so the lambda is rebuilt if that composition local changes
            // and never holds on to an old handler.
            val onReadMore = remember(this@FollowSettingsFragment, uriHandler) {
                {
                    // Read from resources at click time, so the link follows the current
                    // configuration.
                    val url = requireContext().getString(R.string.follow_settings_read_more_url)
                    // openUri throws when no app can handle the link or the URL is rejected. Both
                    // cases show an error through the view model and log the URL instead of
                    // crashing.
                    try {
                        uriHandler.openUri(url)
                    } catch (e: ActivityNotFoundException) {
                        viewModel.showError()
                        NmpLog.e("No activity found to handle uri: $url", e)
                    } catch (e: IllegalArgumentException) {
                        viewModel.showError()
                        NmpLog.e("No activity found to handle uri: $url", e)
                    }
                }
            }

            FollowSettingsContent(
                onBack = onBack,
                onCheckedChanged = onCheckedChanged,
                onReadMore = onReadMore,
                viewModel = viewModel
            )
        }
    }
}
