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
import no.fenrivex.fashion.composables.top.base.components.UnderlinedCategories
import no.fenrivex.fashion.model.ui.CategoriesUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/**
 * Main categories sit above the subcategory image row. A null ui is passed down as null, so each
 * child decides what to show before data arrives.
 */
@Composable
fun FashionTopContent(
    modifier: Modifier = Modifier,
    ui: CategoriesUi?,
    toolbarAnimation: ToolbarAnimation,
    onSelectMainCategory: (ExpandLinkUi, TrackingUi) -> Unit,
    onExpandCategory: (ExpandLinkUi, TrackingUi) -> Unit,
) {

    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        UnderlinedCategories(
            categories = ui?.mainCategories,
            onItemClick = { link, tracking -> onSelectMainCategory(link, tracking) }
        )

        // Only this row gets toolbarAnimation; the underlined categories above it do not.
        CategoryImageRow(
            items = ui?.subCategories?.entries,
            toolbarAnimation = toolbarAnimation,
            onExpandCategory = { link, tracking -> onExpandCategory(link, tracking) },
        )
    }
}
