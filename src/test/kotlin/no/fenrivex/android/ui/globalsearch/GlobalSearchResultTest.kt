/*
 * Parses suggest-service JSON into Result rows with Jackson and checks what each row yields. A
 * company profile gives an image URL built from its imageId, and a collection gives a label
 * rendered in Compose.
 */
package no.fenrivex.android.ui.globalsearch

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.AnnotatedString
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CompanyProfileResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rows of the global search as they come from the suggest service's JSON. */
@RunWith(RobolectricTestRunner::class)
class GlobalSearchResultTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val mapper = jacksonObjectMapper()

    @Test
    fun `a company profile row carries the image of its image id`() {
        val row = mapper.readValue<Result>("""{"type":"COMPANY_PROFILE","url":"https://example.no","imageId":"abc"}""")
        // For imageId "abc" the URL ends in /abc.png.
        assertTrue((row as CompanyProfileResult).imageUrl!!.endsWith("/abc.png"))
    }

    @Test
    fun `a collection row without the typed query shows its plain title`() {
        val row = mapper.readValue<Result>("""{"type":"COLLECTION","title":"Sofa"}""")
        var label = AnnotatedString("")
        // getLabel is composable, so it is called inside setContent and read once the UI is idle;
        // with no typed query the label is the plain title.
        compose.setContent { label = getLabel(row) }
        compose.waitForIdle()
        assertEquals("Sofa", label.text)
    }
}
