/*
 * Builds tracking events for the transaction journey, with one public function per event. Each
 * public function passes a fixed event name to view or click. These two differ only in the element
 * type (Page or Button) and in which PulseEvent factory wraps the object. eventObject then fills
 * in the shared page type, the role and the ad. Functions with no isSeller argument report the
 * buyer role, because isSeller defaults to false there, while the seller-only ones pass true. The
 * functions return the event, and the caller sends it, as AcceptOfferPresenter does through
 * PulseTrackerHelper.track.
 */
package no.fenrivex.transactiontorget

import no.fenrivex.android.track.pulse.event.PulseEvent

/**
 * The Pulse events of the recommerce transaction journey: the make-offer steps, the buyer's and
 * the seller's status pages and the object page's ship-it widgets. Each event names the ad it is
 * about and the side (buyer or seller) that sent it.
 */
object TransactionJourneyTorgetTracking {
    /**
     * Sent as the pageType of every event built here.
     */
    private const val PAGE = "transaction_journey"

    /**
     * The name doubles as the event's text. extra is added after the base context with map +, so
     * an extra key named pageType or role would replace the base value. For example,
     * trackClickSellFaster("42", "bump") yields the context pageType=transaction_journey,
     * role=seller, action=bump, about ad 42.
     */
    private fun eventObject(name: String, elementType: String, adId: String, isSeller: Boolean, extra: Map<String, Any?> = emptyMap()) =
        PulseEvent.EventObject(
            name = name,
            elementType = elementType,
            text = name,
            context = mapOf("pageType" to PAGE, "role" to if (isSeller) "seller" else "buyer") + extra,
            classifiedAds = listOf(PulseEvent.ClassifiedAd(id = adId)),
        )

    private fun view(name: String, adId: String, isSeller: Boolean = false, extra: Map<String, Any?> = emptyMap()) =
        PulseEvent.viewObject(eventObject(name, "Page", adId, isSeller, extra))

    private fun click(name: String, adId: String, isSeller: Boolean = false, extra: Map<String, Any?> = emptyMap()) =
        PulseEvent.clickObject(elementInfo = eventObject(name, "Button", adId, isSeller, extra))

    /**
     * The first make-offer step is sent as make_offer_step_1, while the following functions cover
     * steps 2 to 6.
     */
    fun trackViewFinishShippingAndPayment(adId: String) = view("make_offer_step_1", adId)
    fun trackViewStepTwo(adId: String) = view("make_offer_step_2", adId)
    fun trackViewStepThree(adId: String) = view("make_offer_step_3", adId)
    fun trackViewStepFour(adId: String) = view("make_offer_step_4", adId)
    fun trackViewStepFive(adId: String) = view("make_offer_step_5", adId)
    fun trackViewStepSix(adId: String) = view("make_offer_step_6", adId)
    fun trackClickEditBid(adId: String) = click("edit_bid", adId)
    fun trackClickTotalPriceDetails(adId: String) = click("total_price_details", adId)
    fun trackClickToriInsuranceTermsAndCondition(adId: String) = click("insurance_terms", adId)
    fun trackOneYearAccidentInsuranceChoice(adId: String) = click("accident_insurance", adId)
    fun trackClickApproveItem(adId: String) = click("approve_item", adId)
    fun trackClickDenyPay(adId: String) = click("deny_pay", adId)
    fun trackClickOnConfirmDelivery(adId: String) = click("confirm_delivery", adId)
    fun trackClickHaveProblemWithItem(adId: String) = click("problem_with_item", adId)
    fun trackWeFoundSolution(adId: String, isSeller: Boolean = false) = click("found_solution", adId, isSeller)
    fun trackClickOnGotoHelpCenter(adId: String, isSeller: Boolean = false) = click("help_center", adId, isSeller)
    fun trackShippingRelatedIssues(adId: String, isSeller: Boolean = false) = click("shipping_issues", adId, isSeller)
    fun trackProcessForComplaints(adId: String, isSeller: Boolean = false) = click("complaints", adId, isSeller)
    fun trackClickSelectBuyer(adId: String) = click("select_buyer", adId, isSeller = true)
    fun trackClickAcceptOffer(adId: String) = click("accept_offer", adId, isSeller = true)
    fun trackClickSellFaster(adId: String, action: String) = click("sell_faster", adId, isSeller = true, extra = mapOf("action" to action))
    /**
     * cancelReason may be null, and it then goes into the context as a null value under "reason".
     */
    fun trackRegisterCancelReason(adId: String, cancelReason: String?) =
        click("cancel_reason", adId, isSeller = true, extra = mapOf("reason" to cancelReason))

    /**
     * The role follows requiresToken here: true reports seller, false reports buyer.
     * transactionState is sent as its toString(), or as null when absent.
     */
    fun trackViewStatusOfPurchaseOrSale(adId: String, transactionState: Any?, requiresToken: Boolean) =
        view("transaction_status", adId, isSeller = requiresToken, extra = mapOf("transactionState" to transactionState?.toString()))

    fun trackWhenPurchaseWithDelivery(adId: String, isPreview: Boolean) =
        click("purchase_with_delivery", adId, extra = mapOf("preview" to isPreview))

    /**
     * This view and the click below share the name suggest_shipping; only their element type, Page
     * or Button, tells them apart.
     */
    fun trackSuggestShippingView(adId: String) = view("suggest_shipping", adId, isSeller = true)
    fun trackClickSuggestShippingButton(adId: String) = click("suggest_shipping", adId, isSeller = true)
    fun trackViewSuggestedShippingComponent(adId: String) = view("suggested_shipping", adId)
    fun trackViewErrorMessageOnSuggestShipping(adId: String) = view("suggested_shipping_error", adId)
}
