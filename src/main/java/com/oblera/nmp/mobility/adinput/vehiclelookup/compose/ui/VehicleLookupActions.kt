/*
 * Lists the screen's user steps as one interface with two implementations. One forwards each step
 * to a fragment's view model, except going back, which goes to the navigator. The other does
 * nothing, for previews.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui

import android.content.Context
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.VehicleLookupFragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.navigator

/** What the licence plate lookup screen's user does (written from VehicleLookupScreen and its parts). */
interface VehicleLookupActions {
    fun onNavigateBack()
    fun onLicensePlateChange(licensePlate: String)
    fun onSearch(rules: LicensePlateRules)
    fun onVariantSelected(variant: VehicleVariantUI)
    fun onContinue()
    fun onSkip()
    fun onSkipConfirmation(skip: Boolean)
    /**
     * The wrong-type block passes its recommended type here.
     */
    fun onChangeAdType(adType: AdInType)
}

/** The actions of [fragment]'s screen: each goes to its view model, going back to the navigator. */
fun VehicleLookupActions(fragment: VehicleLookupFragment, context: Context): VehicleLookupActions = object : VehicleLookupActions {
    // A getter, so each call reads fragment.viewModel again instead of keeping the view model in
    // this object.
    private val viewModel get() = fragment.viewModel
    // The only step that skips the view model; it uses the navigator reached through context.
    override fun onNavigateBack() = context.navigator.goBack(context)
    override fun onLicensePlateChange(licensePlate: String) = viewModel.onLicensePlateChange(licensePlate)
    override fun onSearch(rules: LicensePlateRules) = viewModel.onSearch(rules)
    override fun onVariantSelected(variant: VehicleVariantUI) = viewModel.onVariantSelected(variant)
    override fun onContinue() = viewModel.onContinue()
    override fun onSkip() = viewModel.onSkip()
    override fun onSkipConfirmation(skip: Boolean) = viewModel.onSkipConfirmation(skip)
    override fun onChangeAdType(adType: AdInType) = viewModel.onChangeAdType(adType)
}

/** Actions that do nothing, for previews. */
object NoVehicleLookupActions : VehicleLookupActions {
    /**
     * Every method returns Unit, so previews can draw the screen with no fragment or view model.
     */
    override fun onNavigateBack() = Unit
    override fun onLicensePlateChange(licensePlate: String) = Unit
    override fun onSearch(rules: LicensePlateRules) = Unit
    override fun onVariantSelected(variant: VehicleVariantUI) = Unit
    override fun onContinue() = Unit
    override fun onSkip() = Unit
    override fun onSkipConfirmation(skip: Boolean) = Unit
    override fun onChangeAdType(adType: AdInType) = Unit
}
