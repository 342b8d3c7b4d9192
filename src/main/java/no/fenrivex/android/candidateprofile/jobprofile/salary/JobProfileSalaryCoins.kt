package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay

/** One coin of FallingMoneyBackground: what it shows, where it starts and how far it falls. */
data class Coin(
    val emoji: String,
    val xPosition: Dp,
    val initialY: Float,
    val fallDistance: Int,
    val startDelay: Long,
)

/** Lets coin [index] fall, after its delay, from where it starts by its fall distance. */
suspend fun animateCoin(items: List<Coin>, index: Int, animatable: Animatable<Float, AnimationVector1D>) {
    val coin = items[index]
    delay(coin.startDelay)
    animatable.animateTo(coin.initialY + coin.fallDistance, tween(durationMillis = 3000))
}
