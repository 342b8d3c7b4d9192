package com.oblera.nmp.recommerce.search.compose.commons

import com.oblera.nmp.warp.components.CalloutState

/**
 * The sort button's tooltip on the result page's header (written from RecommerceSearchListingHeader, which shows it
 * with [state] and closes it through [onDismiss] when the tooltip or the sort button is tapped).
 */
class SortTooltipUi(val state: CalloutState, val onDismiss: () -> Unit)
