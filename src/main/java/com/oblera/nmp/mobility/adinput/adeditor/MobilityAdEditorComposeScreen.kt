/*
 * Maps each editor UI state to a single full-size view: a loading indicator, the editor content,
 * or a load-failure state.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType

@Composable
public fun MobilityAdEditorComposeScreen(uiState: MobilityAdEditorUiState) {
    // Loading and Error are matched by equality, while Ready is matched by type because it carries
    // data.
    when (uiState) {
        MobilityAdEditorUiState.Loading -> WarpState(
            modifier = Modifier.fillMaxSize(),
            type = WarpStateType.Loading
        )

        is MobilityAdEditorUiState.Ready -> {
            // Sections are read from the Ready state itself, and widget states from its form
            // state's widgets.
            MobilityAdEditorContent(
                sections = uiState.sections,
                widgetStates = uiState.formState.widgets,
                modifier = Modifier.fillMaxSize()
            )
        }

        MobilityAdEditorUiState.Error -> {
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed
            )
        }
    }
}
