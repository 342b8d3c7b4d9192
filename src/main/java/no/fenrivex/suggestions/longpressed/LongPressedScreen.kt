/*
 * Renders a long-press result page from a LongPressedState: loading shows a spinner, error shows a
 * back toolbar with a retry that calls the view model's requestAd, and success shows a hero
 * section behind a bottom sheet holding the item grid. The sheet's peek height is the available
 * height minus a gallery height, which is a fraction of the screen height chosen by orientation.
 * Click, long-press, display and back callbacks are passed unchanged to the hero and grid
 * composables.
 */
package no.fenrivex.suggestions.longpressed

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.FinnOrientation
import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.LongPressedState
import no.fenrivex.suggestions.viewmodel.LongPressedViewModel
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun LongPressedScreen(
    model: LongPressedViewModel = koinViewModel(),
    pageState: LongPressedState,
    onImageClicked: (String) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemLongPressed: (adId: String) -> Unit,
    onItemDisplayed: (item: DiscoveryItem) -> Unit,
    goBack: () -> Unit
) {
    // Success is smart-cast here, so SheetContent receives the typed state rather than the sealed
    // parent.
    when (pageState) {
        is LongPressedState.Success -> SheetContent(
            model = model,
            success = pageState,
            onImageClicked = onImageClicked,
            onItemClicked = onItemClicked,
            onItemLongPressed = onItemLongPressed,
            onItemDisplayed = onItemDisplayed,
            goBack = goBack
        )
        is LongPressedState.Error -> ErrorContent(
            model = model,
            goBack = goBack
        )
        is LongPressedState.Loading -> ComposeLoadingLayout()
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun SheetContent(
    context: Context = LocalContext.current,
    model: LongPressedViewModel = koinViewModel(),
    success: LongPressedState.Success,
    onImageClicked: (String) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
    onItemLongPressed: (adId: String) -> Unit,
    onItemDisplayed: (item: DiscoveryItem) -> Unit,
    goBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val measuredGalleryHeight = measureGalleryHeight(context)
    // Keyed on nothing, so this holds the height measured on first composition; nothing in this
    // function writes it afterwards, so the animation below keeps that first value as its target.
    val gallerySectionHeight by remember {
        mutableStateOf(measuredGalleryHeight)
    }

    val gallerySectionHeightAnimated by animateDpAsState(
        targetValue = gallerySectionHeight,
        label = "image_height_animation"
    )

    // Rejecting Hidden together with skipHiddenState limits the sheet to partially expanded and
    // expanded, so a downward drag can never dismiss it.
    val bottomSheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.PartiallyExpanded,
        confirmValueChange = { it != SheetValue.Hidden },
        skipHiddenState = true
    )

    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = bottomSheetState)

    // Move the sheet back to its partially expanded position whenever new content arrives
    LaunchedEffect(success) {
        // Keyed on success, so this restarts only when a different Success value arrives;
        // partialExpand suspends until the sheet settles.
        bottomSheetState.partialExpand()
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Peek height is the box height minus the gallery height plus 6dp, so the sheet overlaps
        // the gallery's bottom edge by 6dp. Example: a 800dp portrait screen gives a 304dp gallery
        // (800 × 0.38), and if the box is also 800dp the peek is 800 − 298 = 502dp.
        val sheetPeekHeight =
            LocalDensity.current.run { constraints.maxHeight.toDp() - (gallerySectionHeightAnimated - 6.dp) }
        BottomSheetScaffold(
            sheetContent = {
                LongPressedGridContainer(
                    model = model,
                    state = success,
                    onItemClicked = onItemClicked,
                    onItemLongPressed = onItemLongPressed,
                    onItemDisplayed = onItemDisplayed,
                )
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = sheetPeekHeight,
            sheetShape = WarpTheme.shapes.roundedMedium,
            sheetContainerColor = WarpTheme.colors.background.default,
            sheetTonalElevation = WarpTheme.dimensions.space2,
            sheetShadowElevation = BottomSheetDefaults.Elevation,
            sheetDragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            // onHeightMeasured is ignored; the gallery height comes only from
            // measureGalleryHeight.
            HeroContent(
                pageState = success,
                onImageClicked = onImageClicked,
                goBack = {
                    scope.launch {
                        // Launched in the composition's scope, so goBack runs on the next dispatch
                        // rather than inside the click handler, and not at all if the scope is
                        // cancelled first.
                        goBack()
                    }
                },
                onHeightMeasured = { }
            )
        }
    }
}

@Composable
private fun measureGalleryHeight(context: Context): Dp {
    // Landscape takes 62% of the configured screen height and portrait 38%; for example, a 400dp
    // landscape height gives 248dp.
    return if (FinnOrientation.isLandscape(context.resources)) {
        LocalConfiguration.current.screenHeightDp.dp * 0.62F
    } else {
        LocalConfiguration.current.screenHeightDp.dp * 0.38F
    }
}

@Composable
private fun ErrorContent(
    context: Context = LocalContext.current,
    model: LongPressedViewModel,
    goBack: () -> Unit,
) {
    WarpScaffold(
        modifier = Modifier
            .safeDrawingPadding(),
        topBar = {
            FinnTheme {
                ComposeToolbar(
                    title = stringResource(R.string.branded_recommerce_market),
                    leadingItem = IconItem.GoBack(onClick = { goBack() }),
                )
            }
        },
    ) {
        // Retry only asks the view model to request the ad again; this composable does not observe
        // the state that follows.
        ComposeErrorLayout(
            null,
            retryButtonConfig(context, onClick = { model.requestAd() })
        )
    }
}
