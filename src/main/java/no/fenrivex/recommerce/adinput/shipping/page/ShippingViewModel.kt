/*
 * Drives the shipping step. load fetches the page, and on success seeds every piece of screen
 * state from the page's selected part before publishing Success. The click handlers then change
 * the Compose states. onProceedClicked checks the form unless the seller meets up, sends a
 * ShippingRequest with saveShipping, and on success emits Proceed through a buffered channel that
 * the screen collects. A failed load or save turns the page state into Error. The address-lookup
 * callbacks inherited from AddressLookupViewModel set the street, floor and apartment flags in
 * sellerInfoState.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.recommerce.adinput.shipping.NavigationEvent
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.api.ShippingRequest
import no.fenrivex.recommerce.adinput.shipping.api.ShippingService
import no.fenrivex.recommerce.adinput.shipping.data.SellFasterState
import no.fenrivex.recommerce.adinput.shipping.data.SellerInfoState
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState
import no.fenrivex.recommerce.adinput.shipping.data.ShippingState
import no.fenrivex.recommerce.adinput.shipping.data.SizesState
import no.fenrivex.transactiontorget.makeoffer.AddressLookupViewModel
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.ui.components.compose.result.State

/**
 * The shipping step of an ad (the destination's "args"): loads the ad's shipping page from the
 * gateway, holds the seller's choices (meet up, or a package size and its providers, the seller's
 * name, phone and address, buy now and the sell-faster options), and stores them on the ad before
 * the ad goes on. The address is looked up as in the make-offer flow ([AddressLookupViewModel]).
 */
