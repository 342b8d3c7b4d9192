/*
 * Shows a promotional card built from the repository's current promo value and turns button taps
 * into in-app navigation or external links. MotorPromo collects the repository state, builds one
 * click handler and passes the non-null content to MotorPromoContent. MotorPromoContent lays out
 * an optional title, body lines, image and full-width button. Tracking goes through
 * PulseTrackerHelper: a view event when the card enters composition and a click event per tap,
 * each only when the data carries tracking. While the value or its content is null, nothing is
 * drawn.
 */
package com.oblera.nmp.mobility.search.actions.motorpromo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.Surface
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchdata.motorpromo.MotorPromoButton
import no.fenrivex.searchdata.motorpromo.MotorPromoContent
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import org.koin.compose.koinInject as get

@Composable
fun MotorPromo(
    modifier: Modifier = Modifier,
    repository: MotorPromoRepository = get(),
    auth: Auth = get(),
    helper: PulseTrackerHelper = get(),
) {
    // Each new emission recomposes this function, so the card appears, updates or disappears as
    // the repository's value changes.
    val dtoState = repository.getMotorPromo().collectAsState()
    val dto = dtoState.value
    dto?.content?.let {
        val context = LocalContext.current
        // Buttons handled in-app, so they get no external link icon
        val clickAccepted = listOf(
            "check-car-button"
        )
        // Keyed on helper, context and auth, so the lambda keeps its identity across
        // recompositions and the button's own remember below keeps its handler. The click event is
        // tracked before any navigation, and only when the button has tracking data.
        val onClick: (MotorPromoButton) -> Unit = remember(helper, context, auth) {
            { button ->
                button.tracking
                    ?.let { MotorPromoTrackingHelper.createClickEvent(tracking = it) }
                    ?.also { event -> helper.track(event) }

                val url = button.url
                when {
                    // The id must match the clickAccepted entry. A check-car button with a url
                    // opens the in-app guide. Every other case falls through, so a check-car
                    // button without a url only tracks.
                    button.id == "check-car-button" && url != null -> {
                        context.getNavigator().set(context, AdInputScreensFoundation.Guide(url))
                    }

                    else -> {
                        // A button without a url is tracked but opens nothing.
                        if (url != null) {
                            auth.openExternalLink(context, url)
                        }
                    }
                }
            }
        }

        MotorPromoContent(
            modifier = modifier,
            content = it,
            onClick = onClick,
            clickAccepted = clickAccepted,
        )

        // Keyed on Unit, so the view event fires once per entry into composition, not on later
        // emissions. It reads the value current at launch.
        LaunchedEffect(Unit) {
            dtoState.value
                ?.tracking
                ?.let(MotorPromoTrackingHelper::createViewEvent)
                ?.also { event -> helper.track(event) }
        }
    }
}

@Composable
internal fun MotorPromoContent(
    modifier: Modifier,
    content: MotorPromoContent,
    clickAccepted: List<String>,
    onClick: (MotorPromoButton) -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        shadowElevation = WarpTheme.dimensions.shadowSmall,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3,
            ),
            verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight lets the text take the width left over after the image, which is
                // capped at space16.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space05),
                    horizontalAlignment = Alignment.Start,
                ) {
                    content.title?.let {
                        WarpText(
                            text = it,
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Title4,
                        )
                    }
                    val body = content.body
                    // Guards against a null or empty body list. Each entry becomes its own caption
                    // line.
                    if (body.isNotNullOrEmpty()) {
                        body.forEach {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Caption,
                            )
                        }
                    }
                }

                content.image?.let {
                    GlideImage(
                        imageModel = it.url,
                        modifier = Modifier.widthIn(max = WarpTheme.dimensions.space16),
                        contentDescription = it.altText,
                        previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background,
                    )
                }
            }

            content.button?.let { button ->
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = button.text,
                    onClick = remember(onClick, button) { { onClick(button) } },
                    style = when (button.type) {
                        MotorPromoButton.Type.Primary -> WarpButtonStyle.Primary
                        MotorPromoButton.Type.Secondary -> WarpButtonStyle.Secondary
                        MotorPromoButton.Type.Link -> WarpButtonStyle.Quiet
                        MotorPromoButton.Type.Confirm -> WarpButtonStyle.Primary
                        MotorPromoButton.Type.Dismiss -> WarpButtonStyle.UtilityQuiet
                        MotorPromoButton.Type.Unknown -> WarpButtonStyle.Primary
                    },
                    maxLines = 1,
                    iconEnd = if (button.external == true && button.id !in clickAccepted) {
                        no.fenrivex.styles.R.drawable.ic_external_link_24dp
                    } else {
                        null
                    },
                    small = true,
                )
            }
        }
    }
}
