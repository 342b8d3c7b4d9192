/*
 * Draws the header rows used on filter screens. FilterToolbar puts a centred title over an
 * optional trailing text action. FilterSearchToolbar puts a centred title beside a leading back
 * button. FilterTitle lays out a start-aligned title with a count badge next to an optional
 * action. It hands its title side to the private FilterTitleWithCount, which shows the badge only
 * for positive counts. Each function keeps no state of its own; callers pass in the text, flags
 * and callbacks.
 */
package no.fenrivex.fashion.composables.filters

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.fashion.composables.topSection.shared.FilterCountCircle
import no.fenrivex.suggestions.composables.shared.TitleBackButton

@Composable
fun FilterToolbar(
    modifier: Modifier = Modifier,
    title: String,
    actionText: String? = null,
    enabled: Boolean,
    onAction: () -> Unit = {},
) {
    // Stacking in a Box lets the title stay centred across the full width while the action sits
    // over its end edge, instead of pushing the title off centre.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
        )

        // The enabled flag only picks the action text colour here; it is not passed to the
        // TextButton.
        if (actionText != null) {
            // The remembered interaction source is created only while actionText is non-null, so
            // it is tied to this branch of the composition.
            TextButton(
                interactionSource = remember { MutableInteractionSource() },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = WarpTheme.dimensions.space1),
                onClick = onAction,
            ) {
                WarpText(
                    text = actionText,
                    style = WarpTextStyle.Body,
                    maxLines = 1,
                    color = if (enabled) WarpTheme.colors.text.default
                    else WarpTheme.colors.text.disabled,
                )
            }
        }
    }
}

@Composable
fun FilterSearchToolbar(
    modifier: Modifier = Modifier,
    title: String,
    onBack: () -> Unit = {},
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
        )

        val backText = stringResource(id = R.string.back)
        // These colours are passed to the back button, with inverted text as the disabled content
        // colour.
        val colors = ButtonDefaults.buttonColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default,
            disabledContainerColor = WarpTheme.colors.background.disabled,
            disabledContentColor = WarpTheme.colors.text.inverted,
        )
        // CenterStart pins the back button to the leading edge while the Box keeps the title
        // centred.
        TitleBackButton(
            modifier = Modifier
                .align(Alignment.CenterStart),
            onBack = onBack,
            title = backText,
            colors = colors,
        )
    }
}

@Composable
fun FilterTitle(
    title: String,
    actionText: String? = null,
    count: Int = 0,
    onAction: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When an action is shown, both boxes weigh 1f and split the row in half, so a 360dp row
        // gives the title side 180dp. Without an action this box takes the whole width.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            FilterTitleWithCount(title = title, count = count)
        }

        if (actionText != null) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                // The action is tied to the count, so a count of 0 disables it and greys its text,
                // while a count of 3 enables it.
                val buttonEnabled = count > 0
                TextButton(
                    enabled = buttonEnabled,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onAction,
                ) {
                    WarpText(
                        text = actionText,
                        style = WarpTextStyle.Body,
                        maxLines = 1,
                        color = if (buttonEnabled) WarpTheme.colors.text.default
                        else WarpTheme.colors.text.disabled,
                    )
                }
            }
        }
    }
}

@Composable
private fun FilterTitleWithCount(
    title: String,
    count: Int,
) {
    Row(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space1,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.Title4,
            textAlign = TextAlign.Center,
        )

        // The spacer and badge appear together only for positive counts, so a zero or negative
        // count shows the bare title.
        if (count > 0) {
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space05))
            FilterCountCircle(
                count = count,
                color = WarpTheme.colors.surface.sunken,
            )
        }
    }
}
