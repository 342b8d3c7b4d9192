package no.fenrivex.recommerce.adinput.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import no.fenrivex.android.domain.AdInType

/** The recommerce steps of the ad input flow: the flow's own steps, and shipping telling it that it is done. */
interface RecommerceAdInputNavigator : AdInputNavigator {
    fun onShippingCompleted(context: Context, adId: Long, adRevision: Long, adType: AdInType)
}
