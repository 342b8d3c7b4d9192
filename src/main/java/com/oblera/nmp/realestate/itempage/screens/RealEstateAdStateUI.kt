/*
 * Models the state of a real estate ad page as a closed set of cases: loading, an error carrying
 * its throwable, or a loaded ad of one of five kinds. Each ad case wraps its own UI model and
 * builds a new state for a gallery position rather than changing the current one.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.model.CompanyForSaleUI
import com.oblera.nmp.realestate.itempage.screens.model.LeisurePlotUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI

@Immutable
internal sealed interface RealEstateAdStateUI {

    @Immutable
    object Loading : RealEstateAdStateUI

    @Immutable
    data class Error(val error: Throwable) : RealEstateAdStateUI

    /**
     * value is typed as AdUI here, while each case narrows it to its own model.
     */
    sealed interface Ad : RealEstateAdStateUI {
        val value: AdUI

        /**
         * Every implementation below passes position to its model's updateGallery and copies
         * itself around the result, so the ad kind never changes.
         */
        fun updateGallery(position: Int): Ad

        @Immutable
        data class CompanyForSale(override val value: CompanyForSaleUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }
        @Immutable
        data class LeisurePlot(override val value: LeisurePlotUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }
        @Immutable
        data class Letting(override val value: LettingUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }
        @Immutable
        data class LettingWanted(override val value: LettingWantedUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }
        @Immutable
        data class Plot(override val value: PlotUI) : Ad {
            override fun updateGallery(position: Int): Ad = copy(value.updateGallery(position))
        }
    }
}
