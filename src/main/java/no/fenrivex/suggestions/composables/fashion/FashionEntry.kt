/*
 * Draws a full-width column holding a cropped, rounded banner image, a title and a secondary
 * button. Only the button reacts, passing the context this composable was given to
 * onExpandFashion.
 */
package no.fenrivex.suggestions.composables.fashion

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.suggestions.R

/** The banner on a recommerce ad that leads into the fashion hub. */
@Composable
fun FashionEntry(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    onExpandFashion: (Context) -> Unit,
) {
    // Children are spaced by space1, and the title adds its own top padding of the same size, so
    // the gap above the title is twice the other gap.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // A null description marks the image as decorative, so screen readers skip it and read the
        // title and button.
        Image(
            painter = painterResource(R.drawable.fashion_entry),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        )
        WarpText(
            text = stringResource(R.string.fashion_entry_title),
            style = WarpTextStyle.Title3,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
        )
        // The click passes the context captured at composition (LocalContext by default), not one
        // read at click time.
        WarpButton(
            text = stringResource(R.string.fashion_entry_button),
            onClick = { onExpandFashion(context) },
            style = WarpButtonStyle.Secondary,
        )
    }
}
