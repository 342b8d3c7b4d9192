/*
 * Builds FinnRecyclerView from attribute sets and checks that the decoration_type value decides
 * which item decoration the view installs when it is constructed.
 */
package no.fenrivex.finnrecyclerview

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import no.fenrivex.finnrecyclerview.decoration.ItemSeparatorDecoration
import no.fenrivex.finnrecyclerview.decoration.PaddingItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinnRecyclerViewTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun decorationTypeAttributeChoosesTheDecorationAndNoneGivesNone() {
        val divider = FinnRecyclerView(
            context,
            Robolectric.buildAttributeSet().addAttribute(R.attr.decoration_type, "divider").build(),
        )
        // The divider value yields exactly one decoration, at index 0.
        assertEquals(1, divider.itemDecorationCount)
        assertTrue(divider.getItemDecorationAt(0) is ItemSeparatorDecoration)

        val padding = FinnRecyclerView(
            context,
            Robolectric.buildAttributeSet().addAttribute(R.attr.decoration_type, "padding").build(),
        )
        // The padding value puts the padding decoration in the first slot.
        assertTrue(padding.getItemDecorationAt(0) is PaddingItemDecoration)

        // A null attribute set has no decoration_type, so the view gets no decoration at all.
        assertEquals(0, FinnRecyclerView(context, null).itemDecorationCount)
    }
}
