/*
 * Holds the headers, footer, icons and click callbacks that the market group and market segment
 * selectors share. The headers, the footer and the back icon delegate to stored singleton lambdas.
 * The click builders return closures that send a draft to ad management, or a group click to the
 * selector's view model.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectionViewEvent
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels.SelectorViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigation
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

/** The headers, icons and click actions the selectors share; the texts are the singletons' lambdas. */
@Composable
internal fun LazyItemScope.draftsHeader() = ComposableSingletonsMarketGroupSelectorKt.lambda1(this)

@Composable
internal fun LazyItemScope.marketGroupsHeader() = ComposableSingletonsMarketGroupSelectorKt.lambda2(this)

@Composable
internal fun LazyItemScope.SegmentsHeader() = ComposableSingletonsMarketSegmentSelectorKt.lambda2(this)

@Composable
internal fun LazyItemScope.DisclaimerFooter() = ComposableSingletonsMarketSegmentSelectorKt.lambda3(this)

@Composable
internal fun BackIcon() = ComposableSingletonsMarketSegmentSelectorKt.lambda1()

@Composable
internal fun HelpIcon() = WarpIcon(icon = WarpResources.icons.question)

/**
 * Returns a closure rather than navigating now, so the list can build one handler per draft and
 * fire it only on click. The context is passed through to toAdManagement.
 */
internal fun draftClickAction(navigation: NewAdNavigation, context: Context, draft: DraftAd): () -> Unit =
    { navigation.toAdManagement(context, draft) }

/**
 * A group click only sends a MarketGroupClick event; SelectorViewModel.executeEvent decides what
 * follows.
 */
internal fun groupClickAction(viewModel: SelectorViewModel, marketGroup: AdInputMarketGroup): () -> Unit =
    { viewModel.executeEvent(SelectionViewEvent.MarketGroupClick(marketGroup)) }
