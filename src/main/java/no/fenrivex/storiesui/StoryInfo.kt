/*
 * Draws the header row of a story, with a tappable group on the left and a close button pushed to
 * the far right. The group shows a circular icon and, when present, the title. The icon is loaded
 * from the remote URL through Glide when one is set, or a placeholder drawable is drawn otherwise.
 * Sizes, colours and text style all come from StoryTheme, and a preview renders the row with a
 * sample story.
 */
package no.fenrivex.storiesui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.storiesui.model.Story
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

/**
 * Story info, containing the current [Story] icon, [Story] title and a close button.
 *
 * @param story The current [Story].
 * @param onCloseClicked Invoked when the close button is clicked.
 * @param onStoryClicked Invoked when the [Story] icon or title is clicked.
 */
@Composable
fun StoryInfo(
    story: Story,
    onCloseClicked: () -> Unit,
    onStoryClicked: (id: String) -> Unit,
) {
    // The outer row fills the width, and SpaceBetween splits its two children to opposite edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = StoryTheme.dimensions.paddingLarge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because clickable comes after padding, the start padding stays outside the tappable
        // area. A tap reports only story.id to the caller.
        Row(
            modifier = Modifier
                .padding(start = StoryTheme.dimensions.paddingMedium)
                .clickable { onStoryClicked(story.id) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both a null and an empty URL fall through to the placeholder, so Glide is never
            // handed an empty image model.
            if (!story.imageUrl.isNullOrEmpty()) {
                GlideImage(
                    imageModel = story.imageUrl,
                    modifier = Modifier
                        .size(StoryTheme.dimensions.storyIconSize)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The null content description keeps accessibility services from announcing the
                // placeholder. The background is applied after clip, so the colour fills only the
                // circle.
                Image(
                    painterResource(id = R.drawable.ic_placeholder),
                    modifier = Modifier
                        .size(StoryTheme.dimensions.storyIconSize)
                        .clip(CircleShape)
                        .background(StoryTheme.colors.noImageBackground),
                    contentDescription = null,
                )
            }
            // With a null title no Text is emitted, so the group holds only the icon and no small
            // start padding is added.
            story.title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(start = StoryTheme.dimensions.paddingSmall),
                    color = StoryTheme.colors.storyText,
                    style = StoryTheme.typography.storyTitle,
                )
            }
        }
        // The button is square, with buttonHeight used for both width and height. The close
        // callback is passed straight through.
        IconButton(
            onClick = onCloseClicked,
            modifier = Modifier.size(StoryTheme.dimensions.buttonHeight),
        ) {
            // The close icon is tinted with the same storyText colour as the title, and its spoken
            // label comes from the story's content descriptions.
            Image(
                painterResource(id = R.drawable.ic_close),
                contentDescription = story.contentDescriptions.closeContentDescription,
                colorFilter = ColorFilter.tint(StoryTheme.colors.storyText),
            )
        }
    }
}

/**
 * Renders the row in the IDE with no-op callbacks and positional Story arguments.
 */
@Preview
@Composable
fun StoryInfoPreview() {
    val story = Story(
        "test",
        "Biler til salgs",
        null,
        emptyList(),
        PreviewContentDescriptions.contentDescriptions,
        null,
        null,
    )

    StoryInfo(story, {}, {})
}
