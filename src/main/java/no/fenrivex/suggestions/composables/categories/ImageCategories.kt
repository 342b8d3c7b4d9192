/*
 * Renders a horizontally scrolling row of category cards, each showing a label above an icon, and
 * reports a tap as the category's value, display name and position. CategoryImageRow localizes the
 * list and lays out one CategoryItem per entry, and CategoryItem draws the card frame and hands
 * off to AnimatedCategoryCard. AnimatedCategoryCard shares one interaction source with the
 * clickable area in CategoryCardContent, so press state drives the spring animation from
 * rememberCategoryItemAnimation, which grows the icon and drops its bottom padding. A tap is held
 * back until that grow animation reports it has finished, and only then is it passed to the
 * caller's onClick.
 */
package no.fenrivex.suggestions.composables.categories

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.suggestions.R
import no.fenrivex.suggestions.util.CategoryExperimentVariant
import no.fenrivex.suggestions.util.localizeCategories
import no.fenrivex.suggestions.util.mapCategoryIcon
import no.ralrizo.search.quest.filter.FilterItem

/**
 * Resting icon edge length; the pressed size is derived from it.
 */
val CATEGORY_IMAGE_SIZE = 64.dp

/**
 * Pressed icon size factor: 64dp × 1.2 gives 76.8dp.
 */
private const val SCALE_UP = 1.2f

/**
 * Lays out the localized categories in a LazyRow; spacing is the gap between cards, and
 * bottomPadding is applied both above and below the row.
 */
@Composable
fun CategoryImageRow(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    state: LazyListState = rememberLazyListState(),
    experimentVariant: CategoryExperimentVariant,
    categories: List<FilterItem>,
    spacing: Dp = WarpTheme.dimensions.space1,
    bottomPadding: Dp = WarpTheme.dimensions.space2,
    contentPadding: PaddingValues = PaddingValues(horizontal = WarpTheme.dimensions.space2),
    onClick: (String, String, Int) -> Unit,
) {
    // Localization reruns only when the input list or experiment variant changes, not on every
    // recomposition; context is not a key, so a new context alone does not redo it.
    val localizedCategories: List<FilterItem> =
        remember(categories, experimentVariant) {
            localizeCategories(experimentVariant, categories, context.resources)
        }
    LazyRow(
        state = state,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = bottomPadding),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Items are keyed by category value, so scroll position and each card's animation state
        // follow a category when the list is reordered; two categories with the same value would
        // give duplicate keys, which LazyRow rejects.
        itemsIndexed(
            items = localizedCategories,
            key = { _, item -> item.value },
        ) { i, c ->
            CategoryItem(
                modifier = Modifier.size(CATEGORY_WIDTH, CATEGORY_HEIGHT),
                category = c,
                i = i,
                onClick = onClick,
            )
        }
    }
}

/**
 * Frames one card: the shadow is drawn unclipped so it shows outside the rounded outline, then the
 * content is clipped to the same shape before the background is painted.
 */
