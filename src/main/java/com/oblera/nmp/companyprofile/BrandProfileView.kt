package com.oblera.nmp.companyprofile

import android.content.Context
import android.widget.FrameLayout
import com.oblera.nmp.companyprofile.model.BrandProfileModel

/** Keeps a brand profile's state (the sold page's view model holds it for the profile). */
interface BrandProfileStateHolder

/**
 * The sold ad's brand profile block. Its model has no members yet (they come with the brand
 * profile's layouts), so the block holds the model and its state holder and shows nothing of its own.
 */
class BrandProfileView(context: Context) : FrameLayout(context) {
    private var stateRepository: BrandProfileStateHolder? = null
    private var model: BrandProfileModel? = null

    fun setStateRepository(stateRepository: BrandProfileStateHolder) {
        this.stateRepository = stateRepository
    }

    fun setData(model: BrandProfileModel) {
        this.model = model
    }
}
