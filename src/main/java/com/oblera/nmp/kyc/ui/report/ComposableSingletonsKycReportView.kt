/*
 * Keeps three composable lambdas as fields of one object. The first renders KycReportSuccess with
 * zero padding, fixed user input, a fixed name line and account number, and empty callbacks. The
 * second renders WarpToolbar titled with the intro title resource, and the third renders
 * AccountExampleBoxWithTooltip. None of them read state, so each one draws the same output every
 * time it runs.
 */
package com.oblera.nmp.kyc.ui.report

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.AddressState
import com.oblera.nmp.kyc.EmailAddressState
import com.oblera.nmp.kyc.MobileNumberState
import com.oblera.nmp.kyc.PostalCodeState
import com.oblera.nmp.kyc.UserInputDataState
import com.oblera.nmp.kyc.compose.components.AccountExampleBoxWithTooltip
import com.oblera.nmp.kyc.compose.components.WarpToolbar

internal object ComposableSingletonsKycReportViewKt {
    // Report content filled with sample data
    internal val `lambda-1080688942`: @Composable () -> Unit = {
        val tmp0_data = PaddingValues(0.dp)
        val tmp1_data = UserInputDataState(MobileNumberState("50 123 45"), EmailAddressState("email@email.com"), AddressState("Full address, eg. Example Street 11"), AddressState("Helsinki"), PostalCodeState("99400"))
        KycReportSuccess(tmp0_data, "John Doe \u00b7 01.01.1980", "FI2112345600000785", tmp1_data,
                {}, {},
                {})
    }
    /**
     * The title is looked up through stringResource, so it follows the active locale's
     * kyc_intro_title.
     */
    internal val `lambda-548178239`: @Composable () -> Unit = {
        WarpToolbar(stringResource(id = R.string.kyc_intro_title))
    }
    internal val `lambda-1592574269`: @Composable () -> Unit = {
        AccountExampleBoxWithTooltip()
    }

}
