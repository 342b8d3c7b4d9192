/*
 * Hosts the public profile screen for the user id given in the navigation arguments. The view
 * model is created with that id. The Compose content switches between the profile and a login
 * prompt as the login flow changes. Verify-user events from the view model start the EiD flow,
 * whose completion calls back into the view model.
 */
package com.oblera.nmp.profile.publicprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.profile.publicprofile.ui.UserPublicProfile
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpDimensions
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.loginui.SessionHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UserPublicProfileFragment : Fragment() {

    private val args: UserPublicProfileFragmentArgs by navArgs()

    private val loginState: LoginState by inject()

    /**
     * Koin passes args.userId as the view model's parameter, so the navigation arguments are read
     * on first access of the view model.
     */
    private val viewModel: UserPublicProfileViewModel by viewModel { parametersOf(args.userId) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed and is cancelled below that state.
            // Because the launch is tied to the view lifecycle, it ends when the view is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.verifyUserEvents.collect { launchVerifyUserFlow() }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // Collecting the logged-in flow as state makes the content recompose on each
                    // login change, replacing the login prompt with the profile once signed in.
                    if (loginState.isLoggedInFlow().collectAsStateWithLifecycle().value) {
                        UserPublicProfile(viewModel)
                    } else {
                        val modifier = Modifier
                            .padding(WarpDimensions.space4)
                            .fillMaxSize()
                        val type = WarpStateType.Login
                        WarpState(
                            modifier = modifier,
                            type = type,
                            onRetry = {
                                SessionHelper.showLoginDialog(requireContext())
                            },
                            onSecondaryClick = {
                                SessionHelper.showLoginDialog(requireContext())
                            },
                        )
                    }
                }
            }
        }
    }

    private fun launchVerifyUserFlow() {
        val context = requireContext()
        AccountHelper.launchEiD(context) {
            // The callback runs after the EiD flow, and onUserVerified is launched in the fragment's
            // lifecycle scope.
            lifecycleScope.launch {
                viewModel.onUserVerified()
            }
        }
    }

    companion object {
        /**
         * Builds the URI by appending the user id, unencoded, to the fixed public_profile path.
         */
        fun createDeeplink(userId: String): Uri {
            return Uri.parse("app://user/public_profile/$userId")
        }
    }
}
