/*
 * Renders a seller profile card for an ad in Jetpack Compose, picking a full, anonymized, error,
 * signed-out or empty layout from a ProfileCardState. The first ProfileCard overload resolves a
 * ProfileCardViewModel through Koin with the ad id and verified flag, collects its state and
 * passes it to the state-based overload. That overload formats the member-since date, rating and
 * review count and dispatches to the layout composables. Every layout draws inside ProfileOutline,
 * and the avatar-plus-details layouts share ProfileContent. Hidden-profile views and info clicks
 * are tracked through PulseTrackerHelper, while login and profile opening leave through onEvent.
 */
package com.oblera.nmp.profile.card

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.TooltipContainer
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.utils.FormatUtils
import java.util.Date
import no.fenrivex.android.profile.ProfileTracking
import no.fenrivex.android.profile.R
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.DEFAULT_ARGS_KEY
import org.koin.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

/**
 * Stateful entry point. It resolves the view model against the current ViewModelStoreOwner, so
 * recompositions reuse the stored instance while that store lives, and the adId and verified
 * parameters only take effect when a new instance is created.
 */
@Composable
fun ProfileCard(
    values: PaddingValues = PaddingValues(),
    adId: String,
    onEvent: (ProfileCardEvent) -> Unit,
    content: @Composable (BoxScope.() -> Unit)? = null,
    verified: Boolean = false,
) {
    // Throws IllegalStateException with this message when composed outside any
    // ViewModelStoreOwner, because the view model has no store to live in.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Owners without a default factory, such as a plain ViewModelStoreOwner, fall back to empty
    // extras rather than null.
    val defaultExtras = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty

    // Koin's global context must already be started; GlobalContext.get() fails otherwise. The root
    // scope supplies both the view model definition and PulseTrackerHelper.
    val scope = GlobalContext.get().scopeRegistry.rootScope
    // Navigation arguments take precedence over the default creation extras
    val extras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.let { arguments ->
        MutableCreationExtras(defaultExtras).apply { set(DEFAULT_ARGS_KEY, arguments) }
    } ?: defaultExtras
    // The null arguments are the qualifier and the key, so the instance is identified by the class
    // within this store.
    val viewModel = resolveViewModel(
        ProfileCardViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        scope,
    ) {
        // These become the view model's constructor parameters, in this order: ad id first, then
        // verified.
        parametersOf(adId, verified)
    }
    // Each new state value from the view model's flow recomposes the card and re-runs the when
    // dispatch in the stateless overload.
    val state by viewModel.state.collectAsState()
    // Resolved once and kept across recompositions, so each recomposition does not look it up in
    // Koin again.
    val pulseHelper = remember { scope.get<PulseTrackerHelper>() }

    // Keyed on both adId and state, so the effect restarts whenever either one changes. A
    // hidden-profile view is therefore tracked each time the state becomes Hidden, and again if a
    // Hidden card is reused for a different ad.
    LaunchedEffect(adId, state) {
        if (state is ProfileCardState.Hidden) {
            pulseHelper.track(ProfileTracking.trackViewHiddenProfile(adId))
        }
    }

    // Hands off to the stateless overload. Only reload reaches the view model; login and
    // open-profile go out through onEvent.
    ProfileCard(
        profileCardState = state,
        values = values,
        onLoginClicked = { onEvent(ProfileCardEvent.LoginClicked) },
        onOpenProfile = { onEvent(ProfileCardEvent.OpenProfile(it)) },
        onReload = { viewModel.loadProfile() },
        onTrackHiddenInfoClicked = { pulseHelper.track(ProfileTracking.trackClickShowHiddenInfo(adId)) },
        content = content
    )
}

/**
 * Stateless overload that maps each ProfileCardState case to a layout. It can be previewed or
 * tested directly by passing a state and callbacks, without Koin or a view model.
 */
