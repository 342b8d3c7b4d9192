/*
 * Holds the upsale product state and the attached view. takeView sets the view and dropView clears
 * it.
 */
package com.oblera.nmp.foundation.adinput.product.upsale

import no.fenrivex.android.navigation.finnflow.Presenter

class AdInputUpsaleProductPresenter(
    val state: AdInputUpsaleProductState,
) : Presenter<AdInputUpsaleProductView> {
    override var view: AdInputUpsaleProductView? = null

    override fun takeView(view: AdInputUpsaleProductView) {
        this.view = view
    }

    override fun dropView() {
        this.view = null
    }

}
