/*
 * Renders the legal notices of a job application as styled text with tappable links, plus a
 * consent checkbox when an ATS notice is present. TermsAndConditionsView is the entry point: it
 * shows a terms section and a privacy-policy section, each only if its model is non-null. It
 * passes the checkbox state, error flag and callback down to the terms section only. Every link
 * line goes through BuildAnnotatedString, which tags the link text with its URL and, on a tap
 * inside that text, opens the URL with an ACTION_VIEW intent.
 */
package com.talvimex.job.apply.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.job.apply.data.model.responses.PrivacyPolicy
import com.talvimex.job.apply.data.model.responses.TermsAndConditions
import com.talvimex.job.apply.data.model.responses.TermsAndConditionsLink
import no.fenrivex.android.jobapply.R
import no.fenrivex.androidutils.ActivityUtils
import theme.FinnTheme

/**
 * The checkbox state lives with the caller: checked, showError and onCheckboxClicked are only
 * forwarded to the terms section, and the privacy section never uses them.
 */
@Composable
fun TermsAndConditionsView(
    modifier: Modifier = Modifier,
    conditions: TermsAndConditions?,
    policy: PrivacyPolicy?,
    checked: Boolean,
    showError: Boolean,
    onCheckboxClicked: (Boolean) -> Unit,
) {
    // With both models null the function returns before the Column, so nothing is laid out, not
    // even the bottom spacer.
    if (conditions == null && policy == null) {
        return
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Terms and conditions section
        conditions?.let {
            JobTermsAndConditionsView(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                termsAndConditions = it,
                checked = checked,
                showError = showError,
                onCheckboxClicked = onCheckboxClicked
            )
        }
        // Privacy policy section
        policy?.let {
            JobPrivacyPolicyView(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                privacyPolicy = it
            )
        }

        // Added after whichever sections were drawn, so it appears whenever at least one of the
        // two models is non-null.
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
    }
}

/**
 * Draws the easy-apply line, which has no checkbox, then the ATS line with a checkbox, and an
 * error caption under the ATS line when consent is required but missing.
 */
@Composable
fun JobTermsAndConditionsView(
    modifier: Modifier = Modifier,
    termsAndConditions: TermsAndConditions,
    checked: Boolean,
    showError: Boolean,
    onCheckboxClicked: (Boolean) -> Unit,
) {

    // The error shows only while the box is unticked: showError=true with checked=false gives
    // true, and showError=true with checked=true gives false, so ticking the box clears the error
    // at once.
    val showErrorLabel = showError && !checked

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Easy Apply section
        termsAndConditions.easyApply.let { easyApply ->
            easyApply.prefixText?.let { prefix ->
                BuildAnnotatedString(
                    prefixText = prefix,
                    suffixText = easyApply.suffixText ?: "",
                    url = easyApply.url,
                    urlText = easyApply.urlText
                )
            }
        }

        // ATS section
        termsAndConditions.ats?.let { ats ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox is controlled: it always shows the checked argument and only
                // reports the new value through onCheckboxClicked, so it stays unchanged until the
                // caller updates its state and recomposes.
                Checkbox(
                    checked = checked,
                    onCheckedChange = { onCheckboxClicked.invoke(it) },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    colors = CheckboxDefaults.colors(
                        checkedColor = FinnTheme.warpColors.background.primary,
                        uncheckedColor = FinnTheme.warpColors.background.disabled
                    )
                )

                // In the error state only the prefix takes the negative color; the link keeps the
                // link color and the suffix keeps the default color.
                BuildAnnotatedString(
                    prefixText = ats.prefixText ?: "",
                    suffixText = ats.suffixText ?: "",
                    url = ats.url,
                    urlText = ats.urlText,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    color = if (showErrorLabel) FinnTheme.warpColors.text.negative else FinnTheme.warpColors.text.default,
                )
            }
            // The caption sits inside the ats block, so it can never appear when ats is null,
            // whatever showError says.
            if (showErrorLabel) {
                Text(
                    text = stringResource(R.string.job_preview_error_label_checkbox_ats),
                    modifier = Modifier
                        .padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingXSmall
                        ),
                    color = FinnTheme.warpColors.text.negative,
                    style = FinnTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Builds one line of text as prefix, space, link text, then suffix. Tapping inside the link text
 * opens url. Taps elsewhere do nothing.
 */
@Composable
private fun BuildAnnotatedString(
    prefixText: String,
    suffixText: String?,
    url: String,
    urlText: String,
    modifier: Modifier = Modifier,
    color: Color = FinnTheme.warpColors.text.default
) {
    val context: Context = LocalContext.current

    val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(color = color)) {
            // The trailing space separates the prefix from the link text. No space is added
            // between the link text and the suffix, so a suffix such as "." sits right after the
            // link.
            append("$prefixText ")
        }
        // The URL is both the tag and the annotation value, and onClick later searches by that
        // same tag. The push and the pop below limit the annotation to the link text.
        pushStringAnnotation(tag = url, annotation = url)
        withStyle(
            SpanStyle(color = FinnTheme.warpColors.text.link)
        ) {
            append(urlText)
        }
        pop()
        // Callers in this file turn a null suffix into "", which appends nothing. Only a direct
        // null skips this block.
        suffixText?.let {
            withStyle(SpanStyle(color = FinnTheme.warpColors.text.default)) {
                append(suffixText)
            }
        }
    }

    // onClick gets the character offset of the tap. Searching with start and end both set to that
    // offset finds an annotation only if the tap is inside the link range.
    ClickableText(
        text = annotatedText,
        style = WarpTheme.typography.caption,
        modifier = modifier,
        onClick = { offset ->
            annotatedText.getStringAnnotations(tag = url, start = offset, end = offset)
                .firstOrNull()?.let {
                    NmpLog.i("JobTermsAndConditionsView", "Opening URL: $url")
                    // The context is the one read from LocalContext during composition, and the
                    // intent leaves the choice of handler for the URL to the system.
                    ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
        }
    )
}

@Composable
fun JobPrivacyPolicyView(
    modifier: Modifier = Modifier,
    privacyPolicy: PrivacyPolicy,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Nothing is drawn when ats is null. The inner let only renames the value and adds no
        // further check.
        privacyPolicy.ats?.let {
            it.let { ats ->
                BuildAnnotatedString(
                    prefixText = ats.prefixText ?: "",
                    suffixText = ats.suffixText ?: "",
                    url = ats.url,
                    urlText = ats.urlText
                )
            }
        }
    }
}

