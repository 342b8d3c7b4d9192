/*
 * Checks two pieces of pure logic with plain JUnit and no Robolectric runner: icon lookup in
 * WarpIconResources and the popup arithmetic of CalloutPositionProvider. The icon lookups are
 * compared with assertSame, so they must return the very same shared objects. The callout cases
 * call calculatePosition directly with Density(1f), which makes 1 dp equal 1 pixel, so the offsets
 * can be checked in whole numbers.
 */
package com.oblera.nmp.warp

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.CalloutPositionProvider
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpIconResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class WarpIconsAndCalloutTest {

    @Test
    fun iconsAreFoundByServerNameOrKebabIdentifierAndUnknownNamesGiveNull() {
        // The lookups reach one icon through its lowercase server name and another through its
        // kebab-case identifier. A name that matches nothing yields null rather than throwing.
        assertSame(WarpIconResources.arrowLeft, WarpIconResources.getIconByName("arrowleft"))
        assertSame(WarpIconResources.linkExternal, WarpIconResources.getIconByIdentifier("link-external"))
        assertNull(WarpIconResources.getIconByName("no-such-icon"))
    }

    @Test
    fun calloutSitsCentredBelowTheAnchorForTopAndMirrorsItsOffsetRightToLeft() {
        // The anchor spans x 100 to 180 and y 200 to 240, so its centre x is 140. Centring the
        // 120-wide popup gives x 140 − 60 = 80, and with Edge.Top the popup's top sits at the
        // anchor's bottom, 240.
        val anchor = IntRect(IntOffset(100, 200), IntSize(80, 40))
        val popup = IntSize(120, 60)
        val window = IntSize(1000, 2000)

        val below = CalloutPositionProvider(DpOffset.Zero, Density(1f), Edge.Top)
            .calculatePosition(anchor, window, LayoutDirection.Ltr, popup)
        assertEquals(IntOffset(80, 240), below)

        // At density 1, the 10 dp offset moves x by 10 pixels: right to 90 for Ltr, and mirrored
        // left to 70 for Rtl, while y stays at 240.
        val shifted = CalloutPositionProvider(DpOffset(10.dp, 0.dp), Density(1f), Edge.Top)
        assertEquals(IntOffset(90, 240), shifted.calculatePosition(anchor, window, LayoutDirection.Ltr, popup))
        assertEquals(IntOffset(70, 240), shifted.calculatePosition(anchor, window, LayoutDirection.Rtl, popup))
    }
}
