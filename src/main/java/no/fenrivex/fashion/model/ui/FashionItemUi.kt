package no.fenrivex.fashion.model.ui

import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.ImageUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/** A style collection of a hero section: its title, the search its link opens and its theme's image. */
data class FashionItemUi(
    val uuid: String,
    val title: String?,
    val description: String?,
    val link: ExpandLinkUi?,
    val tracking: TrackingUi?,
    val styleTheme: StyleThemeUi?,
)

/** A style's (or a style page's) theme: its background image. */
data class StyleThemeUi(val backgroundImage: ImageUi?)
