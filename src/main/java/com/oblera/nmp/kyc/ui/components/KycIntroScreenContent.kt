/*
 * Builds the KYC intro screen. A weighted, scrollable details area holds a title, a tappable
 * description, a two-step vertical indicator and an optional alert. Two full-width buttons sit
 * below it. The step titles and descriptions depend on completedSteps, on the simplified-KYC flag
 * in the optional model and on the bank provider. One saveable Boolean, held by
 * KycIntroScreenContent, controls the "read more" modal sheet: tapping the description sets it to
 * true and dismissing the sheet clears it. The sheet shows three info rows, and the compliance row
 * becomes a link when a branded taxation string is non-blank.
 */
package com.oblera.nmp.kyc.ui.components

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.compose.components.InfoBoxDetails
import com.oblera.nmp.kyc.domain.model.BankProvider
import com.oblera.nmp.kyc.ui.model.SimplifiedKycUiModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.VerticalWarpStepIndicator
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R as DnaR

/**
 * Public entry point. completedSteps goes straight to the step indicator as stepIndex and also
 * picks the first step's title prefix. A null model is treated the same as a model whose
 * simplifiedKyc is not true.
 */
@Composable
fun KycIntroScreenContent(
    paddingValues: PaddingValues,
    completedSteps: Int,
    @StringRes nextButtonRes: Int,
    onNextClick: () -> Unit,
    onCancelClick: () -> Unit,
    details: InfoBoxDetails?,
    bankProvider: BankProvider,
    model: SimplifiedKycUiModel? = null,
) {
    // rememberSaveable keeps the sheet's open state through activity recreation, such as rotation,
    // so an open sheet stays open.
    val isBottomSheetVisible = rememberSaveable { mutableStateOf(false) }
    // With skipPartiallyExpanded the sheet has no half-height state and opens straight to full
    // expansion.
    val state =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
    // Only the bottom inset from paddingValues is applied; the top inset is not used here.
    // fillMaxHeight lets the weighted details area take all height the buttons leave free.
    Column(
        modifier =
            Modifier
                .fillMaxHeight()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = paddingValues.calculateBottomPadding()
                )
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        // weight(1f) makes the details area fill the leftover height and scroll inside it, so the
        // buttons stay visible below however long the content is.
        KycIntroScreenDetails(
            modifier = Modifier.weight(1f),
            onReadMoreClick = { isBottomSheetVisible.value = true },
            completedSteps = completedSteps,
            details = details,
            provider = bankProvider,
            model = model,
        )
        // The button label is resolved here, so KycIntroButtons takes a plain String rather than a
        // resource id.
        KycIntroButtons(stringResource(id = nextButtonRes), onNextClick, onCancelClick)
    }

    // The sheet is in the composition only while the flag is true. A swipe or scrim tap calls
    // onDismissRequest, which clears the flag and removes the sheet.
    if (isBottomSheetVisible.value) {
        ModalBottomSheet(
            onDismissRequest = { isBottomSheetVisible.value = false },
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(top = WarpTheme.dimensions.space5),
            sheetState = state,
            containerColor = WarpTheme.colors.background.default
        ) {
            ReadMoreBottomSheetContent()
        }
    }
}

@Composable
private fun ReadMoreBottomSheetContent() {
    // The sheet fills the screen, so verticalScroll is what lets long localized text be read.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2)
                .verticalScroll(rememberScrollState())
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        WarpText(
            text = stringResource(id = R.string.read_more_title),
            modifier =
                Modifier
                    .align(Alignment.CenterHorizontally),
            style = WarpTextStyle.Title3
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space5))

        ReadMoreRow(
            icon = DnaR.drawable.bank,
            titleText = stringResource(id = R.string.read_more_fraud),
            descriptionText = stringResource(id = R.string.read_more_fraud_description)
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        // The branded taxation string serves two purposes: it decides whether the row is a link,
        // and it is the link target. When it is non-blank, the row shows the compliance text plus
        // a "read more" span, and tapping it opens that string as a URI. When it is blank, the
        // plain compliance description is shown and nothing is clickable.
        val complianceInfo = stringResource(id = DnaR.string.branded_kyc_taxation_info)
        if (complianceInfo.isNotBlank()) {
            ReadMoreRow(
                icon = DnaR.drawable.active_ads,
                titleText = stringResource(id = R.string.read_more_compliance),
                descriptionText = constructTaxationInfo(),
                link = complianceInfo
            )
        } else {
            // This calls the String overload, so no click handler is attached.
            ReadMoreRow(
                icon = DnaR.drawable.active_ads,
                titleText = stringResource(id = R.string.read_more_compliance),
                descriptionText = stringResource(id = R.string.read_more_compliance_description)
            )
        }

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        ReadMoreRow(
            icon = DnaR.drawable.lockshield,
            titleText = stringResource(id = R.string.read_more_privacy),
            descriptionText = stringResource(id = R.string.read_more_privacy_description)
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space10))
    }
}

/**
 * Link overload. The whole description is one click target, and the coloured span does not have
 * its own handler. The link is passed to Uri.parse without any check in this code.
 */
