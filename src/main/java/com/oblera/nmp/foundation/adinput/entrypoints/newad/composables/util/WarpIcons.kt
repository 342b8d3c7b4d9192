package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.util

import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources

/** The icon of a market group, named by the group's id; an unknown id gets the generic ads icon. */
fun getWarpIcon(id: String): WarpIconResource =
    WarpIconResources.getIconByIdentifier(id) ?: WarpIconResources.getIconByName(id) ?: WarpIconResources.ads

/** The icon of a market of this type. */
fun MarketType.getWarpIcon(): WarpIconResource = when (this) {
    MarketType.CAR -> WarpIconResources.car
    MarketType.BOAT -> WarpIconResources.boat
    MarketType.MC -> WarpIconResources.motorcycle
    MarketType.REALESTATE -> WarpIconResources.building
    MarketType.JOB -> WarpIconResources.suitcase
    MarketType.REFURBISHED_ELECTRONICS -> WarpIconResources.returnGoods
    MarketType.RECOMMERCE, MarketType.BAP -> WarpIconResources.chair
    else -> WarpIconResources.ads
}
