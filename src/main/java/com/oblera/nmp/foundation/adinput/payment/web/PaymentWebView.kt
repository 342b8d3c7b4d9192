/*
 * Shows a payment page in an authenticated WebView and reports its outcome to a presenter resolved
 * from Koin. onCreate restores WebView state saved on the presenter at the last onDestroy. It then
 * authenticates and loads the redirect URL, unless the WebView already shows it. A custom
 * WebViewClient intercepts the completion and cancel URL prefixes and turns them into presenter
 * calls instead of page loads. Authentication failures and cancellations swap the page for a
 * connection-error layout.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import no.fenrivex.adinput.R
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus

import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar

import org.koin.mp.KoinPlatformTools

class PaymentWebView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {

  /**
   * Prefers the Koin scope attached to the context and falls back to the root scope of the default
   * Koin context.
   */
  private val presenter: PaymentWebPresenter by lazy {
    context.getKoinScope()?.get<PaymentWebPresenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PaymentWebPresenter>()
  }

  private val webView: AuthenticatedWebView by ViewUtil.find(this, R.id.payment_web_webview)
  private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
  private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.payment_web_result_layout)

  private var backButtonDrawable: Drawable? = null

  /**
   * Read once at construction, which forces the presenter to resolve before the layout is
   * inflated.
   */
  private val redirectUrl = presenter.state.paymentConfig.redirectUrl

  init {
    LayoutInflater.from(context).inflate(R.layout.payment_web, this)
    toolbar.title = resources.getString(R.string.ad_payment_title)
  }

  override fun onCreate() {
    backButtonDrawable = toolbar.navigationIcon
    webView.webViewClient = webViewClient
    presenter.state.webViewState?.let { webView.restoreState(it) }
    loadRedirectUrl()
  }

  override fun onDestroy() {
    // Kept on the presenter so the next onCreate can restore history and page instead of starting
    // blank.
    presenter.state.webViewState = Bundle().also { webView.saveState(it) }
  }

  private fun loadRedirectUrl() {
    // Skips authentication and reload when restored state already left the WebView on the redirect
    // URL.
    if (redirectUrl != webView.url) {
      resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
      webView.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
        override fun onSuccess() {
          webView.webViewClient = webViewClient
          webView.loadUrl(redirectUrl)
          resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        }

        override fun onFailure() {
          // Retry reruns the whole check, authentication and load.
          renderError(R.string.ad_payment_unable_to_perform) { loadRedirectUrl() }
        }
      })
    }
  }

  private fun renderError(errorResource: Int, retryAction: (() -> Unit)?) = resultLayout.emptyStateLayout.let {
    it.setDescriptionAndTitle(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR, it.context.getString(errorResource), null)
    it.setRetryAction(retryAction)
  }.also {
    resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
    webView.clear()
  }

  /**
   * Initialized after the init block because of declaration order, and first used in onCreate.
   */
  private val webViewClient = createWebViewClient()

  private fun createWebViewClient(): WebViewClient {
    return object : WebViewClient() {
      val completionInterceptUrl = PaymentConfig.buildInterceptCompletionUrl()
      val cancelInterceptUrl = PaymentConfig.buildInterceptCancelUrl()
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request returns false, leaving the navigation to the WebView.
        return request?.let { handleUrlLoading(it.url.toString()) } ?: false
      }

      private fun handleUrlLoading(url: String): Boolean {
        when {
          // Completion is tested before cancel, so a URL matching both prefixes counts as
          // completion, and returning true keeps the WebView from loading it.
          url.startsWith(completionInterceptUrl) -> {
            // handle result; a missing paymentResult counts as success
            val queryParameter = Uri.parse(url).getQueryParameter("paymentResult")
            // For example, a paymentResult value that does not parse to SUCCESS ends as a
            // cancellation.
            val paymentResult = if (queryParameter == null) PaymentStatus.SUCCESS else PaymentStatus.parse(queryParameter)
            if (paymentResult == PaymentStatus.SUCCESS) {
              presenter.paymentComplete(context)
            } else {
              presenter.paymentCancelled()
            }
            return true
          }

          url.startsWith(cancelInterceptUrl) -> {
            presenter.paymentCancelled()
            return true
          }

          else -> {
            return false
          }
        }
      }
    }
  }

  fun showPaymentCancelledStatus() {
    renderError(R.string.ad_payment_cancelled, null)
  }
}