@Composable
fun CategoryItem(
    modifier: Modifier = Modifier,
    category: FilterItem,
    i: Int,
    onClick: (String, String, Int) -> Unit,
) {
    NMPTheme {
        Box(
            modifier = modifier
                .shadow(
                    elevation = WarpTheme.dimensions.shadowSmall,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
                    clip = false,
                )
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
                .background(
                    color = WarpTheme.colors.background.subtle,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            AnimatedCategoryCard(category = category, index = i, onClick = onClick)
        }
    }
}

/**
 * Animates icon size and bottom padding together as one AnimationValues through its vector
 * converter and returns the current pair; onAnimationEnd fires only when an animateTo call
 * actually reaches its target.
 */
@Composable
private fun rememberCategoryItemAnimation(
    isPressed: Boolean,
    onAnimationEnd: () -> Unit,
): Pair<Dp, Dp> {
    val initialPadding = WarpTheme.dimensions.space05
    val animation = remember {
        Animatable(
            initialValue = AnimationValues(CATEGORY_IMAGE_SIZE, initialPadding),
            typeConverter = AnimationValues.vectorConverter,
        )
    }
    val targetValue = if (isPressed) {
        AnimationValues(CATEGORY_IMAGE_SIZE * SCALE_UP, 0.dp)
    } else {
        AnimationValues(CATEGORY_IMAGE_SIZE, initialPadding)
    }

    // Keying on the target restarts the effect whenever the pressed state flips; the running
    // animateTo is cancelled, so an interrupted animation never calls onAnimationEnd and only the
    // latest one reports completion.
    LaunchedEffect(targetValue) {
        animation.animateTo(
            targetValue = targetValue,
            animationSpec = spring(),
        )
        onAnimationEnd()
    }

    // Reading animation.value here makes the caller recompose on every animation frame.
    return animation.value.size to animation.value.padding
}

@Composable
fun AnimatedCategoryCard(
    modifier: Modifier = Modifier,
    category: FilterItem,
    index: Int,
    onClick: (String, String, Int) -> Unit,
) {
    val imageRes = remember(category.value) { category.value.mapCategoryIcon() }
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Records a tap that has happened but has not yet been reported.
    var isClicked by remember { mutableStateOf(false) }
    // Set when an animation reaches its target and cleared by the effect below whenever the finger
    // is up.
    var animationDone by remember { mutableStateOf(false) }
    // Treating a pending click as pressed keeps the icon enlarged after the finger lifts, so even
    // a quick tap plays the full grow animation before the click is delivered.
    val isVisuallyPressed = isPressed.value || isClicked

    val (imageSize, imagePadding) = rememberCategoryItemAnimation(
        isPressed = isVisuallyPressed,
        onAnimationEnd = { animationDone = true },
    )

    // The click is only reported once the press animation has finished.
    LaunchedEffect(isClicked, animationDone, isPressed.value) {
        // Example: a quick tap lifts before the icon finishes growing, so isClicked is true but
        // animationDone is false and nothing is sent; when the animation ends it sets
        // animationDone, this effect reruns, and the click is reported then.
        if (isClicked && animationDone) {
            onClick(category.value, category.displayName, index)
            // Clearing the pending click lets the icon spring back to its resting size.
            isClicked = false
        }
        // Drops a completion flag left over from an earlier animation, such as the return to rest,
        // so the next tap cannot be reported before its own grow animation ends.
        if (!isPressed.value) {
            animationDone = false
        }
    }

    // The clickable only marks the tap; the caller's onClick is invoked from the effect above.
    CategoryCardContent(
        modifier = modifier,
        category = category,
        imageRes = imageRes,
        interactionSource = interactionSource,
        imageSize = imageSize,
        imagePadding = imagePadding,
        onClick = { isClicked = true },
    )
}

/**
 * Shows the label in the top half and the icon anchored bottom-centre; passing in the interaction
 * source that the animation reads is what lets presses on this area drive it.
 */
@Composable
fun CategoryCardContent(
    modifier: Modifier = Modifier,
    category: FilterItem,
    imageRes: Int,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    imageSize: Dp = CATEGORY_IMAGE_SIZE,
    imagePadding: Dp = WarpTheme.dimensions.space05,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space1)
                .height(CATEGORY_HEIGHT / 2),
            contentAlignment = Alignment.Center,
        ) {
            WarpText(
                text = category.displayName,
                style = WarpTextStyle.CaptionStrong,
                textAlign = TextAlign.Center,
            )
        }

        // Padding is applied inside the size, so at rest the drawn icon is CATEGORY_IMAGE_SIZE
        // less the bottom padding; when pressed the padding falls to 0 and the full 76.8dp is
        // used.
        Image(
            painter = painterResource(imageRes),
            contentDescription = category.displayName,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .size(imageSize)
                .padding(bottom = imagePadding),
        )
    }
}

/**
 * Renders a single card for a sample electronics category, using the same string for both names
 * and a click handler that does nothing.
 */
@Composable
@Preview(showBackground = true)
fun PreviewImageCategory() {
    val category = FilterItem(
        stringResource(R.string.category_electronics),
        stringResource(R.string.category_electronics),
        "0.93",
        1,
    )
    NMPTheme {
        CategoryItem(
            modifier = Modifier.size(CATEGORY_WIDTH, CATEGORY_HEIGHT),
            category = category,
            i = 0,
            onClick = { _, _, _ -> },
        )
    }
}
