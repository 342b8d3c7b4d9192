/*
 * Hosts the privacy settings screen in Compose and receives the events its view model emits. The
 * fragment registers itself as the event receiver when its view is created and unregisters before
 * the view is torn down. Each event is then turned into a UI action: an error snackbar, navigation
 * back to My Page, or a call back into the view model.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.mypage.R
import no.fenrivex.mypage.navigation.SettingsScreens
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacySettingsFragment : Fragment(), PrivacySettingsEvent {

    private val viewModel by viewModel<PrivacySettingsViewModelImpl>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment hands itself to the view model as the event receiver, so events can only
        // reach handleEvent while a view exists.
        viewModel.onViewCreate(this)
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    PrivacySettingsScreen(viewModel)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView keeps late events from touching a view that is
        // being torn down.
        viewModel.onViewDestroy()
        super.onDestroyView()
    }

    override fun handleEvent(context: Context, event: PrivacySettingsEvents) {
        when (event) {
            is PrivacySettingsEvents.DeleteUserAccountError -> {
                (view as? ViewGroup)?.let {
                    val snackbar = FinnSnackbar.makeErrorSnackbar(
                        it,
                        R.string.setting_delete_account_failed,
                        Snackbar.LENGTH_LONG
                    )
                    snackbar.show()
                }
            }
            is PrivacySettingsEvents.DeleteUserAccountSuccess -> {
                getNavigator(context).set(context, SettingsScreens.MyPage)
            }
            is PrivacySettingsEvents.ShouldShowConsentBottomSheet -> {
                // The view model emits this event and the fragment passes the setting straight
                // back with a Context, which the view model needs to act on it.
                viewModel.onToggleSetting(context, event.setting)
            }
        }
    }
}
