package unnamed

import androidx.compose.ui.graphics.Color
import com.oblera.nmp.job.itempage.data.response.HexColor

/**
 * Example: " #336699" becomes 0xFF336699. Null, a length other than 6 or 8, or non-hex digits give
 * the fallback.
 */
fun HexColor?.asComposeColorOr(fallback: Color): Color {
    val raw = this?.hex?.trim().orEmpty().removePrefix("#")

    // Accept RRGGBB or AARRGGBB; if alpha missing assume FF
    if (raw.length != 6 && raw.length != 8) return fallback

    return runCatching {
        val argb = if (raw.length == 6) (raw.toLong(16) or 0xFF000000L) else raw.toLong(16)
        // Compose Color takes ARGB packed into Int
        Color(argb.toInt())
    }.getOrElse { fallback }
}
