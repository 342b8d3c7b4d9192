/*
 * Holds two fixed composable lambdas for the conversation screen: a left-arrow back icon and a
 * PartnerNotFoundItem list entry.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

import no.fenrivex.nmpmessaging.conversation.ui.PartnerNotFoundItem

internal val screenBackIconLambda: @Composable () -> Unit = { WarpIcon(icon = WarpIconResources.arrowLeft) }

/**
 * The LazyItemScope receiver means it can only be used as a lazy list item.
 */
internal val partnerNotFoundItemLambda: @Composable LazyItemScope.() -> Unit = { ->
    PartnerNotFoundItem()
}
