/*
 * Composes the fashion screen's header: a full-width column on the theme background stacks a title
 * toolbar above the category content. Back presses and category expansion go to the caller's
 * callbacks, while main-category selection goes straight to the view model. Only the category
 * content receives the toolbar animation.
 */
package no.fenrivex.fashion.composables.top.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.FashionViewModel
import no.fenrivex.fashion.composables.top.fashion.FashionToolbar
import no.fenrivex.fashion.composables.top.fashion.FashionTopContent
import no.fenrivex.fashion.model.ui.FashionContentUi
import no.fenrivex.fashion.model.ui.ToolbarAnimation
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

@Composable
fun BaseToolbar(
    modifier: Modifier = Modifier,
    toolbarAnimation: ToolbarAnimation,
    collection: FashionContentUi,
    viewModel: FashionViewModel,
    onBack: () -> Unit,
    onExpandCategory: (ExpandLinkUi, TrackingUi) -> Unit,
) {
    // The caller's modifier is not applied to this column but to FashionToolbar below, so it
    // shapes only the title row.
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        FashionToolbar(
            modifier = modifier,
            title = collection.title,
            onBack = onBack
        )


        FashionTopContent(
            categories = collection.categories,
            toolbarAnimation = toolbarAnimation,
            onSelectMainCategory = { link, tracking -> viewModel.onSelectMainCategory(link, tracking) },
            onExpandCategory = onExpandCategory,
        )
    }
}
