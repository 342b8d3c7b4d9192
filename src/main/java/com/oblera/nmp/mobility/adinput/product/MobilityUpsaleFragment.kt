package com.oblera.nmp.mobility.adinput.product

import androidx.fragment.app.Fragment

/**
 * The destination mobility_upsale of the mobility_upsale_graph nav graph (ids in the first-commit R.java), whose
 * scope holds the upsale product presenter of mobilityAdInputModule. Only its entry is here; its part adds the screen.
 */
class MobilityUpsaleFragment : Fragment()
