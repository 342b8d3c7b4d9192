/*
 * Shows a screen listing ads taken from a State<List<Item>>, under a top bar with a back button.
 * ListingScreen builds the scaffold and hands its inner padding, the state and the refresh
 * callback to ListingContent, which picks one view for the current state variant. On success,
 * ListOfItems turns each Item into a card through Ad. Error and any other variant show a full-size
 * state view whose retry action calls refresh, while loading shows a plain state view. The preview
 * functions at the end feed fixed states to the IDE preview.
 */
package obvolia.listing.presentation

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import obvolia.listing.domain.Item

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import com.talvimex.obvolia.R
import no.fenrivex.ui.components.compose.result.State

import no.fenrivex.formatting.currency.formatBrandCurrency

/**
 * Entry point for the screen: the caller owns all the data and actions, and this function only
 * passes them on. navigateUp runs when the back icon is tapped, and refresh is forwarded to the
 * content's retry actions.
 */
@Composable
fun ListingScreen(
    navigateUp: () -> Unit,
    refresh: () -> Unit,
    state: State<List<Item>>
) {
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.toolbar_title),
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(
                            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
                            contentDescription = "handle navigation button click"
                        )
                    }
                }
            )
        },
        content = { innerPadding ->
            ListingContent(modifier = Modifier.padding(innerPadding), state = state, refresh = refresh)
        }
    )

}

/**
 * Fills the area it is given and keeps no state of its own, so it shows whatever variant the
 * caller passes in.
 */
@Composable
internal fun ListingContent(
    modifier: Modifier = Modifier,
    state: State<List<Item>>,
    refresh: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Error and the fallback branch both offer refresh as a retry action. Loading offers none,
        // so the user cannot start a second load while one is running.
        when (state) {
            is State.Success -> ListOfItems(state.data)
            is State.Loading -> {
                WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
            }
            is State.Error -> {
                WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.LoadFailed, onRetry = refresh)
            }
            else -> {
                // Any State variant not matched above ends up here. It reuses the load-failed
                // style but gives its own empty-list wording and a try-again label.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    title = "No ads",
                    description = "You have no ads",
                    actionLabel = stringResource(no.fenrivex.dna.R.string.try_again),
                    onRetry = refresh
                )
            }
        }
    }
}

/**
 * An empty list gives an empty LazyColumn and not the fallback view, since that choice was already
 * made from the state variant.
 */
@Composable
private fun ListOfItems(list: List<Item>) {
    // Remembered here so the scroll position lasts across recompositions of this list.
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = state
    ) {
        // Each row is keyed by item id, so rows keep their identity when the list changes. Compose
        // needs these keys to be unique, so two items with the same id would make the list fail.
        items(
            count = list.size,
            key = { list[it].id }
        ) {
            Ad(list[it])
        }
    }
}

/**
 * Draws one ad as a card: the image with an optional price badge laid over its top-left corner,
 * then a divider and the description.
 */
@Composable
internal fun Ad(item: Item) {
    Card(
        modifier = Modifier
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space1
            ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                val painter = painterResource(id = R.drawable.ad_placeholder)
                // The image address is a fixed prefix joined to item.imageUrl. If loading fails,
                // the local placeholder drawable is shown instead, and IDE previews show the same
                // drawable.
                GlideImage(
                    modifier = Modifier.fillMaxWidth(),
                    imageModel = "https://images.cdn.example/dynamic/480x360c/" + item.imageUrl,
                    error = painter,
                    previewPlaceholder = R.drawable.ad_placeholder
                )
                // A null price shows no badge at all. Otherwise the price goes through toInt
                // before formatting, so a price of 152 is passed to formatBrandCurrency as 152.
                item.price?.let {
                    WarpBadge(
                        modifier = Modifier.padding(
                            WarpTheme.dimensions.space1
                        ),
                        style = WarpBadgeStyle.Price,
                        text = formatBrandCurrency(it.toInt()),
                    )
                }
            }
            Divider()
            WarpText(
                modifier = Modifier.padding(WarpTheme.dimensions.space1),
                text = item.description
            )
        }
    }
}

@Composable
@Preview(
    showBackground = true
)
/**
 * Preview of the success state with two sample items, so the card layout and price badges can be
 * checked without a data source.
 */
fun ListingScreenPreview() {
    NMPTheme {
        ListingScreen(
            navigateUp = { },
            refresh = {},
            state = State.Success(
                data = listOf(
                    Item(
                        id = "1458488270",
                        description = "Kulrund bikube formet sykkelstativ",
                        price = 152,
                        imageUrl = "https://images.cdn.example/dynamic/480x360c/2012/12/vehicle:3207618/2.jpg"
                    ),
                    Item(
                        id = "8538812270",
                        description = "Kul skate bot som passer for store og store folk",
                        price = 331,
                        imageUrl = "https://images.cdn.example/dynamic/480x360c/2016/3/4000815719/2.jpg"
                    ),
                )
            )
        )
    }
}

@Composable
@Preview(
    showBackground = true
)
/**
 * Previews the loading state twice: once with default settings, and once as a full system UI on a
 * phone device in light mode at double font scale.
 */
@Preview(
    group = "Mobile",
    name = "Font size 2, bright mode",
    showBackground = false,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2.0f,
    device = "id:pixel_4"
)
fun AdListLoadingPreview() {
    NMPTheme {
        ListingScreen(
            navigateUp = { },
            refresh = {},
            state = State.Loading
        )
    }
}

/**
 * Previews the error state, where the message of the supplied Throwable is not shown by any code
 * in this file.
 */
@Preview(showBackground = true)
@Composable
fun AdListErrorPreview() {
    NMPTheme {
        ListingScreen(
            navigateUp = { },
            refresh = {},
            state = State.Error(throwable = Throwable("500"))
        )
    }
}
