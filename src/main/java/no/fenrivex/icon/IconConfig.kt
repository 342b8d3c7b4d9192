package no.fenrivex.icon

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.fenrivex.dna.R

/** Where AdjacentIcon puts the icon relative to its content. */
enum class IconPlacement { Start, End, Top, Bottom }

/** The icon AdjacentIcon draws next to its content: its drawable, side and gap. */
data class IconConfig(
    @DrawableRes val iconResource: Int,
    val iconPlacement: IconPlacement = IconPlacement.Start,
    val iconPadding: Dp = 8.dp,
    val description: String? = null,
)

/** A clickable icon of a toolbar or search bar: its drawable, spoken description and tint. */
sealed class IconItem(
    @DrawableRes val icon: Int,
    @StringRes val contentDescription: Int,
    val onClick: (() -> Unit)?,
    val tint: Color?,
) {
    class GoBack(onClick: (() -> Unit)? = null, tint: Color? = null) :
        IconItem(R.drawable.ic_arrow_back_primary_24dp, R.string.back, onClick, tint)

    class Search(onClick: (() -> Unit)? = null, tint: Color? = null) :
        IconItem(R.drawable.ic_search, R.string.search, onClick, tint)

    class ClearText(onClick: (() -> Unit)? = null, tint: Color? = null) :
        IconItem(R.drawable.ic_clear_24dp, R.string.clear_field, onClick, tint)

    class Filter(onClick: (() -> Unit)? = null, tint: Color? = null) :
        IconItem(R.drawable.ic_filter, R.string.filter_tags_open_filter_content_description, onClick, tint)
}
