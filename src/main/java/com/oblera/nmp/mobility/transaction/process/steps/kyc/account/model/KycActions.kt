package com.oblera.nmp.mobility.transaction.process.steps.kyc.account.model

/** What the account step's content hands back. */
interface KycActions {
    fun onAccountNumberInput(accountNumber: String)

    fun onButtonClicked(button: KycAccountButtonUi)

    fun refresh()

    fun navigateBack()
}

/** Actions that do nothing: the step's previews use them. */
class NoKycActions : KycActions {
    override fun onAccountNumberInput(accountNumber: String) = Unit

    override fun onButtonClicked(button: KycAccountButtonUi) = Unit

    override fun refresh() = Unit

    override fun navigateBack() = Unit
}
