/*
 * Draws a full-width, tappable card row with one line of text and an optional trailing chevron,
 * choosing text and icon colors that keep enough contrast against the card background.
 * ClickableRow resolves the text color first and then the icon color, because the resolved text
 * color is the icon's last fallback. Each resolution tries candidate colors in a fixed order and
 * checks them with contrastRatio against thresholds from ContrastConfig.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun ClickableRow(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    showChevron: Boolean = true,

    // Entradas desejadas (preferenciais)
    background: Color = WarpTheme.colors.background.default,
    icon: Color = WarpTheme.colors.icon.default,
    textColor: Color = WarpTheme.colors.text.default,

    centered: Boolean = false,
    config: ContrastConfig = ContrastConfig()
) {
    // Only very light backgrounds (luminance above 0.8) get the theme border color so the card
    // edge stays visible; otherwise the border matches the background and blends in.
    val borderColor = if (background.luminance() > 0.8f) WarpTheme.colors.border.default else background

    // With default arguments, preferred and alt2 are the same theme color, so only the inverted
    // text color adds a new option.
    val actualTextColor = resolveWithFallbacks(
        bg = background,
        preferred = textColor,
        alt1 = WarpTheme.colors.text.inverted, // em background custom
        alt2 = WarpTheme.colors.text.default,  // último recurso
        config = config
    )

    // Converge ícone com a cor de texto final (coerência visual)
    val actualIconColor = resolveWithFallbacks(
        bg = background,
        preferred = icon,
        alt1 = WarpTheme.colors.icon.default,
        alt2 = actualTextColor,
        config = config
    )

    // Elevation is zero, so the border stroke is the only visual edge of the card.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.cardColors(
            containerColor = background
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        ),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)
    ) {
        // clickable comes before padding, so the whole padded area responds to taps; Role.Button
        // exposes the row to accessibility services as a button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = onClick,
                    role = Role.Button
                )
                .padding(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text all width the chevron doesn't use, keeping the chevron at
            // the end; long text is cut to one line with an ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                color = actualTextColor,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = WarpTheme.typography.title4
            )
            if (showChevron) {
                // The chevron is decorative, so it has no content description.
                Icon(
                    painter = painterResource(id = R.drawable.warp_chevronright),
                    contentDescription = null,
                    modifier = Modifier.size(WarpTheme.dimensions.icon.default),
                    tint = actualIconColor
                )
            }
        }
    }
}

/**
 * Estratégia em camadas:
 * 1) preferred se atingir o contraste crítico;
 * 2) alt1 (ex.: inverted) se atingir o contraste efetivo;
 * 3) alt2 (ex.: default) se atingir o contraste efetivo;
 * 4) caso contrário, preferred.
 */

private fun resolveWithFallbacks(
    bg: Color,
    preferred: Color,
    alt1: Color,
    alt2: Color,
    config: ContrastConfig
): Color {
    // When enforcement is off, every check is skipped and the preferred color is used as given.
    if (!config.enforce) return preferred
    // Configured values below 1.5 are raised, for example 1.0 becomes 1.5.
    val critical = config.criticalContrast.coerceAtLeast(1.5)
    // efetivo mínimo é o maior entre o crítico e a regra custom
    val effectiveCritical = maxOf(
        critical,
        config.minContrast // eleva se o usuário exigir mais
    )

    // Camada 1: preferida direta
    if (contrastRatio(bg, preferred) >= critical) return preferred

    // Camada 2: alternativa 1 (já equilibrada para o contexto)
    if (contrastRatio(bg, alt1) >= effectiveCritical) return alt1

    // Camada 3: alternativa 2 (padrão/seguro)
    var candidate = alt2
    // Preferred only has to reach critical, but the alternatives must reach effectiveCritical.
    // With defaults, that is 2.0 and 3.0. If no alternative qualifies, preferred is returned even
    // when its contrast is low.
    return if (contrastRatio(bg, candidate) >= effectiveCritical) candidate else preferred
}

/**
 * The result is the same for either argument order and runs from 1.0 for equal luminances up to
 * 21.0 for white against black.
 */
private fun contrastRatio(a: Color, b: Color): Double {
    val l1 = a.luminance().toDouble().coerceIn(0.0, 1.0)
    val l2 = b.luminance().toDouble().coerceIn(0.0, 1.0)
    // The lighter luminance becomes the numerator, so the ratio is never below 1.
    val (light, dark) = if (l1 >= l2) l1 to l2 else l2 to l1
    // The 0.05 offset keeps black from dividing by zero, for example white on black gives 1.05 /
    // 0.05 = 21.
    return (light + 0.05) / (dark + 0.05)
}
