/*
 * Renders the preferences step of the job compass flow as a Compose screen. It shows a top bar
 * with back and close actions, a progress indicator, a scrollable header with a free-text field,
 * and a next button at the bottom. The text and the error flag are read from the view model, and
 * every edit goes back through updateText. The next button calls onSubmit, but the screen moves to
 * the results screen only when the view model's navigationEvent emits true. The private
 * composables here keep no state of their own; they only render what they are given and pass
 * changes on.
 */
package no.fenrivex.android.candidateprofile.jobcompass.preferences

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassProgress
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStep
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator

@Composable
fun JobCompassPreferencesView(
    viewModel: JobCompassPreferencesViewModel
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // Keying on Unit starts the collector once, when the screen enters composition, and cancels it
    // when the screen leaves, so recompositions do not start extra collectors. A false emission
    // does nothing.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { shouldNavigate ->
            if (shouldNavigate) {
                getNavigator(context).set(context, JobScreens.JobCompassResults)
            }
        }
    }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = { context.goBack() }) {
                        WarpIcon(icon = WarpIconResources.arrowLeft)
                    }
                },
                actions = { JobCompassCloseAction(context) }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Marks the preferences step as current in the shared step indicator.
                JobCompassProgress(currentStep = JobCompassStep.PREFERENCES)

                // weight(1f) gives this column whatever height is left after the progress bar and
                // the button, and it scrolls on its own. This keeps the next button pinned at the
                // bottom while a long description or a tall field scrolls.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(scrollState)
                        .padding(horizontal = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The surrounding column aligns its children to the start, so this header is
                    // centred explicitly with align.
                    JobCompassStepHeader(
                        iconRes = R.drawable.jc_free_text,
                        titleRes = R.string.job_compass_preferences_title,
                        descriptionRes = R.string.job_compass_preferences_description,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        iconTint = WarpTheme.colors.icon.primary
                    )

                    PreferencesLabelRow()
                    // The value and error flag are read from the view model on each recomposition,
                    // with no local copy. As a result, the field shows only what updateText has
                    // stored.
                    PreferencesInputSection(
                        value = viewModel.preferencesText,
                        hasError = viewModel.hasSaveError,
                        onValueChange = viewModel::updateText
                    )
                }

                // This sits outside the scrolling column, so it stays visible however long the
                // content is.
                NextButton(
                    R.string.job_compass_preferences_complete_button,
                    onClick = { viewModel.onSubmit() }
                )
            }
        }
    )
}

@Composable
private fun PreferencesLabelRow() {
    // Puts the label and the optional marker side by side, space1 apart, centred vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val label = stringResource(R.string.job_compass_preferences_label)
        WarpText(
            text = label,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong
        )

        val optionalText = stringResource(R.string.job_compass_preferences_optional)
        WarpText(
            text = optionalText,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Body
        )
    }
}

@Composable
private fun PreferencesInputSection(
    value: String,
    hasError: Boolean,
    onValueChange: (String) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        // The field starts at four lines and grows to eight, then scrolls inside itself. Nothing
        // here limits how long the text can be.
        WarpTextField(
            value = value,
            onValueChange = onValueChange,
            isError = hasError,
            placeholder = stringResource(R.string.job_compass_preferences_placeholder),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space1),
            minLines = 4,
            maxLines = 8
        )

        // Builds the counter from the current length against a fixed 500, so 120 characters show
        // as "120/500". Going over 500 does not change the colour by itself; only hasError
        // switches the counter to the negative colour.
        val charCountText = "${value.length}/500"
        val charCountColor = if (hasError) {
            WarpTheme.colors.text.negative
        } else {
            WarpTheme.colors.text.subtle
        }
        WarpText(
            text = charCountText,
            color = charCountColor,
            style = WarpTextStyle.Detail,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1)
        )

        // The error message is composed only while hasError is true, so it appears and disappears
        // with the view model's flag.
        if (hasError) {
            val errorText = stringResource(R.string.job_compass_preferences_error)
            WarpText(
                text = errorText,
                color = WarpTheme.colors.text.negative,
                style = WarpTextStyle.Detail,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1)
            )
        }
    }
}

/**
 * Handles the back arrow by asking the navigator looked up from this context to go back.
 */
private fun Context.goBack() {
    getNavigator(this).goBack(this)
}
