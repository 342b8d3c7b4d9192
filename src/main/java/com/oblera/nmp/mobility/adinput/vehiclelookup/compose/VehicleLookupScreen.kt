/*
 * Renders the vehicle lookup step of ad input as a stateless composable: everything on screen
 * comes from the VehicleLookupUI snapshot, and every gesture is forwarded to VehicleLookupActions.
 * The screen keeps no lookup logic of its own, so nothing changes until the caller supplies a new
 * state. The layout is a scrollable content area holding the header, plate input, optional
 * summary, variant selector and error, with a fixed column of buttons below it. A
 * LicensePlateRules range built from integer resources goes with every search request, whether the
 * search comes from the keyboard or from the primary button.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.components.VehicleLookupError
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.components.VehicleLookupHeader
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.components.VehicleLookupNumberInput
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.components.VehicleLookupVariantSelector
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.AdInputPrimaryButton
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.LicensePlateRules
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupActions
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupUI
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import kotlin.ranges.IntRange

import kotlinx.coroutines.delay

import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * The caller owns errorToastState and decides when the error toast appears. This function only
 * places the toast, so the caller must keep the same toast state across recompositions for the
 * toast to persist.
 */
@Composable
fun VehicleLookupScreen(
    state: VehicleLookupUI,
    actions: VehicleLookupActions,
    errorToastState: WarpToastState
) {
    // The content lambda receives the padding reserved for the top app bar. The outer column
    // applies it first, so its content starts below the bar. The plate rules are rebuilt from
    // resources on each recomposition of this lambda, and both ends of the IntRange are inclusive.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.ad_vehicle_title_new_ad),
                navigationIcon = {
                    IconButton(
                        onClick = { actions.onNavigateBack() }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        }
    ) { padding ->
        val rules = LicensePlateRules(
            IntRange(
                integerResource(R.integer.licence_plate_min_characters),
                integerResource(R.integer.licence_plate_max_characters)
            )
        )

        // The requester is remembered so that the instance attached to the plate input stays the
        // same one that the effect below focuses.
        val focusRequester = remember { FocusRequester() }
        // Keyed on Unit, this effect runs once when the screen enters composition and not on later
        // state changes, so the input is focused only on first display.
        LaunchedEffect(Unit) {
            // Short delay before the license plate input is focused
            delay(1)
            // requestFocus throws if the requester is not yet attached to a focusable node.
            // Suspending first lets composition attach it to the input field.
            focusRequester.requestFocus()
        }

        // imePadding shrinks the column while the keyboard is open, so the buttons at the bottom
        // stay visible above it instead of being covered.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With weight 1 and fill true, the box takes all the height left after the button
            // column is measured. The buttons therefore stay pinned at the bottom, and only this
            // area scrolls.
            Box(
                modifier = Modifier
                    .weight(1.0f, true)
                    .padding(horizontal = WarpTheme.dimensions.space2),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false,
            ) {
                // The bottom padding placed before verticalScroll sits outside the scrolling
                // region as a fixed gap. The vertical padding placed after it belongs to the
                // scrolled content and moves with it.
                Column(
                    modifier = Modifier
                        .padding(bottom = WarpTheme.dimensions.space05)
                        .verticalScroll(state = rememberScrollState())
                        .padding(vertical = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    VehicleLookupHeader(
                        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                        adInType = state.adInType
                    )
                    // The width is capped at 488dp and then filled. On a phone the input spans the
                    // full width, while on wider screens it stops at 488dp. Pressing the keyboard
                    // search key uses the same rules as the Search button.
                    VehicleLookupNumberInput(
                        modifier = Modifier
                            .widthIn(max = 488.dp)
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space2),
                        licensePlate = state.licensePlate,
                        licensePlateError = state.licensePlateError,
                        focusRequester = focusRequester,
                        onSearch = { actions.onSearch(rules) },
                        onLicensePlateChange = { actions.onLicensePlateChange(it) },
                    )

                    // The summary line appears only when the state carries a non-null summary.
                    // Otherwise nothing, including its top spacing, is emitted.
                    state.summary?.let {
                        WarpText(
                            modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                            text = it,
                            style = WarpTextStyle.Title4
                        )
                    }

                    // The variant holder itself is read without a null check, but its variants
                    // list may be null or empty. The selector is hidden in both of those cases.
                    state.variant
                        .let { variant ->
                            if (variant.variants.isNotNullOrEmpty()) {
                                VehicleLookupVariantSelector(
                                    modifier = Modifier
                                        .padding(top = WarpTheme.dimensions.space1)
                                        .fillMaxWidth(),
                                    selectedVariant = variant.selectedVariant,
                                    variants = variant.variants,
                                    error = variant.error,
                                    actions = actions
                                )
                            }
                        }

                    // The error component receives the actions, so any interaction it offers is
                    // routed back through the same callbacks as the rest of the screen.
                    state.error
                        ?.let {
                            VehicleLookupError(
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                                error = it,
                                actions = actions
                            )
                        }
                }
                // Placed inside the weighted box, the toast overlays the scrolling content and
                // does not cover the buttons below.
                WarpToast(state = errorToastState, type = WarpToastType.Error, duration = 5000L)
            }
            Column(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Clicks go to search or continue depending on the current button type. The
                // loading flag also comes from state, so the caller controls when a pending search
                // shows progress.
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpButtonStyle.Primary,
                    loading = state.primaryButton.isLoading,
                    onClick = {
                        when (state.primaryButton.type) {
                            AdInputPrimaryButton.Type.Search -> {
                                actions.onSearch(rules)
                            }

                            AdInputPrimaryButton.Type.Continue -> {
                                actions.onContinue()
                            }
                        }
                    },
                ) {
                    // Because the animation is keyed on the button type, the label animates
                    // whenever state switches between Search and Continue, and stays still while
                    // the type is unchanged.
                    AnimatedContent(targetState = state.primaryButton.type) { type ->
                        when (type) {
                            AdInputPrimaryButton.Type.Search -> {
                                Text(text = stringResource(R.string.ad_vehicle_lookup_search_vehicle))
                            }

                            AdInputPrimaryButton.Type.Continue -> {
                                Text(text = stringResource(R.string.ad_vehicle_lookup_continue))
                            }
                        }
                    }
                }

                // Skip is offered regardless of the primary button's type or loading state. Its
                // label may wrap to at most two lines.
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpButtonStyle.Quiet,
                    onClick = { actions.onSkip() },
                ) {
                    Text(
                        text = stringResource(R.string.ad_vehicle_lookup_car_lookup_skip),
                        maxLines = 2
                    )
                }
            }

            // The modal is shown only while the state flag is true and never clears that flag
            // itself. Outside dismissal and the negative button both report false, the positive
            // button reports true, and the caller must reset the flag to close the dialog.
            if (state.showSkipConfirmation) {
                val title = stringResource(R.string.ad_vehicle_lookup_license_plate_empty_dialog_title)
                val message =
                    stringResource(R.string.ad_vehicle_lookup_license_plate_empty_dialog_message)
                val action =
                    stringResource(R.string.ad_vehicle_lookup_license_plate_empty_dialog_positive_button)
                val dismiss =
                    stringResource(R.string.ad_vehicle_lookup_license_plate_empty_dialog_negative_button)

                WarpModal(
                    title = title,
                    text = message,
                    onDismiss = { actions.onSkipConfirmation(false) },
                    primaryButtonText = action,
                    onPrimaryButtonClick = { actions.onSkipConfirmation(true) },
                    secondaryButtonText = dismiss,
                    onSecondaryButtonClick = { actions.onSkipConfirmation(false) }
                )
            }
        }
    }
}
