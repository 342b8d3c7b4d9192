/*
 * Forwards a Throwable to sendException on the receiver, which must be an AssertUtils.
 */
package com.oblera.nmp.recommerce.search.quickcategoryfilter

import no.fenrivex.android.util.crashes.AssertUtils

internal class QuickCategoryFilterHandlerStart5(
    private val receiver: Any,
) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        return (receiver as AssertUtils).sendException(p0)
    }
}
