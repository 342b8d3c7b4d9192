/*
 * Renders a job profile's CV tab as a pull-to-refresh list of profile sections, with an edit
 * bottom sheet, a CV-parsing bottom sheet and a confetti overlay. JobProfileCV collects state from
 * JobProfileComponentsViewModel and CVParsingViewModel. It runs long-lived effects for download
 * URLs, upload triggers and profile-refresh events, and passes callbacks down to CVContent, which
 * lays out the sections. A file picked for auto-fill goes to CVParsingViewModel, whose state
 * drives the parsing sheet, the confetti and the success card. Uploads arriving on uploadTrigger
 * are sent through FileController in an Rx chain held by a CompositeDisposable.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.job.shared.ui.JobConfetti
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.ProfileField
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingUiState
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.CVParsingBottomSheet
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.CVBottomSheetType
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.CVBottomSheets
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.findActivity
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.launchCVFilePicker
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.CVAutoFillCard
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.CVAutoFillCardState
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.CVUploadSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.ContactInfoSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.CoursesAndCertificationsSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.EducationSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.EmploymentSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.LanguageSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.LinksSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.sections.SummarySection
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.getFileController
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import unnamed.AcquiredSkillsSection

/**
 * CheckResult is suppressed for the Rx upload subscription, whose Disposable is held in a
 * CompositeDisposable.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod", "CognitiveComplexMethod")
@SuppressLint("CheckResult")
@Composable
internal fun JobProfileCV(
    profile: Profile?,
    listState: LazyListState,
    viewModel: JobProfileComponentsViewModel,
    cvParsingViewModel: CVParsingViewModel = koinViewModel(),
) {
    // The same context is used for toasts, string lookup, the file pickers and finding the
    // activity that uploads need.
    val context = LocalContext.current

    // Pure Compose bottom sheet states
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Observe CV parsing state
    val cvParsingState by cvParsingViewModel.cvParsingState.collectAsState()

    // While uploading or processing, block sheet state changes so the CV parsing sheet can't be dismissed
    val isUploadingOrProcessing = cvParsingState is CVParsingUiState.Uploading || cvParsingState is CVParsingUiState.Processing
    // confirmValueChange returns false while uploading or processing, so the sheet refuses to
    // change value then. It is remembered with isUploadingOrProcessing as key so that a fresh
    // lambda is built when the flag flips. Without the key, the lambda would keep the value
    // captured in the first composition.
    val cvParsingBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = remember(isUploadingOrProcessing) {
            {
                !isUploadingOrProcessing
            }
        },
    )
    // The edit sheet is driven by this pair. Dismissing clears only showBottomSheet, so
    // activeSheet keeps the last type while the sheet is hidden.
    var activeSheet by remember { mutableStateOf<CVBottomSheetType?>(null) }
    var showBottomSheet by remember { mutableStateOf(false) }

    // Passed as onEditClick to every section and to the upload section's add button. It sets the
    // type before visibility, so the sheet opens with the requested content.
    fun openSheet(sheetType: CVBottomSheetType) {
        activeSheet = sheetType
        showBottomSheet = true
    }

    // Lazy initialization of FileController
    val fileController by lazy {
        context.getFileController()
    }

    // One tracker instance is shared by CVContent, its sections and CVBottomSheets.
    val pulseTrackerHelper: PulseTrackerHelper = koinInject()

    // Pull-to-refresh state
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    // isRefreshing drives both this state and the indicator below. A pull calls refreshData, and
    // the indicator keeps showing until the flow reports false.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = viewModel::refreshData,
    )

    // The picked URI and name are kept so that onTryAgain can resend the same file. fileName falls
    // back to "" when the picker gives no name.
    var uri: Uri? by remember { mutableStateOf(null) }
    var fileName: String by remember { mutableStateOf("") }
    var showCvParsingBottomSheet by remember { mutableStateOf(false) }

    // Confetti state for success celebration
    var showConfetti by remember { mutableStateOf(false) }

    // Auto-fill success state for success card
    var autoFillSuccess by remember { mutableStateOf(false) }

    // Handle profile refresh needed events from CV parsing viewModel
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this effect starts once when the screen enters composition and
        // collects for as long as it stays there. Each emission reloads the profile through
        // getProfileData.
        cvParsingViewModel.profileRefreshNeeded.collect {
            // Profile data has been updated, reload it
            viewModel.getProfileData()
        }
    }

    // The page view is tracked once, before collecting begins. Emissions that are null or carry a
    // null or empty URL are skipped. Each other emission starts one download and shows one toast.
    LaunchedEffect(Unit) {
        viewModel.trackYourCvPageView()
        viewModel.downloadUrlState.collect { downloadData ->
            if (downloadData != null && !downloadData.downloadUrl.isNullOrEmpty()) {
                // Use the lazy FileController for download
                fileController.downloadFile(
                    downloadData.downloadUrl,
                    downloadData.fileName,
                )
                Toast.makeText(
                    context,
                    R.string.profile_file_download_started,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    // Uploads run on across a tab switch or rotation; those still running when the screen's
    // view model is cleared are disposed.
    val uploads = remember(viewModel) {
        // Disposal is registered as a closeable on the view model, so it runs when that view model
        // is cleared, not when this composable leaves. Keying remember on viewModel gives one
        // CompositeDisposable per view model instance.
        CompositeDisposable().also { held -> viewModel.addCloseable { held.dispose() } }
    }

    LaunchedEffect(Unit) {
        // collectLatest cancels only the previous collector block, which has finished once
        // subscribe returns. An earlier upload's subscription therefore keeps running in uploads.
        // The activity is the receiver that uploadFile is called with.
        viewModel.uploadTrigger.collectLatest { uploadData ->
            val activity = context.findActivity()

            // subscribeOn(io) moves the file work off the main thread, and observeOn(mainThread)
            // delivers the result back to the main thread. Success reloads the profile, and any
            // error shows a snackbar with the default arguments.
            uploads.add(
                with(activity) { fileController.uploadFile(uploadData.uri, uploadData.url, uploadData.headersMap) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Success
                            viewModel.getProfileData()
                        },
                        {
                            // Error
                            viewModel.showSnackbar()
                        },
                    ),
            )
        }
    }

    // Handle CV parsing state changes
    LaunchedEffect(cvParsingState) {
        // This effect is keyed on cvParsingState, so it restarts on every state change. For
        // example, Uploading then Processing keeps the sheet shown. Success then hides it, starts
        // confetti, switches the card to Success and resets the parsing state. Error keeps the
        // sheet open so its content can offer a retry.
        when (cvParsingState) {
            is CVParsingUiState.Uploading, is CVParsingUiState.Processing -> {
                // Show bottom sheet with appropriate content
                showCvParsingBottomSheet = true
            }

            is CVParsingUiState.Success -> {
                // Hide the loading bottom sheet immediately when success is received
                showCvParsingBottomSheet = false

                // Show confetti celebration for success
                showConfetti = true

                // Show success card in JobProfileCV
                autoFillSuccess = true

                // Reset the parsing state in the ViewModel
                cvParsingViewModel.dismissCVParsingState()

                // Show success confirmation banner
                val successMessage = context.getString(R.string.cv_parsing_success_message)
                // autoFillSuccess is never set back to false here, so the success card stays for
                // as long as this composition remembers the flag.
                viewModel.showSnackbar(successMessage, FinnSnackbarType.Confirmation)
            }

            is CVParsingUiState.Error -> {
                // Ensure bottom sheet is visible and content will handle error display
                showCvParsingBottomSheet = true
            }

            else -> { /* No UI change needed for other states */ }
        }
    }
    // pullRefresh sits on the outer Box, so the gesture works over both the loading state and the
    // list. The indicator is declared last, so it draws on top.
    Box(
        modifier = Modifier.pullRefresh(pullRefreshState),
    ) {
        // While loading, a full-size loading state replaces the whole list, including the
        // auto-fill card.
        if (viewModel.isLoading.value) {
            WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
        } else {
            // The auto-fill path tracks the click, then opens the picker. On selection it stores
            // the URI and name for retry before starting the parsing upload.
            CVContent(
                profile = profile,
                listState = listState,
                jobProfilePulseTrackerHelper = pulseTrackerHelper,
                context = context,
                fileController = fileController,
                jobProfileComponentsViewModel = viewModel,
                onEditClick = ::openSheet,
                onUploadCVForParsing = {
                    // Track CV upload click
                    cvParsingViewModel.trackUploadClick()
                    context.launchCVFilePicker(
                        fileController = fileController,
                        onFileSelected = { fileData ->
                            uri = fileData.uri
                            fileName = fileData.fileName ?: ""
                            cvParsingViewModel.uploadCVForParsing(fileData.uri, fileName)
                        },
                    )
                },
                autoFillSuccess = autoFillSuccess,
            )
        }

        // Pull-to-refresh indicator
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = WarpTheme.colors.icon.primary,
        )
    }

    // The trailing lambda is the dismiss callback and only hides the sheet. The profile and
    // tracker are passed through for the sheet's own use.
    CVBottomSheets(
        profile = profile,
        viewModel = viewModel,
        pulseTrackerHelper = pulseTrackerHelper,
        visible = showBottomSheet,
        sheetState = bottomSheetState,
        type = activeSheet,
    ) {
        showBottomSheet = false
    }

    // Render CV parsing bottom sheet outside the main content area
    NMPTheme {
        // The parsing sheet is composed only while the flag is set. onDismiss also resets the view
        // model's parsing state. onTryAgain does nothing if no file was picked in this
        // composition; otherwise it resends the stored file.
        if (showCvParsingBottomSheet) {
            CVParsingBottomSheet(
                cvParsingState = cvParsingState,
                sheetState = cvParsingBottomSheetState,
                isUploadingOrProcessing = isUploadingOrProcessing,
                onDismiss = {
                    showCvParsingBottomSheet = false
                    cvParsingViewModel.dismissCVParsingState()
                },
                onTryAgain = {
                    if (uri != null) {
                        // Ensure bottom sheet is visible
                        showCvParsingBottomSheet = true
                        cvParsingViewModel.uploadCVForParsing(uri!!, fileName)
                    }
                },
            )
        }
    }

    // Confetti celebration for CV parsing success
    JobConfetti(
        showConfetti = showConfetti,
        onConfettiFinished = { showConfetti = false },
    )
}

