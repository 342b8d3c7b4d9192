/*
 * Resolves a FoundationSearchItemRenderer from the given Koin scope each time it is invoked.
 */
package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.foundation.search.list.FoundationSearchItemRenderer
import org.koin.core.scope.Scope

class RecommerceSearchPageViewSpecialInlinedInject1(private val scope: Scope): Function0<Any?>{
    override fun invoke(): Any?{
        return scope.get<FoundationSearchItemRenderer>()
    }
}
