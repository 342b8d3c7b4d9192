/*
 * Shared Compose pieces for profile screens: a round floating add button, a top bar with a back
 * arrow, and a destructive delete confirmation dialog. None holds state. Callers pass click
 * handling in as lambdas, and colors and spacing come from the app theme.
 */
package no.fenrivex.android.candidateprofile.profile.common

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.dna.R as DnaR
import no.fenrivex.ui.components.compose.FinnAlertDialog

import theme.FinnTheme

/**
 * The caller's modifier is extended, not replaced. Padding comes before the border, so the 4dp
 * ring in the default background color is drawn around the button inside the padded area. The
 * button is at least 60dp wide, and its plus icon has no content description.
 */
@Composable
fun FloatingAddButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier
            .padding(
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            )
            .border(
                BorderStroke(4.dp, FinnTheme.warpColors.background.default),
                CircleShape
            )
            .defaultMinSize(minWidth = 60.dp),
        shape = CircleShape,
        backgroundColor = FinnTheme.warpColors.background.primary,
        content = {
            Icon(
                painter = painterResource(DnaR.drawable.ic_plus_primary_12dp),
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.inverted
            )
        }
    )
}

/**
 * With the default empty actions lambda the bar shows only the back arrow and the title. The arrow
 * icon has no content description, so the button itself carries no label for accessibility.
 */
@Composable
fun JobProfileToolbar(
    onBackClick: () -> Unit,
    title: String,
    actions: @Composable RowScope.() -> Unit = { }
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(
                onClick = onBackClick,
                content = {
                    Icon(
                        painter = painterResource(DnaR.drawable.ic_arrow_back_primary_24dp),
                        contentDescription = null
                    )
                }
            )
        },
        actions = actions,
        backgroundColor = FinnTheme.warpColors.background.default,
        contentColor = FinnTheme.warpColors.text.default,
        elevation = FinnTheme.dimensions.elevationMedium
    )
}

/**
 * The title and the confirm wording are fixed. Only the body text varies, through messageId, which
 * must name a valid string resource.
 */
@Composable
fun DeleteConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    @StringRes messageId: Int
) {
    // Confirming runs onConfirm and then onDismiss, so the dialog closes after the action, but not
    // if onConfirm throws. Cancel and outside dismissal both call only onDismiss.
    FinnAlertDialog(
        onDismissRequest = { onDismiss() },
        confirmText = stringResource(R.string.profile_delete_file_action_confirm),
        onConfirm = {
            onConfirm()
            onDismiss()
        },
        cancelText = stringResource(DnaR.string.cancel),
        onCancel = onDismiss,
        title = stringResource(id = R.string.job_profile_item_delete_confirmation_title),
        subtitle = stringResource(id = messageId),
        destructive = true,
    )
}
