/*
 * Renders a scrollable, full-height error page from string resource ids: a title, a body text, an
 * optional tappable line, an illustration, then retry and cancel buttons. When linkTextRes is
 * non-null, constructErrorTextWithLink builds that line from it plus the help-center string in the
 * theme's link color. Tapping the line passes the current Context to onHelpCenterClick, which
 * opens the help center through CustomerSupport. A caller-supplied illustration replaces the
 * default disconnected image. Spacing and colors come from WarpTheme, and the preview wraps the
 * screen in NMPTheme.
 */
package com.oblera.nmp.kyc.compose.components

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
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
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.customerservice.CustomerSupport

@Composable
fun ErrorScreen(
    @StringRes titleRes: Int,
    @StringRes textRes: Int,
    @StringRes linkTextRes: Int?,
    onRetryClick: () -> Unit,
    onCancelClick: () -> Unit,
    illustration: @Composable (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(top = WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpText(
            text = stringResource(id = titleRes),
            modifier = Modifier.align(Alignment.Start),
            style = WarpTextStyle.Title3
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space1))

        WarpText(
            text = stringResource(id = textRes),
            modifier = Modifier.align(Alignment.Start),
            style = WarpTextStyle.Body
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // The whole tappable line is skipped when linkTextRes is null; the body text above is
        // still shown.
        linkTextRes?.let {
            // The value passed as textRes here is linkTextRes, not the screen's body textRes.
            val linkText = constructErrorTextWithLink(textRes = it)
            // The Context is read during composition because the clickable lambda below is not
            // composable and cannot read LocalContext itself.
            val context = LocalContext.current
            WarpText(
                text = linkText,
                modifier = Modifier
                    .align(Alignment.Start)
                    .clickable {
                        onHelpCenterClick(context)
                    },
                style = WarpTextStyle.Body,
            )
        }

        // The let block's result is Unit, so the elvis Image is drawn only when illustration is
        // null; the extra top spacer appears only before a custom illustration.
        illustration?.let { ill ->
            Spacer(Modifier.height(WarpTheme.dimensions.space3))
            ill()
        } ?: Image(
            painter = painterResource(id = no.fenrivex.dna.R.drawable.error_disconnected),
            contentDescription = null
        )

        Spacer(modifier = Modifier
            .weight(1F))

        WarpButton(
            text = stringResource(R.string.error_try_again),
            onClick = { onRetryClick() },
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        WarpButton(
            text = stringResource(R.string.kyc_cancel_button),
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space3))
    }
}


@Composable
fun constructErrorTextWithLink(@StringRes textRes: Int): AnnotatedString {
    return buildAnnotatedString {
        append(stringResource(id = textRes))
        // The space separates the plain text from the styled help-center text that follows.
        append(" ")

        // add link text
        withStyle(
            SpanStyle(
                color = WarpTheme.colors.text.link
            )
        ) {
            // Only this appended part gets the link color; the preceding text keeps the default
            // style.
            append(stringResource(id = R.string.error_help_center))
        }
    }
}


fun onHelpCenterClick(context: Context) {
    CustomerSupport.openHelpCenter(context = context)
}


/**
 * No illustration is passed, so the preview shows the default disconnected image.
 */
@Composable
@Preview(showBackground = true)
fun ErrorScreenPreview() {

    NMPTheme {
        ErrorScreen(
            titleRes = R.string.error_title,
            textRes = R.string.error_text_check_connection,
            linkTextRes = R.string.error_text_contact_support,
            onRetryClick = {},
            onCancelClick = {}
        )
    }
}
