/*
 * Click callback that calls onLegalTextClicked on the receiver, which must be a
 * RecommerceSearchPagePresenter.
 */
package com.oblera.nmp.recommerce.search.results

internal class RecommerceSearchPageViewBuildHeaders11(
    private val receiver: Any,
) : () -> Unit {
    override fun invoke() {
        return (receiver as com.oblera.nmp.recommerce.search.results.RecommerceSearchPagePresenter).onLegalTextClicked()
    }
}
