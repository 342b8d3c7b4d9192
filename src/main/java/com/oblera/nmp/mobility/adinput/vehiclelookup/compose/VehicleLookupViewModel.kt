/*
 * Holds the licence plate lookup screen's state and its queued events, and turns the screen's
 * actions into register calls. A search checks the cleaned plate against the given rules and calls
 * getVehicleInfo. The result then either fills in the summary and variants, or goes through
 * onLookupError. Continuing calls getVehicleDetails for the picked variant, or reuses the search's
 * response when there are no variants, and queues Completed. The view reads state for what to draw
 * and events for one-off steps; events stay queued until onEventHandled removes them.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.compose

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.vehiclelookup.AdInputVehicleLookupResults
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.AdInputPrimaryButton
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.LicensePlateError
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.LicensePlateRules
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VariantsUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupErrorUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleVariantUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupError
import com.oblera.nmp.mobility.adinput.vehiclelookup.domain.VehicleLookupRepository
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapper
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.PulseTrackerHelper

/** What the lookup screen's view hands on: the flow's next step, or a message. */
sealed interface VehicleLookupEvent {
    /**
     * skipSalesOptions is true only when the saved state holds true under SKIP_SALES_OPTIONS; a
     * missing entry gives false.
     */
    data class Completed(val adType: AdInType, val results: AdInputVehicleLookupResults, val skipSalesOptions: Boolean) : VehicleLookupEvent
    data class ShowError(@StringRes val message: Int) : VehicleLookupEvent
}

/**
 * The licence plate lookup of vehicle ad input (written from its Koin definition and its screen): looks the typed
 * plate up in the vehicle register through [vehicleLookupRepository], shows the vehicle's summary and variants, looks
 * the picked variant's details up, and hands the editor's starting values on ([VehicleLookupEvent.Completed]). An
 * unknown plate, a plate of another vehicle type and a failed call each show their message.
 */
