/*
 * Exposes composable lambdas as single static @JvmField instances. Four take a RowScope receiver
 * and draw nothing. Two draw the back-arrow icon, using the localized back string as its content
 * description.
 */
package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R

internal object ComposableSingletonsFinnJobToolbarKt {
  /**
   * A slot given this lambda renders no content.
   */
  @JvmField
  val lambda_390080512: @Composable RowScope.() -> Unit = { }

  @JvmField
  val lambda_733371028: @Composable RowScope.() -> Unit = { }

  @JvmField
  val lambda_1216044747: @Composable RowScope.() -> Unit = { }

  @JvmField
  val lambda_1488144311: @Composable () -> Unit = @Composable {
    // The second parameter is the icon's content description, which makes the icon announced as
    // "back" for accessibility.
    Icon(painterResource(R.drawable.ic_arrow_back_primary_24dp), stringResource(R.string.back))
  }

  @JvmField
  val lambda_1728900343: @Composable RowScope.() -> Unit = { }

  @JvmField
  val lambda_1868891589: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.ic_arrow_back_primary_24dp), stringResource(R.string.back))
  }
}
