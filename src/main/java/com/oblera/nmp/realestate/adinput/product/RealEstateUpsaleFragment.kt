package com.oblera.nmp.realestate.adinput.product

import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductFragment

/**
 * The destination real_estate_upsale of the real_estate_upsale_graph nav graph: a
 * real-estate ad's upsale product step after its publish choices or its base product page, whose scope holds the
 * upsale product presenter of realEstateAdInputModule.
 */
class RealEstateUpsaleFragment : AdInputUpsaleProductFragment()