@Composable
private fun ReadMoreRow(
    @DrawableRes icon: Int,
    titleText: String,
    descriptionText: AnnotatedString,
    link: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            modifier =
                Modifier
                    .width(WarpTheme.dimensions.space4)
                    .height(WarpTheme.dimensions.space4),
            painter = painterResource(id = icon),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
        Column {
            WarpText(text = titleText, style = WarpTextStyle.Title4)
            // LocalContext.current may only be read during composition, so it is captured here for
            // use inside the non-composable click lambda.
            val context = LocalContext.current
            // The whole description opens the link in an external viewer
            WarpText(
                text = descriptionText,
                style = WarpTextStyle.Body,
                modifier =
                    Modifier
                        .clickable {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                            ActivityUtils.safeStartActivity(context, intent)
                        }
            )
        }
    }
}

/**
 * Plain overload. It has the same icon, spacing and title layout as the link version but no click
 * handling, so both need to change together to keep rows aligned.
 */
@Composable
private fun ReadMoreRow(
    @DrawableRes icon: Int,
    titleText: String,
    descriptionText: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            modifier =
                Modifier
                    .width(WarpTheme.dimensions.space4)
                    .height(WarpTheme.dimensions.space4),
            painter = painterResource(id = icon),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
        Column {
            WarpText(text = titleText, style = WarpTextStyle.Title4)
            WarpText(text = descriptionText, style = WarpTextStyle.Body)
        }
    }
}

/**
 * Builds the scrollable upper area. Its two step lists must have the same order and length as
 * stepCount in the indicator below.
 */
@Composable
private fun KycIntroScreenDetails(
    modifier: Modifier,
    onReadMoreClick: () -> Unit,
    completedSteps: Int,
    details: InfoBoxDetails?,
    provider: BankProvider,
    model: SimplifiedKycUiModel?,
) {
    // The incoming modifier carries the parent's weight, and scrolling is added after it, so the
    // area scrolls within the height it is given.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        // simplifiedKyc is compared with true, so both a null model and a false flag show the
        // standard title.
        WarpText(
            text = if (model?.simplifiedKyc == true)
                stringResource(id = R.string.intro_steps_title_simplified_kyc)
            else
                stringResource(id = R.string.intro_steps_title),
            style = WarpTextStyle.Title3
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // The clickable covers the whole text, not only the link-coloured "read more" part. Any
        // tap on it opens the sheet.
        WarpText(
            text = constructDescription(),
            modifier = Modifier.clickable { onReadMoreClick() },
            style = WarpTextStyle.Body,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        // Index 0 is the first step and index 1 is the eID step. Each title is a prefix string
        // joined to a title string with one space.
        val stepIndicatorList = buildList {
            val eidTitle =
                if (model?.simplifiedKyc == true)
                    "${stringResource(id = R.string.eid_intro_step_two)} ${
                        stringResource(id = R.string.eid_intro_step_two_title_simplified_kyc)
                    }"
                else
                    "${stringResource(id = R.string.eid_intro_step_two)} ${
                        stringResource(id = R.string.eid_intro_step_two_title)
                    }"
            // Only a value of exactly 0 gives the not-yet-completed prefix. Every other value,
            // such as 1 or 2, gives the completed prefix.
            val kycTitle =
                if (completedSteps == 0)
                    stringResource(id = R.string.eid_intro_step_one)
                else
                    stringResource(id = R.string.eid_intro_step_one_completed)

            add("$kycTitle ${stringResource(id = R.string.eid_intro_step_one_title)}")
            add(eidTitle)
        }

        // Entries must be in the same order as stepIndicatorList, because the indicator reads both
        // lists by the same index.
        val descriptionList = buildList {
            add(stringResource(id = R.string.eid_intro_step_one_description))
            val description =
                if (model?.simplifiedKyc == true) {
                    stringResource(id = R.string.eid_intro_step_two_description_simplified_kyc)
                } else {
                    // when is used as an expression, so it must be exhaustive. A new BankProvider
                    // value will need its own branch here before the code compiles.
                    when (provider) {
                        BankProvider.TINK -> stringResource(id = R.string.eid_intro_step_two_description_tink)
                        BankProvider.TRUSTLY -> stringResource(id = R.string.eid_intro_step_two_description_trustly)
                    }
                }
            add(description)
        }

        // Both lambdas index directly into the two-element lists, and stepCount = 2 keeps the
        // indexes at 0 and 1. The second description is shown in the subtle colour only when
        // completedSteps is 0. For example, completedSteps = 0 makes index 1 subtle, while
        // completedSteps = 1 shows both descriptions in the default colour.
        VerticalWarpStepIndicator(
            titleProvider = { index -> stepIndicatorList[index] },
            description = { index ->
                WarpText(
                    text = descriptionList[index],
                    modifier =
                        Modifier.padding(
                            top = WarpTheme.dimensions.space1,
                            bottom = WarpTheme.dimensions.space3
                        ),
                    color =
                        if (completedSteps == 0 && index == 1) WarpTheme.colors.text.subtle
                        else WarpTheme.colors.text.default,
                    style = WarpTextStyle.Caption
                )
            },
            modifier = Modifier.fillMaxSize(),
            stepCount = 2,
            stepIndex = completedSteps,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // A null details value shows no alert. onInfoClick is used both as the primary button
        // action and as a click on the whole alert. That click is enabled only when onInfoClick is
        // non-null, so a null callback leaves the alert inert.
        details?.let {
            WarpAlert(
                text = details.text,
                type = details.boxType,
                title = details.title,
                primaryButtonText = details.link,
                primaryButtonAction = details.onInfoClick,
                modifier = Modifier.clickable(enabled = details.onInfoClick != null) { details.onInfoClick?.invoke() }
            )
        }
    }
}

