/*
 * Holds two composable lambdas as internal values of one object, each created once when the object
 * is initialized.
 */
package com.oblera.nmp.mobility.adinput.eid.presentation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R

internal object `ComposableSingletons$MobilityEidVerificationPopupKt` {
  /**
   * Back-arrow icon labelled with the localized back string as its content description.
   */
  internal val `lambda$-1279396271`: @Composable () -> Unit = @Composable {
    Icon(
        painterResource(R.drawable.ic_arrow_back_primary_24dp),
        stringResource(R.string.back)
    )
  }

  /**
   * Shows the popup screen with false and two callbacks that do nothing.
   */
  internal val `lambda$-924326924`: @Composable () -> Unit = @Composable {
    MobilityEidVerificationPopupScreen(false, {
    }, {
    })
  }
}
