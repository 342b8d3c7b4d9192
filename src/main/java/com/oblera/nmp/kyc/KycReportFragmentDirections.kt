/*
 * Offers the graph-level directions under this fragment's name; the private constructor leaves
 * only the companion functions.
 */
package com.oblera.nmp.kyc

import androidx.navigation.NavDirections

class KycReportFragmentDirections private constructor() {
    companion object {
        fun toBankVerify(): NavDirections {
            return KnowYourCustomerGraphDirections.toBankVerify()
        }
        fun kycCancel(): NavDirections {
            return KnowYourCustomerGraphDirections.kycCancel()
        }
    }
}
