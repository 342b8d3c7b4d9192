/*
 * Draws a neighbouring story card that sits one full container width to the left or right of the
 * current story and is shifted by a horizontal drag offset, so it slides into view during a swipe.
 * The card's background is a vertical gradient whose middle colour comes from the dark vibrant
 * swatch of a palette taken from the circular story image. Until that palette arrives, the middle
 * colour is black. The palette lives in remembered state and is written by a remembered listener
 * handed to the image, so a loaded palette recomposes the card with its colour.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.palette.graphics.Palette

import com.skydoves.landscapist.palette.BitmapPalette
import com.skydoves.landscapist.palette.PaletteLoadedListener

import kotlin.math.roundToInt

import no.fenrivex.storiesui.item.BLACK_ALPHA_HALF
import no.fenrivex.storiesui.model.PeekingStory
import no.fenrivex.storiesui.overview.CircularStoryImage
import no.fenrivex.storiesui.theming.StoryTheme

/**
 * Shows one peeking card: offsetX is the current drag distance in pixels, and isLeft picks which
 * side the card rests on before that drag is added.
 */
@Composable
fun PeekingStoryView(
    offsetX: Float,
    peekingStory: PeekingStory,
    isLeft: Boolean
) {

    // Stays null until the image reports its palette, and null makes the gradient fall back to
    // black.
    var palette by remember {
        mutableStateOf<Palette?>(null)
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {

        // Remembered so each recomposition passes the same listener object, which stores the
        // palette in the state above and so triggers a recomposition.
        val listener = remember {
            PaletteLoadedListener {
                palette = it
            }
        }

        // With maxWidth of 400 px, offsetX of -150 and isLeft false, the card lands at x = 250,
        // partly on screen. The swatch colour is listed twice, so the centre band is solid and
        // fades to half-transparent black at the top and bottom.
        Box(
            modifier = Modifier
                // Places the story one full width to the left or right, shifted by the current drag offset
                .offset { IntOffset(offsetX.roundToInt() + if(isLeft) -maxWidth.roundToPx() else maxWidth.roundToPx(), 0) }
                .padding(bottom = StoryTheme.dimensions.peekingStoryBottomMargin)
                .size(maxWidth, maxHeight)
                .clip(RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            BLACK_ALPHA_HALF,
                            palette?.darkVibrantSwatch?.let { Color(it.rgb) } ?: Color.Black,
                            palette?.darkVibrantSwatch?.let { Color(it.rgb) } ?: Color.Black,
                            BLACK_ALPHA_HALF
                        )
                    )
                )
            ,
            contentAlignment = Alignment.Center
        ) {

            // The column has the fixed overview item width and is centred inside the card by the
            // Box's contentAlignment.
            Column(
                modifier = Modifier
                    .width(StoryTheme.dimensions.storyOverviewItemWidth),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // BitmapPalette connects palette extraction from this image to the listener, which
                // is the only source of the gradient colour.
                CircularStoryImage(
                    peekingStory.imageUrl,
                    peekingStory.hasNewItems,
                    BitmapPalette(paletteLoadedListener = listener)
                )

                // A null title shows as empty text, and a long one is cut to a single line with an
                // ellipsis.
                Text(
                    text = peekingStory.title ?: "",
                    modifier = Modifier
                        .width(StoryTheme.dimensions.storyOverviewItemWidth)
                        .padding(top = StoryTheme.dimensions.paddingMicro),
                    color = StoryTheme.colors.storyText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = StoryTheme.typography.storyTitle
                )

                // The subtitle follows the same null and truncation rules but uses the subtitle
                // typography.
                Text(
                    text = peekingStory.subtitle ?: "",
                    modifier = Modifier
                        .width(StoryTheme.dimensions.storyOverviewItemWidth)
                        .padding(top = StoryTheme.dimensions.paddingMicro),
                    color = StoryTheme.colors.storyText,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = StoryTheme.typography.storyItemSubtitle
                )
            }
        }

    }
}

/**
 * Design-time preview of a card with sample text and no image URL.
 */
@Preview
@Composable
fun PeekingStoryViewPreview() {
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
    ) {

        // With zero offset and isLeft false, the card sits exactly one width to the right, just
        // beyond the preview's visible edge.
        PeekingStoryView(
            offsetX = 0f,
            peekingStory = PeekingStory(
                storyId = 0,
                imageUrl = "",
                title = "My updates",
                subtitle = "Tap to write",
                true
            ),
            isLeft = false
        )

    }
}
