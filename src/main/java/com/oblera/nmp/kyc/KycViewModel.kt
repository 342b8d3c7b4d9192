/*
 * Runs a KYC flow whose screens observe one state flow that moves between Loading, Idle,
 * link-needed, cancelled, Error and Success as repository calls finish on the IO dispatcher. The
 * usual path is: initKycSetup loads the simplified-KYC flags and the announcement, then
 * initNextStep chooses manual bank input or eID. After that, an eID link is fetched and a bank
 * link is built from Tink options. saveBankReportId then fetches the report and fills
 * userInputData, and submitKycData sends the edited data under that report id. eID and bank URLs
 * are cached, so repeated init calls skip the network once a fetch has succeeded.
 */
package com.oblera.nmp.kyc

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.inputvalidation.formatPhoneNumberWithCountryCode
import com.oblera.nmp.inputvalidation.formatPhoneNumberWithoutCountryCode
import com.oblera.nmp.kyc.KycState.BankVerificationCancelled
import com.oblera.nmp.kyc.KycState.BankVerificationNeeded
import com.oblera.nmp.kyc.KycState.EIDCancelled
import com.oblera.nmp.kyc.KycState.EIDNeeded
import com.oblera.nmp.kyc.KycState.Error
import com.oblera.nmp.kyc.KycState.Idle
import com.oblera.nmp.kyc.KycState.Loading
import com.oblera.nmp.kyc.KycState.Success
import com.oblera.nmp.kyc.KycTracking.KYCError
import com.oblera.nmp.kyc.KycTracking.trackViewErrorScreen
import com.oblera.nmp.kyc.domain.ApiErrorBody
import com.oblera.nmp.kyc.domain.ApiException
import com.oblera.nmp.kyc.domain.KYCAnnouncementsResponse
import com.oblera.nmp.kyc.domain.KycApiErrorCode
import com.oblera.nmp.kyc.domain.KycData
import com.oblera.nmp.kyc.domain.repository.KycRepository
import com.oblera.nmp.kyc.domain.TinkOptions
import com.oblera.nmp.kyc.domain.model.BankProvider
import com.oblera.nmp.kyc.ui.model.SimplifiedKycUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.Flavor
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils

