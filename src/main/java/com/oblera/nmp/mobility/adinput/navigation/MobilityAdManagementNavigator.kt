/*
 * Sends the user from ad management to other screens using two mechanisms. The editor, product and
 * payment destinations go through the NavController that the injected JetpackNavigator takes from
 * the given Context, using deep links or graph directions. The object page, sales process and
 * feedback screens go through getNavigator(context).set with a global screen. The navigator is
 * looked up from the Context on every call, so nothing is cached between calls. Auth is used only
 * when the sales process falls back to an external link.
 */
package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.mobility.adinput.MobilityAdinputGraphDirections
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentMethodsFragment
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

class MobilityAdManagementNavigator(
    private val navigator: JetpackNavigator,
    private val auth: Auth
) {
    /**
     * Wraps the id and type in editor params, turns them into a deep link and navigates the
     * controller with it.
     */
    fun toEditor(context: Context, adId: Long, adType: AdInType) {
        val params = AdInputEditorParams(adId = adId, adType = adType)
        val deepLink = MobilityAdInputEditorFragment.createDeepLink(params)
        navigator.takeNavController(context).navigate(deepLink)
    }

    fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        val navController = navigator.takeNavController(context)
        // The base product state is built by position: the type, the id, null, the page title and
        // null. The third and fifth arguments are left null.
        navController.navigate(
            MobilityAdinputGraphDirections.toBaseProduct(
                AdInputBaseProductState(
                    adType,
                    adId,
                    null,
                    pageTitle,
                    null,
                )
            )
        )
    }

    /**
     * Uses the global navigator rather than the NavController, so the object page does not have to
     * be in this graph.
     */
    fun toObjectPage(context: Context, adId: Long) {
        getNavigator(context).set(context, GlobalScreens.ObjectPage(adId))
    }

    fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType) {
        // The deep link carries the ad id, order id and type together, so the payment screen gets
        // all three from the link alone.
        val deepLink = MobilityPaymentMethodsFragment.createDeepLink(adId, orderId, adType)
        navigator.takeNavController(context).navigate(deepLink)
    }

    fun toSalesProcess(context: Context, redirectUri: String) {
        // The native flag is checked first and wins whatever the second flag says. Example: native
        // off and webview-disabled off opens MobilityTransactionProcess. Native off and
        // webview-disabled on opens the redirect URI as an external link.
        if (Feature.TJM_PROCESS_KYC_NATIVE_ENABLED.isSupported()) {
            getNavigator(context).set(
                context = context,
                screen = GlobalScreens.MobilityTransactionProcessInterop(redirectUri)
            )
        } else {
            if (Feature.TJM_PROCESS_WEBVIEW_DISABLED.notSupported) {
                getNavigator(context).set(
                    context = context,
                    screen = GlobalScreens.MobilityTransactionProcess(redirectUri)
                )
            } else {
                auth.openExternalLink(context, redirectUri)
            }
        }
    }

    fun toOpenFeedbackInput(context: Context, tradeId: String) {
        // The feedback screen is keyed by the trade id string alone.
        getNavigator(context).set(context, TrustScreens.FeedbackInput(tradeId))
    }
}
