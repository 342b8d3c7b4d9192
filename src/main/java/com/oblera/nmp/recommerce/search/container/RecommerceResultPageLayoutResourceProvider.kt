package com.oblera.nmp.recommerce.search.container

import com.oblera.nmp.foundation.search.resultpage.ResultPageLayoutResourceProvider
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager

/** The recommerce result page's layout provider, which recommerceSearchModule builds with the master-details manager. */
class RecommerceResultPageLayoutResourceProvider(
    @Suppress("unused") private val masterDetailsManager: MasterDetailsManager,
) : ResultPageLayoutResourceProvider
