/*
 * Draws a small white, flat floating action button that holds one tinted icon, sized and spaced
 * from FinnTheme dimensions, plus a design-time preview of it.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Grid3x3
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import theme.FinnTheme

@Composable
fun PreviewSettingButton(
    imageVector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = Color.Black,
) {
    // Padding is applied before size, so the visible button stays btnFabSmall with paddingMedium
    // of empty space around it; any caller modifier runs outside both, and elevation 0 removes the
    // shadow.
    FloatingActionButton(
        onClick = onClick,
        modifier =
            modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .size(FinnTheme.dimensions.btnFabSmall),
        backgroundColor = Color.White,
        elevation = FloatingActionButtonDefaults.elevation(0.dp),
    ) {
        // The icon keeps iconSizeMedium whatever the button size, and contentDescription is passed
        // through for accessibility.
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
            tint = tint,
        )
    }
}

@Preview
@Composable
private fun PreviewSettingButtonPreview() {
    // Only required arguments are given, so the preview shows the default black tint and no extra
    // modifier.
    PreviewSettingButton(
        imageVector = Icons.Rounded.Grid3x3,
        contentDescription = "Toggle grid",
        onClick = {},
    )
}
