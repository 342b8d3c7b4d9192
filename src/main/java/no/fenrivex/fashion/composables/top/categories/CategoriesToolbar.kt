/*
 * Renders a category screen's top bar with three parts: the parent category title as a back button
 * on the left, the subcategory title in the centre, and two icon buttons on the right. The caller
 * supplies both titles through CategoriesUi and gets back-navigation and sheet requests through
 * the two callbacks. The composable keeps no state of its own.
 */
package no.fenrivex.fashion.composables.top.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.suggestions.composables.shared.TitleBackButton

/**
 * The modifier parameter is applied only to the outer app bar, while the inner row and boxes build
 * their own modifiers.
 */
@Composable
fun CategoriesToolbar(
    modifier: Modifier = Modifier,
    categories: CategoriesUi,
    onBack: () -> Unit,
    onOpenFilterSheet: () -> Unit
) {
    // Title and navigationIcon are left empty so that the whole layout lives in the actions slot,
    // where the row below fills the available width.
    WarpTopAppBar(
        title = "",
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        navigationIcon = {},
        actions = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each of the three boxes takes weight 1f, so each gets an equal third of the row.
                // The side sections therefore stay the same width, and the centre title stays
                // centred however long the back-button text is.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    TitleBackButton(
                        text = categories.baseCategoryTitle,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = WarpTheme.colors.background.default,
                            contentColor = WarpTheme.colors.text.default,
                            disabledContainerColor = WarpTheme.colors.background.disabled,
                            disabledContentColor = WarpTheme.colors.text.inverted,
                        ),
                        onNavigationUpClicked = onBack,
                    )
                }
                // A single line with an ellipsis keeps a long subcategory title inside its third
                // instead of wrapping and making the bar taller.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    WarpText(
                        text = categories.subCategoryTitle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        warpTextStyle = WarpTextStyle.Title3,
                    )
                }
                // The icon pair is aligned to the end edge of the last third, just inside the
                // row's horizontal padding.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        IconButton(onClick = onOpenFilterSheet) {
                            Icon(imageVector = Icons.Filled.FavoriteBorder, contentDescription = null)
                        }
                        IconButton(onClick = onOpenFilterSheet) {
                            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                        }
                    }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = WarpTheme.colors.background.default,
            navigationIconContentColor = WarpTheme.colors.icon.default,
            titleContentColor = WarpTheme.colors.text.default,
            actionIconContentColor = WarpTheme.colors.icon.default,
        ),
    )
}
