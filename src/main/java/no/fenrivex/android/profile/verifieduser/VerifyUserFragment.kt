/*
 * Hosts the user verification web screen, builds its state from the launch arguments and passes
 * the presenter's completion result back to the screen that opened it. The state factory reads the
 * contact index into the payload. onViewCreated hides the bottom bar for the view's lifecycle and
 * installs the completion callback. The companion exposes the result keys and a deeplink builder
 * that uses the same argument key.
 */
package no.fenrivex.android.profile.verifieduser

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.R
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.android.ext.android.inject

class VerifyUserFragment : ScreenFragment<VerifyUserState, VerifyUserView>() {
    override val presenter by inject<VerifyUserPresenter>()

    override fun layoutId(): Int = R.layout.screen_verifyuserwebview

    override val stateFactory: () -> VerifyUserState = {
        val payload = arguments?.let {
            OpenContactVerifyUserPayload(it.getInt(CONTACT_INDEX_KEY))
        }
        VerifyUserState(
            payload = payload,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        // With this callback set, the presenter's goBack hands off here instead of navigating on
        // its own.
        presenter.onVerificationCompleted = { isVerified ->
            if (isAdded) {
                // The result is published before going back, so the previous screen can read it
                // under FRAGMENT_REQUEST_KEY, with the flag stored at BUNDLE_KEY_VERIFIED.
                setFragmentResult(
                    requestKey = FRAGMENT_REQUEST_KEY,
                    bundleOf(BUNDLE_KEY_VERIFIED to isVerified),
                )
                with(requireContext()) {
                    getNavigator().goBack(this)
                }
            } else {
                // A detached fragment cannot post a result or navigate, so the outcome is only
                // reported and then dropped.
                AssertUtils.sendCriticalException(
                    IllegalStateException(
                        "Unable to setFragmentResult in VerifyUserFragment: Fragment is " +
                            "not added to FragmentManager. Result: $isVerified",
                    ),
                )
            }
        }
    }

    companion object {
        private const val CONTACT_INDEX_KEY = "contactIndex"
        const val FRAGMENT_REQUEST_KEY = "verify_user_fragment_screen"
        const val BUNDLE_KEY_VERIFIED = "is_verified"

        fun createDeeplink(contactIndex: Int) = Uri.Builder()
            .encodedPath("app://user/verify")
            .appendQueryParameter(CONTACT_INDEX_KEY, contactIndex.toString())
            .build()!!
    }
}