/**
 * Lays out the CV sections in a LazyColumn, choosing the auto-fill card's state from the profile's
 * missing fields. Every section receives onEditClick, so an edit anywhere opens the shared sheet
 * in JobProfileCV.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
private fun CVContent(
    profile: Profile?,
    listState: LazyListState,
    jobProfilePulseTrackerHelper: PulseTrackerHelper,
    context: Context,
    fileController: FileController,
    jobProfileComponentsViewModel: JobProfileComponentsViewModel,
    onEditClick: (CVBottomSheetType) -> Unit,
    onUploadCVForParsing: () -> Unit,
    autoFillSuccess: Boolean,
) {
    // Languages come from view model state rather than from the profile, unlike the other
    // sections.
    val languages = jobProfileComponentsViewModel.languagesList.value
    val missing = profile?.completeness?.missingFields ?: emptyList()
    val ctaFields = setOf(ProfileField.BIO, ProfileField.EDUCATION, ProfileField.EMPLOYMENT, ProfileField.LANGUAGE)
    val cta = missing.any { it in ctaFields }
    // Success wins whenever auto-fill has succeeded. Otherwise the card is StrongCta if any of
    // BIO, EDUCATION, EMPLOYMENT or LANGUAGE is missing, or if there is no profile, and SubtleCta
    // in every other case. For example, missing fields [EDUCATION] gives StrongCta, [] gives
    // SubtleCta, and a null profile gives an empty list but still StrongCta.
    val cardState = when {
        autoFillSuccess -> CVAutoFillCardState.Success
        cta || profile == null -> CVAutoFillCardState.StrongCta
        else -> CVAutoFillCardState.SubtleCta
    }

    LazyColumn(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .navigationBarsPadding()
            .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2),
        state = listState,
    ) {
        // The card and its top spacer are wrapped in NMPTheme, unlike the other items.
        item {
            NMPTheme {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
                // Section Value Proposition Card for CV Auto-Fill
                CVAutoFillCard(
                    onUploadCVForParsing = onUploadCVForParsing,
                    cardState = cardState,
                )
            }
        }

        item {
            ContactInfoSection(
                profile = profile,
                jobProfilePulseTrackerHelper = jobProfilePulseTrackerHelper,
                onEditClick = onEditClick,
            )
        }

        item {
            SummarySection(
                profile = profile,
                jobProfilePulseTrackerHelper = jobProfilePulseTrackerHelper,
                onEditClick = onEditClick,
            )
        }

        item {
            // The auto-complete view model is obtained through Koin inside this item's composable
            // scope.
            val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
            // The skills section receives onEditClick under the name setActiveSheet, so its edits
            // open the same shared sheet.
            AcquiredSkillsSection(
                profile = profile,
                setActiveSheet = onEditClick,
                autoCompleteViewModel = autoCompleteViewModel,
            )
        }

        item {
            EmploymentSection(
                profile = profile,
                context = context,
                jobProfilePulseTrackerHelper = jobProfilePulseTrackerHelper,
                onEditClick = onEditClick,
            )
        }

        item {
            EducationSection(
                profile = profile,
                context = context,
                jobProfilePulseTrackerHelper = jobProfilePulseTrackerHelper,
                onEditClick = onEditClick,
            )
        }

        item {
            CoursesAndCertificationsSection(
                profile = profile,
                onEditClick = onEditClick,
            )
        }

        item {
            LanguageSection(
                languages = languages,
                jobProfilePulseTrackerHelper = jobProfilePulseTrackerHelper,
                onEditClick = onEditClick,
            )
        }

        item {
            LinksSection(
                profile = profile,
                onEditClick = onEditClick,
            )
        }

        item {
            // The displayed file name is read from the view model each time this item composes.
            val initialFileName = jobProfileComponentsViewModel.fileName.value

            // This direct upload path tracks the click and opens the picker, then hands the picked
            // file to prepareAndUploadFile instead of the parsing view model. onAddClick opens the
            // CvUpload edit sheet.
            CVUploadSection(
                initialFileName = initialFileName,
                onFileSelected = {
                    // Track "Last opp CV" click
                    jobProfilePulseTrackerHelper.track(JobProfileTracking.trackUploadCv())
                    context.launchCVFilePicker(
                        fileController = fileController,
                        onFileSelected = { fileData ->
                            // Let the ViewModel prepare and upload the file
                            jobProfileComponentsViewModel.prepareAndUploadFile(fileData)
                        },
                    )
                },
                onAddClick = { onEditClick(CVBottomSheetType.CvUpload) },
            )
            // This trailing spacer keeps space below the last section.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        }
    }
}
