/*
 * Holds five composable lambdas, each drawing one GetColourCircle inside a padded Row, and they
 * differ only in the colour string passed. Each is created once by composableLambdaInstance with a
 * fixed integer key and tracked set to false. Each is stored in a mutable internal property and
 * reused wherever it is referenced.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$ColourCirclesKt` {
    
    /**
     * The suppression covers the property name with its dollar sign and the cast below. That cast
     * turns the ComposableLambda from composableLambdaInstance into a plain composable function
     * type.
     */
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$1094209371`: @Composable () -> Unit = composableLambdaInstance(
        1094209371,
        false,
    ) @Composable {
        // Padding comes from the theme's space1 dimension, and Start arrangement with Top
        // alignment puts the single circle at the top-left of the row, the same layout used by all
        // five lambdas.
        Row(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The colour is a string, not a Color value, and GetColourCircle receives it
            // unchanged.
            GetColourCircle(colour = "10")
        }
    } as @Composable () -> Unit
    
    /**
     * This lambda is identical to the one above except for its key and the colour string "1".
     */
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$-520219126`: @Composable () -> Unit = composableLambdaInstance(
        -520219126,
        false,
    ) @Composable {
        Row(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            GetColourCircle(colour = "1")
        }
    } as @Composable () -> Unit
    
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$-141460925`: @Composable () -> Unit = composableLambdaInstance(
        -141460925,
        false,
    ) @Composable {
        Row(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            GetColourCircle(colour = "14")
        }
    } as @Composable () -> Unit
    
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$-1278065788`: @Composable () -> Unit = composableLambdaInstance(
        -1278065788,
        false,
    ) @Composable {
        Row(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            GetColourCircle(colour = "2")
        }
    } as @Composable () -> Unit
    
    @Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
    internal var `lambda$-1803841354`: @Composable () -> Unit = composableLambdaInstance(
        -1803841354,
        false,
    ) @Composable {
        Row(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            GetColourCircle(colour = "13")
        }
    } as @Composable () -> Unit
}
