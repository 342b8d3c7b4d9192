/*
 * Renders one publish choice per list index as a composable function object. Non-standard choices
 * get a ChoiceCard, and the standard choice gets a StandardChoiceCard with a spacer on one side
 * chosen by a feature flag. A click writes the choice into the shared selectedChoiceState.
 */
package no.fenrivex.recommerce.adinput.product.publish

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import com.oblera.nmp.foundation.adinput.product.model.PublishSupportType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Feature

/**
 * The highlight comes from selectedIndex, not from selectedChoiceState, so it changes only when an
 * instance with another selectedIndex is used.
 */
class IndexedItemContent(
    private val items: List<PublishChoice>,
    private val shapeByIndex: Map<Int, Shape>,
    private val selectedIndex: Int,
    private val selectedChoiceState: MutableState<PublishChoice?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyListScope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val choice = items[index]

        if (choice.typeEnum != PublishSupportType.STANDARD) {
            // Indices missing from shapeByIndex fall back to rounded corners of borderRadius3;
            // remembering onClick keyed on the state and choice keeps the lambda stable across
            // recompositions.
            ChoiceCard(
                choice = choice,
                selected = index == selectedIndex,
                shape = shapeByIndex[index] ?: RoundedCornerShape(WarpDimensions.borderRadius3),
                onClick = remember(selectedChoiceState, choice) {
                    { selectedChoiceState.value = choice }
                },
            )
        } else if (choice.typeEnum == PublishSupportType.STANDARD) {
            // The spacer goes above or below the base package depending on where the list shows it
            if (Feature.SET_PUBLISH_CHOICES_BASE_PACKAGE_ON_TOP_OF_LIST.notSupported()) Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            // With the flag off the spacer sits above this card, and with it on it sits below.
            StandardChoiceCard(
                choice = choice,
                selected = index == selectedIndex,
                onClick = remember(selectedChoiceState, choice) {
                    { selectedChoiceState.value = choice }
                },
            )
            if (Feature.SET_PUBLISH_CHOICES_BASE_PACKAGE_ON_TOP_OF_LIST.isSupported()) Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        }
    }
}
