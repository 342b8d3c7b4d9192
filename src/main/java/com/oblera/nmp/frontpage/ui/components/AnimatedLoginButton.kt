/*
 * Renders a bottom-centred login button that springs upward into place when shown. A local flag
 * copies the show input one frame late, so the animated offset has a start value to move away
 * from. That offset is applied as a vertical translation on a full-size box. Tapping the button
 * hands the captured context to the login dialog helper.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.ext.shadowLarge
import no.fenrivex.dna.R
import no.fenrivex.loginui.SessionHelper

@Composable
fun AnimatedLoginButton(show: Boolean) {
    // Starts false even when show is already true, so the first frame uses the 200f target. If
    // show drove the target directly, the first composition would start at -50f and the button
    // would appear without sliding.
    var startAnimation by remember { mutableStateOf(false) }

    // Runs after composition and again on each change of show. Setting the flag here makes the
    // offset animate from 200f to -50f.
    LaunchedEffect(show) {
        startAnimation = show
    }

    // The low-stiffness, bouncy spring overshoots -50f before settling. graphicsLayer translation
    // is in pixels, so the resting button sits 50 px above the bottom edge.
    val offsetY by animateFloatAsState(
        targetValue = if (startAnimation) -50f else 200f,
        label = "login button Y",
        animationSpec = spring(
            stiffness = Spring.StiffnessLow,
            dampingRatio = Spring.DampingRatioMediumBouncy
        )
    )

    // Read here because LocalContext.current only works during composition and cannot be read
    // inside the onClick lambda.
    val context = LocalContext.current


    // On hide, the visibility exit and the return toward 200f run at the same time.
    AnimatedVisibility(visible = show) {
        Box(Modifier
            .fillMaxSize()
            .graphicsLayer { translationY = offsetY },
            contentAlignment = Alignment.BottomCenter
        ) {
            WarpButton(
                text = stringResource(R.string.log_in),
                onClick = {
                    SessionHelper.showLoginDialog(context)
                },
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.8f)
                    .shadowLarge(),
                style = WarpButtonStyle.Primary
            )
        }
    }
}
