package com.oblera.nmp.foundation.adinput.entrypoints

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the my ads graph (foundation_my_ads_graph). One factory per action, in the shape Safe Args generates.
 */
class FoundationMyAdsGraphDirections private constructor() {
    companion object {
        fun toFoundationMyAdsGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFoundationMyAdsGraph)
    }
}
