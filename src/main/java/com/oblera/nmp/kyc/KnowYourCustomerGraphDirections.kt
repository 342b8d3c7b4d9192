package com.oblera.nmp.kyc

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the know-your-customer graph. One factory per action, in the shape Safe Args generates.
 */
class KnowYourCustomerGraphDirections private constructor() {
    companion object {
        fun toBankVerify(): NavDirections = ActionOnlyNavDirections(R.id.toBankVerify)

        fun kycCancel(): NavDirections = ActionOnlyNavDirections(R.id.kycCancel)
    }
}
