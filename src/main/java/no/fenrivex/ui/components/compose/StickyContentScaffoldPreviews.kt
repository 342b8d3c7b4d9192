/*
 * Three public day and night previews, each drawing one kind of content on its own: a gray header
 * row, a light gray row and a lazy list. None of them places the pieces together in a scaffold.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@PreviewsDay
@PreviewsNight
@Composable
fun StickyContentScaffoldScrollingPreview() {
    // The Column holds a single full-width gray row with 16 dp padding, labelled as the part that
    // scrolls out.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Gray)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text("This part scrolls out")
        }
    }
}

@PreviewsDay
@PreviewsNight
@Composable
fun StickyContentScaffoldStickyPreview() {
    // The same row layout as the scrolling preview, with a light gray background to set it apart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.LightGray)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text("This part is sticky")
    }
}

@PreviewsDay
@PreviewsNight
@Composable
fun StickyContentScaffoldLazyListPreview() {
    // A lazy list with 8 dp padding around its content and 4 dp between items.
    LazyColumn(
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Fifty rows labelled with their index, from "item 0" to "item 49".
        items(50) { Text("item $it") }
    }
}
