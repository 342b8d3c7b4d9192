package com.oblera.nmp.realestate.adinput.managead

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.imageeditor.AdInputImageRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementPresenter
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.payment.methods.PaymentMethodsPresenter
import com.oblera.nmp.foundation.adinput.payment.processing.PaymentProcessingPresenter
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.mobility.adinput.adeditor.MobilityWidgetMapper
import com.oblera.nmp.realestate.adinput.adeditor.RealEstateAdInputEditorFragment
import com.oblera.nmp.realestate.adinput.confirmation.RealEstateConfirmationFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentMethodsFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentProcessingFragment
import com.oblera.nmp.realestate.adinput.product.RealEstateUpsaleFragment
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * The real-estate ad input's screens: the ad management page's, the upsale step's, the payment methods and processing
 * steps' and the order confirmation's presenters, the foundation's, each in its fragment's scope; and the ad editor's, as the vehicle ad input declares it. The vertical
 * has no editor widgets of its own: its form is shown with the editor widgets the tree holds, the vehicle editor's.
 */
val realEstateAdInputModule = module {
    scope<RealEstateAdManagementFragment> {
        scopedOf(::AdManagementPresenter)
    }
    scope<RealEstateUpsaleFragment> {
        scoped { AdInputUpsaleProductPresenter(state = get()) }
    }
    scope<RealEstatePaymentMethodsFragment> {
        scopedOf(::PaymentMethodsPresenter)
    }
    scope<RealEstatePaymentProcessingFragment> {
        scopedOf(::PaymentProcessingPresenter)
    }
    scope<RealEstateConfirmationFragment> {
        scoped {
            AdInputConfirmationPresenter(
                state = get(),
                paymentService = get(),
                brazeEventTracker = get(),
                pulseTrackerHelper = get(),
                confirmationTrackingService = get(),
            )
        }
    }
    scope<RealEstateAdInputEditorFragment> {
        scopedOf(::AdInputImageRepository)
        scopedOf(::AdInputEditorPreferences)
        scopedOf(::AdInputEditorRepository)
        scoped {
            AdInputEditorPresenter(
                dialogStateContainer = DialogStateContainer(null),
                state = get(),
                context = androidContext(),
                feedbackService = get(),
                imageRepository = get(),
                editorRepository = get(),
                pulseTrackerHelper = get(),
            )
        }
        scoped<WidgetMapper> { MobilityWidgetMapper() }
    }
}
