/*
 * Checks that R.string.frontpage_route keeps a fixed numeric id and that the resources resolve
 * that id to the expected text.
 */
package com.oblera.nmp.build

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.oblera.nmp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdTest {

    @Test
    fun `a string is read by the id that the first-commit R class gives it`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Fails whenever the build gives this string a different id.
        assertEquals(0x7f14051f, R.string.frontpage_route)
        assertEquals("frontpage_route", context.getString(R.string.frontpage_route))
    }
}