class VehicleLookupViewModel(
    adInType: AdInType,
    private val savedStateHandle: SavedStateHandle,
    private val vehicleLookupRepository: VehicleLookupRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val vehicleDataMapper: VehicleDataMapper,
) : ViewModel() {
    /**
     * Starts from the plate saved under LICENSE_PLATE, or null when there is none; every other
     * field takes VehicleLookupUI's defaults, so the button starts as Search.
     */
    private val _state = MutableStateFlow(VehicleLookupUI(adInType = adInType, licensePlate = savedStateHandle.get<String>(LICENSE_PLATE)))
    val state: StateFlow<VehicleLookupUI> = _state
    /**
     * A list rather than a single value, so events sent before the view handles earlier ones wait
     * in order.
     */
    private val _events = MutableStateFlow<List<VehicleLookupEvent>>(emptyList())
    val events: StateFlow<List<VehicleLookupEvent>> = _events
    /**
     * The last search's response; onContinue hands it on as the details when the plate has no
     * variants, and every plate change clears it.
     */
    private var vehicle: VehicleDataResponse? = null
    /**
     * The last search's rules, kept so that onChangeAdType can search again; while it is null, a
     * type change starts no search.
     */
    private var rules: LicensePlateRules? = null

    fun onLicensePlateChange(licensePlate: String) {
        vehicle = null
        // Builds a new state that keeps only the ad type, so the summary, variants, errors and
        // skip dialog go and the button becomes Search again; typing "ab12" stores "AB12".
        _state.update { VehicleLookupUI(adInType = it.adInType, licensePlate = licensePlate.uppercase()) }
    }

    fun onSearch(rules: LicensePlateRules) {
        this.rules = rules
        // Whitespace is stripped before the check, so with rules of length 2..7 the input "ab 12
        // 345" becomes "AB12345", seven characters, and passes.
        val licensePlate = plate()
        if (!rules.isValid(licensePlate)) {
            _state.update { it.copy(licensePlateError = LicensePlateError.InvalidInput) }
            return
        }
        // Clears both kinds of error and starts the spinner; the success branch replaces the
        // button, and onLookupError stops the spinner.
        _state.update { it.copy(licensePlateError = null, error = null, primaryButton = it.primaryButton.copy(isLoading = true)) }
        viewModelScope.launch {
            val adInType = _state.value.adInType
            vehicleLookupRepository.getVehicleInfo(adInType.name, licensePlate).fold(
                ifLeft = { error -> onLookupError(error) },
                ifRight = { response ->
                    vehicle = response
                    val variants = response?.variants.orEmpty().map { VehicleVariantUI(it.id, it.id) }
                    _state.update {
                        // Each variant's id also serves as its shown name. A single variant is
                        // picked at once, while zero or several leave nothing picked; the button
                        // turns into Continue, not loading.
                        it.copy(
                            summary = response?.summary,
                            variant = VariantsUI(variants = variants, selectedVariant = variants.singleOrNull()),
                            primaryButton = AdInputPrimaryButton(AdInputPrimaryButton.Type.Continue, false),
                        )
                    }
                },
            )
        }
    }

    fun onVariantSelected(variant: VehicleVariantUI) {
        _state.update { it.copy(variant = it.variant.copy(selectedVariant = variant, error = null)) }
    }

    /** Looks the picked variant's details up and hands them on; a plate with variants needs one picked. */
    fun onContinue() {
        val state = _state.value
        val variant = state.variant.selectedVariant
        // Only a plate with at least one variant needs a pick; with no variants, no second call is
        // made.
        if (!state.variant.variants.isNullOrEmpty() && variant == null) {
            _state.update { it.copy(variant = it.variant.copy(error = R.string.ad_vehicle_lookup_variant_not_selected_error)) }
            return
        }
        val licensePlate = plate()
        _state.update { it.copy(primaryButton = it.primaryButton.copy(isLoading = true)) }
        viewModelScope.launch {
            val details = if (variant == null) {
                vehicle
            } else {
                // A failed details call gives null here, so the spinner stops, the variant block
                // shows the network message and the coroutine ends without an event.
                vehicleLookupRepository.getVehicleDetails(state.adInType.name, licensePlate, variant.id).getOrNull() ?: run {
                    _state.update { it.copy(primaryButton = it.primaryButton.copy(isLoading = false), variant = it.variant.copy(error = R.string.ad_vehicle_lookup_variant_network_error)) }
                    return@launch
                }
            }
            _state.update { it.copy(primaryButton = it.primaryButton.copy(isLoading = false)) }
            // With null details, e.g. when there are no variants and no stored response, the
            // editor values hold only the plate.
            val results = AdInputVehicleLookupResults(vehicleDataMapper.toEditorValues(licensePlate, details, variant?.id), details?.summary, licensePlate)
            send(VehicleLookupEvent.Completed(state.adInType, results, savedStateHandle.get<Boolean>(SKIP_SALES_OPTIONS) == true))
        }
    }

    /** Skipping asks first; with a confirmation the flow goes on without the vehicle's data. */
    fun onSkip() = _state.update { it.copy(showSkipConfirmation = true) }

    fun onSkipConfirmation(skip: Boolean) {
        _state.update { it.copy(showSkipConfirmation = false) }
        // Declining only closes the dialog; confirming sends Completed with all three results
        // null.
        if (skip) {
            send(VehicleLookupEvent.Completed(_state.value.adInType, AdInputVehicleLookupResults(null, null, null), savedStateHandle.get<Boolean>(SKIP_SALES_OPTIONS) == true))
        }
    }

    /** Lists the vehicle as the type that the register gives it, and looks it up again for that type. */
    fun onChangeAdType(adType: AdInType) {
        // Clearing error removes the wrong-type block before the new search starts.
        _state.update { it.copy(adInType = adType, error = null) }
        rules?.let(::onSearch)
    }

    /**
     * List minus removes the first equal event, so of two equal queued events one stays.
     */
    fun onEventHandled(event: VehicleLookupEvent) = _events.update { it - event }

    private fun onLookupError(error: VehicleLookupError) {
        _state.update { it.copy(primaryButton = it.primaryButton.copy(isLoading = false)) }
        when (error) {
            VehicleLookupError.NotFound -> _state.update { it.copy(licensePlateError = LicensePlateError.NotFound) }
            is VehicleLookupError.IncorrectAdModel -> {
                // When the recommended model is missing, or fromString gives null for it, there is
                // no type to switch to, so the error shows as not found.
                val recommended = error.recommendedAdModel?.let(AdInType::fromString)
                if (recommended != null) {
                    _state.update { it.copy(error = VehicleLookupErrorUI.IncorrectAdType(it.adInType, recommended)) }
                } else {
                    _state.update { it.copy(licensePlateError = LicensePlateError.NotFound) }
                }
            }
            is VehicleLookupError.HttpError, is VehicleLookupError.NetworkError -> send(VehicleLookupEvent.ShowError(R.string.ad_vehicle_lookup_variant_network_error))
        }
    }

    /**
     * Reads the plate from state on every call, so it always uses the latest typed value.
     */
    private fun plate() = _state.value.licensePlate.orEmpty().filterNot { it.isWhitespace() }.uppercase()

    private fun send(event: VehicleLookupEvent) = _events.update { it + event }

    private companion object {
        const val LICENSE_PLATE = "licensePlate"
        const val SKIP_SALES_OPTIONS = "skipSalesOptionsSelector"
    }
}
