/*
 * Renders the new-ad start screen as a scaffold with an app bar and a lazy list of draft ads
 * followed by market groups. The app bar's quiet button opens the user's ads through the
 * navigation object. Draft row clicks go through draftClickAction with navigation and context,
 * while market group clicks go through groupClickAction with the view model. The caller owns
 * listState, so the scroll position lasts beyond this composable. Selection side effects go to
 * SelectionSideEffectHandler, which gets the same view model and navigation.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.items.MyAdItem
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.items.SelectionItem
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util.SelectionSideEffectHandler
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util.getWarpIcon
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.foundation.shared.utils.withDisplayCutout
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.corexp.appbar.AppBar
import no.fenrivex.android.sdk.UrlResolver

@Suppress("MagicNumber")
@Composable
fun MarketGroupSelector(
    modifier: Modifier = Modifier,
    viewModel: SelectorViewModel,
    drafts: List<DraftAd>,
    marketGroups: List<AdInputMarketGroup>,
    navigation: NewAdNavigation,
    listState: LazyListState,
) {
    // It is called before the scaffold, so it is part of the composition whenever this screen is
    // shown, even if both lists are empty.
    SelectionSideEffectHandler(viewModel = viewModel, navigation = navigation)
    // The context is read here in composable scope because LocalContext cannot be read inside the
    // onClick lambdas that later use it for navigation.
    val context = LocalContext.current
    WarpScaffold(
        topBar = {
            AppBar(
                title = stringResource(id = R.string.new_ad),
                actions = {
                    WarpButton(
                        text = stringResource(id = R.string.see_all),
                        onClick = { navigation.toMyAds(context) },
                        style = WarpButtonStyle.Quiet,
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                    )
                },
            )
        },
    ) { paddingValues ->
        LazyColumn(
            modifier = modifier
                .padding(paddingValues.withDisplayCutout())
                .animateContentSize(),
            state = listState,
        ) {
            // The drafts section, header included, is emitted only when there are drafts, so an
            // empty list adds no items above the market groups.
            if (drafts.isNotEmpty()) {
                item { draftsHeader() }
                items(
                    drafts,
                ) { currentDraftAd ->
                    val modifier = Modifier
                        .padding(WarpTheme.dimensions.space2)
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .clickable(onClick = draftClickAction(navigation, context, currentDraftAd))
                    // The image lambda resolves each URL by width and passes the same size for
                    // both arguments, so a size of 80 calls resolveUrl(80, 80).
                    MyAdItem(
                        modifier,
                        currentDraftAd,
                    ) { url, size -> UrlResolver(url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(size, size) }
                    // A divider goes between rows but not after the last draft. The check uses
                    // equals, so a draft equal to the last one also gets no divider.
                    if (currentDraftAd != drafts.last()) {
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(start = 112.dp, end = WarpTheme.dimensions.space2),
                        )
                    }
                }
            }
            // Like the drafts section, the header and rows appear only for a non-empty list,
            // always after any drafts.
            if (marketGroups.isNotEmpty()) {
                item { marketGroupsHeader() }
                items(
                    marketGroups,
                ) {
                    // These rows use vertical padding of space1 and horizontal padding of space2,
                    // while draft rows use space2 on all sides.
                    val modifier = Modifier
                        .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1)
                        .fillMaxWidth()
                        .wrapContentHeight()
                    // The icon is chosen from the group's id and not from its name.
                    val icon = getWarpIcon(it.id)
                    val title = it.name
                    val subtitle = it.subtitleText
                    // isExternal is passed through unchanged, and the click is bound to this group
                    // through groupClickAction.
                    SelectionItem(
                        modifier = modifier,
                        icon = icon,
                        isExternal = it.isExternal,
                        title = title,
                        subtitle = subtitle,
                        onClick = groupClickAction(viewModel, it),
                    )
                }
            }
        }
    }
}
