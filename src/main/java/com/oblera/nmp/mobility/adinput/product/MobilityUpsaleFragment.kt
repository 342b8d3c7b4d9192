package com.oblera.nmp.mobility.adinput.product

import com.oblera.nmp.foundation.adinput.product.upsale.AdInputUpsaleProductFragment

/**
 * The destination mobility_upsale of the mobility_upsale_graph nav graph: a vehicle
 * ad's upsale product step, whose scope holds the upsale product presenter of mobilityAdInputModule.
 */
class MobilityUpsaleFragment : AdInputUpsaleProductFragment()