@Composable
private fun KycIntroButtons(
    nextButtonText: String,
    onNextClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // The primary button comes first and the secondary cancel button second. The cancel label is
    // fixed, while the primary label comes from the caller.
    Column(
        modifier =
            Modifier
                .padding(
                    top = WarpTheme.dimensions.space1,
                    bottom = WarpTheme.dimensions.space3
                )
    ) {
        WarpButton(
            text = nextButtonText,
            onClick = onNextClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        WarpButton(
            text = stringResource(id = R.string.kyc_cancel_button),
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary
        )
    }
}

/**
 * The intro text is followed by a space and a "read more" run. The run only gets the link colour
 * and has no link annotation, so the tap is handled by the caller's clickable.
 */
@Composable
private fun constructDescription(): AnnotatedString =
    buildAnnotatedString {
        append("${stringResource(id = R.string.intro_steps_description)} ")
        withStyle(style = SpanStyle(color = WarpTheme.colors.text.link)) {
            append(stringResource(id = R.string.read_more))
        }
    }

/**
 * Uses the same pattern as constructDescription, but starts from the compliance description. It is
 * used only when the branded taxation link is non-blank.
 */
@Composable
private fun constructTaxationInfo(): AnnotatedString =
    buildAnnotatedString {
        append("${stringResource(id = R.string.read_more_compliance_description)} ")
        withStyle(style = SpanStyle(color = WarpTheme.colors.text.link)) {
            append(stringResource(id = R.string.read_more))
        }
    }

/**
 * Preview with no model, so the standard title and provider-specific Tink description appear.
 * completedSteps is 0, so the eID step description is subtle.
 */
@Preview(locale = "en", showBackground = true)
@Composable
fun PreviewKycIntroScreenContent() {
    NMPTheme {
        KycIntroScreenContent(
            paddingValues = PaddingValues(),
            completedSteps = 0,
            nextButtonRes = R.string.kyc_positive_button_two_steps,
            onNextClick = {},
            onCancelClick = {},
            details =
                InfoBoxDetails(
                    boxType = WarpAlertType.Info,
                    title = "Lorem ipsum",
                    text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                    link = null,
                    onInfoClick = {}
                ),
            bankProvider = BankProvider.TINK,
        )
    }
}

/**
 * Preview with a model and completedSteps 0. It shows the title and descriptions chosen from the
 * model's simplifiedKyc value.
 */
@Preview(locale = "en", showBackground = true)
@Composable
fun PreviewKycIntroSimplifiedKycNeedEidScreenContent() {
    NMPTheme {
        KycIntroScreenContent(
            paddingValues = PaddingValues(),
            completedSteps = 0,
            nextButtonRes = R.string.kyc_positive_button_two_steps,
            onNextClick = {},
            onCancelClick = {},
            details =
            InfoBoxDetails(
                boxType = WarpAlertType.Info,
                title = "Lorem ipsum",
                text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                link = null,
                onInfoClick = {}
            ),
            bankProvider = BankProvider.TINK,
            model = SimplifiedKycUiModel(false, true),
        )
    }
}

/**
 * Same model as the previous preview, but completedSteps is 1. It shows the completed prefix on
 * the first step, with both descriptions in the default colour.
 */
@Preview(locale = "en", showBackground = true)
@Composable
fun PreviewKycIntroSimplifiedKycNoEidScreenContent() {
    NMPTheme {
        KycIntroScreenContent(
            paddingValues = PaddingValues(),
            completedSteps = 1,
            nextButtonRes = R.string.kyc_positive_button_two_steps,
            onNextClick = {},
            onCancelClick = {},
            details =
            InfoBoxDetails(
                boxType = WarpAlertType.Info,
                title = "Lorem ipsum",
                text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
                link = null,
                onInfoClick = {}
            ),
            bankProvider = BankProvider.TINK,
            model = SimplifiedKycUiModel(false, true),
        )
    }
}

/**
 * Renders the sheet body alone. Which compliance row appears depends on the branded taxation
 * string being blank or not in the preview's resources.
 */
@Preview(locale = "en", showBackground = true)
@Composable
fun PreviewReadMoreBottomSheetContent() {
    NMPTheme {
        ReadMoreBottomSheetContent()
    }
}