class ShippingViewModel(
    savedStateHandle: SavedStateHandle,
    private val shippingService: ShippingService,
    addressLookup: MakeOfferUseCase,
) : AddressLookupViewModel(addressLookup) {
    /**
     * The destination must put a ShippingArgs under "args"; without it requireNotNull throws and
     * the view model cannot be built.
     */
    private val args: ShippingArgs = requireNotNull(savedStateHandle["args"])

    val editMode: Boolean get() = args.editMode

    /**
     * Starts as Loading, and each load() call sets Loading again before fetching.
     */
    private val _state = MutableStateFlow<State<ShippingPageData>>(State.Loading)
    val state: StateFlow<State<ShippingPageData>> = _state.asStateFlow()

    /**
     * BUFFERED lets trySend from the click handlers succeed without a collector waiting.
     * receiveAsFlow hands each event to one collector only once.
     */
    private val navigation = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEvents: Flow<NavigationEvent> = navigation.receiveAsFlow()

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Unlike the states below, this one has a public setter, so the screen may replace it
     * directly.
     */
    var sellerInfoState by mutableStateOf(SellerInfoState())
    var sizesState by mutableStateOf(SizesState())
        private set
    var providers: ShippingProviders? by mutableStateOf(null)
        private set
    var providersState by mutableStateOf(ShippingProvidersState())
        private set
    var isMeetup by mutableStateOf(false)
        private set
    var sellFasterState by mutableStateOf(SellFasterState())
        private set
    var savedAddressInfoVisibility by mutableStateOf(false)
        private set
    var savedNameAndPhoneVisibility by mutableStateOf(false)
        private set
    var hasPackageSizeChanged by mutableStateOf(false)
        private set
    val shippingState = ShippingState()
    /**
     * The package size the page arrived with, which onSizeSelected compares against.
     */
    private var initialSize: String? = null

    /**
     * Both are empty until shippingState holds an address.
     */
    val postalCode: String get() = shippingState.address?.postalCode.orEmpty()
    val city: String get() = shippingState.address?.city.orEmpty()

    /**
     * May be called again, for example to retry. Each call launches its own fetch, and the last
     * one to finish decides the state.
     */
    fun load() {
        viewModelScope.launch {
            _state.value = State.Loading
            shippingService.getShippingPage(args.adId).fold(
                { _state.value = State.Error(it) },
                { data ->
                    initStates(data)
                    // initStates runs before Success is published, so the screen never draws new
                    // page data with the previous choices.
                    _state.value = State.Success(data)
                },
            )
        }
    }

    private fun initStates(data: ShippingPageData) {
        val selected = data.selected
        initialSize = selected.size
        isMeetup = selected.meetup
        sizesState = SizesState(selectedId = selected.size)
        hasPackageSizeChanged = false
        providers = data.providers
        // Each offered product maps to whether the ad already had it. For products A and B with
        // selected ["B"], the map is {A=false, B=true}. A selected provider that is not among the
        // options is dropped.
        providersState = ShippingProvidersState(
            providersState = data.providers?.options.orEmpty().associate { it.product to (it.product in selected.providers) },
            shouldShowMultipleProviderReadonlyView = editMode && selected.providers.isNotEmpty(),
            shouldShowNoProviders = data.providers?.options.isNullOrEmpty(),
        )
        sellFasterState = SellFasterState(
            sellingOptions = data.sellingOptions,
            buyNowSelected = selected.buyNow,
            sellFaster = data.sellFaster,
        )
        val address = data.address
        // A saved street address hides the manual fields. A saved name hides the name and phone
        // fields.
        savedAddressInfoVisibility = address?.address != null
        savedNameAndPhoneVisibility = address?.name != null
        sellerInfoState = SellerInfoState(
            fullNameState = FullNameState(initialValue = address?.name.orEmpty(), minLength = 1, allowedCharacters = ".+"),
            mobileNumberState = MobileNumberState(initialValue = address?.phoneNumber.orEmpty()),
            manualAddressState = AddressState(address?.address),
            postalCodeState = PostalCodeState(POSTAL_CODE_LENGTH).apply { text = address?.postalCode.orEmpty() },
            addressIsValid = address?.address != null,
        )
    }

    fun onBackClicked() = goBack()

    fun goBack() {
        navigation.trySend(NavigationEvent.GoBack)
    }

    /** Goes on without storing a shipping choice, as the error view offers when the page could not load. */
    fun proceed() {
        // Also runs after a successful save. It carries the ad's id, revision and type from the
        // args unchanged.
        navigation.trySend(NavigationEvent.Proceed(args.adId, args.adRevision, args.adType))
    }

    fun onEditAddress() {
        savedAddressInfoVisibility = false
        // Once the saved address is hidden, the request takes the manual fields, and the address
        // stays invalid until a street number is picked again.
        sellerInfoState = sellerInfoState.copy(addressIsValid = false)
    }

    fun onEditNameAndPhoneNumber() {
        // Only hides the saved view. The request always takes name and phone from the form states.
        savedNameAndPhoneVisibility = false
    }

    fun onFullNameChanged(name: String) {
        // Changes the state object in place and rechecks the error on each keystroke. It does
        // nothing when no name state exists yet.
        sellerInfoState.fullNameState?.apply {
            text = name
            isError = !isValid()
        }
    }

    fun onSizeSelected(sizeId: String) {
        // Picking a size always turns meet-up off.
        isMeetup = false
        sizesState = sizesState.copy(selectedId = sizeId)
        // With initial "M", picking "L" gives true and picking "M" again gives false. When the
        // page arrived with no size, this stays false.
        hasPackageSizeChanged = initialSize != null && sizeId != initialSize
    }

    fun onOptOutClicked() {
        isMeetup = !isMeetup
        // Switching meet-up on clears the size and proceedTried. Switching it off leaves no size
        // picked.
        if (isMeetup) sizesState = SizesState()
    }

    fun onShippingProviderClicked(product: String) {
        val picked = providersState.providersState
        // An absent or false product becomes true, and a true one becomes false. Clicking A on
        // {A=true} gives {A=false}, and clicking C adds C=true.
        providersState = providersState.copy(providersState = picked + (product to (picked[product] != true)))
    }

    fun onChangeProviderClicked() {
        providersState = providersState.copy(shouldShowMultipleProviderReadonlyView = false)
    }

    /** No provider carries the package from the address: the page says so and the seller may meet up instead. */
    fun onNoDeliveryAvailable() {
        // With the map empty, providersState.isValid() is false, so only meet-up lets the seller
        // go on. shouldShowNoProviders is left as it was.
        providersState = providersState.copy(providersState = emptyMap())
    }

    /**
     * Each of these three toggles flips one flag of sellFasterState; they are sent as they stand
     * when the seller goes on.
     */
    fun onBuyNowClicked() {
        sellFasterState = sellFasterState.copy(buyNowSelected = !sellFasterState.buyNowSelected)
    }

    fun onSellerPaysShippingClicked() {
        sellFasterState = sellFasterState.copy(sellerPaysForShippingSelected = !sellFasterState.sellerPaysForShippingSelected)
    }

    fun onFreeShippingRewardClicked() {
        sellFasterState = sellFasterState.copy(freeShippingRewardSelected = !sellFasterState.freeShippingRewardSelected)
    }

    fun onRememberAddressClicked(remember: Boolean) {
        // Sent as rememberAddress in the request.
        sellerInfoState = sellerInfoState.copy(rememberAddress = remember)
    }

    /**
     * Meeting up needs nothing more; shipping needs a package size, a provider, the seller's name
     * and phone number and a valid address. What is missing shows its error and keeps the step.
     */
    fun onProceedClicked() {
        // Read once, so the request uses the same form states that were checked.
        val info = sellerInfoState
        if (!isMeetup) {
            val nameValid = info.fullNameState?.isValid() == true
            val phoneValid = info.mobileNumberState?.isValid() == true
            // Both error flags are set before any early return, so every missing field shows its
            // error in one attempt.
            info.fullNameState?.isError = !nameValid
            info.mobileNumberState?.isError = !phoneValid
            // Marks the attempt so that SizesState.isInitiallyValid() turns false and the
            // missing-size error shows.
            if (!sizesState.isValid()) sizesState = sizesState.copy(proceedTried = true)
            // The address counts through addressIsValid alone: a saved address, or a picked street
            // number. It is not checked again here.
            if (!sizesState.isValid() || !info.addressIsValid || !providersState.isValid() || !nameValid || !phoneValid) return
        }
        val address = shippingState.address
        // When meeting up, the size is null and the providers list is empty. Name, phone and
        // address are still taken from the form.
        val request = ShippingRequest(
            meetup = isMeetup,
            size = sizesState.selectedId.takeUnless { isMeetup },
            providers = if (isMeetup) emptyList() else providersState.providersState.filterValues { it }.keys.toList(),
            name = info.fullNameState?.text,
            phoneNumber = info.mobileNumberState?.text,
            address = if (savedAddressInfoVisibility) address?.address else info.manualAddressState?.text,
            postalCode = if (savedAddressInfoVisibility) address?.postalCode else info.postalCodeState?.text,
            rememberAddress = info.rememberAddress,
            buyNow = sellFasterState.buyNowSelected,
            sellerPaysShipping = sellFasterState.sellerPaysForShippingSelected,
            freeShippingReward = sellFasterState.freeShippingRewardSelected,
        )
        // A failed save replaces the page with the Error state. A successful one sends Proceed.
        viewModelScope.launch {
            shippingService.saveShipping(args.adId, request).fold(
                { _state.value = State.Error(it) },
                { proceed() },
            )
        }
    }

    /**
     * Hands the form's postal code state to the address lookup; it is null before the page has
     * loaded.
     */
    override val postalCodeState: PostalCodeState? get() = sellerInfoState.postalCodeState

    override fun onStreetNamePicked() {
        // A street name alone doesn't make the address valid; it shows the street-number field,
        // and onStreetNumberPicked completes it.
        sellerInfoState = sellerInfoState.copy(isStreetNameValid = true, isStreetNameError = false, showStreetNumber = true)
    }

    override fun onStreetNumberPicked() {
        sellerInfoState = sellerInfoState.copy(isStreetNumberValid = true, isStreetNumberError = false, addressIsValid = true)
    }

    override fun onFloorsLoaded(hasFloors: Boolean) {
        // Household, floor and apartment fields show or hide together.
        sellerInfoState = sellerInfoState.copy(showHouseholds = hasFloors, showFloorNumber = hasFloors, showApartmentNumber = hasFloors)
    }

    override fun onFloorPicked() {
        sellerInfoState = sellerInfoState.copy(isFloorNumberError = false)
    }

    override fun onHouseholdPicked() {
        sellerInfoState = sellerInfoState.copy(isApartmentNumberError = false)
    }

    private companion object {
        const val POSTAL_CODE_LENGTH = 4
    }
}
