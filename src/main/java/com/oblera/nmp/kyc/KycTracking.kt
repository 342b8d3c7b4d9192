/*
 * Builds Pulse tracking events for the KYC flow through two private helpers, one for views and one
 * for button clicks. Each event is tagged with the page name KYC and the step as its category. The
 * public functions only choose a name, step and intent, and they return the built event.
 */
package com.oblera.nmp.kyc

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseEvent.EventObject
import no.fenrivex.android.track.pulse.event.PulseIntent

/** The Pulse events of the KYC flow: a page per step, its buttons, and the errors it shows. */
object KycTracking {
    private const val PAGE = "KYC"

    enum class KycStep { EId, BankAccount, ConfirmKYCData, ManualBankAccountInput, ErrorPage }

    enum class KYCError {
        BankAccountLinkingCancelledError,
        BankAccountsFetchError,
        EidValidationError,
        EidValidationNotCompleted,
        EscrowValidationError,
        KycDataSubmitError,
    }

    /**
     * View events always use the View intent; a null step leaves the category null.
     */
    private fun view(name: String, step: KycStep? = null) =
        PulseEvent.viewObject(PulseIntent.View, PAGE, EventObject(name = name, category = step?.name))

    /**
     * Click events mark the element as a Button. The intent stays null when none is given, as for
     * try-again and stay-and-verify.
     */
    private fun click(name: String, step: KycStep? = null, intent: PulseIntent? = null) =
        PulseEvent.clickObject(intent, PAGE, EventObject(name = name, element_type = "Button", category = step?.name))

    fun trackPageView(step: KycStep) = view("page", step)
    fun trackTransactionalCheckpoint(step: KycStep) = view("checkpoint", step)
    fun trackViewEIdVerificationInfo() = view("eid-verification-info", KycStep.EId)
    fun trackViewBankIntroPage() = view("bank-intro", KycStep.BankAccount)
    fun trackViewBankLinkingInfo() = view("bank-linking-info", KycStep.BankAccount)
    fun trackViewManualBankAccountInput() = view("manual-bank-account-input", KycStep.ManualBankAccountInput)
    fun trackViewReportDetails() = view("report-details", KycStep.ConfirmKYCData)
    fun trackViewSubmitSuccess() = view("submit-success", KycStep.ConfirmKYCData)
    /**
     * The error name becomes part of the event name, so EidValidationError gives
     * error-EidValidationError.
     */
    fun trackViewErrorScreen(error: KYCError) = view("error-${error.name}", KycStep.ErrorPage)
    fun trackViewErrorScreenTinkError() = trackViewErrorScreen(KYCError.BankAccountsFetchError)

    fun trackClickVerifyEId() = click("verify-eid", KycStep.EId, PulseIntent.Open)
    fun trackClickVerifyBank(step: KycStep) = click("verify-bank", step, PulseIntent.Open)
    fun trackClickViewExampleBank(step: KycStep) = click("view-example-bank", step, PulseIntent.Show)
    fun trackClickCloseExampleBank(step: KycStep) = click("close-example-bank", step, PulseIntent.Dismiss)
    fun trackClickTryAgain(step: KycStep) = click("try-again", step)
    fun trackClickKYCCancel(step: KycStep) = click("cancel", step, PulseIntent.Cancel)
    /**
     * Builds the same event as trackClickKYCCancel. Likewise, trackSubmitKycSuccess below builds
     * the same event as trackViewSubmitSuccess.
     */
    fun trackClickCancelKyc(step: KycStep) = trackClickKYCCancel(step)
    fun trackClickConfirmCancel(step: KycStep) = click("confirm-cancel", step, PulseIntent.Cancel)
    fun trackClickStayAndVerify(step: KycStep) = click("stay-and-verify", step)
    fun trackClickCloseError(step: KycStep) = click("close-error", step, PulseIntent.Dismiss)
    fun trackClickChangeAccount(step: KycStep) = click("change-account", step, PulseIntent.Edit)
    fun trackClickConfirmSubmit(step: KycStep) = click("confirm-submit", step, PulseIntent.Confirm)
    fun trackSubmitKycSuccess() = view("submit-success", KycStep.ConfirmKYCData)
    /**
     * The code goes into the name through a string template, so 409 gives submit-failed-409 and
     * null gives submit-failed-null. apply adds the message to the event's JSON and returns the
     * event itself.
     */
    fun trackSubmitKycFailed(code: Any?, message: String) =
        view("submit-failed-$code", KycStep.ConfirmKYCData).apply { jsonObject.addProperty("message", message) }
}
