/*
 * Renders one saved-search notification as a Compose card: a thumbnail, an optional ribbon badge
 * with a location line, the notification text with an unread dot, an optional price, the time
 * since it arrived, a favorite heart, and an optional "view all" button. Row, heart and button
 * clicks leave through NotificationEventCallback and FavoriteDialogFactory, while favorite state
 * comes from FavoriteButtonStateProducer; both favorites objects default to Koin injection. The
 * unread dot's vertical offset depends on two remembered states: the text's layout callback stores
 * the first line's height, and the next composition turns that height into padding. A preview
 * starts Koin when needed, and a private mapper turns ribbon styles into badge styles.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale
import no.fenrivex.android.Flavor
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.instantStringAsTimePastDisplay
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.status.RibbonStyle
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.koin.mp.KoinPlatformTools

/**
 * Callers can pass the favorites producer and dialog factory directly, which avoids needing a
 * running Koin context, for example in tests.
 */
@Composable
fun SavedSearchNotificationLayout(
    notification: SearchNotification,
    callback: NotificationEventCallback,
    favoritesStateProducer: FavoriteButtonStateProducer = koinInject(),
    dialogFactory: FavoriteDialogFactory = koinInject()
) {
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This interaction source is remembered so the ripple on the whole-row click keeps its
        // press state across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // Stores the first content line's height in pixels. It starts at 0 and is written only by
        // the content text's onTextLayout, so it stays 0 until that text has been laid out once.
        val textBottom = remember { mutableFloatStateOf(0f) }
        // Stores the dot's top padding in dp, derived from textBottom on every composition of the
        // content row.
        val topPadding = remember { mutableStateOf(0.dp) }
        val density = LocalDensity.current

        // The lambda is keyed on callback and notification, so it is rebuilt whenever either
        // changes and always reports the notification currently shown.
        val onItemClick = remember(callback, notification) {
            {
                callback.onItemClicked(notification)
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onItemClick
            ).padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This flag is computed once and reused below. It picks the image scaling and decides
            // whether the company name can appear beside the location.
            val isCompanyEmptyOrNull = notification.ad.company.isNullOrEmpty()
            // With no company, the image is cropped to fill the square thumbnail. With a company,
            // the whole image is fitted inside the thumbnail instead.
            val scale = if (isCompanyEmptyOrNull) ContentScale.Crop else ContentScale.Fit
            GlideImage(
                imageModel = notification.image,
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.notification_thumbnail_size))
                    .clip(WarpTheme.shapes.roundedMedium)
                    .align(Alignment.CenterVertically),
                contentScale = scale,
                contentDescription = null,
                placeHolder = painterResource(id = R.drawable.ad_placeholder),
                error = painterResource(id = R.drawable.ad_placeholder),
                previewPlaceholder = R.drawable.ad_placeholder
            )

            val modifier = Modifier
                .padding(start = WarpTheme.dimensions.space3)
                .weight(1f)

            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val ribbon = notification.ad.ribbon
                    // The badge is drawn only for the Visible ribbon variant, and any other ribbon
                    // value leaves the row without a badge.
                    if (ribbon is Notification.Ad.Ribbon.Visible) {
                        WarpBadge(
                            modifier = Modifier
                                .padding(end = WarpTheme.dimensions.space1),
                            text = ribbon.label,
                            style = ribbon.style.toWarpBadgeStyle()
                        )
                    }
                    val isLocationNotNullOrEmpty = notification.ad.location.isNotNullOrEmpty()
                    // This line needs a location to show anything. Location "Oslo" with company
                    // "Acme" gives "Oslo, Acme", location alone gives "Oslo", and a company with
                    // no location gives null, so nothing is drawn.
                    val locationAds: String? =
                        if (isLocationNotNullOrEmpty && !isCompanyEmptyOrNull) {
                            stringResource(
                                LOCATION_EMPLOYER_TITLE,
                                notification.ad.location,
                                notification.ad.company
                            )
                        } else if (isLocationNotNullOrEmpty) {
                            notification.ad.location
                        } else {
                            null
                        }
                    if (locationAds.isNotNullOrEmpty()) {
                        WarpText(
                            text = locationAds,
                            style = WarpTextStyle.Detail,
                            maxLines = 1,
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space025),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Offset the unread dot so it lines up with the first line of text
                    topPadding.value = with(density) {
                        (textBottom.floatValue / density.density - 4).coerceAtLeast(0f).dp
                    }

                    if (!notification.read) {
                        // A 0dp offset means the text has not been measured yet. The dot is drawn
                        // transparent then, so it never shows in the wrong place for a frame.
                        val dotColor = if (topPadding.value == 0.dp) Color.Transparent else WarpTheme.colors.icon.primary
                        Box(
                            modifier = Modifier
                                .padding(top = topPadding.value)
                                .padding(end = WarpTheme.dimensions.space05)
                                .size(8.dp)
                                .background(color = dotColor, shape = CircleShape),
                        )
                    }

                    // The content is drawn bold while unread and is capped at two lines. Each
                    // layout measures the first line's top-to-bottom height into textBottom, and
                    // that change recomposes the row so the dot offset above can update.
                    WarpText(
                        text = notification.content,
                        style = if (notification.read) WarpTextStyle.Body else WarpTextStyle.BodyStrong,
                        maxLines = 2,
                        onTextLayout = {
                            textBottom.floatValue =
                                (it.getLineBottom(0).minus(it.getLineTop(0)))
                        }
                    )
                }

                // The price line is omitted when there is no price. Like the content, it is drawn
                // strong while the notification is unread.
                if (notification.ad.price != null) {
                    WarpText(
                        text = formatBrandCurrency(notification.ad.price),
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                        style = if (notification.read) WarpTextStyle.Caption else WarpTextStyle.CaptionStrong,
                    )
                }

                val context = LocalContext.current
                // The timestamp is formatted relative to now, using the context for localized
                // text.
                WarpText(
                    text = instantStringAsTimePastDisplay(notification.timestamp, context),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Detail,
                )
            }
            // Until the favorites flow first emits, the collected state starts as false, so the
            // outline heart is shown at first.
            val isFavorite = favoritesStateProducer.isItemFavorite(notification.ad.id).collectAsState(false)
            val snackbarHost = LocalFavoriteSnackbarHandler.current
            val context = LocalContext.current

            // Opens the favorite dialog for this ad with item type AD and a vertical of UNKNOWN.
            // It is keyed on everything it captures, so it never calls the dialog with a stale
            // host, context or ad.
            val clickHeart = remember(dialogFactory, snackbarHost, context, notification) {
                {
                    dialogFactory.showFavoriteDialog(
                        favoriteSnackbarHandler = snackbarHost,
                        context = context,
                        itemId = notification.ad.id,
                        itemType = FavoriteItemType.AD.toString(),
                        trackingParams = FavoritesTrackingParams(
                            vertical = PulseVertical(MarketType.UNKNOWN.toString())
                        )
                    )
                }
            }
            // The selected semantics mirrors the favorite state, so accessibility services report
            // the heart as on or off, not just its icon.
            IconButton(
                modifier = Modifier.semantics { selected = isFavorite.value },
                onClick = clickHeart
            ) {
                Icon(
                    painter = painterResource(
                        id = if (isFavorite.value) {
                            no.fenrivex.favorites.ui.R.drawable.ic_favourite_heart_primary_filled_24dp
                        } else {
                            no.fenrivex.favorites.ui.R.drawable.ic_favourite_heart_primary_outline_24dp
                        }
                    ),
                    contentDescription = stringResource(no.fenrivex.favorites.ui.R.string.favorites_ui_accessibility_heart_icon),
                    tint = WarpTheme.colors.icon.default
                )
            }
        }
        if (notification.linkToViewAll) {
            // The view-all click passes the notification, its saved search id and a fixed -1L as
            // the third argument.
            val onViewAllItemClick = remember(callback, notification) {
                { callback.onViewAllClicked(notification, notification.savedSearchId, -1L) }
            }
            // The button sits below the clickable row, outside it, so tapping it never triggers
            // onItemClicked.
            WarpButton(
                text = stringResource(id = R.string.saved_search_view_all),
                onClick = onViewAllItemClick,
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space4)
                    .padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space2
                    )
                    .fillMaxWidth(),
                style = WarpButtonStyle.Secondary,
                small = true
            )
        }
    }
}

