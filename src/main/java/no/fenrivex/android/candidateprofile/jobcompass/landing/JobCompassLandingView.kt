/*
 * Renders the job compass landing screen and wires its two entry paths: answering questions, which
 * ends in a navigation event from the view model, and uploading a CV, which opens a file picker
 * and passes the chosen file to CVParsingViewModel. The collected CV parsing state drives a bottom
 * sheet. Uploading or processing shows the sheet and refuses dismissal, and an error keeps it open
 * with a retry that reuses the last picked file. Success hides the sheet, plays confetti and then
 * moves to the openness step. The layout is a scrollable body with a header and three numbered
 * points, above a fixed block of actions.
 */
package no.fenrivex.android.candidateprofile.jobcompass.landing

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.job.shared.ui.JobConfetti
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingUiState
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader
import no.fenrivex.android.candidateprofile.jobcompass.common.resetJobCompassProgressTracker
import no.fenrivex.android.candidateprofile.jobprofile.cv.CVParsingViewModel
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.CVParsingBottomSheet
import no.fenrivex.android.candidateprofile.jobprofile.cv.common.launchCVFilePicker
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.getFileController

/**
 * Appended after the footer note text; the arrow below is appended after the answer button label.
 */
private const val LANDING_EMOJI_LOCK = "🔒"
private const val LANDING_ARROW = "→"

@Composable
internal fun JobCompassLandingView(
    viewModel: JobCompassLandingViewModel,
    cvParsingViewModel: CVParsingViewModel,
) {
    val context = LocalContext.current
    // Remembered, so the controller is created once and survives recomposition.
    val fileController = remember { context.getFileController() }
    val scrollState = rememberScrollState()

    // CV Parsing state management
    val cvParsingState = cvParsingViewModel.cvParsingState.collectAsState()
    // Only Uploading and Processing count as active, so Success, Error and any other state leave
    // the sheet free to close.
    val cvParsingActive =
        cvParsingState.value is CVParsingUiState.Uploading ||
            cvParsingState.value is CVParsingUiState.Processing
    // Keyed on cvParsingActive, so the lambda is rebuilt when activity flips. While active it
    // returns false for every target value, so a swipe down during Processing is refused and the
    // sheet stays expanded.
    val confirmStateChange = remember(cvParsingActive) { { _: SheetValue -> !cvParsingActive } }
    // With skipPartiallyExpanded the sheet has only expanded and hidden positions.
    val cvSheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = confirmStateChange,
        )
    // Keeps the last picked file so onTryAgain can resend it. It stays null until a file has been
    // chosen, and in that case retry does nothing.
    val pendingCvUri = remember { mutableStateOf<Uri?>(null) }
    val pendingCvFileName = remember { mutableStateOf("") }
    // Kept apart from the parsing state, so onDismiss can hide the sheet at once while the state
    // is being cleared.
    val cvParsingSheetVisible = remember { mutableStateOf(false) }

    val showConfetti = remember { mutableStateOf(false) }
    // Separate from showConfetti, so onConfettiFinished navigates only when the confetti came from
    // a successful parse.
    val navigateAfterConfetti = remember { mutableStateOf(false) }

    // Keyed on Unit, so it starts once per entry into composition. The progress tracker is reset
    // before collecting, and only true events navigate.
    LaunchedEffect(Unit) {
        resetJobCompassProgressTracker()
        viewModel.navigationEvent.collect { shouldNavigate ->
            if (shouldNavigate) {
                getNavigator(context).set(context, JobScreens.JobCompassOpenness)
            }
        }
    }

    // Gets its own effect because collect suspends until its flow ends, so sharing one effect with
    // the navigation stream would block one behind the other.
    LaunchedEffect(Unit) {
        viewModel.uploadCvEvent.collect { shouldLaunch ->
            if (shouldLaunch) {
                // Recorded before the picker opens, so it does not depend on a file being chosen.
                cvParsingViewModel.trackUploadClick()
                context.launchCVFilePicker(fileController) { fileData ->
                    pendingCvUri.value = fileData.uri
                    // A missing file name becomes an empty string. The stored value is the one
                    // uploaded here and on retry, so both send the same name.
                    pendingCvFileName.value = fileData.fileName ?: ""
                    cvParsingViewModel.uploadCVForParsing(
                        fileData.uri,
                        pendingCvFileName.value,
                    )
                }
            }
        }
    }

    // Manage CV parsing sheet visibility based on state
    LaunchedEffect(cvParsingState.value) {
        // Restarts for each new state value. Active and Error states show the sheet, Success hides
        // it, and any other state leaves visibility as it was.
        when (cvParsingState.value) {
            is CVParsingUiState.Uploading,
            is CVParsingUiState.Processing,
            -> {
                cvParsingSheetVisible.value = true
            }

            is CVParsingUiState.Success -> {
                // Hide sheet and trigger confetti, then navigate when the confetti finishes
                cvParsingSheetVisible.value = false
                showConfetti.value = true
                navigateAfterConfetti.value = true
                // The flags are set first, so confetti and navigation do not depend on the parsing
                // state once it has been dismissed.
                cvParsingViewModel.dismissCVParsingState()
            }

            is CVParsingUiState.Error -> {
                // Error keeps the sheet open so it can show the failure and offer retry. Because
                // Error is not active, the user can also swipe it away.
                cvParsingSheetVisible.value = true
            }
            else -> { /* no-op */ }
        }
    }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_compass_title),
                actions = { JobCompassCloseAction(context) },
                navigationIcon = {
                    IconButton(onClick = { goBack(context) }) {
                        // The content description is what accessibility services read for the back
                        // arrow.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Tilbake",
                            tint = WarpTheme.colors.icon.default,
                        )
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.size(WarpTheme.dimensions.space2))
            // The weight of 1f gives the body all the height the actions leave over, so the
            // buttons stay pinned at the bottom while the body scrolls.
            LandingBody(
                modifier = Modifier.weight(1f),
                state = scrollState,
            )
            // The clicks only call into the view model. Navigation and the file picker happen in
            // the effects above, and only when their events carry true.
            LandingActions(
                hasError = viewModel.hasError,
                onAnswerClick = viewModel::startFlow,
                onUploadClick = viewModel::startCvFlow,
            )
        }
    }

    // The sheet leaves composition entirely whenever the flag is false.
    if (cvParsingSheetVisible.value) {
        NMPTheme {
            CVParsingBottomSheet(
                cvParsingState = cvParsingState.value,
                sheetState = cvSheetState,
                isUploadingOrProcessing = cvParsingActive,
                onDismiss = {
                    cvParsingSheetVisible.value = false
                    cvParsingViewModel.dismissCVParsingState()
                },
                onTryAgain = {
                    pendingCvUri.value?.let { uri ->
                        cvParsingSheetVisible.value = true
                        // Resends the stored URI and name. If no file was ever picked the URI is
                        // null and nothing happens.
                        cvParsingViewModel.uploadCVForParsing(uri, pendingCvFileName.value)
                    }
                },
            )
        }
    }

    // Always composed, with showConfetti toggling the animation. Clearing navigateAfterConfetti
    // before navigating means a second finish callback cannot navigate twice.
    JobConfetti(
        showConfetti = showConfetti.value,
        onConfettiFinished = {
            showConfetti.value = false
            if (navigateAfterConfetti.value) {
                navigateAfterConfetti.value = false
                // Same destination as the navigation event, so both entry paths end at the
                // openness step.
                getNavigator(context).set(context, JobScreens.JobCompassOpenness)
            }
        },
    )
}

