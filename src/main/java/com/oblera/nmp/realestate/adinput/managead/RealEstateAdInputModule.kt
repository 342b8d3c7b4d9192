package com.oblera.nmp.realestate.adinput.managead

import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentMethodsFragment
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * The real-estate ad input's screens: the ad management page's and the payment methods step's presenters, the
 * foundation's, each in its fragment's scope.
 */
val realEstateAdInputModule = module {
    scope<RealEstateAdManagementFragment> {
        scopedOf(::AdManagementPresenter)
    }
    scope<RealEstatePaymentMethodsFragment> {
        scopedOf(::PaymentMethodsPresenter)
    }
}
