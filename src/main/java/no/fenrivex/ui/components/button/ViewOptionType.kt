package no.fenrivex.ui.components.button

import androidx.annotation.StringRes
import com.oblera.nmp.warp.components.CalloutState

/** The view options of a search result page: sorting, the result display and the map. */
sealed class ViewOptionType(val typeId: TypeId) {
    data object Sorting : ViewOptionType(TypeId.SORT)

    data object Map : ViewOptionType(TypeId.MAP)

    sealed class Display : ViewOptionType(TypeId.DISPLAY) {
        data object List : Display()

        data object Grid : Display()
    }

    enum class TypeId { SORT, DISPLAY, MAP }
}

/** The view options shown, and the callout pointing at one of them, if any. */
data class ViewOptionUiState(
    val viewOptionTypes: List<ViewOptionType>,
    val calloutViewOption: ViewOptionCallout? = null,
)

/** A callout with the text [stringId] on the view option of type [selectedOptType]. */
data class ViewOptionCallout(
    val selectedOptType: ViewOptionType.TypeId,
    @StringRes val stringId: Int,
    val calloutState: CalloutState,
)
