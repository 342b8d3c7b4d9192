/*
 * Holds one composable lambda that shows ProfileConfirmationDialog inside a top-start aligned
 * Column, with both dialog callbacks left empty.
 */
package no.fenrivex.android.candidateprofile.profile.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Suppress("ClassName")
internal object ComposableSingletonsProfileConfirmationDialogKt {
  internal val lambda_1: @Composable () -> Unit = {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
      // Both callbacks do nothing, so tapping either button changes no state.
      ProfileConfirmationDialog(onSaveEditClick = { -> Unit }, onDiscardChangesClick = { -> Unit })
    }
  }
}
