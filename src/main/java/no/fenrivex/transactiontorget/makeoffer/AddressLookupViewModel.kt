/*
 * Drives a cascading address picker. First comes a street-name search, then a number search within
 * the picked street, then the floors and households of the picked number, plus a city lookup for
 * the postal code field. Results are published as StateFlows and Compose state. Each pick clears
 * the choices that depend on it. Subclasses supply the postal code field and the hooks, which run
 * after the selection fields are updated.
 */
package no.fenrivex.transactiontorget.makeoffer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.ui.components.compose.result.State

/**
 * The address look-ups that the make-offer flow's address step and the ad's shipping step share:
 * street names, then the street's numbers, the floors and households of a number, and the city of a
 * postal code. Each step marks its own page state through the hooks.
 */
abstract class AddressLookupViewModel(private val addressLookup: MakeOfferUseCase) : ViewModel() {
    private val _streetNames = MutableStateFlow<State<List<Street>>>(State.Idle)
    val streetNames: StateFlow<State<List<Street>>> = _streetNames.asStateFlow()
    private val _streetNameSearchTextState = MutableStateFlow("")
    val streetNameSearchTextState: StateFlow<String> = _streetNameSearchTextState.asStateFlow()
    private val _streetNumbers = MutableStateFlow<State<List<StreetNumber>>>(State.Idle)
    val streetNumbers: StateFlow<State<List<StreetNumber>>> = _streetNumbers.asStateFlow()
    private val _streetNumberSearchTextState = MutableStateFlow("")
    val streetNumberSearchTextState: StateFlow<String> = _streetNumberSearchTextState.asStateFlow()
    private val _cityFromPostalCode = MutableStateFlow<State<String>>(State.Idle)
    val cityFromPostalCode: StateFlow<State<String>> = _cityFromPostalCode.asStateFlow()
    private val _availableHouseholds = MutableStateFlow<List<Household>>(emptyList())
    val availableHouseholds: StateFlow<List<Household>> = _availableHouseholds.asStateFlow()
    var availableFloors: List<Floor> by mutableStateOf(emptyList())
        private set
    var selectedFloor: Floor? by mutableStateOf(null)
        private set
    var selectedHousehold: Household? by mutableStateOf(null)
        private set
    /**
     * A plain field, not Compose state. It gates the number search: onStreetNumberTextChange stops
     * early while this is null.
     */
    protected var selectedStreet: Street? = null
        private set
    protected var selectedStreetNumber: StreetNumber? by mutableStateOf(null)
        private set
    /**
     * Kept so that new text cancels the search still running for the old text.
     */
    private var streetNamesJob: Job? = null
    private var streetNumbersJob: Job? = null

    /** The postal code field of the step's page state, when it has one. */
    protected abstract val postalCodeState: PostalCodeState?

    protected abstract fun onStreetNamePicked()

    protected abstract fun onStreetNumberPicked()

    protected abstract fun onFloorsLoaded(hasFloors: Boolean)

    protected abstract fun onFloorPicked()

    protected abstract fun onHouseholdPicked()

    fun onStreetNameTextChange(text: String) {
        _streetNameSearchTextState.value = text
        // Typing clears the picked street, so number searches stop until a street is picked from
        // the list again. Blank text sets Idle without making a request.
        selectedStreet = null
        streetNamesJob?.cancel()
        if (text.isBlank()) {
            _streetNames.value = State.Idle
            return
        }
        streetNamesJob = viewModelScope.launch {
            _streetNames.value = State.Loading
            addressLookup.getStreetNames(text)
                .onSuccess { _streetNames.value = State.Success(it.streets) }
                .onFailure { _streetNames.value = State.Error(it) }
        }
    }

    fun onStreetNameDropDownValueSelected(street: Street) {
        selectedStreet = street
        // The name is written straight into the search text without going through
        // onStreetNameTextChange, so selectedStreet stays set and no new search starts.
        _streetNameSearchTextState.value = street.name
        _streetNames.value = State.Idle
        onStreetNamePicked()
    }

    fun onStreetNumberTextChange(text: String) {
        _streetNumberSearchTextState.value = text
        selectedStreetNumber = null
        streetNumbersJob?.cancel()
        // Without a picked street, the text is stored but no search runs, and earlier number
        // results stay as they are. Blank text is not filtered here.
        val street = selectedStreet ?: return
        streetNumbersJob = viewModelScope.launch {
            _streetNumbers.value = State.Loading
            addressLookup.getStreetNumbers(street.id, text)
                .onSuccess { _streetNumbers.value = State.Success(it.streetNumbers) }
                .onFailure { _streetNumbers.value = State.Error(it) }
        }
    }

    fun onStreetNumberDropDownValueSelected(streetNumber: StreetNumber) {
        selectedStreetNumber = streetNumber
        // A new number makes the earlier floor and household choices stale, so they are cleared
        // before its floors load.
        selectedFloor = null
        selectedHousehold = null
        availableFloors = emptyList()
        _availableHouseholds.value = emptyList()
        _streetNumberSearchTextState.value = streetNumber.streetNumber
        _streetNumbers.value = State.Idle
        onStreetNumberPicked()
        viewModelScope.launch {
            // Only Success emissions are used. Other states leave availableFloors empty and
            // onFloorsLoaded is not called.
            addressLookup.getfloors(streetNumber.deliveryPointId).collect { state ->
                if (state is State.Success) {
                    availableFloors = state.data.floors
                    onFloorsLoaded(state.data.floors.isNotEmpty())
                }
            }
        }
    }

    fun onFloorNumberSelected(floor: Floor) {
        selectedFloor = floor
        // The household pick is cleared, but the previous household list stays until the new one
        // arrives.
        selectedHousehold = null
        onFloorPicked()
        // onFloorPicked has already run, even when no number is picked. In that case no households
        // are requested.
        val deliveryPointId = selectedStreetNumber?.deliveryPointId ?: return
        viewModelScope.launch {
            addressLookup.getHouseholds(deliveryPointId, floor.floorType, floor.floorNo).collect { state ->
                if (state is State.Success) _availableHouseholds.value = state.data.households
            }
        }
    }

    fun onHouseholdSelected(household: Household) {
        selectedHousehold = household
        onHouseholdPicked()
    }

    fun onPostalCodeTextChange(text: String) {
        val postalCodeState = postalCodeState ?: return
        // The text is stored before validation, so the field shows what was typed even when it is
        // invalid. Invalid text resets the city to Idle and skips the request.
        postalCodeState.text = text
        if (!postalCodeState.isValid()) {
            _cityFromPostalCode.value = State.Idle
            return
        }
        viewModelScope.launch {
            _cityFromPostalCode.value = State.Loading
            // The code is trimmed for the lookup, and a null city becomes an empty string in
            // Success.
            addressLookup.getCityByPostalCode(text.trim())
                .onSuccess { _cityFromPostalCode.value = State.Success(it.city.orEmpty()) }
                .onFailure { _cityFromPostalCode.value = State.Error(it) }
        }
    }
}
