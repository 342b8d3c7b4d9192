/*
 * Hosts a user verification web page in an authenticated WebView, with a progress bar and an error
 * panel that is inflated on first use. loadUrl authenticates the WebView first and, on success,
 * installs the client from createClient before loading the verification URL. That client watches
 * each navigation and reports failure, cancellation or success to the presenter. setErrorText
 * replaces the page with the error panel, and its retry button brings the progress bar back
 * through showProgress before running the caller's action.
 */
package no.fenrivex.android.profile.verifieduser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.profile.R
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.userdata.UserVerification

class VerifyUserView(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewLifecycle {

    /**
     * Null until the first setErrorText call inflates the stub; later calls reuse the same panel.
     */
    private var errorLayout: View? = null
    private var errorTextView: TextView? = null

    /**
     * Children of the layout inflated in init, looked up by id through ViewUtil.find.
     */
    internal val webView: AuthenticatedWebView by ViewUtil.find(this, R.id.authenticated_webpage)
    val progressBar: ProgressBar by ViewUtil.find(this, R.id.progress_bar)
    /**
     * The stub is inflated at most once, guarded by the errorLayout null check in setErrorText.
     */
    private val errorLayoutStub: ViewStub? by ViewUtil.find(this, R.id.error_layout_stub)

    init {
        // Inflates with this FrameLayout as root, so the id lookups above resolve against its
        // children.
        LayoutInflater.from(context).inflate(R.layout.verifyuserwebview, this)
    }

    /**
     * Used by the retry button: fades the progress bar in and, if the error panel exists, fades it
     * out with autohide.
     */
    private fun showProgress() {
        FinnAnimation(progressBar)
            .fadeIn()
            .start()

        errorLayout?.let {
            FinnAnimation(it)
                .fadeOut()
                .autohide()
                .start()
        }
    }

     /**
      * error is a string resource id passed to setText. The panel and retry button are wired only
      * on the first call, so later calls change only the text and keep the first retryAction. A
      * null retryAction on that first call hides the retry button.
      */
     fun setErrorText(error: Int, retryAction: (() -> Any)?) {
        if (errorLayout == null) {
            errorLayout = errorLayoutStub?.inflate()

            errorTextView = errorLayout?.findViewById(no.fenrivex.styles.R.id.error_text)

            errorLayout?.visibility = View.VISIBLE

            val retryButton: TextView? = errorLayout?.findViewById(no.fenrivex.styles.R.id.retry_button)

            if (retryAction != null) {
                retryButton?.setOnClickListener {
                    showProgress()
                    retryAction.invoke()
                }
                retryButton?.visibility = View.VISIBLE
            } else {
                retryButton?.visibility = View.GONE
            }
        }

        // Loading about:blank clears the verification page behind the error panel.
        errorTextView!!.setText(error)
        webView.loadUrl("about:blank")

        FinnAnimation(progressBar)
            .fadeOut()
            .autohide()
            .start()

        errorLayout?.let {
            FinnAnimation(it)
                .fadeIn()
                .start()
        }
    }

    /**
     * Does nothing when the WebView already shows userVerification.url, so repeated calls do not
     * reload the page or restart the progress animation. The client is installed only after
     * authentication succeeds, just before the load. On failure the presenter is told and this
     * method leaves the progress bar alone.
     */
    fun loadUrl(
        presenter: VerifyUserPresenter,
        userVerification: UserVerification
    ) {
        if (userVerification.url != webView.url) {
            FinnAnimation(progressBar)
                .fadeIn()
                .start()

            webView.authenticateWebView(
                object : AuthenticatedWebView.AuthCallback {
                    override fun onSuccess() {
                        webView.webViewClient = createClient(presenter, userVerification)
                        NmpLog.d(this, "loadUrl: " + userVerification.url)
                        webView.loadUrl(userVerification.url)
                    }

                    override fun onFailure() {
                        NmpLog.d(this, "authcallback failure")
                        presenter.verificationFailed()
                    }
                }
            )
        }
    }

    internal fun createClient(
        presenter: VerifyUserPresenter,
        userVerification: UserVerification
    ): WebViewClient =
        object : WebViewClient() {
            // These URLs are built once, when the client is created.
            val serverLoginUrl: String = AccountHelper.environmentBaseUrl + "/flow/login"
            val serverLogoutUrl: String = AccountHelper.environmentBaseUrl + "/flow/logout"
            val serverAccountSummaryUrl: String = AccountHelper.environmentBaseUrl + "/account/summary"
            val EID_REDIRECT = "appswitch"

            // Checks run in order and the first match wins: the exact logout or login URL, or any
            // account summary URL, means failure, then the cancel prefix, then the redirect
            // prefix, then any URL containing appswitch goes to an external activity. Returning
            // true stops the WebView from loading the URL; false lets it load normally. For
            // example, a redirectUrl starting with the account summary URL would be reported as a
            // failure.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                NmpLog.d(this, "shouldOverrideUrlLoading: $url")

                if (serverLogoutUrl == url) {
                    NmpLog.d(this, "verification FAILED.")
                    presenter.verificationFailed()
                    return true
                } else if (serverLoginUrl == url) {
                    NmpLog.d(this, "verification FAILED.")
                    presenter.verificationFailed()
                    return true
                } else if (url.startsWith(serverAccountSummaryUrl)) {
                    NmpLog.d(this, "verification FAILED.")
                    presenter.verificationFailed()
                    return true
                } else if (url.startsWith(userVerification.cancelUrl)) {
                    NmpLog.d(this, "verification CANCELED.")
                    presenter.verificationCanceled()
                    return true
                } else if (url.startsWith(userVerification.redirectUrl)) {
                    NmpLog.d(this, "verification SUCCEEDED.")
                    presenter.verificationSucceeded()
                    return true
                } else if (url.contains(EID_REDIRECT)) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is
                    // not an Activity.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(intent)
                    return true
                }

                return false
            }

            // Hides the progress bar after every finished load while this client is installed,
            // including the about:blank load from setErrorText.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                FinnAnimation(progressBar)
                    .fadeOut()
                    .autohide()
                    .start()
            }
        }
}
