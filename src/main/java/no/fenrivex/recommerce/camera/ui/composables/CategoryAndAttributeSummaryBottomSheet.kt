/*
 * Shows a column aligned top-start with a placeholder title and two buttons, Next and Dismiss,
 * that invoke the matching callbacks; it keeps no state, so the caller decides what each action
 * does.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

@Composable
fun CategoryAndAttributeSummaryBottomSheet(
    onNextClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Category&Attribute Summary bottom sheet")
        // Every click calls the callback again, and nothing here stops repeated calls.
        Button(onClick = { onNextClicked() }) { Text("Next") }
        Button(onClick = { onDismiss() }) { Text("Dismiss") }
    }
}
