/*
 * Holds the screen's form values and button flag, and screenState starts as Loading unless another
 * state is given.
 */
package no.fenrivex.recommerce.titledescription

import no.fenrivex.ui.components.compose.result.State

data class TitleDescriptionViewState(
    val screenState: State<Unit> = State.Loading,
    val title: String,
    val description: String,
    val primaryButtonEnabled: Boolean,
    val predictionId: String,
)
