package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the first KYC step. One factory per action, in the shape Safe Args generates.
 */
class KycStepOneFragmentDirections private constructor() {
    companion object {
        fun toEidVerify(): NavDirections = ActionOnlyNavDirections(R.id.toEidVerify)

        fun toManualBankAccountInput(): NavDirections = ActionOnlyNavDirections(R.id.toManualBankAccountInput)
    }
}