/**
 * A Koin context is started only when none exists. This registers a factory for NmpDateFormatter
 * with a Norwegian Bokmål locale and the FINN flavor's time zone, and repeated previews in one
 * process reuse the first context.
 */
@Preview
@Composable
fun SearchNotificationPreview() {
    val resources = LocalContext.current.resources
    val koin = KoinPlatformTools.defaultContext().getOrNull()
    if (koin == null) {
        GlobalContext.startKoin {
            modules(module {
                factory {
                    NmpDateFormatter(Locale("nb", "NO"), Flavor.FINN.brandTimeZone, resources)
                }
            })
        }
    }

    NMPTheme {
    }
}

/**
 * Each ribbon style maps to one badge style: DEFAULT maps to Info and TRANSPARENT maps to Neutral,
 * and the rest map by the same name. Because this when has no else branch, it must cover every
 * RibbonStyle value to compile.
 */
private fun RibbonStyle.toWarpBadgeStyle(): WarpBadgeStyle = when (this) {
    RibbonStyle.DEFAULT -> WarpBadgeStyle.Info
    RibbonStyle.SUCCESS -> WarpBadgeStyle.Success
    RibbonStyle.WARNING -> WarpBadgeStyle.Warning
    RibbonStyle.ERROR -> WarpBadgeStyle.Error
    RibbonStyle.SPONSORED -> WarpBadgeStyle.Sponsored
    RibbonStyle.DISABLED -> WarpBadgeStyle.Disabled
    RibbonStyle.TRANSPARENT -> WarpBadgeStyle.Neutral
}

/** "%1$s, %2$s": the ad's place and its employer. */
private val LOCATION_EMPLOYER_TITLE = R.string.notification_location_employer_title
