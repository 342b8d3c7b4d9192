package no.fenrivex.realestate.page.body

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import no.fenrivex.realestate.keyinfo.KeyInfo
import no.fenrivex.realestate.page.RealestateViewModel
import no.fenrivex.realestate.price.Price
import no.fenrivex.realestate.title.Title
import theme.FinnTheme

/**
 * The ad's own content on a homes-for-sale page: its title, prices and key facts. [onScroll] gets
 * the content's bottom in the root layout on each layout pass (the content banner scrolls to it).
 */
@Composable
fun RealestateContent(
    modifier: Modifier = Modifier,
    model: RealestateViewModel,
    onScroll: (Float) -> Unit,
) {
    Column(
        modifier = modifier
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            .onGloballyPositioned { onScroll(it.positionInRoot().y + it.size.height) },
    ) {
        model.title?.let { Title(ui = it) }
        model.price?.let {
            Price(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium), price = it, cost = model.sharedCost)
        }
        model.keyInfo?.let {
            KeyInfo(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium), ui = it, isTablet = false, onLinkedClicked = {})
        }
    }
}
