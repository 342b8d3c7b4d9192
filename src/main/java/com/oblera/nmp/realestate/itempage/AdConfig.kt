package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.mobility.itempage.ObjectPageConfig
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealestateAdType

/**
 * The legacy object page's body layout per ad type: a new-construction ad shows its sections
 * (realestate_itempage_realestate_development_project_nam2); homes, leisure homes and homes abroad
 * show the Compose body (realestate_itempage_realestate_homes_nam2). A leisure or abroad sale while
 * its Compose body is switched off, and any other type have no native body here (-1: the page
 * offers the web page instead).
 */
object AdConfig {
    fun get(adType: String?, isNewConstruction: Boolean, leisureAndAbroadNam2Disabled: Boolean): ObjectPageConfig = when {
        isNewConstruction -> ObjectPageConfig(R.layout.realestate_itempage_realestate_development_project_nam2)
        leisureAndAbroadNam2Disabled -> ObjectPageConfig(-1)
        adType != null && adType in homesForSale -> ObjectPageConfig(R.layout.realestate_itempage_realestate_homes_nam2)
        else -> ObjectPageConfig(-1)
    }

    /** The homes-for-sale types whose page this is. */
    val homesForSale = listOf(
        RealestateAdType.REALESTATE_HOME, RealestateAdType.REALESTATE_LEISURE_SALE, RealestateAdType.REALESTATE_ABROAD_SALE,
    ).map { it.value }

    /** The new-construction types whose page this is. */
    val newConstruction = NyByggAdType.entries.map { it.value }
}
