package com.oblera.nmp.kyc.navigation

import no.fenrivex.android.navigation.NavigationDestination

/** The know-your-customer flow; it ends at the deeplink that started it asked for. */
sealed interface KycScreens : NavigationDestination {
    data class KycStepOne(val nextDestinationDeepLink: String) : KycScreens

    data object KycEidVerify : KycScreens

    data object KycStepTwo : KycScreens

    data object BankVerify : KycScreens

    data object KycReport : KycScreens

    data object KycCancellation : KycScreens

    data class KycSuccess(val nextDestinationDeepLink: String) : KycScreens

    data class KycManualBankAccountInput(val origin: Origin) : KycScreens

    /** The screen that the manual bank account input opens from. */
    enum class Origin { KYC_STEP_ONE, KYC_EID_VERIFY }
}
