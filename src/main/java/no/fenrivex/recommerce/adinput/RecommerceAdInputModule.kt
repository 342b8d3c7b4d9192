package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.imageeditor.AdInputImageRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationPresenter
import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductPresenter
import com.oblera.nmp.mobility.adinput.adeditor.MobilityWidgetMapper
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.recommerce.adinput.adeditor.RecommerceAdInputEditorFragment
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationFragment
import no.fenrivex.recommerce.adinput.product.upsale.RecommerceUpsaleFragment
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

/**
 * The recommerce ad input's screens that stand on the foundation's presenters, each in its fragment's scope: the ad
 * editor (as the vehicle and real-estate ad inputs declare it; the vertical has no editor widgets of its own, so its
 * form is shown with the editor widgets the tree holds, the vehicle editor's), the upsale step of the chosen publish
 * package and the order's confirmation.
 */
val recommerceAdInputModule = module {
    scope<RecommerceAdInputEditorFragment> {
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
    scope<RecommerceUpsaleFragment> {
        scoped { AdInputUpsaleProductPresenter(state = get()) }
    }
    scope<RecommerceAdInputConfirmationFragment> {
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
}
