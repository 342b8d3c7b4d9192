/*
 * Checks how UrlResolver turns an image URL, or a bare image id, into a sized image URL for a
 * given width and height. The server for bare ids is read from the nmp.imageServer system
 * property, which tearDown clears.
 */
package no.fenrivex.android.sdk

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Image URLs sized for the view that shows them. */
class UrlResolverTest {
    private val url = "https://images.example.invalid/dynamic/default/2016/3/4000815719/2.jpg"

    @After
    fun tearDown() {
        System.clearProperty("nmp.imageServer")
    }

    @Test
    fun `a dynamic CDN URL gets the asked width or height, clamped to what the CDN serves`() {
        // WIDTH with 480×360 replaces dynamic/default with 480; HEIGHT asked for 5000 yields 1600;
        // NONE leaves the URL unchanged.
        assertEquals("https://images.example.invalid/480/2016/3/4000815719/2.jpg", UrlResolver(url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(480, 360))
        assertEquals("https://images.example.invalid/1600/2016/3/4000815719/2.jpg", UrlResolver(url, UrlResolver.AddUrlDim.HEIGHT).resolveUrl(480, 5000))
        assertEquals(url, UrlResolver(url, UrlResolver.AddUrlDim.NONE).resolveUrl(480, 360))
    }

    @Test
    fun `an image id becomes a cropped CDN path on the image server`() {
        System.setProperty("nmp.imageServer", "http://127.0.0.1:9000/")

        // A bare id gets the server prefix plus dynamic/480x360c/ in front of it.
        assertEquals("http://127.0.0.1:9000/dynamic/480x360c/2016/3/4000815719/2.jpg", UrlResolver("2016/3/4000815719/2.jpg", UrlResolver.AddUrlDim.WIDTH).resolveUrl(480, 360))
    }
}
