package com.oblera.nmp.recommerce.search.results

import android.content.Context
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class RecommerceSearchPageViewSpecialInlinedMagic2(private val context: Context): Function0<Any?>{
    /**
     * The root scope is used only when getKoinScope returns null, not when lookup in the context's
     * scope fails.
     */
    override fun invoke(): Any?{
        // Falls back to the root Koin scope when the context has none
        return context.getKoinScope()?.get<RecommerceSearchContainerViewModel>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RecommerceSearchContainerViewModel>()
    }
}
