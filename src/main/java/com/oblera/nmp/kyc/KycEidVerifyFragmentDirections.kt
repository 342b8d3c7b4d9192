/*
 * Builds the navigation actions out of the eID verify screen: its own actions to the second KYC
 * step and to manual bank account input, plus bank verify and cancel delegated to the graph-wide
 * directions.
 */
package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

@Suppress("RedundantVisibilityModifier")
public class KycEidVerifyFragmentDirections private constructor() {
    public companion object {
        public fun toKycStepTwo(): NavDirections = ActionOnlyNavDirections(R.id.toKycStepTwo)

        public fun toManualBankAccountInput(): NavDirections = ActionOnlyNavDirections(R.id.toManualBankAccountInput)

        public fun toBankVerify(): NavDirections = KnowYourCustomerGraphDirections.toBankVerify()

        public fun kycCancel(): NavDirections = KnowYourCustomerGraphDirections.kycCancel()
    }
}
