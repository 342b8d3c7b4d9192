/*
 * Stacks the fashion top section vertically: an underlined row of main categories above an image
 * row of subcategories, with space2 padding under the column. It holds no state; the CategoriesUi
 * passed in feeds both rows, and their expand events go to the caller's two callbacks.
 */
package no.fenrivex.fashion.composables.top.fashion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.composables.topSection.fashion.CategoryImageRow
import no.fenrivex.fashion.composables.topSection.shared.UnderlinedCategories
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi

@Composable
fun FashionTopContent(
    modifier: Modifier = Modifier,
    categories: CategoriesUi?,
    toolbarAnimation: ToolbarAnimation,
    isLoading: Boolean = false,
    onSelectMainCategory: (ExpandLinkUi?, PulseTrackingUi?) -> Unit,
    expandCategory: (ExpandLinkUi, PulseTrackingUi?) -> Unit,
) {

    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // When categories is null, null is handed to this row and to the image row below, leaving
        // each child to handle the missing data. The main-category callback accepts a null link,
        // while expandCategory requires one.
        UnderlinedCategories(
            ui = categories?.mainCategories,
            onExpand = { link, tracking -> onSelectMainCategory(link, tracking) }
        )

        // Gets the entries of subCategories, and passes the toolbar animation and loading flag
        // through unchanged.
        CategoryImageRow(
            list = categories?.subCategories?.entries,
            toolbarAnimation = toolbarAnimation,
            isLoading = isLoading,
            onExpand = { link, tracking -> expandCategory(link, tracking) },
        )
    }
}
