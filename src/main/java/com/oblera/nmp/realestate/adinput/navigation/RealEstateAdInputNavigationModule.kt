package com.oblera.nmp.realestate.adinput.navigation

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorPresenter
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.realestate.adinput.MarketSegmentSelectorFragment
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.getNavigator
import org.koin.dsl.module

/** The real-estate ad input's navigation, which its ad-type selector loads when it opens (loadKoinModules). */
val realEstateAdInputNavigationModule = module {
    scope<MarketSegmentSelectorFragment> {
        scoped { MarketSegmentSelectorPresenter(get()) }
    }
    factory<MarketSegmentSelectorNavigator> { RealEstateAdInputNavigatorImpl() }
}

/** A picked real-estate segment opens the real-estate editor for a new ad of its type, with its values and images. */
class RealEstateAdInputNavigatorImpl : MarketSegmentSelectorNavigator {
    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        val params = AdInputEditorParams(-1, adInType).apply {
            defaultValues = initAdValues.filterValues { it != null } as Map<String, Any>
            imageUris = selectedImages?.map { it.toString() }
        }
        context.getNavigator().set(context, AdInputScreensFoundation.AdInputEditor(params, Vertical.REALESTATE))
    }
}
