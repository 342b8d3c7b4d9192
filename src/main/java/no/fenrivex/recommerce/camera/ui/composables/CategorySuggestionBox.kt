/*
 * Renders a tappable, bordered card that shows a category suggestion, and swaps its content for a
 * looping Lottie loading animation while isLoading is true. The box measures itself on every size
 * change, converts the size to dp and raises the height to at least the loading minimum. It keeps
 * that size in remembered state, and the animation is sized from it, so it takes the box's last
 * measured size. The text is built as an annotated string: a subtle-coloured sub-category prefix
 * only when a product category name exists, then the leaf name in the strong body font family.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.CategorySuggestion

/**
 * Minimum height, in dp, kept for the loading animation; any smaller measured height is raised to
 * this value.
 */
private const val MIN_LOADING_HEIGHT = 72

@Composable
internal fun CategorySuggestionBox(
    suggestion: CategorySuggestion,
    isLoading: Boolean,
    onSuggestionClicked: (CategorySuggestion) -> Unit,
) {
    // Holds the box's last measured size. It is DpSize.Zero until the first measurement arrives,
    // so an animation shown on the very first frame gets a zero size.
    var surfaceSize by remember {
        mutableStateOf(DpSize.Zero)
    }
    val density = LocalDensity.current
    WarpBox(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = WarpTheme.dimensions.space15)
        .clickable { onSuggestionClicked(suggestion) }
        .onSizeChanged {
            // onSizeChanged reports pixels, so density converts them to dp for comparison with
            // MIN_LOADING_HEIGHT.dp and for Modifier.size. For example, 150 px at density 3 gives
            // 50 dp, which is raised to 72 dp, while a width of 360 dp is kept as it is.
            val dpSize = with(density) { it.toSize().toDpSize() }
            // Keep room for the loading animation when the box is shorter than the minimum height
            surfaceSize = if (dpSize.height < MIN_LOADING_HEIGHT.dp) {
                DpSize(
                    dpSize.width,
                    MIN_LOADING_HEIGHT.dp
                )
            } else {
                dpSize
            }
        },
        style = WarpBoxStyle.Bordered
    ) {
        // Only one child is shown at a time. The animation reuses the stored size, so the card
        // does not collapse when the text is replaced.
        if (!isLoading) {
            Category(suggestion = suggestion)
        } else {
            LoadingAnimation(modifier = Modifier.size(surfaceSize))
        }

    }
}

@Composable
private fun LoadingAnimation(modifier: Modifier) {
    // Loads the composition asynchronously from the raw resource. It is null until parsing
    // finishes.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            R.raw.loading_dots
        )
    )

    // iterations = IterateForever keeps progress cycling for as long as this composable stays in
    // composition.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    Box(contentAlignment = Alignment.TopStart) {
        LottieAnimation(
            composition = composition,
            progress = progress,
            modifier = modifier
        )
    }
}

@Composable
private fun Category(suggestion: CategorySuggestion) {
    Row(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space3,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space3
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        WarpText(
            text = formatCategorySuggestion(suggestion),
            modifier = Modifier.weight(1f),
        )
        WarpIcon(
            icon = WarpIconResources.chevronRight,
            size = WarpTheme.dimensions.icon.default
        )
    }
}

@Composable
private fun formatCategorySuggestion(suggestion: CategorySuggestion): AnnotatedString {
    return buildAnnotatedString {
        // The prefix is empty when no product category exists, so only the second span shows.
        withStyle(SpanStyle(color = WarpTheme.colors.text.subtle)) {
            append(getFirst(suggestion))
        }
        withStyle(SpanStyle(fontFamily = WarpTheme.typography.bodyStrong.fontFamily)) {
            append(getSecond(suggestion))
        }
    }
}

/**
 * With product "Bærbar PC", this returns "Elektronikk og hvitevarer / ", and getSecond returns
 * "Bærbar PC". With a null or empty product name, this returns an empty prefix, and getSecond
 * shows the sub-category name alone.
 */
private fun getFirst(suggestion: CategorySuggestion) =
    if (suggestion.productCategoryName.isNotNullOrEmpty()) "${suggestion.subCategoryName} / " else ""

private fun getSecond(suggestion: CategorySuggestion) =
    if (suggestion.productCategoryName.isNotNullOrEmpty()) suggestion.productCategoryName else suggestion.subCategoryName

@Preview
@Composable
private fun SuggestionBoxPreview() {
    val suggestion = CategorySuggestion(
        subCategoryId = 93,
        subCategoryName = "Elektronikk og hvitevarer",
        mainCategoryId = 3215,
        mainCategoryName = "Data",
        productCategoryId = 43,
        productCategoryName = "Bærbar PC",
    )
    var isLoading by remember {
        mutableStateOf(false)
    }
    NMPTheme {
        // Each click flips isLoading, which lets the preview switch between the text and the
        // loading animation.
        CategorySuggestionBox(suggestion = suggestion, isLoading = isLoading) { isLoading = !isLoading }
    }
}