/**
 * With ats null, no checkbox or error caption is drawn, so showError=true has no visible effect
 * here.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobTermsAndConditionsViewForJEA() {
    val previewObj = TermsAndConditions(
        easyApply = TermsAndConditionsLink(
            prefixText = "Når du sender søknaden, blir arbeidsgiveren ansvarlig for videre behandling. Les mer om hvordan Torgplassen lagrer din CV og søknad",
            suffixText = ".",
            url = "https://www.marketplace.example",
            urlText = "her"
        ),
        ats = null

    )
    FinnTheme {
        JobTermsAndConditionsView(
            termsAndConditions = previewObj,
            checked = false,
            showError = true,
            onCheckboxClicked = {}
        )
    }
}

/**
 * Shows the privacy line alone, drawn as a plain link line with no checkbox.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobPrivacyPolicyView() {
    val previewObj = PrivacyPolicy(
        ats = TermsAndConditionsLink(
            prefixText = "Denne arbeidsgiveren bruker også en tredjepart for behandling av søknader – les deres vilkår",
            suffixText = ".",
            url = "https://www.marketplace.example",
            urlText = "her"
        )
    )
    FinnTheme {
        JobPrivacyPolicyView(
            privacyPolicy = previewObj
        )
    }
}

/**
 * checked=true turns showErrorLabel off, so this preview shows both lines and a ticked box with no
 * error caption.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobTermsAndConditionsViewForJEAandATS() {
    val previewObjEasyApply = TermsAndConditions(
        easyApply = TermsAndConditionsLink(
            prefixText = "Når du sender søknaden, blir arbeidsgiveren ansvarlig for videre behandling. Les mer om hvordan Torgplassen lagrer din CV og søknad",
            suffixText = ".",
            url = "https://www.marketplace.example",
            urlText = "her"
        ),
        ats = TermsAndConditionsLink(
            prefixText = "Denne arbeidsgiveren bruker også en tredjepart for behandling av søknader – les deres vilkår",
            suffixText = ".",
            url = "https://www.marketplace.example",
            urlText = "her"
        )
    )
    FinnTheme {
        JobTermsAndConditionsView(
            termsAndConditions = previewObjEasyApply,
            checked = true,
            showError = true,
            onCheckboxClicked = {}
        )
    }
}

/**
 * checked=false with showError=true turns showErrorLabel on, so the ATS prefix turns negative and
 * the error caption appears below it.
 */
@Preview(showBackground = true)
@Composable
fun PreviewJobTermsAndConditionsViewForJEAandATSWithErrorLabel() {
    val previewObjEasyApply = TermsAndConditions(
        easyApply = TermsAndConditionsLink(
            prefixText = "Når du sender søknaden, blir arbeidsgiveren ansvarlig for videre behandling. Les mer om hvordan Torgplassen lagrer din CV og søknad",
            suffixText = ".",
            url = "https://www.marketplace.example",
            urlText = "her"
        ),
        ats = TermsAndConditionsLink(
            prefixText = "Denne arbeidsgiveren bruker også en tredjepart for behandling av søknader – les deres vilkår",
            suffixText = ".",
            url = "https://www.marketplace.example",
            urlText = "her"
        )
    )
    FinnTheme {
        JobTermsAndConditionsView(
            termsAndConditions = previewObjEasyApply,
            checked = false,
            showError = true,
            onCheckboxClicked = {}
        )
    }
}