class KycViewModel(
    private val kycRepository: KycRepository,
    val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Starts in Loading so screens show progress before initKycSetup has reached Idle.
     */
    private val _state = MutableStateFlow<KycState>(KycState.Loading)
    val state: StateFlow<KycState> get() = _state
    /** The bank step checks the account through the Tink link (BankConfigurationHelper). */
    val bankProvider: StateFlow<BankProvider> = MutableStateFlow(BankProvider.TINK)
    private val _simplifiedKycData = MutableStateFlow<SimplifiedKycUiModel?>(null)
    /** Null until the gateway answered, or when it failed. */
    val simplifiedKycData: StateFlow<SimplifiedKycUiModel?> get() = _simplifiedKycData
    /**
     * Set only by saveBankReportId, and submitKycData reads it, so a report id must be saved
     * before submitting or the lateinit read throws.
     */
    private lateinit var reportId: String
    /**
     * Reading this before saveNextDestination has run throws, because it is lateinit with no
     * default.
     */
    lateinit var nextDestinationDeepLink: String
        private set
    /**
     * Null until getEIdLink succeeds; initEidLink uses a non-null value to skip the request.
     */
    var eIdUrl: String? = null
        private set
    /**
     * Null until constructBankLink runs; initBankLink uses a non-null value to skip the request.
     */
    var bankUrl: String? = null
        private set
    /**
     * Replaced by the fetched bank report, and again by submitKycData with the user's edits before
     * it is sent.
     */
    var kycData = KycData()
        private set
    var announcementData: KYCAnnouncementsResponse? = null
    /**
     * Compose state, so replacing the whole object, as getKycBankReport does, triggers
     * recomposition.
     */
    var userInputData: UserInputDataState by mutableStateOf(UserInputDataState())

    /**
     * Every code in this list flags the same bank-account field in handleSubmitInvalidData.
     */
    private val escrowAccountErrorCodes = listOf(
        KycApiErrorCode.EscrowAccountHolderCodeInvalid,
        KycApiErrorCode.EscrowAccountHolderIdentifierInvalid,
        KycApiErrorCode.EscrowIbanInvalid,
        KycApiErrorCode.EscrowIbanDisabled,
        KycApiErrorCode.EscrowFirstNameInvalid,
        KycApiErrorCode.EscrowLastNameInvalid,
        KycApiErrorCode.EscrowDateOfBirthInvalid,
    )

    /**
     * Lets a screen force any state directly, bypassing the repository calls.
     */
    fun setState(state: KycState) {
        _state.value = state
    }

    /** Fetches whether the simplified KYC applies, then the announcement, which ends in Idle. */
    fun initKycSetup() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null repository answer leaves this null, which initNextStep treats as the eID
            // path.
            _simplifiedKycData.value =
                kycRepository.getSimplifiedKyc()?.let { SimplifiedKycUiModel(it.simplifiedKyc, it.mustEidFirst) }
            // Called only after the simplified data is stored, so initNextStep sees the flags once
            // the announcement has brought the state to Idle.
            getEidAnnouncement()
        }
    }

    /**
     * The simplified KYC without a pending eID goes on to the manual bank-account input; every
     * other case to the eID.
     */
    fun initNextStep() {
        val simplified = _simplifiedKycData.value
        // For example, simplifiedKyc true with mustEidFirst false goes to BankAccountInputNeeded,
        // while true with true, false, or null data goes to the eID.
        if (simplified?.simplifiedKyc == true && !simplified.mustEidFirst) {
            _state.value = KycState.BankAccountInputNeeded
        } else {
            initEidLink()
        }
    }

    fun saveNextDestination(nextDestinationDeepLink: String) {
        this.nextDestinationDeepLink = nextDestinationDeepLink
    }

    fun initEidLink() {
        NmpLog.i(this, "KYC: initEidLink")
        // A cached URL moves straight to EIDNeeded without another request.
        when (eIdUrl == null) {
            true -> getEIdLink()
            else -> _state.value = EIDNeeded
        }
    }

    fun initBankLink() {
        NmpLog.i(this, "KYC: initBankLink")
        // A cached URL moves straight to BankVerificationNeeded without another request.
        when (bankUrl == null) {
            true -> getBankingLink()
            else -> _state.value = BankVerificationNeeded
        }
    }

    fun getEidAnnouncement() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = Loading

            val result = kycRepository.getKYCAnnouncement()

            // Success and failure both end in Idle, so a failed announcement does not block the
            // flow; announcementData then stays null.
            if (result.isSuccess) {
                announcementData = result.getOrThrow()
                _state.value = Idle
                NmpLog.i(this, "KYC: getKYCAnnouncement succeeded")
            }

            result.exceptionOrNull()?.let {
                _state.value = Idle
                AssertUtils.send(Throwable("KYC: getKYCAnnouncement error: $it"))
            }
        }
    }

    fun getEIdLink() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = Loading

            val result = kycRepository.getEIdLink()

            // The URL is stored before EIDNeeded is emitted, so an observer reacting to that state
            // can read eIdUrl.
            if (result.isSuccess) {
                eIdUrl = result.getOrThrow()
                _state.value = EIDNeeded
                NmpLog.i(this, "KYC: getEIdLink succeeded")
            }
            // On failure eIdUrl stays null, so the next initEidLink retries the request.
            result.exceptionOrNull()?.let {
                reportError(ErrorType.EID_REQUEST_ERROR)
                AssertUtils.send(Throwable("KYC: requesting eID link error: $it"))
            }
        }
    }

    fun eIdVerificationCancelled() {
        _state.value = EIDCancelled
    }
    fun eIdVerificationSucceeded() {
        _state.value = Idle
    }

    fun getBankingLink() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = Loading

            val result = kycRepository.getKYCSetup()

            if (result.isSuccess) {
                // constructBankLink stores bankUrl and emits BankVerificationNeeded, so no state
                // is set here.
                constructBankLink(result.getOrThrow().tinkOptions)
                NmpLog.i(this, "KYC: getBankingLink succeeded")
            }

            // Besides the Error state, a tracking event is sent for the failure.
            result.exceptionOrNull()?.let {
                reportError(ErrorType.TINK_REQUEST_ERROR)
                pulseTrackBackendError(KYCError.EidValidationNotCompleted)
                AssertUtils.send(Throwable("KYC: requesting bank link error: $it"))
            }
        }
    }

    fun constructBankLink(resultData: TinkOptions) {
        // Inside with, this is the TinkOptions, which is why the log call names this@KycViewModel.
        with(resultData) {
            bankUrl =
                BankConfigurationHelper.constructBankLink(
                    clientId,
                    market,
                    locale,
                    externalReference,
                )
            NmpLog.i(this@KycViewModel, "KYC: constructBankLink succeeded")
            // Set after bankUrl so an observer of BankVerificationNeeded finds the URL.
            _state.value = BankVerificationNeeded
        }
    }

    fun bankVerificationCancelled() {
        _state.value = BankVerificationCancelled
    }

    /**
     * Keeps the id for the later submitKycData call, then loads the report it points to.
     */
    fun saveBankReportId(reportId: String) {
        this.reportId = reportId
        getKycBankReport(reportId)
    }

    fun reportError(errorType: ErrorType) {
        _state.value = Error(errorType)
    }

    fun getKycBankReport(reportId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = Loading

            val result = kycRepository.getKYCReport(reportId)

            if (result.isSuccess) {
                val bankResponse = result.getOrThrow()
                NmpLog.i(this, "KYC: getKycBankReport succeeded")
                // The phone number is shown without its country code for editing; submitKycData
                // adds it back. A null number stays null.
                kycData =
                    bankResponse.kycData.copy(
                        phoneNumber =
                            bankResponse.kycData.phoneNumber
                                ?.let { it.formatPhoneNumberWithoutCountryCode() },
                    )
                // Builds a fresh input state from the report, discarding any earlier entries and
                // error flags.
                userInputData = UserInputDataState(
                    phoneNumberData = MobileNumberState(kycData.phoneNumber),
                    emailAddressData = EmailAddressState(kycData.emailAddress),
                    streetAddressData = AddressState(kycData.streetAddress),
                    cityData = AddressState(kycData.city),
                    postalCodeData = PostalCodeState(
                        initialValue = kycData.postalCode,
                        // Postal code length depends on the market
                        validPostalCodeLength = when (Flavor.fromBuildConfig()) {
                            Flavor.FINN ->  4
                            Flavor.TORI, Flavor.BLOCKET -> 5
                            Flavor.DBA -> 4
                        }
                    )
                )

                _state.value = Idle
            }

            result.exceptionOrNull()?.let {
                AssertUtils.send(Throwable("Error getting KYC report with id: $reportId, reason: $it"))
                reportError(ErrorType.TINK_ERROR)
                pulseTrackBackendError(KYCError.BankAccountsFetchError)
            }
        }
    }

    fun submitKycData() {
        // kycData takes the edits before the request, so it keeps them even if the submit fails.
        // Blank fields become null so they are sent as absent.
        kycData =
            kycData.copy(
                streetAddress = userInputData.streetAddressData.text.ifBlank { null },
                postalCode = userInputData.postalCodeData.text.ifBlank { null },
                city = userInputData.cityData.text.ifBlank { null },
                phoneNumber = userInputData.phoneNumberData.text.formatPhoneNumberWithCountryCode().ifBlank { null },
                emailAddress = userInputData.emailAddressData.text.ifBlank { null },
            )

        viewModelScope.launch(Dispatchers.IO) {
            _state.value = Loading

            // Uses the id stored by saveBankReportId.
            val result = kycRepository.submitKycData(reportId, kycData)

            if (result.isSuccess) {
                _state.value = Success
                NmpLog.i(this, "KYC: submitKycData succeeded")
            }

            result.exceptionOrNull()?.let {
                try {
                    // A failure that is not an ApiException fails the cast. That is caught and
                    // reported as a generic submit error, as is any exception from
                    // handleSubmitInvalidData.
                    handleSubmitInvalidData((it as ApiException).errorBody)
                } catch (e: Exception) {
                    reportError(ErrorType.SUBMIT_ERROR)
                    pulseTrackBackendError(KYCError.KycDataSubmitError)
                }
                // Sent for every submit failure, whether it was field-level or generic.
                AssertUtils.send(Throwable("Error submitting KYC report: $it"))
            }
        }
    }

    fun pulseTrackBackendError(error: KYCError) {
        pulseTrackerHelper.track(trackViewErrorScreen(error))
    }

    fun handleSubmitInvalidData(errorBody: ApiErrorBody) {
        // A known field code marks only that field as invalid and returns to Idle so the user can
        // correct it. Any other code becomes an Error state and returns early, skipping the
        // validation tracking and Idle.
        when (errorBody.errorCode) {
            in escrowAccountErrorCodes -> userInputData.bankAccountState.isError = true
            KycApiErrorCode.EscrowPhoneNumberInvalid -> userInputData.phoneNumberData.isError = true
            KycApiErrorCode.EscrowEmailInvalid -> userInputData.emailAddressData.isError = true
            KycApiErrorCode.EscrowAddressStreetInvalid -> userInputData.streetAddressData.isError = true
            KycApiErrorCode.EscrowAddressCityInvalid -> userInputData.cityData.isError = true
            KycApiErrorCode.EscrowAddressPostalCodeInvalid -> userInputData.postalCodeData.isError = true

            else -> {
                reportError(ErrorType.SUBMIT_ERROR)
                pulseTrackerHelper.track(trackViewErrorScreen(KYCError.KycDataSubmitError))
                return
            }
        }
        // Reached only for the field-level codes above.
        pulseTrackerHelper.track(trackViewErrorScreen(KYCError.EscrowValidationError))
        _state.value = Idle
    }
}
