/*
 * Holds reusable composable lambdas for step two: an intro-titled toolbar, an account example box
 * with tooltip, and the account bottom sheet content.
 */
package com.oblera.nmp.kyc.ui.steptwo

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.compose.components.AccountExampleBoxWithTooltip
import com.oblera.nmp.kyc.compose.components.WarpToolbar

object ComposableSingletonsKycStepTwoViewKt {
  internal val `toolbarWithIntroTitle`: @Composable () -> Unit = {
    WarpToolbar(stringResource(R.string.kyc_intro_title))
  }

  internal val `accountExampleBox`: @Composable () -> Unit = {
    AccountExampleBoxWithTooltip()
  }

  /**
   * Same content as bottomSheetContent, but with a ColumnScope receiver for slots that require
   * one.
   */
  internal val `modalBottomSheetContent`: @Composable ColumnScope.() -> Unit = {
    AccountBottomSheetContent()
  }

  internal val `bottomSheetContent`: @Composable () -> Unit = {
    AccountBottomSheetContent()
  }
}
