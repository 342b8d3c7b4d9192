/*
 * Wraps BoxPlotSheetContent in a top- and start-aligned Column, held as a composable lambda that
 * can be passed wherever sheet content is expected.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val boxPlotSheetContent: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        BoxPlotSheetContent()
    }
}
