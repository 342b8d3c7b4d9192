/*
 * Lays out a header that slides out of view as content scrolls, and back in on reverse scroll. A
 * nested scroll connection takes vertical scroll before the content does, moving the header offset
 * between zero and minus the header height. Layout records that height for the connection and
 * gives the content the space below the header's visible part, so each consumed scroll re-places
 * both.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.SubcomposeLayout
import kotlin.math.roundToInt

@Composable
fun CollapsingHeader(
    header: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val headerHeightPx = remember { mutableFloatStateOf(0f) }
    val headerOffset = remember { mutableFloatStateOf(0f) }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                // Clamped to [-height, 0]: with height 200, offset -150 and delta -80, the result
                // is -200, so only -50 is consumed.
                val newOffset = (headerOffset.floatValue + delta).coerceIn(-headerHeightPx.floatValue, 0f)

                val consumed = newOffset - headerOffset.floatValue
                headerOffset.floatValue = newOffset

                // Only the consumed part is claimed, leaving the rest for the content to scroll.
                return Offset(0f, consumed)
            }
        }
    }

    SubcomposeLayout(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
    ) { constraints ->
        val headerPlaceable = subcompose("header", header)
            .map { it.measure(constraints.copy(minHeight = 0)) }
            .first()

        // Read by onPreScroll's clamp; before the first measure it is 0, so no scroll is consumed.
        headerHeightPx.floatValue = headerPlaceable.height.toFloat()

        val headerVisibleHeight = (headerPlaceable.height + headerOffset.floatValue.roundToInt())
            .coerceAtLeast(0)

        val contentPlaceable = subcompose("content", content)
            .map {
                // For example, max height 1000 and visible header 150 leave 850 for the content.
                val contentHeight = constraints.maxHeight - headerVisibleHeight
                it.measure(constraints.copy(minHeight = 0, maxHeight = contentHeight.coerceAtLeast(0)))
            }
            .first()

        layout(constraints.maxWidth, constraints.maxHeight) {
            // A negative offset pushes the header partly above the top edge.
            headerPlaceable.placeRelative(0, headerOffset.floatValue.roundToInt())

            contentPlaceable.placeRelative(0, headerVisibleHeight)
        }
    }
}
