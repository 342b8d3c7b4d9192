package com.oblera.nmp.mobility.adinput.adeditor

import androidx.compose.runtime.Composable
import no.fenrivex.android.domain.AdInType

object ComposableSingletonsMobilityAdEditorComposeScreen {
    // Screen content in the loading state.
    @JvmField
    val loadingContent: @Composable () -> Unit = {
        MobilityAdEditorComposeScreen(MobilityAdEditorUiState.Loading)
    }

    // Screen content in the ready state for a used car ad.
    @JvmField
    val readyContent: @Composable () -> Unit = {
        MobilityAdEditorComposeScreen(
                            uiState = MobilityAdEditorUiState.Ready(
                    -1L,
                    AdInType.CAR_USED
                )
        )
    }
}
