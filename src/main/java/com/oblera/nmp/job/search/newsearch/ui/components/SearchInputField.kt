/*
 * Draws a rounded, tinted search box with a leading search icon and a single-line text field whose
 * text is controlled entirely by the caller through query and onQueryChange. Pressing the
 * keyboard's search key passes the current query to onSearch. Focus changes are reported as a
 * boolean. When a height callback is given, the box's measured pixel height is reported after
 * layout.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction

import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.newsearch.JobNewSearchConstants
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun SearchInputField(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
    onFocusChanged: (Boolean) -> Unit = {},
    onHeightChanged: ((Int) -> Unit)? = null,
) {
    val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
    val color = WarpTheme.colors.background.subtle

    // Padding comes before defaultMinSize and before the height probe in the chain. So the tinted
    // shape is drawn inside the padding, the minimum touch height applies to that inner area, and
    // the reported height leaves out the vertical padding.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space1,
            )
            .defaultMinSize(minHeight = WarpDimensions.minimumTouchSize)
            .then(
                if (onHeightChanged != null) {
                    // Reports the height in pixels each time layout places the box, so the
                    // callback can receive the same value many times.
                    Modifier.onGloballyPositioned { coordinates ->
                        onHeightChanged(coordinates.size.height)
                    }
                } else {
                    // An empty Modifier leaves the chain unchanged when no callback is supplied.
                    Modifier
                },
            ),
        shape = shape,
        color = color,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Passes the same constant as both arguments to adaptDpToFontScale, which produces the
            // icon size.
            WarpIcon(
                icon = WarpIconResources.search,
                size = WarpDimensions.adaptDpToFontScale(
                    JobNewSearchConstants.SearchDimens.HOMEPAGE_SEARCH_ICON_SIZE,
                    JobNewSearchConstants.SearchDimens.HOMEPAGE_SEARCH_ICON_SIZE,
                ),
            )

            // weight(1f) gives the field all the row width left after the icon. The field only
            // shows new text once the caller feeds onQueryChange's value back in as query, and the
            // search action sends whatever query was passed at the last composition. The
            // transparent container and indicator colors let the Surface's tint and rounded shape
            // show through and hide the underline.
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier =
                    Modifier
                        .weight(1f)
                        .onFocusChanged { onFocusChanged(it.isFocused) },
                placeholder = { Text(text = stringResource(id = R.string.job_new_search_search_placeholder)) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
                singleLine = true,
                colors =
                    TextFieldDefaults.colors(
                        focusedTextColor = WarpTheme.colors.text.default,
                        unfocusedTextColor = WarpTheme.colors.text.default,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        cursorColor = WarpTheme.colors.icon.primary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
            )
        }
    }
}
