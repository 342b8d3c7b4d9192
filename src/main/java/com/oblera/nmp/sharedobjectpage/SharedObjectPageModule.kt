package com.oblera.nmp.sharedobjectpage

import com.oblera.nmp.sharedobjectpage.contactdialog.ContactFormViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The object pages' shared screens: the e-mail form to the seller. */
val sharedObjectPageModule = module {
    viewModel { params -> ContactFormViewModel(params.get(), get(), get(), get(), get()) }
}
