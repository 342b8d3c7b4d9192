/*
 * Draws a round checkbox as an icon, picking the on or off drawable from checked; it is display
 * only, with no click handling or content description.
 */
package no.fenrivex.nmpmessaging.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import no.fenrivex.nmpmessaging.R

@Composable
fun RoundCheckBox(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
) {
    Icon(
        painter = painterResource(
            id = if (checked) {
                R.drawable.round_checkbox_on
            } else {
                R.drawable.round_checkbox_off
            },
        ),
        contentDescription = null,
        modifier = modifier,
        tint = Color.Unspecified,
    )
}
