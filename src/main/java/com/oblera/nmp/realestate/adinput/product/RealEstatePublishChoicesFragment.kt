package com.oblera.nmp.realestate.adinput.product

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductFragment
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import no.fenrivex.android.domain.AdInType

/**
 * The destination real_estate_publish_choices of the real_estate_publish_graph nav graph, which
 * RealestateAdinputGraphDirections.toPublishChoices (adId, adType, adRevision) opens after the real-estate editor: the
 * ad's packages, its publish choices from AdInputProductService, on the base product page's plain screen; the pick goes
 * on to the upsale step (AdInputNavigator.onPublishChoicesCompleted), which orders it.
 */
class RealEstatePublishChoicesFragment : AdInputBaseProductFragment() {
    private val adId get() = requireArguments().getLong("adId")
    private val adRevision get() = requireArguments().getLong("adRevision")

    @Suppress("DEPRECATION")
    private val adType get() = requireArguments().getSerializable("adType") as AdInType

    override val pageTitle: String get() = getString(R.string.publish_choices_screen_title)
    override val proceedText: Int = no.fenrivex.dna.R.string.proceed

    override suspend fun fetchChoices() = productService.getPublishChoicesSuspend(adType, adId, upsale = false, adRevision = adRevision)

    override fun onChoicePicked(result: AdInputChoicesResult, picked: PublishChoice) =
        adInputNavigator.onPublishChoicesCompleted(requireContext(), adId, adRevision, adType, result, picked.toCheckoutChoice())
}
