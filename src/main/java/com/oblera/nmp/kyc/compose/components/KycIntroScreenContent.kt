/*
 * Renders the KYC intro screen: a scrollable two-step explanation above a pair of action buttons
 * held at the bottom, plus a "read more" bottom sheet. KycIntroScreenContent holds the only state,
 * a saveable flag. The description text in KycIntroScreenDetails sets it, and dismissing the sheet
 * clears it. The step number sets the indicator position and picks each step's label and text
 * colour. An optional InfoBoxDetails adds an alert under the steps. The sheet is built from the
 * two ReadMoreRow overloads and uses the link-bearing one only when the branded taxation string is
 * not blank.
 */
package com.oblera.nmp.kyc.compose.components

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.kyc.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.VerticalWarpStepIndicator
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R as DnaR

/**
 * Lays out the details and buttons and owns the sheet visibility flag. Only the bottom inset of
 * paddingValues is applied, so the top inset is left to the caller. A null details shows no info
 * alert.
 */
@Composable
internal fun KycIntroScreenContent(
    paddingValues: PaddingValues,
    step: Int,
    @StringRes positiveButtonTextRes: Int,
    onNextClick: () -> Unit,
    onCancelClick: () -> Unit,
    details: InfoBoxDetails?,
) {
    // rememberSaveable keeps the sheet open across configuration changes such as rotation, which
    // plain remember would not.
    var showReadMoreBottomSheet by rememberSaveable { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to its full height instead of stopping
    // at a half-expanded state first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = paddingValues.calculateBottomPadding(),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        // weight(1f) gives the details all height the buttons do not use. Long content then
        // scrolls inside the details column while the buttons stay in view at the bottom.
        KycIntroScreenDetails(
            modifier = Modifier.weight(1f),
            onMoreClick = {
                showReadMoreBottomSheet = true
            },
            step = step,
            details = details,
        )

        KycIntroButtons(
            positiveButtonText = stringResource(positiveButtonTextRes),
            onNextClick = onNextClick,
            onCancelClick = onCancelClick,
        )
    }

    // The sheet is only composed while the flag is true. The dismiss callback must reset the flag,
    // or the sheet would be shown again on the next recomposition.
    if (showReadMoreBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = {
                showReadMoreBottomSheet = false
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(top = WarpTheme.dimensions.space5),
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default,
        ) {
            ReadMoreBottomSheetContent()
        }
    }
}

/**
 * Builds the scrollable body: title, tappable description, a two-step indicator and the optional
 * alert. The step value must be 0 or 1, because it indexes the two-entry lists through the
 * indicator.
 */
@Composable
internal fun KycIntroScreenDetails(
    modifier: Modifier,
    onMoreClick: () -> Unit,
    step: Int,
    details: InfoBoxDetails?,
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.intro_steps_title),
            style = WarpTextStyle.Title3,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

        // The whole description is clickable, not just the link-coloured "read more" part.
        // constructDescription only adds a colour, with no link annotation, so this modifier is
        // what opens the sheet.
        WarpText(
            text = constructDescription(),
            modifier = Modifier.clickable { onMoreClick() },
            style = WarpTextStyle.Body,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        // Step 0 shows the plain step-one label. Any other value shows the completed variant, so
        // step 1 marks step one as done.
        val stepOneNumber =
            if (step == 0) {
                stringResource(R.string.eid_intro_step_one)
            } else {
                stringResource(R.string.eid_intro_step_one_completed)
            }

        // Titles and descriptions are indexed by the indicator's step index, so entry 0 is step
        // one and entry 1 is step two. Their order must match stepCount.
        val titleList =
            listOf(
                "$stepOneNumber ${stringResource(R.string.eid_intro_step_one_title)}",
                "${stringResource(R.string.eid_intro_step_two)} ${stringResource(R.string.eid_intro_step_two_title)}",
            )
        val contentList =
            listOf(
                stringResource(R.string.eid_intro_step_one_description),
                stringResource(R.string.eid_intro_step_two_description),
            )

        // stepIndex follows step directly. With step = 1 the indicator marks the second step as
        // current, and every description uses the default colour.
        VerticalWarpStepIndicator(
            modifier = Modifier.fillMaxSize(),
            stepCount = 2,
            stepIndex = step,
            titleProvider = { index -> titleList[index] },
        ) { index ->
            // The second step is dimmed until the first one is completed
            val textColor =
                if (step == 0 && index == 1) {
                    WarpTheme.colors.text.subtle
                } else {
                    WarpTheme.colors.text.default
                }
            WarpText(
                text = contentList[index],
                modifier =
                    Modifier.padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space3,
                    ),
                color = textColor,
                style = WarpTextStyle.Caption,
            )
        }

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

        // The alert is clickable only when onInfoClick is set. Tapping the alert body and tapping
        // its primary button then run the same callback.
        details?.let { infoBoxDetail ->
            WarpAlert(
                modifier =
                    Modifier.clickable(
                        enabled = infoBoxDetail.onInfoClick != null,
                        onClick = { infoBoxDetail.onInfoClick?.invoke() },
                    ),
                type = infoBoxDetail.boxType,
                title = infoBoxDetail.title,
                text = infoBoxDetail.text,
                primaryButtonText = infoBoxDetail.link,
                primaryButtonAction = infoBoxDetail.onInfoClick,
            )
        }
    }
}

/**
 * Stacks the caller-labelled primary button above a fixed-text cancel button. Both fill the width
 * and forward taps unchanged.
 */
