/*
 * Runs the make-offer and buy-now flow for one ad as a series of steps whose pages come from the
 * API. load fetches the pages, sets up each step's state from them and picks the first step. When
 * a step that changes the price is confirmed, updateContext posts the context of the last pages
 * with that change and moves on only after new pages arrive. Picking a carrier, reward, insurance
 * or valid bid also fetches a separate price estimate. Any change link on the summary opens an
 * edit: startEdit saves a backup, next keeps the change, and back marks the backup so that
 * restoreDataFromBackup can put it back.
 */
package no.fenrivex.transactiontorget.makeoffer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.CurrentScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.NavigationType
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ShippingProviderPageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.ShippingAddress
import no.fenrivex.transactiontorget.makeoffer.data.TextData
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.getSuccessOrNull
import retrofit2.HttpException

/**
 * The make-offer flow (buy now when [isBuyNow]) on ad [adId]: its six steps (bid, contact details,
 * address, carrier, insurance, summary), what the buyer enters in each, and the offer it sends.
 * Each choice that changes the price asks the API for the pages again with the choices made.
 */
class MakeOfferScreenViewModel(
    val adId: Long,
    private val isBuyNow: Boolean,
    private val makeOfferUseCase: MakeOfferUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper? = null,
) : AddressLookupViewModel(makeOfferUseCase) {
    /**
     * Holds the state of the latest page request. load and updateContext set Loading first, store
     * the new pages as Success, and send failures through setStateError. Price estimate requests
     * never touch it.
     */
    private val _state = MutableStateFlow<State<MakeOfferPageData>>(State.Idle)
    val state: StateFlow<State<MakeOfferPageData>> = _state.asStateFlow()

    /**
     * The pages from the last successful response. Every later request starts from their
     * apiContext, so until load succeeds, updateContext and initPaymentTransaction return without
     * doing anything.
     */
    var makeOfferPageData: MakeOfferPageData? by mutableStateOf(null)
        private set
    /**
     * setStateError sets this together with isError, and setPageData and resetState clear both.
     */
    var errorCode: String? by mutableStateOf(null)
        private set
    var isError: Boolean by mutableStateOf(false)
        private set
    /**
     * Starts on the bid step before the pages arrive, and load then replaces it with firstScreen.
     * Every later change goes through moveTo.
     */
    var currentScreenState: CurrentScreenState by mutableStateOf(CurrentScreenState(ScreenState.BidView()))
        private set
    var bidPageState: BidPageState by mutableStateOf(BidPageState())
        private set
    var buyerDetailsState: BuyerDetailsPageState by mutableStateOf(BuyerDetailsPageState())
        private set
    var shippingProviderPageState: ShippingProviderPageState by mutableStateOf(ShippingProviderPageState())
        private set
    var insurancePageState: InsurancePageState by mutableStateOf(InsurancePageState())
        private set
    /**
     * Only a successful refreshPriceEstimate sets this, so a failed estimate leaves the previous
     * one on screen.
     */
    var priceEstimate: PriceEstimate? by mutableStateOf(null)
        private set
    val priceEstimateData: TextData? get() = priceEstimate?.let { TextData(it.title, it.description) }
    var shouldHideNextButton: Boolean by mutableStateOf(false)
        private set
    var shouldHideProgressBar: Boolean by mutableStateOf(false)
        private set
    /**
     * Null until onPositiveActionClicked runs, and nothing in this class sets it back.
     */
    var positiveActionClicked: Boolean? by mutableStateOf(null)
        private set
    val closeAction: Close? get() = makeOfferPageData?.close

    /**
     * Null until initPaymentTransaction is called; after that it holds each PaymentState the use
     * case emits.
     */
    private val _initPaymentTransaction = MutableStateFlow<PaymentState?>(null)
    val initPaymentTransaction: StateFlow<PaymentState?> = _initPaymentTransaction.asStateFlow()

    /**
     * True while the buyer edits a step opened from the summary. It changes what next and back do,
     * the button titles, and whether the back button shows.
     */
    private var editMode by mutableStateOf(false)
    /**
     * The snapshot that startEdit takes. next drops it so the change is kept, back sets restore,
     * and restoreDataFromBackup applies it and clears it.
     */
    private var backup: Backup? = null
    /**
     * The estimate request in flight; each refresh cancels it before starting a new one, so only
     * the newest choices are being estimated.
     */
    private var priceEstimateJob: Job? = null

    /** What an edit from the summary changes, to put back when the buyer leaves the edit. */
    private data class Backup(
        val bid: String,
        val message: String,
        val shipping: ShippingProviderPageState,
        val insurance: InsurancePageState,
        val restore: Boolean = false,
    )

    init {
        /**
         * The pages are fetched as soon as the view model exists; calling load again retries after
         * an error.
         */
        load()
    }

    fun isBuyNow(): Boolean = isBuyNow

    fun isEditMode(): Boolean = editMode

    /**
     * The step's index, for the progress bar.
     */
    fun currentScreenIndex(): Int = currentScreenState.screenState.index

    /**
     * In an edit the bid step keeps its back button, because back there returns to the summary.
     */
    val shouldHideBackButton: Boolean get() = currentScreenState.screenState is ScreenState.BidView && !editMode

    val nextButtonTitle: String
        get() {
            // Before the pages load there is no title. The address step uses the contact step's
            // title, and insurance uses the carrier step's title.
            val data = makeOfferPageData ?: return ""
            return when (currentScreenState.screenState) {
                is ScreenState.BidView -> data.getBidViewNextButtonTitle(editMode)
                is ScreenState.BuyerDetailsView, is ScreenState.BuyerAddressView -> data.getBuyerDetailsViewNextButtonTitle(editMode)
                is ScreenState.ShippingProviderView, is ScreenState.InsuranceView -> data.getShippingProviderViewButtonTitle(editMode)
                is ScreenState.SummaryView -> data.getSummaryViewNextButtonTitle(editMode)
            }
        }

    /** The buyer's delivery address on one line, as chosen or as the API last knew it. */
    val shippingAddress: String
        get() {
            // Three sources are tried in order: a typed address, a street picked in the
            // auto-complete, then the address the API has saved. The typed branch has no street
            // number and takes its city from the postal-code lookup; the city is empty while that
            // lookup has not succeeded.
            val state = buyerDetailsState
            val details = makeOfferPageData?.deliveryPage?.sections?.address?.details
            return when {
                !state.isAddressAutoComplete && state.addressState != null -> ShippingAddress(
                    state.addressState.text, "", state.postalCodeState?.text.orEmpty(), cityFromPostalCode.value.getSuccessOrNull().orEmpty(),
                ).toString()
                // The picked street and number are combined with the postal code and city of the
                // API's saved address, not with anything picked.
                selectedStreet != null -> ShippingAddress(
                    selectedStreet?.name.orEmpty(), selectedStreetNumber?.streetNumber.orEmpty(),
                    details?.postalCode.orEmpty(), details?.city.orEmpty(),
                ).toString()
                details != null -> ShippingAddress(
                    details.streetName.orEmpty(), details.streetNo.orEmpty(), details.postalCode.orEmpty(), details.city.orEmpty(),
                ).toString()
                else -> ""
            }
        }

    /**
     * For example, postal code "1234" with no city gives "1234" after the trim; with no saved
     * address the result is "".
     */
    val cityPostalCode: String
        get() = makeOfferPageData?.deliveryPage?.sections?.address?.details?.let {
            "${it.postalCode.orEmpty()} ${it.city.orEmpty()}".trim()
        }.orEmpty()

    /** Loads the flow's pages for the ad; the first step is the first one the buyer has left to fill in. */
    fun load() {
        viewModelScope.launch {
            // The steps inside onSuccess run in a fixed order: initStates must run before
            // firstScreen, which reads the buyerDetailsState that initStates builds.
            _state.value = State.Loading
            makeOfferUseCase.getInitTransaction(adId, isBuyNow)
                .onSuccess { data ->
                    setPageData(data)
                    initStates(data)
                    currentScreenState = CurrentScreenState(firstScreen(data))
                    _state.value = State.Success(data)
                }
                .onFailure { setStateError(it) }
        }
    }

    /**
     * An offer always starts on the bid step. Buy now skips it. Incomplete contact details lead to
     * that step. Exactly one carrier plus an insurance offer lead straight to insurance. Otherwise
     * the flow opens on the carrier step.
     */
    private fun firstScreen(data: MakeOfferPageData): ScreenState = when {
        !isBuyNow -> ScreenState.BidView()
        !buyerDetailsState.isBuyerInfoAvailable -> ScreenState.BuyerDetailsView()
        data.shippingProviders?.size == 1 && data.insurance != null -> ScreenState.InsuranceView()
        else -> ScreenState.ShippingProviderView()
    }

    /**
     * Every new set of pages also clears any error left from an earlier request.
     */
    private fun setPageData(data: MakeOfferPageData) {
        makeOfferPageData = data
        isError = false
        errorCode = null
    }

    private fun initStates(data: MakeOfferPageData) {
        // The bid text is the raw value cut to a whole number, e.g. 1499.0 becomes "1499". With no
        // bid section the text is empty and the limits fall back to 1 and Int.MAX_VALUE.
        val bid = data.bidPage?.sections?.bid
        val message = data.bidPage?.sections?.message
        bidPageState = BidPageState(
            bidState = BidState(
                text = bid?.rawValue?.toInt()?.toString().orEmpty(),
                offerAmount = bid?.max ?: Int.MAX_VALUE,
                offerFormatted = bid?.amount.orEmpty(),
                suggestedMin = bid?.min ?: 1,
                suggestedMinString = bid?.minString.orEmpty(),
                errorMessageText = bid?.errorMessage.orEmpty(),
            ),
            messageState = MessageState(maxLength = message?.maxLength ?: Int.MAX_VALUE, errorMessage = message?.errorMessage.orEmpty()),
        )
        // Missing name rules allow any length from 0 and pass an empty allowed-characters string
        // on to FullNameState.
        val rules = data.validation
        val contact = data.contactDetailsPage?.sections
        val name = FullNameState(
            initialValue = contact?.name.orEmpty(),
            minLength = rules?.nameRules?.minLength ?: 0,
            minValueErrorMessage = rules?.nameRules?.minLengthMessage.orEmpty(),
            maxLength = rules?.nameRules?.maxLength ?: Int.MAX_VALUE,
            maxValueErrorMessage = rules?.nameRules?.maxLengthMessage.orEmpty(),
            allowedCharacters = rules?.nameRules?.allowedCharacters.orEmpty(),
            regexErrorMessage = rules?.nameRules?.allowedCharactersMessage.orEmpty(),
        )
        val phone = MobileNumberState(contact?.phoneNumber.orEmpty(), rules?.phoneNumberRules?.invalidNumberMessage.orEmpty())
        val details = data.deliveryPage?.sections?.address?.details
        // A saved address counts when it has a street name and a postal code; the street number
        // and city are not needed.
        val addressAvailable = details?.streetName != null && details.postalCode != null
        // isBuyerInfoAvailable, which lets steps be skipped, needs a valid name, a valid phone
        // number and an address. isValid covers only the name and the phone number.
        buyerDetailsState = BuyerDetailsPageState(
            fullNameState = name,
            mobileNumberState = phone,
            isBuyerInfoAvailable = name.isValid() && phone.isValid() && addressAvailable,
            isBuyerAddressAvailable = addressAvailable,
            isValid = name.isValid() && phone.isValid(),
        )
    }

    /** Keeps the error's code (from the API's error body when there is one) and shows the error layout. */
    fun setStateError(throwable: Throwable) {
        // The code comes only from an HTTP error whose body parses as ErrorResponse. Any other
        // error, or a body that does not parse, leaves it null. Reading the body consumes it.
        errorCode = (throwable as? HttpException)?.response()?.errorBody()?.string()?.let { body ->
            runCatching { errorMapper.readValue(body, ErrorResponse::class.java).errorCode }.getOrNull()
        }
        isError = true
        _state.value = State.Error(throwable)
    }

    /**
     * Goes back to showing the current pages. If none were ever loaded, _state stays Error and
     * only the error flags clear.
     */
    fun resetState() {
        isError = false
        errorCode = null
        makeOfferPageData?.let { _state.value = State.Success(it) }
    }

    fun hideNextButtonAndProgressBar() {
        shouldHideNextButton = true
        shouldHideProgressBar = true
    }

    fun trackPulseEvent(event: PulseEvent) {
        pulseTrackerHelper?.track(event)
    }

    fun onPositiveActionClicked() {
        positiveActionClicked = true
    }

    /**
     * Every change of step goes through here, so the UI sees a new CurrentScreenState each time.
     */
    private fun moveTo(screen: ScreenState) {
        currentScreenState = CurrentScreenState(screen)
    }

    /**
     * push hands NavigationType.PUSH to the step's constructor and pop hands it POP, so each step
     * value records which way it was reached.
     */
    private fun push(screen: (NavigationType) -> ScreenState) = moveTo(screen(NavigationType.PUSH))

    private fun pop(screen: (NavigationType) -> ScreenState) = moveTo(screen(NavigationType.POP))

    /** Checks the step on screen; a valid step sends the choices it changed and moves on, an invalid one shows its errors. */
    fun onNextPressed() {
        when (currentScreenState.screenState) {
            is ScreenState.BidView -> {
                val bidState = bidPageState.bidState
                // When the page is invalid, the bid field shows an error only if the bid itself is
                // invalid. A bad message alone just stops here.
                if (!bidPageState.isValid) {
                    bidState.isError = !bidState.isValid
                    return
                }
                // The new bid is posted, and the flow moves only once the new pages arrive.
                // afterBid is evaluated at that moment, inside the callback.
                updateContext({ it.copy(bid = bidState.amount) }) { next(afterBid()) }
            }
            is ScreenState.BuyerDetailsView -> {
                // This uses push, not next, so an edit opened on the contact step stays in edit
                // mode through the address step and ends there.
                invalidateBuyerDetailsPage()
                if (buyerDetailsState.isValid) push(ScreenState::BuyerAddressView)
            }
            is ScreenState.BuyerAddressView -> {
                val state = buyerDetailsState
                // The auto-complete needs both a street and a number picked. Typed mode needs both
                // the address and postal code fields valid.
                val addressValid = if (state.isAddressAutoComplete) {
                    selectedStreet != null && selectedStreetNumber != null
                } else {
                    state.addressState?.isValid() == true && state.postalCodeState?.isValid() == true
                }
                // Errors are flagged only in auto-complete mode; in typed mode both flags are
                // cleared.
                buyerDetailsState = state.copy(
                    isStreetNameError = state.isAddressAutoComplete && selectedStreet == null,
                    isStreetNumberError = state.isAddressAutoComplete && selectedStreetNumber == null,
                )
                // A saved address lets the buyer pass without picking anything.
                // onEditAddressSelected clears that flag, so after it a typed address must be
                // valid.
                if (addressValid || state.isBuyerAddressAvailable) {
                    buyerDetailsState = buyerDetailsState.copy(isBuyerInfoAvailable = true, isBuyerAddressAvailable = true)
                    // The address itself is not sent here; the flow moves on without a request.
                    next(ScreenState::ShippingProviderView)
                }
            }
            is ScreenState.ShippingProviderView -> {
                val shipping = shippingProviderPageState
                // With no carrier picked, pressing next does nothing.
                val option = shipping.shippingOption ?: return
                updateContext({ it.copy(shippingProduct = option.product, rewardId = shipping.rewardId) }) {
                    // This runs after setPageData, so the new pages decide whether an insurance
                    // step follows.
                    next(if (makeOfferPageData?.insurance != null) ScreenState::InsuranceView else ScreenState::SummaryView)
                }
            }
            is ScreenState.InsuranceView -> {
                val insurance = insurancePageState
                val needsConsent = makeOfferPageData?.insurance?.sections?.terms?.consent != null
                // Consent is required only when at least one insurance is selected and the terms
                // carry a consent text. Choosing no insurance always passes.
                if (insurance.selectedProducts.isNotEmpty() && needsConsent && !insurance.hasAcceptedTermsAndConditions) {
                    insurancePageState = insurance.copy(
                        isError = true,
                        errorMessage = makeOfferPageData?.insurance?.sections?.terms?.errorMessage,
                    )
                    return
                }
                // The selected products are sent as they are, even when the list is empty.
                updateContext({ it.copy(insuranceProducts = insurance.selectedProducts) }) { next(ScreenState::SummaryView) }
            }
            is ScreenState.SummaryView -> Unit
        }
    }

    /**
     * Complete contact details let the flow skip both contact steps after the bid.
     */
    private fun afterBid(): (NavigationType) -> ScreenState =
        if (buyerDetailsState.isBuyerInfoAvailable) ScreenState::ShippingProviderView else ScreenState::BuyerDetailsView

    /** Moves on; in an edit from the summary, a confirmed step goes back to the summary. */
    private fun next(screen: (NavigationType) -> ScreenState) {
        // In an edit, any confirmed step returns to the summary and drops the backup, so the
        // change is kept.
        if (editMode) {
            backup = null
            editMode = false
            push(ScreenState::SummaryView)
        } else {
            push(screen)
        }
    }

    fun onBackPressed() {
        if (editMode) {
            // Leaving an edit with back only marks the backup. Nothing is put back until
            // restoreDataFromBackup runs.
            backup = backup?.copy(restore = true)
            editMode = false
            pop(ScreenState::SummaryView)
            return
        }
        // On the first step, back reports the positive action instead of popping. From the carrier
        // step, only an offer with complete contact details goes back to the bid step; every other
        // case, including buy now, goes to the address step.
        when (currentScreenState.screenState) {
            is ScreenState.BidView -> onPositiveActionClicked()
            is ScreenState.BuyerDetailsView -> if (isBuyNow) onPositiveActionClicked() else pop(ScreenState::BidView)
            is ScreenState.BuyerAddressView -> pop(ScreenState::BuyerDetailsView)
            is ScreenState.ShippingProviderView -> pop(
                if (buyerDetailsState.isBuyerInfoAvailable && !isBuyNow) ScreenState::BidView else ScreenState::BuyerAddressView,
            )
            is ScreenState.InsuranceView -> pop(ScreenState::ShippingProviderView)
            is ScreenState.SummaryView -> pop(
                if (makeOfferPageData?.insurance != null) ScreenState::InsuranceView else ScreenState::ShippingProviderView,
            )
        }
    }

    /** Asks for the pages again with [change] made to the context, then runs [then]. */
    private fun updateContext(change: (ApiContext) -> ApiContext, then: () -> Unit) {
        // Without loaded pages nothing is sent, and then never runs.
        val data = makeOfferPageData ?: return
        viewModelScope.launch {
            _state.value = State.Loading
            // The change is applied to the context of the last pages, so earlier choices carry
            // along. For example, after a bid of 500, choosing a carrier sends the bid of 500
            // together with the carrier.
            makeOfferUseCase.postInitTransaction(InitTransactionRequest(change(data.apiContext)))
                .onSuccess { newData ->
                    setPageData(newData)
                    _state.value = State.Success(newData)
                    // then runs only after the new pages are stored, so any step it picks reads
                    // them.
                    then()
                }
                .onFailure { setStateError(it) }
        }
    }

    private fun startEdit(screen: (NavigationType) -> ScreenState) {
        // The backup starts with restore false. Only a later back press sets it, so confirming the
        // edit discards the backup.
        backup = Backup(
            bidPageState.bidState.text,
            bidPageState.messageState.text,
            shippingProviderPageState,
            insurancePageState,
        )
        editMode = true
        pop(screen)
    }

    fun updatePriceClicked() = startEdit(ScreenState::BidView)

    fun updateNameAndAddressClicked() = startEdit(ScreenState::BuyerDetailsView)

    fun updateShippingProviderClicked() = startEdit(ScreenState::ShippingProviderView)

    fun updateInsuranceClicked() = startEdit(ScreenState::InsuranceView)

    /**
     * Clears only the flag; any backup stays until next, back or restoreDataFromBackup handles it.
     */
    fun resetEditMode() {
        editMode = false
    }

    /** Puts back what an edit that the buyer left with back had changed. */
    fun restoreDataFromBackup() {
        val saved = backup ?: return
        // A backup from a confirmed edit is never set to restore, so it is dropped here without
        // changing anything.
        if (saved.restore) {
            // The bid and message texts are written back into the existing states, while the
            // carrier and insurance states are replaced whole.
            bidPageState.bidState.text = saved.bid
            bidPageState.messageState.text = saved.message
            shippingProviderPageState = saved.shipping
            insurancePageState = saved.insurance
        }
        backup = null
    }

    fun invalidateBidViewPage() {
        val bidState = bidPageState.bidState
        // While the bid is invalid, the last estimate stays on screen.
        if (bidState.isValid) refreshPriceEstimate(bid = bidState.amount)
    }

    fun invalidateBuyerDetailsPage() {
        val state = buyerDetailsState
        // Only the page's isValid changes; the fields' own errors are not touched.
        buyerDetailsState = state.copy(isValid = state.fullNameState.isValid() && state.mobileNumberState.isValid())
    }

    fun invalidateInsurancePage() {
        // A change of insurance clears the consent error before the estimate is refreshed.
        insurancePageState = insurancePageState.copy(isError = false, errorMessage = null)
        refreshPriceEstimate()
    }

    /**
     * The default bid is read on each call. An empty insurance selection is sent as null, and a
     * failed estimate is ignored.
     */
    private fun refreshPriceEstimate(bid: Int? = bidPageState.bidState.amount) {
        priceEstimateJob?.cancel()
        priceEstimateJob = viewModelScope.launch {
            makeOfferUseCase.getTotalPriceEstimate(
                adId,
                bid,
                shippingProviderPageState.shippingOption?.product,
                shippingProviderPageState.rewardId,
                insurancePageState.selectedProducts.ifEmpty { null },
            ).onSuccess { priceEstimate = it.priceEstimate }
        }
    }

    /**
     * The address lookup base reads the postal code field from here. It stays null until typed
     * mode creates it.
     */
    override val postalCodeState: PostalCodeState? get() = buyerDetailsState.postalCodeState

    /**
     * The lookup base calls the following handlers as the buyer picks street, number, floor and
     * household; each one clears the error that pick resolves.
     */
    override fun onStreetNamePicked() {
        buyerDetailsState = buyerDetailsState.copy(isStreetNameValid = true, isStreetNameError = false)
    }

    override fun onStreetNumberPicked() {
        buyerDetailsState = buyerDetailsState.copy(isStreetNumberValid = true, isStreetNumberError = false)
    }

    override fun onFloorsLoaded(hasFloors: Boolean) {
        // The household choice shows only when the picked number has floors.
        buyerDetailsState = buyerDetailsState.copy(showHouseholds = hasFloors)
    }

    override fun onFloorPicked() {
        buyerDetailsState = buyerDetailsState.copy(isFloorNumberError = false)
    }

    override fun onHouseholdPicked() {
        buyerDetailsState = buyerDetailsState.copy(isApartmentNumberError = false)
    }

    /** The buyer types the address: the auto-complete gives way to free address and postal code fields. */
    fun onEditAddressSelected() {
        // Anything already typed is kept, because existing field states are reused. Clearing both
        // availability flags means next, and later steps, need the typed address to be valid.
        buyerDetailsState = buyerDetailsState.copy(
            isBuyerAddressAvailable = false,
            isBuyerInfoAvailable = false,
            isAddressAutoComplete = false,
            addressState = buyerDetailsState.addressState ?: AddressState(),
            postalCodeState = buyerDetailsState.postalCodeState ?: PostalCodeState(POSTAL_CODE_LENGTH),
        )
    }

    fun onTryAnotherAddressClicked() {
        // Unlike onEditAddressSelected, this also clears noShippingProvider and returns to the
        // address step, but it leaves isBuyerInfoAvailable as it was.
        buyerDetailsState = buyerDetailsState.copy(
            noShippingProvider = false,
            isBuyerAddressAvailable = false,
            isAddressAutoComplete = false,
            addressState = buyerDetailsState.addressState ?: AddressState(),
            postalCodeState = buyerDetailsState.postalCodeState ?: PostalCodeState(POSTAL_CODE_LENGTH),
        )
        pop(ScreenState::BuyerAddressView)
    }

    fun onRememberClicked(remember: Boolean) {
        buyerDetailsState = buyerDetailsState.copy(rememberMe = remember)
    }

    fun onShippingProviderSelected(option: Option) {
        // Choosing a carrier clears the service point, because the point belongs to the carrier
        // chosen before.
        shippingProviderPageState = shippingProviderPageState.copy(shippingOption = option, servicePoint = null)
        refreshPriceEstimate()
    }

    fun onDoorDeliveryChecked(checked: Boolean) {
        // The state is written only when the value changes; the same goes for the service point
        // below.
        if (shippingProviderPageState.doorDelivery != checked) {
            shippingProviderPageState = shippingProviderPageState.copy(doorDelivery = checked)
        }
    }

    fun onServicePointSelected(servicePoint: SelectedServicePoint) {
        if (shippingProviderPageState.servicePoint != servicePoint) {
            shippingProviderPageState = shippingProviderPageState.copy(servicePoint = servicePoint)
        }
    }

    /** Uses the reward [rewardId]; an empty id uses none. */
    fun onRewardsSelected(rewardId: String) {
        // On the summary, the reward is posted so the summary gets new pages and prices. On other
        // steps only the estimate is refreshed.
        shippingProviderPageState = shippingProviderPageState.copy(rewardId = rewardId.ifEmpty { null })
        if (currentScreenState.screenState is ScreenState.SummaryView) {
            updateContext({ it.copy(rewardId = shippingProviderPageState.rewardId) }) {}
        } else {
            refreshPriceEstimate()
        }
    }

    fun onInsuranceSelected(option: Option) {
        // Picking a product toggles it: with [A] selected, picking A gives [] and picking B gives
        // [A, B].
        val selected = insurancePageState.selectedProducts
        insurancePageState = insurancePageState.copy(
            selectedProducts = if (option.product in selected) selected - option.product else selected + option.product,
        )
    }

    fun onCheckedTermsAndConditions(checked: Boolean) {
        insurancePageState = insurancePageState.copy(hasAcceptedTermsAndConditions = checked, isError = false)
    }

    /** Sends the offer with [paymentMethod]; the payment page the API gives comes in [initPaymentTransaction]. */
    fun initPaymentTransaction(paymentMethod: String, isVipps: Boolean) {
        val data = makeOfferPageData ?: return
        // The request carries the context of the last pages. A blank message is sent as null, e.g.
        // "  " becomes null.
        val request = InitPaymentTransactionRequest(
            apiContext = data.apiContext,
            message = bidPageState.messageState.text.ifBlank { null },
            name = buyerDetailsState.fullNameState.text,
            mobileNumber = buyerDetailsState.mobileNumberState.text,
            paymentMethod = paymentMethod,
        )
        viewModelScope.launch {
            // Each call starts its own collection, and every state it emits replaces the last one.
            makeOfferUseCase.initPaymentTransaction(request).collect { _initPaymentTransaction.value = it }
        }
    }

    private companion object {
        /**
         * The length each new PostalCodeState is created with.
         */
        const val POSTAL_CODE_LENGTH = 4
        /**
         * Unknown fields are ignored, so an error body with extra fields still yields its
         * errorCode.
         */
        val errorMapper: ObjectMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}
