/*
 * Draws the fallback for a story item that has no image: a cropped background drawable filled with
 * the theme's no-image color, and a centered column holding a placeholder icon and, when
 * configured, a caption. Both parts share one rounded-corner clip and fill the available size.
 * They are emitted as two siblings, so whether the column sits on top of the background depends on
 * the caller's layout.
 */
package no.fenrivex.storiesui.item

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.ContentDescriptions
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.PreviewContentDescriptions

@Composable
internal fun NoImagePlaceholder(
    uiConfig: ContentDescriptions
) {
    // Built once and reused so the background and the content column are clipped to the same
    // corner radius.
    val clipModifier = Modifier.clip(RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular))

    Image(
        painter = painterResource(R.drawable.no_image_background),
        contentDescription = null,
        modifier = clipModifier.fillMaxSize().background(StoryTheme.colors.noImageBackground),
        contentScale = ContentScale.Crop
    )

    Column(
        modifier = clipModifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_placeholder),
            contentDescription = null
        )
        // A null noImageText leaves only the icon. Both images pass a null content description, so
        // this text is the only part a screen reader announces.
        uiConfig.noImageText?.let {
            Text(
                text = it,
                modifier = Modifier.padding(
                    top = StoryTheme.dimensions.paddingMedium,
                    bottom = StoryTheme.dimensions.paddingXSmall,
                    end = StoryTheme.dimensions.paddingMedium
                ),
                color = StoryTheme.colors.storyText,
                style = StoryTheme.typography.noImagePlaceholder
            )
        }
    }
}

@Preview
@Composable
fun NoImagePlaceholderPreview() {
    NoImagePlaceholder(PreviewContentDescriptions.contentDescriptions)
}
