package com.oblera.nmp.foundation.adinput.product.base

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import arrow.core.Either
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.publish.AdInputProductService
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The base product page (layout screen_adinput_baseproduct), the destination of the verticals' base product graphs
 * (recommerce_base_product_graph, mobility_base_product_graph) that an ad's management page opens with
 * [AdInputBaseProductState] ("state") to buy products for a published ad: the packages the ad can still buy (its
 * publish choices for an upsale), one picked, and the way on to the upsale step of the pick
 * (AdInputNavigator.onManageProductsCompleted), which orders it. A vertical's publish choices that show on this plain
 * page (a subclass) fetch the ad's choices and hand the pick on in their own way.
 */
open class AdInputBaseProductFragment : Fragment(R.layout.screen_adinput_baseproduct) {
    protected val productService: AdInputProductService by inject()
    protected val adInputNavigator: AdInputNavigator by inject()

    @Suppress("DEPRECATION")
    private val state by lazy { requireArguments().getSerializable("state") as AdInputBaseProductState }

    protected open val pageTitle: String? get() = state.pageTitle
    protected open val proceedText: Int = R.string.ad_base_product_go_to_payment

    protected open suspend fun fetchChoices(): Either<Throwable, AdInputChoicesResult> =
        productService.getPublishChoicesSuspend(state.adType, state.adId, upsale = true, adRevision = null)

    protected open fun onChoicePicked(result: AdInputChoicesResult, picked: PublishChoice) =
        adInputNavigator.onManageProductsCompleted(
            requireContext(), replaceScreen = false, adType = state.adType, title = state.pageTitle,
            result = result, selectedChoice = picked.toCheckoutChoice(),
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.product_title).text = pageTitle
        val choices = view.findViewById<RadioGroup>(R.id.product_container)
        val proceed = view.findViewById<Button>(R.id.product_select_button_container)
        proceed.setText(proceedText)
        proceed.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            fetchChoices().fold(
                { Toast.makeText(requireContext(), no.fenrivex.dna.R.string.generic_error, Toast.LENGTH_LONG).show() },
                { result ->
                    result.publishChoices.forEach { choice ->
                        choices.addView(RadioButton(requireContext()).apply {
                            id = View.generateViewId()
                            text = "${choice.name} (${choice.price} kr)"
                            tag = choice
                        })
                    }
                    choices.setOnCheckedChangeListener { _, _ -> proceed.isEnabled = true }
                    proceed.setOnClickListener {
                        onChoicePicked(result, choices.findViewById<RadioButton>(choices.checkedRadioButtonId).tag as PublishChoice)
                    }
                },
            )
        }
    }
}
