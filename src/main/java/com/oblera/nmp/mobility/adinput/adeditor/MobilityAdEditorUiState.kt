/*
 * Models the ad editor screen as exactly one of loading, error or ready, where only Ready carries
 * data.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import com.oblera.nmp.mobility.adinput.adeditor.state.MobilityAdEditorFormState
import com.oblera.nmp.mobility.adinput.adeditor.state.MobilityAdEditorSection

import no.fenrivex.android.domain.AdInType

sealed interface MobilityAdEditorUiState {
    data object Loading : MobilityAdEditorUiState

    data object Error : MobilityAdEditorUiState

    /**
     * Sections default to empty, and an empty list makes MobilityAdEditorContent show its empty
     * state.
     */
    data class Ready(
        val adId: Long,
        val adType: AdInType,
        val sections: List<MobilityAdEditorSection> = emptyList(),
        val formState: MobilityAdEditorFormState = MobilityAdEditorFormState(),
    ) : MobilityAdEditorUiState
}