@Composable
fun ProfileCard(
    profileCardState: ProfileCardState,
    values: PaddingValues = PaddingValues(),
    onLoginClicked: () -> Unit,
    onOpenProfile: (String) -> Unit,
    onReload: () -> Unit,
    onTrackHiddenInfoClicked: () -> Unit,
    content: @Composable (BoxScope.() -> Unit)? = null,
) {
    // Wraps the current context so the rating and review-count formatters can read localized
    // strings.
    val localizedResources = resourceProviderOf(LocalContext.current)
    when (profileCardState) {
        // Loading emits nothing, so the card takes no space until the state changes.
        ProfileCardState.Loading -> {
            // Nothing is shown while loading
        }
        is ProfileCardState.Anonymous -> {
            // The leading true selects the anonymous tooltip texts in AnonymizedProfileCard. No
            // info-click callback is passed here, so opening the tooltip is not tracked.
            AnonymizedProfileCard(
                true,
                profileCardState.verified,
                formatMemberSince(profileCardState.memberSince),
                formatRating(profileCardState.rating, localizedResources),
                formatNumberOfReviews(profileCardState.numberOfReviews, localizedResources),
                values = values,
                content = content,
            )
        }
        is ProfileCardState.Visible -> {
            // Only the Visible case shows a real name and avatar. When userSdrn is null, onClick
            // stays null, so the card is neither clickable nor drawn with link-coloured text.
            ProfileCard(
                profileCardState.displayName,
                profileCardState.avatarUrl,
                profileCardState.verified,
                formatMemberSince(profileCardState.memberSince),
                formatRating(profileCardState.rating, localizedResources),
                formatNumberOfReviews(profileCardState.numberOfReviews, localizedResources),
                onClick = profileCardState.userSdrn?.let { { onOpenProfile(it) } },
                values = values,
                content = content,
            )
        }
        is ProfileCardState.Hidden -> {
            // false selects the hidden-profile tooltip texts, and the tracking callback fires each
            // time the info trigger is clicked.
            AnonymizedProfileCard(
                false,
                profileCardState.verified,
                formatMemberSince(profileCardState.memberSince),
                formatRating(profileCardState.rating, localizedResources),
                formatNumberOfReviews(profileCardState.numberOfReviews, localizedResources),
                onTrackHiddenInfoClicked,
                values = values,
                content = content,
            )
        }
        is ProfileCardState.Error -> ErrorProfileCard(values = values, onReload = onReload)
        // Both Loading and SignedOut are objects compared by equality, while the other cases carry
        // data and are matched by type.
        ProfileCardState.SignedOut -> SignedOutProfileCard(values = values, onLoginClicked = onLoginClicked)
    }
}

/**
 * Layout for a known profile. Every text argument is already formatted, and null values are left
 * out rather than shown as blank lines.
 */
@Composable
fun ProfileCard(
    title: String? = null,
    imageUrl: String? = null,
    verified: Boolean = false,
    memberSince: String? = null,
    rating: String? = null,
    numberOfReviews: String? = null,
    onClick: (() -> Unit)? = null,
    values: PaddingValues = PaddingValues(),
    content: @Composable (BoxScope.() -> Unit)? = null,
) {
    // Clickable only when a click handler exists. ProfileOutline applies this modifier inside its
    // clip, so the ripple follows the rounded corners.
    val modifier = onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier

    ProfileOutline(modifier = modifier, values = values) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The same dp size drives both the displayed avatar and the pixel size Glide decodes
            // to.
            val avatarSize = dimensionResource(R.dimen.profile_card_avatar_size)
            // Converts dp to whole pixels for Glide's override, truncating any fraction. For
            // example, 48dp at density 2.0 gives 96 px, and at density 2.75 it gives 132 px.
            val avatarSizePixel = with(LocalDensity.current) { (avatarSize.toPx()).toInt() }
            // A URL loads through Glide, using the placeholder both while loading and on failure.
            // Without a URL the placeholder is drawn directly, without cropping or clipping.
            if (imageUrl != null) {
                GlideImage(
                    imageModel = imageUrl,
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape),
                    requestOptions = { RequestOptions().override(avatarSizePixel) },
                    contentScale = ContentScale.Crop,
                    contentDescription = stringResource(id = com.talvimex.feedback.ui.R.string.content_description_profileimage),
                    placeHolder = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                    error = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                )
            } else {
                Image(
                    painter = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                    contentDescription = stringResource(id = com.talvimex.feedback.ui.R.string.content_description_profileimage),
                    modifier = Modifier
                        .size(avatarSize),
                )
            }
            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null title falls back to the anonymous-user string. The link colour signals
                // that the card can be tapped, and it appears only when onClick is non-null.
                WarpText(
                    text = title ?: stringResource(id = no.fenrivex.trust.R.string.trust_anonymous_user),
                    color = if (onClick != null) WarpTheme.colors.text.link else WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong
                )
                ProfileContent(
                    verified,
                    memberSince,
                    rating,
                    numberOfReviews,
                )
            }
        }
        // The optional caller slot sits below the avatar row, with its content placed in a
        // BoxScope aligned to the top start.
        content?.let {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2)
            ) {
                it()
            }
        }
    }
}

