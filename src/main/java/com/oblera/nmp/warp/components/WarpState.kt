/*
 * Renders a whole-area loading, error, offline or sign-in state in a centred column. For Loading
 * it shows the large spinner and a description, then stops. Every other type picks a trio of
 * string resources (title, description, button text) and an icon by type. Each text or image the
 * caller passes overrides the matching default. The primary and quiet buttons appear only when
 * their callbacks are given, so a state built without callbacks only informs.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Verify is the catch-all. The else branches below choose its strings and icon, so a constant
 * added here would take Verify's texts and icon unless both whens are extended.
 */
enum class WarpStateType {
    Loading,
    LoadFailed,
    Offline,
    Login,
    Verify,
}

/**
 * A whole-area state: a spinner while [type] is Loading, else an illustration, a title, a
 * description and, where [onRetry] is given, a button ([actionLabel]) that calls it. Title,
 * description and button text default to the design system's texts for the type. The Login
 * state also offers a quiet second button (create an account) that calls [onSecondaryClick]; any
 * state does so under [secondaryActionLabel] when it is given.
 */
@Composable
fun WarpState(
    modifier: Modifier = Modifier,
    type: WarpStateType = WarpStateType.LoadFailed,
    title: String? = null,
    description: String? = null,
    actionLabel: String? = null,
    onRetry: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    image: Painter? = null,
    imageSize: Dp? = null,
    secondaryActionLabel: String? = null,
) {
    val dimensions = WarpTheme.dimensions
    Column(
        modifier = modifier.padding(dimensions.space3),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(dimensions.space2, Alignment.CenterVertically),
    ) {
        // Loading ignores title, image, actionLabel and both callbacks; only description is
        // honoured.
        if (type == WarpStateType.Loading) {
            WarpSpinner(size = WarpSpinnerSize.Large)
            WarpText(
                text = description ?: stringResource(R.string.loading_description),
                style = WarpTextStyle.Body,
                color = WarpTheme.colors.text.subtle,
                textAlign = TextAlign.Center,
            )
            // The labelled return ends the Column's content lambda early, so nothing below is
            // composed for Loading.
            return@Column
        }
        // The Triple holds resource ids in the order title, description, button text. Each is
        // resolved with stringResource only when the caller gave no override for that text.
        val texts = when (type) {
            WarpStateType.LoadFailed -> Triple(
                R.string.failed_to_load_title,
                R.string.failed_to_load_description,
                R.string.failed_to_load_primary_button_text,
            )
            WarpStateType.Offline -> Triple(
                R.string.offline_title,
                R.string.offline_description,
                R.string.offline_primary_button_text,
            )
            WarpStateType.Login -> Triple(
                R.string.login_title,
                R.string.login_description,
                R.string.login_primary_button_text,
            )
            else -> Triple(
                R.string.verify_title,
                R.string.verify_description,
                R.string.verify_primary_button_text,
            )
        }
        val icon = when (type) {
            WarpStateType.LoadFailed -> WarpIconResources.error
            WarpStateType.Offline -> WarpIconResources.warning
            WarpStateType.Login -> WarpIconResources.user
            else -> WarpIconResources.verification
        }
        // A caller image replaces the type's icon, and imageSize falls back to the xlarge icon
        // size. The image has a null content description, so accessibility services treat it as
        // decorative.
        if (image != null) {
            Image(painter = image, contentDescription = null, modifier = Modifier.size(imageSize ?: dimensions.icon.xlarge))
        } else {
            WarpIcon(icon = icon, size = dimensions.icon.xlarge, tint = WarpTheme.colors.icon.subtle)
        }
        WarpText(
            text = title ?: stringResource(texts.first),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
        )
        WarpText(
            text = description ?: stringResource(texts.second),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
            textAlign = TextAlign.Center,
        )
        // Without onRetry there is no primary button at all, even when actionLabel is set.
        if (onRetry != null) {
            WarpButton(text = actionLabel ?: stringResource(texts.third), onClick = onRetry)
        }
        // The quiet button needs a callback and either the Login type or an explicit label. For
        // example, Offline with onSecondaryClick but no secondaryActionLabel shows no second
        // button. Login with the same arguments shows one labelled with login_quiet_button_text.
        if (onSecondaryClick != null && (type == WarpStateType.Login || secondaryActionLabel != null)) {
            WarpButton(
                text = secondaryActionLabel ?: stringResource(R.string.login_quiet_button_text),
                onClick = onSecondaryClick,
                style = WarpButtonStyle.Quiet,
            )
        }
    }
}