@Composable
private fun LandingBody(
    modifier: Modifier = Modifier,
    state: androidx.compose.foundation.ScrollState,
) {
    // Scrolling is applied before the horizontal padding, so the padding moves with the content.
    // The caller's modifier carries the weight.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .verticalScroll(state)
                .padding(horizontal = WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        JobCompassStepHeader(
            iconRes = R.drawable.job_compass,
            titleRes = R.string.job_compass_landing_title,
            descriptionRes = R.string.job_compass_landing_description,
            iconTint = WarpTheme.colors.icon.primary,
        )
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = WarpTheme.dimensions.space4),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // The step number goes in through the emoji parameter and is shown inside the circular
            // badge.
            LandingPoint("1", stringResource(R.string.job_compass_landing_bullet_1))
            LandingPoint("2", stringResource(R.string.job_compass_landing_bullet_2))
            LandingPoint("3", stringResource(R.string.job_compass_landing_bullet_3))
        }
        // A Spacer has no size of its own, so the bottom padding alone gives it a height of
        // space2.
        Spacer(modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2))
    }
}

@Composable
private fun LandingPoint(
    emoji: String,
    text: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed circle the size of a default icon, with the number centred in it.
        Box(
            modifier =
                Modifier
                    .size(WarpTheme.dimensions.icon.default)
                    .background(
                        color = WarpTheme.colors.background.infoSubtle,
                        shape = CircleShape,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            WarpText(
                text = emoji,
                style = WarpTextStyle.BodyStrong,
                color = WarpTheme.colors.text.link,
            )
        }
        WarpText(
            text = text,
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.default,
        )
    }
}

@Composable
private fun LandingActions(
    hasError: Boolean,
    onAnswerClick: () -> Unit,
    onUploadClick: () -> Unit,
) {
    // The opaque background keeps scrolled body content from showing through behind the buttons.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1,
                ),
        horizontalAlignment = Alignment.Start,
    ) {
        // Upload is the primary action and answering is secondary below it, each filling the
        // width.
        WarpButton(
            text = stringResource(R.string.job_compass_upload_cv_cta),
            onClick = onUploadClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary,
        )
        Spacer(Modifier.padding(top = WarpTheme.dimensions.space2))
        WarpButton(
            text = "${stringResource(R.string.job_compass_landing_answer_cta)} $LANDING_ARROW",
            onClick = onAnswerClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
        Spacer(Modifier.padding(top = WarpTheme.dimensions.space2))
        // Shown only while the view model reports an error, between the buttons and the footer
        // note.
        if (hasError) {
            WarpText(
                text = stringResource(R.string.job_compass_activation_error),
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.negative,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        WarpText(
            text = "${stringResource(R.string.job_compass_landing_footer_note)} $LANDING_EMOJI_LOCK",
            style = WarpTextStyle.Caption,
            color = WarpTheme.colors.text.subtle,
            textAlign = TextAlign.Center,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = WarpTheme.dimensions.space2),
        )
    }
}

/**
 * Hands back navigation to the navigator resolved from this context.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}
