/*
 * Names two navigation actions for this step, each delegating to the matching action on the KYC
 * graph's directions.
 */
package com.oblera.nmp.kyc

import androidx.navigation.NavDirections

internal class KycStepTwoFragmentDirections private constructor() {
    companion object {
        fun toBankVerify(): NavDirections = KnowYourCustomerGraphDirections.toBankVerify()
        fun kycCancel(): NavDirections = KnowYourCustomerGraphDirections.kycCancel()
    }
}
