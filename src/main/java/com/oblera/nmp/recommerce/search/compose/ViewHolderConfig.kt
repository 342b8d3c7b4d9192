package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.MutableState

/**
 * A result cell's row in the result page's grid (written from RecommerceSearchAdapter, which builds it per cell, and
 * RecommerceViewHolderCompose, which draws the cell with it): whether the row has a bottom section, the row's shared
 * two-line states of the place and time and of the transaction labels with the calls that set them, and the call
 * for a swipe in the cell's image carousel.
 */
class ViewHolderConfig(
    val isLastItemInRow: Boolean,
    val locationTimeState: MutableState<Boolean>,
    val onLocationTimeVisible: () -> Unit,
    val transactionLabelState: MutableState<Boolean>,
    val onTransactionLabelVisible: () -> Unit,
    val onImageCarouselSwiped: () -> Unit,
)
