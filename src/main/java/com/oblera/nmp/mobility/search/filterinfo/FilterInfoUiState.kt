package com.oblera.nmp.mobility.search.filterinfo

import com.oblera.nmp.mobility.search.filterinfo.domain.FilterInfoState

/** Whether the result page shows the filter info card, and which. */
sealed class FilterInfoUiState {
    data object Hidden : FilterInfoUiState()
    data class Visible(val filterInfoState: FilterInfoState) : FilterInfoUiState()
}
