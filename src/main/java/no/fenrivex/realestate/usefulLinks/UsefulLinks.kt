package no.fenrivex.realestate.usefulLinks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.collections.immutable.ImmutableList
import theme.FinnTheme

/** One of an ad's useful links: the text shown and where it leads. */
@Immutable
data class UsefulLinkUI(val text: String, val url: String)

/** An ad's useful links under their heading; a tap hands the link's address to [onUsefulLink]. */
@Composable
fun UsefulLinks(
    modifier: Modifier = Modifier,
    model: ImmutableList<UsefulLinkUI>,
    onUsefulLink: (String) -> Unit,
) {
    Column(modifier = modifier) {
        Text(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            text = stringResource(no.fenrivex.adlinks.R.string.useful_links_heading),
            style = FinnTheme.typography.title3Strong,
        )
        model.forEach { link ->
            LinkButton(Modifier, link.text, true) { onUsefulLink(link.url) }
        }
    }
}
