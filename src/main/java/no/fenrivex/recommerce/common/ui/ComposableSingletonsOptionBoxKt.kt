package no.fenrivex.recommerce.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$OptionBoxKt` {
    // Sample content: three option boxes that share a single toggled state.
    internal val `lambda$218296393`: @Composable () -> Unit = {
        val value = WarpTheme.colors.text.subtle
        val value2 = WarpTheme.typography.bodyStrong
        val text = buildAnnotatedString {
            // Only the prefix gets the subtle color; the segment after it keeps the inherited
            // color.
            withStyle(SpanStyle(color = value)) {
                append("Data / ")
            }
            // Only bodyStrong's font family is applied here, not its size or weight.
            withStyle(SpanStyle(fontFamily = value2.fontFamily)) {
                append("Bærbar PC")
            }
        }
        val brand = buildAnnotatedString {
            // Unlike the other two labels, this one has no dimmed prefix.
            withStyle(SpanStyle(fontFamily = value2.fontFamily)) {
                append("Data")
            }
        }
        val modelAndBrand = buildAnnotatedString {
            withStyle(SpanStyle(color = value)) {
                append("Brand / ")
            }
            withStyle(SpanStyle(fontFamily = value2.fontFamily)) {
                append("Hooka")
            }
        }
        val close = WarpIconResources.close
        val chevronRight = WarpIconResources.chevronRight
        val hasPreviewImage = remember {
            // Starts false, so every box first renders its text. The flag survives recomposition but
            // is lost when this content leaves the composition.
            mutableStateOf(false)
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each onClick flips the same flag, so tapping any box starts or stops the loading
            // animation of all three together.
            OptionBox(
                text = text,
                icon = chevronRight,
                isLoading = hasPreviewImage.value,
                onClick = { hasPreviewImage.value = !hasPreviewImage.value }
            )
            OptionBox(
                text = brand,
                icon = chevronRight,
                isLoading = hasPreviewImage.value,
                onClick = { hasPreviewImage.value = !hasPreviewImage.value }
            )
            OptionBox(
                text = modelAndBrand,
                icon = close,
                isLoading = hasPreviewImage.value,
                onClick = { hasPreviewImage.value = !hasPreviewImage.value }
            )
        }
    }
}
