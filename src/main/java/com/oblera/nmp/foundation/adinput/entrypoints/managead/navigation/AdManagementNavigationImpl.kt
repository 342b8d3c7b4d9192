/*
 * Routes ad-management actions to screens through a JetpackNavigator. For the editor, the ad type
 * is mapped to a vertical and checked against the supported set. The vertical's navigation module
 * is then loaded, and the NavController for the context navigates to that vertical's editor deep
 * link. Product management goes to the real-estate graph's base product destination. The object
 * page goes through the context's global navigator instead.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.entrypoints.loadVerticalNavigationModule
import com.oblera.nmp.foundation.adinput.entrypoints.toVertical
import com.oblera.nmp.foundation.adinput.navigation.JetpackNavigator
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.talvimex.vertical.model.Vertical
import com.oblera.nmp.mobility.adinput.adeditor.MobilityAdInputEditorFragment
import com.oblera.nmp.realestate.adinput.RealestateAdinputGraphDirections
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment

/**
 * Each navigation call asks this single navigator for the NavController that belongs to the given
 * Context.
 */
class AdManagementNavigationImpl(
    private val navigator: JetpackNavigator
) : AdManagementNavigation {
    override fun toEditor(context: Context, adId: Long, adType: AdInType) {
        val vertical = adType.toVertical()

        // An unsupported vertical is reported as a critical exception, and the call returns
        // without navigating, so the user stays on the current screen.
        if (!vertical.isSupportedVertical()) {
            AssertUtils.sendCriticalException(
                IllegalStateException("User tried to open editor with unsupported $adType - $vertical.")
            )
            return
        }
        // Module loading happens only after the support check, so an unsupported vertical never
        // has its module loaded.
        loadVerticalNavigationModule(vertical)

        val adInputEditorParams = AdInputEditorParams(
            adId = adId,
            adType = adType
        )

        navigator.takeNavController(context).navigate(
            with(adInputEditorParams) {
                // The when must cover every Vertical. JOBS and UNSUPPORTED are already rejected by
                // isSupportedVertical, so the error branch is reached only if that list and these
                // branches fall out of step.
                when (vertical) {
                    Vertical.RECOMMERCE -> RecommerceAdInputEditorFragment.createDeepLink(this)
                    Vertical.MOBILITY -> MobilityAdInputEditorFragment.createDeepLink(this)
                    Vertical.REALESTATE -> RealEstateAdInputEditorFragment.createDeepLink(this)
                    Vertical.JOBS, Vertical.UNSUPPORTED -> error("Unsupported flow")
                }
            }
        )
    }

    /**
     * Keep this list in step with the branches in toEditor: a vertical added here without its own
     * branch ends in the error call.
     */
    private fun Vertical.isSupportedVertical() = this in listOf(
        Vertical.RECOMMERCE,
        Vertical.REALESTATE,
        Vertical.MOBILITY
    )


    // The page's upsale action (the real-estate page's "Buy more"): the ad's packages on the base product page.
    override fun toProductManagement(context: Context, adId: Long, adType: AdInType, pageTitle: String) {
        // The real-estate graph's direction is used for every adType passed in; the state carries
        // adType, adId and pageTitle and leaves its other two fields null.
        navigator.takeNavController(context).navigate(
            RealestateAdinputGraphDirections.toBaseProduct(AdInputBaseProductState(adType, adId, null, pageTitle, null)),
        )
    }

    override fun toObjectPage(context: Context, adId: Long) {
        // Uses the context's global navigator rather than the JetpackNavigator held by this class.
        context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
    }

    override fun toUpsalePaymentMethods(context: Context, paymentParams: PaymentParams) {
        TODO("MVV")
    }

    override fun toSalesProcess(context: Context, redirectUri: String) {
        TODO("MVV: it might be ok to copy from the LegacyAdManagement")
    }

    override fun toPickBuyer(context: Context, adId: Long, adTitle: String?, adImageUrl: String?) {
        TODO("MVV: it might be ok to copy from the LegacyAdManagement")
    }

    override fun toOpenFeedbackInput(context: Context, tradeId: String) {
        TODO("MVV: it might be ok to copy from the LegacyAdManagement")
    }
}
