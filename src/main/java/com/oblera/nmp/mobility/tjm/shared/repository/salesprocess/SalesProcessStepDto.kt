package com.oblera.nmp.mobility.tjm.shared.repository.salesprocess

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel

/** The sales process's current step (TJM-APPS-API): its layout, as CurrentSalesProcessSection draws it. */
data class SalesProcessStepDto(val content: TjmItemModel.TjmSection? = null)
