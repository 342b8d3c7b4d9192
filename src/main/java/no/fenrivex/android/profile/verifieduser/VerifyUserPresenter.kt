/*
 * Drives the verification web view. On attach it restores a saved web view, reloads a known
 * verification, or fetches verification URLs from the profile repository before loading them. The
 * fetched verification and the saved web view bundle live in the shared VerifyUserState, so both
 * outlast a view detach. The web client reports success, failure or cancellation: success
 * refreshes login data and leaves, failure shows a retry error, and cancellation leaves
 * unverified.
 */
package no.fenrivex.android.profile.verifieduser

import android.os.Bundle
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.R
import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.userdata.UserVerification

class VerifyUserPresenter(
    private val state: VerifyUserState,
    private val loginState: LoginState,
    private val userProfileRepository: UserProfileRepository,
) : Presenter<VerifyUserView> {

    /**
     * Holds the pending URL fetch so that dropView can cancel it.
     */
    private var disposable: Disposable? = null

    override var view: VerifyUserView? = null

    override fun takeView(view: VerifyUserView) {
        this.view = view

        val webviewState = state.webviewState
        // A saved bundle means a page was already loaded, so the web view is restored instead of
        // reloaded, and a fresh client is attached for the known verification.
        if (webviewState != null) {
            view.webView?.restoreState(webviewState)
            state.userVerification?.let { view.webView?.webViewClient = view.createClient(this, it) }
        } else {
            if (state.userVerification != null) {
                verifyUser(state.userVerification)
            } else {
                disposable = userProfileRepository.getUserVerificationURLs()
                    .subscribe(
                        { result ->
                            state.userVerification = result
                            verifyUser(state.userVerification)
                        },
                        {
                            // Fetch failures are only logged, so nothing is loaded and no error is
                            // shown.
                            NmpLog.e(this, it)
                        },
                    )
            }
        }
    }

    override fun dropView() {
        // Web view state is kept only once a verification exists, because only then can takeView
        // attach a client to the restored view.
        state.webviewState = if (state.userVerification != null) {
            Bundle().also { bundle ->
                view?.webView?.saveState(bundle)
            }
        } else {
            null
        }

        this.view = null

        // Disposing cancels an unfinished fetch, so its result is not delivered after detach.
        disposable?.dispose()
        disposable = null
    }

    var onVerificationCompleted: ((Boolean) -> Unit)? = null

    fun verificationSucceeded() {
        // Login state is told that user data changed before the screen leaves.
        loginState.onUserDataChanged()
        goBack(true)
    }

    fun verificationFailed() {
        // The retry action reloads the same stored verification URLs.
        view?.setErrorText(R.string.profile_verification_failed) {
            verifyUser(state.userVerification)
        }
    }

    fun verificationCanceled() {
        goBack(false)
    }

    private fun verifyUser(userVerification: UserVerification?) {
        userVerification?.let {
            view?.loadUrl(presenter = this@VerifyUserPresenter, userVerification = it)
        }
    }

    private fun goBack(verifiedSuccessfully: Boolean) {
        // invoke returns Unit, which is non-null, so the fallback navigation runs only when no
        // callback is set.
        onVerificationCompleted?.invoke(verifiedSuccessfully) ?: run {
            view?.context?.let {
                it.getNavigator().goBack(it)
            }
        }
    }
}
