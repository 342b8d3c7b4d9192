package com.oblera.nmp.mobility.search.container

import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

/** The vehicle result page's layout provider, which mobilitySearchModule builds with the master-details manager. */
class MobilityResultPageLayoutResourceProvider(
    @Suppress("unused") private val masterDetailsManager: MasterDetailsManager,
) : ResultPageLayoutResourceProvider
