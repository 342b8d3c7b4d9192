package com.oblera.nmp.mobility.adinput.smidig.consent

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentModel
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiEvents
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiState
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The guided listing's consent for the ad of the destination's smidigArgs (SmidigConsentFragment), from the screen
 * smidigScreenId (the first when none is given). A button goes to the consent's screen that its url names, opens
 * its externalUrl (the BankID page) in the screen's web view, or sends its url to the gateway, after which the
 * consent is done and the flow goes on to the sales options. The BankID page's redirect to one of the consent's
 * override paths comes back as that path's button, or, with an errorCode, loads the consent again with the error.
 */
internal class SmidigConsentViewModel(
    handle: SavedStateHandle,
    private val smidigService: SmidigService,
    private val trackerHelper: PulseTrackerHelper,
) : ViewModel() {
    val smidigArgs: SmidigArgs = requireNotNull(handle.get<SmidigArgs>(SMIDIG_ARGS))
    private var screenId: String? = handle.get<String>(SMIDIG_SCREEN_ID)
    private var consent: ConsentModel? = null
    private val _consentState = mutableStateOf<ConsentUiState>(ConsentUiState.Loading)
    val consentState: State<ConsentUiState> = _consentState
    private val _events = mutableStateOf<List<ConsentUiEvents>>(emptyList())
    val events: State<List<ConsentUiEvents>> = _events

    init {
        load(errorCode = null)
    }

    private fun load(errorCode: String?) {
        _consentState.value = ConsentUiState.Loading
        viewModelScope.launch {
            smidigService.getSmidigConsentScreens(smidigArgs.adId, errorCode).fold({}) { model ->
                consent = model
                model.screens.firstOrNull { it.id == screenId }?.let(::show) ?: model.screens.firstOrNull()?.let(::show)
            }
        }
    }

    private fun show(screen: TjmScreenModel) {
        screenId = screen.id
        _consentState.value = ConsentUiState.Page(screen)
    }

    fun onActionButtonClick(button: TjmItemModel.Button) {
        _events.value = _events.value.filterNot { it is ConsentUiEvents.GoToScreen && it.buttonModel == button }
        val model = consent ?: return
        val externalUrl = button.externalUrl
        val url = button.url
        when {
            externalUrl != null -> _consentState.value = ConsentUiState.ExternalUrl(externalUrl, model.overrideUrlPaths)
            url == null -> Unit
            model.screens.any { it.id == url } -> show(model.screens.first { it.id == url })
            else -> viewModelScope.launch {
                smidigService.smidigPostRequest(SERVICE, url, mapOf("adId" to smidigArgs.adId.toString())).fold({}) {
                    _events.value += ConsentUiEvents.GoToSalesOption
                }
            }
        }
    }

    fun onWebViewOverrideRedirect(url: String) {
        val uri = Uri.parse(url)
        val errorCode = uri.getQueryParameter(ERROR_CODE)
        if (errorCode != null) {
            load(errorCode)
        } else {
            val path = uri.encodedPath.orEmpty() + uri.encodedQuery?.let { "?$it" }.orEmpty()
            _events.value += ConsentUiEvents.GoToScreen(TjmItemModel.Button(url = path))
        }
    }

    fun onWebviewError() {
        load(errorCode = null)
    }

    fun onScreenViewed(screen: TjmScreenModel) {
        screen.tracking?.let(trackerHelper::trackAny)
    }

    fun onEventProcessed() {
        _events.value = _events.value.drop(1)
    }

    private companion object {
        const val SMIDIG_ARGS = "smidigArgs"
        const val SMIDIG_SCREEN_ID = "smidigScreenId"
        const val ERROR_CODE = "errorCode"
        const val SERVICE = "TJM-APPS-API"
    }
}
