package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.feedback.InteractiveFloorplanFeedbackViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The real-estate object page's view models. */
val realEstateItemPageModule = module {
    viewModelOf(::InteractiveFloorplanFeedbackViewModel)
}