/**
 * Shared by the Anonymous and Hidden states. The anonymous flag only switches the tooltip title
 * and body, and the avatar is always the placeholder.
 */
@Composable
fun AnonymizedProfileCard(
    anonymous: Boolean,
    verified: Boolean = false,
    memberSince: String? = null,
    rating: String? = null,
    numberOfReviews: String? = null,
    onInfoClick: (() -> Unit)? = null,
    values: PaddingValues = PaddingValues(),
    content: @Composable (BoxScope.() -> Unit)? = null,
) {
    ProfileOutline(values = values) {
        Row {
            Image(
                painter = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                contentDescription = stringResource(id = com.talvimex.feedback.ui.R.string.content_description_profileimage),
                modifier = Modifier
                    .size(dimensionResource(R.dimen.profile_card_avatar_size)),
            )
            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    WarpText(
                        text = stringResource(id = com.talvimex.feedback.ui.R.string.trustcomponent_anonymous_user),
                        style = WarpTextStyle.BodyStrong
                    )
                    // Remembered per call site, so the tooltip's open state survives recomposition
                    // but resets when this card leaves the composition.
                    var showTooltip by remember { mutableStateOf(false) }
                    FinnTheme {
                        // Clicking the icon itself sets showTooltip to true, while onTriggerClick
                        // reports the click to onInfoClick and then flips the flag.
                        TooltipContainer(
                            modifier = Modifier
                                .padding(start = WarpTheme.dimensions.space05)
                                .fillMaxWidth(),
                            show = showTooltip,
                            trigger = { modifier ->
                                Icon(
                                    painter = painterResource(R.drawable.ic_info),
                                    contentDescription = stringResource(R.string.profile_card_show_tooltip_content_description),
                                    modifier = modifier
                                        .clickable { showTooltip = true }
                                        .size(16.dp),
                                    tint = WarpTheme.colors.icon.default,
                                )
                            },
                            tooltip = {
                                Column(
                                    modifier = Modifier.padding(WarpTheme.dimensions.space2),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    WarpText(
                                        text = if (anonymous) stringResource(R.string.profile_card_anonymous_profile_info_title)
                                        else stringResource(R.string.profile_card_hidden_profile_info_title),
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.CaptionStrong
                                    )
                                    WarpText(
                                        text = if (anonymous) stringResource(R.string.profile_card_anonymous_profile_info_body)
                                        else stringResource(R.string.profile_card_hidden_profile_info_body),
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.Caption,
                                        modifier = Modifier.padding(top = WarpTheme.dimensions.space05)
                                    )
                                }
                            },
                            onTriggerClick = {
                                onInfoClick?.invoke()
                                showTooltip = !showTooltip
                            }
                        )
                    }
                }
                // linkColor false keeps the review count in the default text colour, because this
                // card has no profile link.
                ProfileContent(
                    verified,
                    memberSince,
                    rating,
                    numberOfReviews,
                    linkColor = false,
                )
            }
        }
        // Unlike the full card, this content box uses the Box's default alignment.
        content?.let {
            Box(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2)
            ) {
                it()
            }
        }
    }
}

/**
 * Shown for the Error state. Its button calls onReload, which the stateful overload wires to the
 * view model's loadProfile.
 */
