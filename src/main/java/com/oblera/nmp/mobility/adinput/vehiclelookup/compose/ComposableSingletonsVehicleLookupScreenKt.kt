/*
 * Holds composable lambdas as shared values: a back arrow icon, a primary button label chosen by
 * button type, a skip button label and three preview screens. Each preview builds
 * VehicleLookupScreen from a VehicleLookupUI filled positionally, the NoVehicleLookupActions
 * object and a new WarpToastState. The three previews differ only in the UI state they pass: an
 * empty form, a plate with both a not-found error and an incorrect ad type error, and a plate with
 * variant choices. Because the argument order of VehicleLookupUI is positional here, a change to
 * its constructor has to be matched in all three previews.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.AdInputPrimaryButton
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.LicensePlateError
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.NoVehicleLookupActions
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VariantsUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupErrorUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupUI
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleVariantUI
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.theme.WarpIconResources
import no.fenrivex.android.domain.AdInType

/**
 * Keeping the lambdas in an object means each one is created once and the same instance is reused
 * wherever it is passed, rather than being allocated again on every recomposition.
 */
internal object ComposableSingletonsVehicleLookupScreenKt {
    internal val backArrowIcon: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.arrowLeft)
    }

    /**
     * The AnimatedContentScope receiver means this is used as content for animated content keyed
     * on the button type, so switching from Search to Continue animates between the two label
     * strings.
     */
    internal val primaryButtonLabel: @Composable AnimatedContentScope.(AdInputPrimaryButton.Type) -> Unit =
        { buttonType ->
            when (buttonType) {
                AdInputPrimaryButton.Type.Search ->
                    Text(
                        stringResource(R.string.ad_vehicle_lookup_search_vehicle),
                        textAlign = TextAlign.Center
                    )

                AdInputPrimaryButton.Type.Continue ->
                    Text(
                        stringResource(R.string.ad_vehicle_lookup_continue),
                        textAlign = TextAlign.Center
                    )
            }
        }

    /**
     * The RowScope receiver lets this lambda be passed directly as the content slot of a row-based
     * button.
     */
    internal val skipButtonLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                stringResource(R.string.ad_vehicle_lookup_car_lookup_skip),
                textAlign = TextAlign.Center
            )
        }

    /**
     * Only the ad type and a Continue button with its flag set to false are given; every other
     * argument is null or false, which produces the empty form.
     */
    internal val previewEmpty: @Composable () -> Unit = {
        VehicleLookupScreen(
            VehicleLookupUI(
                AdInType.CAR_USED,
                null,
                null,
                null,
                null,
                null,
                AdInputPrimaryButton(AdInputPrimaryButton.Type.Continue, false),
                null,
                false,
                false
            ),
            NoVehicleLookupActions,
            WarpToastState()
        )
    }

    /**
     * The plate "ED1239" is paired with a NotFound plate error and an IncorrectAdType error built
     * from CAR_USED and A_TRACTOR, so both error displays render in one preview.
     */
    internal val previewIncorrectAdType: @Composable () -> Unit = {
        VehicleLookupScreen(
            VehicleLookupUI(
                AdInType.CAR_USED,
                "ED1239",
                LicensePlateError.NotFound,
                null,
                null,
                null,
                AdInputPrimaryButton(AdInputPrimaryButton.Type.Continue, false),
                VehicleLookupErrorUI.IncorrectAdType(
                    AdInType.CAR_USED,
                    AdInType.A_TRACTOR
                ),
                false,
                false
            ),
            NoVehicleLookupActions,
            WarpToastState()
        )
    }

    /**
     * Two variants with empty second fields and the string "BMW M3" in the fifth argument give the
     * variant list something to render.
     */
    internal val previewVariants: @Composable () -> Unit = {
        VehicleLookupScreen(
            VehicleLookupUI(
                AdInType.CAR_USED,
                "AB20031",
                null,
                VariantsUI(
                    listOf(
                        VehicleVariantUI("Touring", ""),
                        VehicleVariantUI("M-DRIVERS-PACKAGE", "")
                    )
                ),
                "BMW M3",
                null,
                AdInputPrimaryButton(AdInputPrimaryButton.Type.Continue, false),
                null,
                false,
                false
            ),
            NoVehicleLookupActions,
            WarpToastState()
        )
    }
}
