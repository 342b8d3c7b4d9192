package no.fenrivex.composemodifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Appends [modifier] only when [condition] holds. */
fun Modifier.thenIf(condition: Boolean, modifier: Modifier): Modifier =
    if (condition) then(modifier) else this

/** Appends what [block] builds only when [condition] holds. */
inline fun Modifier.thenIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.block()) else this

/** Like [thenIf], for blocks that read composition locals. */
@Composable
fun Modifier.thenIfComposable(condition: Boolean, block: @Composable Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.block()) else this

/** Appends what [block] builds from [arg] only when [arg] is not null. */
inline fun <T : Any> Modifier.thenIfNonNull(arg: T?, block: Modifier.(T) -> Modifier): Modifier =
    if (arg != null) then(Modifier.block(arg)) else this
