package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The list's header above an empty state, in place of the list. */
@Composable
fun EmptyStateWithHeader(header: @Composable () -> Unit, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        header()
        content()
    }
}

/**
 * An empty state's message: an icon, a category, a title and a description, then either the
 * caller's own button ([primaryButton], given the button's title and action) or a button with
 * [buttonTitle] that calls [onClick].
 */
@Composable
fun EmptyStateCallToAction(
    icon: Painter?,
    categoryTitle: String,
    title: String,
    description: String,
    primaryButton: (@Composable (title: String, onClick: () -> Unit) -> Unit)? = null,
    buttonTitle: String? = null,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        icon?.let { Image(painter = it, contentDescription = null, modifier = Modifier.size(WarpTheme.dimensions.icon.large)) }
        if (categoryTitle.isNotEmpty()) WarpText(text = categoryTitle, style = WarpTextStyle.DetailStrong)
        WarpText(text = title, style = WarpTextStyle.Title4, textAlign = TextAlign.Center)
        WarpText(text = description, textAlign = TextAlign.Center, color = WarpTheme.colors.text.subtle)
        when {
            primaryButton != null -> primaryButton(buttonTitle.orEmpty(), onClick)
            buttonTitle != null -> WarpButton(text = buttonTitle, onClick = onClick)
        }
    }
}
