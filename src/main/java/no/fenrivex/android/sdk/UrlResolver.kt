package no.fenrivex.android.sdk

import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

/**
 * This class is essentially a function that can convert a bitmap size into a string URL
 * This is used by [UrlResolverLoader] to be able to handle urls that have specific sizing
 * embedded in them. The keyword dynamic marks the part of the url that accounts for sizing.
 *
 * The segment `/dynamic/<preset>/` is replaced by the clamped width or height.
 * Values that are not valid urls are treated as image ids.
 */
open class UrlResolver(val url: String, val addUrlDim: AddUrlDim) {
    enum class AddUrlDim {
        WIDTH, HEIGHT, NONE
    }

    /**
     * Matches "/dynamic/" plus one segment without a slash, even an empty one; replace() rewrites
     * every match, e.g. "/dynamic/x/a.jpg" becomes "/480/a.jpg" when the clamped width is 480.
     */
    protected val dynamicSizePattern = Regex("/dynamic/[^/]*/")

    open fun resolveUrl(w: Int, h: Int): String {
        // Strings that fail parsing are treated as image ids and receive both dimensions.
        if (!isValidUrl(url)) return ImageCDNUtil.imageIdToPath(url, w, h)

        return when {
            // With no dynamic segment, or NONE, w and h are ignored.
            dynamicSizePattern.containsMatchIn(url) -> when (addUrlDim) {
                AddUrlDim.WIDTH -> dynamicSizePattern.replace(url, "/${ImageCDNUtil.clampWidth(w)}/")
                AddUrlDim.HEIGHT -> dynamicSizePattern.replace(url, "/${ImageCDNUtil.clampHeight(h)}/")
                AddUrlDim.NONE -> url
            }
            else -> url
        }
    }

    override fun toString(): String = super.toString() + " $url $addUrlDim"

    /**
     * Glide's ModelCache looks up this model, so equality and hash must both use only url and
     * addUrlDim.
     */
    override fun equals(other: Any?): Boolean =
        if (other is UrlResolver)
            (other.addUrlDim == addUrlDim && url == other.url)
        else false

    override fun hashCode(): Int = 31 * url.hashCode() + addUrlDim.hashCode()

    /**
     * URL() accepts some strings, such as ones with spaces, that toURI() rejects; both checks must
     * pass.
     */
    protected fun isValidUrl(url: String?): Boolean {
        return try {
            URL(url).toURI()
            true
        } catch (e: MalformedURLException) {
            false
        } catch (e: URISyntaxException) {
            false
        }
    }
}
