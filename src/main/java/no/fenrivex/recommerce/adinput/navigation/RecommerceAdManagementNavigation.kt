/*
 * Sends the ad-management screen's actions to other screens in two ways, depending on where the
 * target lives. Editor, base-product and upsale payment screens are reached through the nav
 * controller that the wrapped JetpackNavigator gives for the given context, either by deep link or
 * by a generated graph direction. Object page, feedback input and statistics details are global
 * screens, set through the navigator that the context itself returns. The class keeps no state
 * besides the injected navigator, so its methods can be called in any order.
 */
package no.fenrivex.recommerce.adinput.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentMethodsFragment
import no.fenrivex.recommerce.adinput.statistics.navigation.StatisticsScreens

class RecommerceAdManagementNavigation(private val navigator: JetpackNavigator) {

    /**
     * Packs the ad id and type into editor params, and the editor fragment turns them into a deep
     * link.
     */
    fun toEditor(context: Context, adId: Long, adType: AdInType) {
        val args = AdInputEditorParams(
            adId = adId,
            adType = adType
        )

        navigator.takeNavController(context).navigate(
            deepLink = RecommerceAdInputEditorFragment.createDeepLink(args)
        )
    }

    fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        // The base-product state starts with no product and no uri, carrying only the ad type, id
        // and page title given here.
        val direction = RecommerceAdinputGraphDirections.toBaseProduct(
            state = AdInputBaseProductState(
                adType = adType,
                adId = adId,
                product = null,
                pageTitle = pageTitle,
                uri = null
            )
        )

        navigator.takeNavController(context).navigate(direction)
    }

    /**
     * Goes through the context's global navigator rather than the nav controller, so the object
     * page is opened outside this graph.
     */
    fun toObjectPage(context: Context, adId: Long) {
        context.getNavigator().set(
            context = context,
            screen = GlobalScreens.ObjectPage(adId = adId)
        )
    }

    /**
     * The ad id, order id and ad type are passed by position, so their order must match what
     * createDeepLink expects.
     */
    fun toUpsalePaymentMethods(context: Context, adId: Long, orderId: Long, adType: AdInType) {
        navigator.takeNavController(context).navigate(
            RecommercePaymentMethodsFragment.createDeepLink(adId, orderId, adType)
        )
    }

    fun toOpenFeedbackInput(context: Context, tradeId: String) {
        context.getNavigator().set(
            context = context,
            screen = TrustScreens.FeedbackInput(tradeId)
        )
    }

    fun toStatisticsDetails(context: Context, targetUrl: String) {
        context.getNavigator().set(
            context = context,
            screen = StatisticsScreens.StatisticsDetailsScreen(targetUrl)
        )
    }
}
