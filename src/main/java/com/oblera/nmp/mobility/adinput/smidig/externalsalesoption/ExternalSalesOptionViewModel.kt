package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model.ExternalSalesOptionsEvents
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The partners' sales options for the vehicle with [registrationNumber], loaded once when it is made; a partner's
 * button asks the screen to open the partner's page, and showing the options sends their Pulse event.
 */
internal class ExternalSalesOptionViewModel(
    registrationNumber: String?,
    private val smidigService: SmidigService,
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    private val _externalMarketsState = mutableStateOf<ExternalSalesOptionsModel?>(null)
    val externalMarketsState: State<ExternalSalesOptionsModel?> = _externalMarketsState
    private val _eventsState = mutableStateOf<List<ExternalSalesOptionsEvents>>(emptyList())
    val eventsState: State<List<ExternalSalesOptionsEvents>> = _eventsState

    init {
        MainScope().launch {
            _externalMarketsState.value = smidigService.getExternalMarkets(registrationNumber).getOrNull()
        }
    }

    fun onButtonClick(button: TjmItemModel.Button) {
        val url = button.externalUrl ?: button.url ?: return
        _eventsState.value += ExternalSalesOptionsEvents.OpenUrl(url)
    }

    fun onEventConsumed(event: ExternalSalesOptionsEvents) {
        _eventsState.value -= event
    }

    fun onExternalSalesOptionsShown() {
        _externalMarketsState.value?.tracking?.let(pulseTrackerHelper::trackAny)
    }
}
