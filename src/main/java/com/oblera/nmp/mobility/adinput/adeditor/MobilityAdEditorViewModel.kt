package com.oblera.nmp.mobility.adinput.adeditor

import androidx.lifecycle.ViewModel
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The vehicle ad editor's view model, for the ad and type the editor opens with (mobilityAdInputModule builds it with
 * them). Its host, MobilityAdInputEditorFragment, is only a navigation entry, so nothing calls a member yet.
 */
class MobilityAdEditorViewModel(
    val adInputEditorParams: AdInputEditorParams,
) : ViewModel()
