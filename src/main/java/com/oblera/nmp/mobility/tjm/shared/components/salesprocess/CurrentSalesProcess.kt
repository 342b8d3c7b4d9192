package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel.TjmSection
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto

/** What the user did in the sales process's current step: a button that goes on in the process, or a page outside the app. */
sealed interface TjmUserEvent {
    data class OpenSalesProcess(val url: String) : TjmUserEvent

    data class OpenExternalUrl(val url: String) : TjmUserEvent
}

/** The sales process's current step as the ad management page shows it: the step's layout. */
object SalesProcessMapper {
    fun map(step: SalesProcessStepDto): TjmSection = step.content ?: TjmSection()
}

/** The sales process's current step, drawn by CurrentSalesProcessSection; its buttons and links become [TjmUserEvent]s. */
@Composable
fun CurrentSalesProcess(
    modifier: Modifier = Modifier,
    currentSalesProcess: TjmSection,
    onEvent: (TjmUserEvent) -> Unit,
) {
    CurrentSalesProcessSection(
        modifier = modifier,
        section = currentSalesProcess,
        onButtonClick = { button ->
            button.externalUrl?.let { onEvent(TjmUserEvent.OpenExternalUrl(it)) }
                ?: button.url?.let { onEvent(TjmUserEvent.OpenSalesProcess(it)) }
        },
        onExternalUrlClick = { onEvent(TjmUserEvent.OpenExternalUrl(it)) },
    )
}
