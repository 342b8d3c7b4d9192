/*
 * Holds a reusable composable lambda that draws a toolbar titled with the KYC intro string
 * resource.
 */
package com.oblera.nmp.kyc.ui.stepone

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.compose.components.WarpToolbar

object ComposableSingletonsKycStepOneViewKt {
  internal val `introToolbar`: @Composable () -> Unit = {
    WarpToolbar(stringResource(R.string.kyc_intro_title))
  }
}
