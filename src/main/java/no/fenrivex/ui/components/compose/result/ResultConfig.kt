package no.fenrivex.ui.components.compose.result

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** What an empty result shows: an optional icon, a title and an optional description. */
data class EmptyStateConfig(
    @DrawableRes val icon: Int? = null,
    @StringRes val title: Int,
    @StringRes val description: Int? = null,
)

/** The button of a result layout: its label and what a click does. */
data class ButtonConfig(val text: String, val onClick: () -> Unit)
