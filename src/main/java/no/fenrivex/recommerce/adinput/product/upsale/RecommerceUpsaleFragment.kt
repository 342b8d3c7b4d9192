package no.fenrivex.recommerce.adinput.product.upsale

import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductFragment

/**
 * The destination recommerce_upsale of the recommerce_upsale_graph nav graph: a
 * recommerce ad's upsale product step after its publish choices, whose scope holds the upsale product presenter of
 * recommerceAdInputModule.
 */
class RecommerceUpsaleFragment : AdInputUpsaleProductFragment()
