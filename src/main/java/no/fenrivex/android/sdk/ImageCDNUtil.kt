package no.fenrivex.android.sdk

import no.fenrivex.android.AppEnvironment

/**
 * Paths on the image CDN, which scales a picture to the size asked for in its "dynamic/WxHc/" part.
 * The CDN's host is the "nmp.imageServer" setting, else the web server's "images/".
 */
object ImageCDNUtil {
    private const val MAX_SIZE = 1600

    private val imageServer: String
        get() = System.getProperty("nmp.imageServer") ?: (AppEnvironment.webServer + "images/")

    /** A width the CDN serves: at least 1 and at most its largest size. */
    @JvmStatic
    fun clampWidth(width: Int): Int = width.coerceIn(1, MAX_SIZE)

    @JvmStatic
    fun clampHeight(height: Int): Int = height.coerceIn(1, MAX_SIZE)

    /** The URL of the image with [id] (its path on the CDN) cropped to [width] x [height]. */
    @JvmStatic
    fun imageIdToPath(id: String, width: Int, height: Int): String =
        "${imageServer}dynamic/${clampWidth(width)}x${clampHeight(height)}c/${id.removePrefix("/")}"
}