@Composable
internal fun KycIntroButtons(
    positiveButtonText: String,
    onNextClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier.padding(
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space3,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpButton(
            text = positiveButtonText,
            onClick = onNextClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

        WarpButton(
            text = stringResource(R.string.kyc_cancel_button),
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/**
 * Builds the sheet body with three icon rows: fraud, compliance and privacy. The large bottom
 * spacer leaves room below the last row when scrolled to the end.
 */
@Composable
internal fun ReadMoreBottomSheetContent() {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                )
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        WarpText(
            text = stringResource(R.string.read_more_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            style = WarpTextStyle.Title3,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space5))

        ReadMoreRow(
            iconRes = DnaR.drawable.bank,
            title = stringResource(R.string.read_more_fraud),
            description = stringResource(R.string.read_more_fraud_description),
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        // The compliance row links out only when the brand provides a taxation URL
        val taxationUrl = stringResource(DnaR.string.branded_kyc_taxation_info)
        // A blank branded string means there is no URL to open. In that case the compliance row
        // falls back to the plain description overload, with no click handling and no link
        // styling.
        if (taxationUrl.isNotBlank()) {
            // The annotated text repeats the compliance description and adds a link-coloured "read
            // more" suffix, which signals that tapping opens the URL.
            ReadMoreRow(
                iconRes = DnaR.drawable.active_ads,
                title = stringResource(R.string.read_more_compliance),
                annotatedString = constructTaxationInfo(),
                externalLink = taxationUrl,
            )
        } else {
            ReadMoreRow(
                iconRes = DnaR.drawable.active_ads,
                title = stringResource(R.string.read_more_compliance),
                description = stringResource(R.string.read_more_compliance_description),
            )
        }

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        ReadMoreRow(
            iconRes = DnaR.drawable.lockshield,
            title = stringResource(R.string.read_more_privacy),
            description = stringResource(R.string.read_more_privacy_description),
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space10))
    }
}

/**
 * Plain variant with an icon and title over unstyled body text. It is not clickable.
 */
@Composable
internal fun ReadMoreRow(
    @DrawableRes iconRes: Int,
    title: String,
    description: String,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no content description. Width and height are both
        // space4 to keep it square.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier =
                Modifier
                    .width(WarpTheme.dimensions.space4)
                    .height(WarpTheme.dimensions.space4),
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = title,
                style = WarpTextStyle.Title4,
            )
            WarpText(
                text = description,
                style = WarpTextStyle.Body,
            )
        }
    }
}

/**
 * Link variant: tapping anywhere in the body text opens externalLink in an outside viewer. Only
 * the text is clickable, not the icon or title.
 */
@Composable
internal fun ReadMoreRow(
    @DrawableRes iconRes: Int,
    title: String,
    annotatedString: AnnotatedString,
    @Suppress("SameParameterValue") externalLink: String,
) {
    // The context is read during composition, because composition locals cannot be read inside the
    // click lambda.
    val context = LocalContext.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier =
                Modifier
                    .width(WarpTheme.dimensions.space4)
                    .height(WarpTheme.dimensions.space4),
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = title,
                style = WarpTextStyle.Title4,
            )
            WarpText(
                text = annotatedString,
                modifier =
                    Modifier.clickable {
                        // ACTION_VIEW with the parsed URI asks the system for an app that can show
                        // the link. ActivityUtils.safeStartActivity starts it with the context
                        // captured above.
                        val intent =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(externalLink),
                            )
                        ActivityUtils.safeStartActivity(context, intent)
                    },
                style = WarpTextStyle.Body,
            )
        }
    }
}

/**
 * Joins the intro description, a space and the "read more" label in link colour. The colour is
 * only a cue; the caller's clickable modifier handles the tap.
 */
@Composable
internal fun constructDescription(): AnnotatedString {
    return buildAnnotatedString {
        append(stringResource(R.string.intro_steps_description))
        append(" ")
        withStyle(
            style =
                SpanStyle(
                    color = WarpTheme.colors.text.link,
                ),
        ) {
            append(stringResource(R.string.read_more))
        }
    }
}

/**
 * Same shape as constructDescription but starts with the compliance description. It is only used
 * when a taxation URL exists.
 */
@Composable
internal fun constructTaxationInfo(): AnnotatedString {
    return buildAnnotatedString {
        append(stringResource(R.string.read_more_compliance_description))
        append(" ")
        withStyle(
            style =
                SpanStyle(
                    color = WarpTheme.colors.text.link,
                ),
        ) {
            append(stringResource(R.string.read_more))
        }
    }
}

/**
 * Preview of step 0 with a critical alert whose callback is set, so both the dimmed second step
 * and a clickable alert are shown.
 */
@Preview(showBackground = true)
@Composable
fun PreviewKycIntroScreenContent() {
    NMPTheme {
        KycIntroScreenContent(
            paddingValues = PaddingValues(0.dp),
            step = 0,
            positiveButtonTextRes = R.string.kyc_positive_button_two_steps,
            onNextClick = {},
            onCancelClick = {},
            details = InfoBoxDetails(
                boxType = WarpAlertType.Critical,
                title = "Error",
                text = "Something has gone terribly wrong",
                link = "Click me!",
                onInfoClick = {}
            ),
        )
    }
}

/**
 * Preview of the sheet body alone. Which compliance row it shows depends on the branded taxation
 * string being blank or not.
 */
@Preview(showBackground = true)
@Composable
fun PreviewReadMoreBottomSheetContent() {
    NMPTheme {
        ReadMoreBottomSheetContent()
    }
}