@Composable
fun ErrorProfileCard(
    values: PaddingValues = PaddingValues(),
    onReload: () -> Unit,
) {
    ProfileOutline(values = values) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            WarpText(
                text = stringResource(id = R.string.profile_card_load_error_label),
                style = WarpTextStyle.BodyStrong,
                textAlign = TextAlign.Center
            )
            WarpButton(
                text = stringResource(id = R.string.profile_card_load_error_button_label),
                onClick = onReload,
                style = WarpButtonStyle.Secondary,
                fullWidth = true,
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Shown for the SignedOut state. The login button only calls onLoginClicked; the stateful overload
 * sends that out as ProfileCardEvent.LoginClicked.
 */
@Composable
fun SignedOutProfileCard(
    values: PaddingValues = PaddingValues(),
    onLoginClicked: () -> Unit,
    ) {
    ProfileOutline(values = values) {
        Row (
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
                contentDescription = stringResource(id = com.talvimex.feedback.ui.R.string.content_description_profileimage),
                modifier = Modifier
                    .size(dimensionResource(R.dimen.profile_card_avatar_size)),
            )
            WarpText(
                text = stringResource(id = R.string.profile_card_signed_out_body),
                style = WarpTextStyle.Body,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1)
            )
        }
        WarpButton(
            text = stringResource(id = no.fenrivex.dna.R.string.log_in),
            onClick = onLoginClicked,
            style = WarpButtonStyle.Secondary,
            fullWidth = true,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .fillMaxWidth()
        )
    }
}

/**
 * Emits its rows straight into the caller's Column, so the order here is the order on screen:
 * verified badge, then member since, then the rating row.
 */
@Composable
private fun ProfileContent(
    verified: Boolean,
    memberSince: String?,
    rating: String?,
    numberOfReviews: String?,
    linkColor: Boolean = true,
) {
    if (verified) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(no.fenrivex.trust.R.drawable.ic_verification_shield),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space05)
            )
            WarpText(
                text = stringResource(id = no.fenrivex.dna.R.string.branded_profile_card_verified),
                style = WarpTextStyle.Caption,
            )
        }
    }

    // memberSince is null whenever the date formatter returned null, and the line is then left
    // out.
    if (memberSince != null) {
        WarpText(
            text = stringResource(id = no.fenrivex.trust.R.string.trust_member_since, memberSince),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Caption
        )
    }
    // Both parts are needed. A rating without a review count, or a count without a rating, hides
    // the whole row, for example when a profile has a null rating.
    if (rating != null && numberOfReviews != null) {
        Row (
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1)
        ) {
            // The rating is drawn as a badge: a rounded subtle background with padding on the
            // inside, because background comes before padding in the chain.
            WarpText(
                text = rating,
                color = WarpTheme.colors.background.primary,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .background(WarpTheme.colors.background.subtle, WarpTheme.shapes.roundedMedium)
                    .padding(
                        horizontal = WarpTheme.dimensions.space05,
                        vertical = WarpTheme.dimensions.space025
                    )
            )
            WarpText(
                text = numberOfReviews,
                color = if (linkColor) WarpTheme.colors.text.link else WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1)
            )
        }
    }
}

/**
 * Common frame for every layout. The order of modifiers matters: the outer padding comes first so
 * the spacing is neither clipped nor clickable, the caller's modifier comes after the clip, and
 * then the border, background and inner padding follow.
 */
@Composable
private fun ProfileOutline(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit
) {
    // Children stack vertically, top-aligned and start-aligned, so the content slot always lands
    // below the main row.
    Column(
        modifier = Modifier
            .padding(values)
            .clip(WarpTheme.shapes.roundedMedium)
            .then(modifier)
            .fillMaxWidth()
            .border(
                WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default,
                WarpTheme.shapes.roundedMedium
            )
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/**
 * Formats the date at year granularity through FormatUtils, and passes on a null result unchanged.
 */
private fun formatMemberSince(memberSince: Date): String? {
    return FormatUtils.formatDate(memberSince, FormatUtils.DateType.YEAR)
}

/**
 * A null rating stays null, which hides the rating row in ProfileContent.
 */
private fun formatRating(rating: Float?, resources: ResourceProvider): String? {
    return rating?.let { FormatUtils.formatScore(resources, it) }
}

/**
 * A null count stays null; otherwise the count is turned into localized text through the resource
 * provider.
 */
private fun formatNumberOfReviews(numberOfReviews: Int?, resources: ResourceProvider): String? {
    return numberOfReviews?.let { FormatUtils.formatNumberOfReviews(resources, it) }
}
