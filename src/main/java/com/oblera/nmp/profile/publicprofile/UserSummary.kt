/*
 * Draws a user summary: a round avatar with an optional overlay badge and shared-element
 * transition, then a name heading, a verified badge, member-since text, a score with review count,
 * and a description or extra content. The state-based UserSummary turns a possibly null state into
 * display values and passes them to the parameter-based UserSummary. That function decides whether
 * the window is wide and fills a Row through UserSummaryContent, which emits the avatar Box and
 * then UserSummaryTexts. The description and extra content go inside the text column when wide and
 * into a full-width column below the row when narrow.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package com.oblera.nmp.profile.publicprofile

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.profile.publicprofile.ui.UserSummaryState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrBlank
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.trust.R
import no.fenrivex.ui.components.avatar.AvatarViewModel

/**
 * Key given to rememberSharedContentState for the avatar. A shared-element transition pairs
 * elements with equal keys, so any screen that animates the same picture must use this value.
 */
const val PROFILE_PICTURE_CONTENT_KEY = "profile_picture"

/**
 *
 * @param modifier The modifier to apply to the component.
 * @param state Shared data state.
 * @param animatedVisibilityScope The AnimatedVisibilityScope to be used by the avatar for shared element transition.
 * @param sharedTransitionScope The SharedTransitionScope to be used by the avatar for shared element transition.
 * @param score Optional score value.
 * @param reviewCount Optional review count.
 * @param onClick Callback to call on avatar clicked.
 */
@Composable
fun UserSummary(
    modifier: Modifier = Modifier,
    state: UserSummaryState?,
    animatedVisibilityScope: AnimatedVisibilityScope? = null,
    sharedTransitionScope: SharedTransitionScope? = null,
    score: Float? = null,
    reviewCount: Int? = null,
    onClick: (() -> Unit)? = null
) {
    // The raw memberSince value is the format argument of the localized template. A null state or
    // null memberSince leaves this null, and UserSummaryTexts then hides the line.
    val memberSinceText = state?.memberSince?.let { stringResource(id = R.string.trust_member_since, it) }
    // A null state still renders: the name falls back to the anonymous-user string, and `== true`
    // maps a missing verified flag to false. This overload never sets an overlay icon or extra
    // content.
    UserSummary(
        modifier = modifier,
        name = state?.name ?: stringResource(id = R.string.trust_anonymous_user),
        verified = state?.verified == true,
        avatarUrl = state?.avatarUrl,
        memberSince = memberSinceText,
        description = state?.description,
        animatedVisibilityScope = animatedVisibilityScope,
        sharedTransitionScope = sharedTransitionScope,
        score = score,
        reviewCount = reviewCount,
        onClick = onClick,
    )
}

/**
 *
 * @param isWide Whether the window is wider than 800dp.
 * @param name User name.
 * @param verified Flag indicating if user is verified.
 * @param avatarUrl Avatar url.
 * @param memberSince Localized string for member since.
 * @param description User description.
 * @param animatedVisibilityScope The AnimatedVisibilityScope to be used by the avatar for shared element transition.
 * @param sharedTransitionScope The SharedTransitionScope to be used by the avatar for shared element transition.
 * @param score Optional score value.
 * @param reviewCount Optional review count.
 * @param overlayIcon Overlay icon in the bottom-right corner.
 * @param overlayContentDescription Content description for the overlay icon.
 * @param onClick Callback to call on avatar clicked.
 * @param content Content to be displayed in the component.
 */
@Composable
private fun UserSummaryContent(
    isWide: Boolean,
    name: String,
    verified: Boolean,
    avatarUrl: String?,
    memberSince: String?,
    description: String?,
    animatedVisibilityScope: AnimatedVisibilityScope?,
    sharedTransitionScope: SharedTransitionScope?,
    score: Float?,
    reviewCount: Int?,
    overlayIcon: Int?,
    overlayContentDescription: Int?,
    onClick: (() -> Unit)?,
    content: (@Composable () -> Unit)?,
) {
    // Both sizes come from dimension resources, so the avatar and its badge follow the resource
    // values rather than the caller.
    val avatarSize = dimensionResource(id = no.fenrivex.android.profile.R.dimen.public_profile_avatar_size)
    val overlaySize = dimensionResource(id = no.fenrivex.android.profile.R.dimen.public_profile_avatar_overlay_size)
    // Pixel size used for Glide's override so the bitmap is decoded at display size. For example,
    // a 64dp avatar at density 2.0 gives 128.
    val avatarSizePx = with(LocalDensity.current) { avatarSize.toPx().toInt() }
    // When the URL is the default avatar, the image model becomes null, so that URL is never
    // fetched and the placeholder drawables stand in.
    val isDefaultAvatar = AvatarViewModel.isDefaultAvatarUrl(avatarUrl)
    val baseAvatarContentDescription = stringResource(id = com.talvimex.feedback.ui.R.string.content_description_profileimage)
    // The combined text is only used on the clickable Box semantics. The GlideImage itself keeps
    // the base description.
    val finalAvatarContentDescription = buildProfileImageContentDescription(
        contentDescription = baseAvatarContentDescription,
        overlayContentDescription = overlayContentDescription
    )

    // Uses a BoxScope receiver so the overlay can align to BottomEnd inside the avatar Box. The
    // optional modifier goes first, so the shared-element bounds cover the sized, clipped image.
    // Clipping comes before clickable so the touch ripple stays circular.
    val avatarContent: @Composable BoxScope.(Modifier?) -> Unit = { sharedModifier ->
        val avatarImageModifier = Modifier
            .thenIfNonNull(sharedModifier) { it }
            .size(avatarSize)
            .clip(CircleShape)
            .thenIfNonNull(onClick) {
                Modifier.clickable(onClick = { onClick?.invoke() })
            }
        GlideImage(
            imageModel = if (isDefaultAvatar) {
                null
            } else {
                avatarUrl
            },
            modifier = avatarImageModifier,
            requestOptions = { RequestOptions().override(avatarSizePx) },
            contentDescription = baseAvatarContentDescription,
            error = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
            placeHolder = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
            previewPlaceholder = no.fenrivex.dna.R.drawable.profile_avatar_placeholder,
        )
        if (overlayIcon != null) {
            // Drawn after the image, so the badge sits on top of it. It is inset by space05 from
            // the bottom-right corner of the Box.
            Image(
                painter = painterResource(id = overlayIcon),
                contentDescription = overlayContentDescription?.let { stringResource(id = it) },
                modifier = Modifier
                    .padding(
                        end = WarpTheme.dimensions.space05,
                        bottom = WarpTheme.dimensions.space05
                    )
                    .size(overlaySize)
                    .align(Alignment.BottomEnd),
            )
        }
    }

    // Only applied when onClick is set. clearAndSetSemantics drops the child nodes' semantics,
    // including the image and overlay descriptions and the inner clickable. It replaces them with
    // one button node that reads the combined description. Without onClick, the children's own
    // semantics stay.
    Box(
        modifier = Modifier.thenIfNonNull(onClick) { avatarClick ->
            Modifier.clearAndSetSemantics {
                this.contentDescription = finalAvatarContentDescription
                role = Role.Button
                // Returning true reports the accessibility click as handled after calling the
                // callback.
                onClick {
                    avatarClick()
                    true
                }
            }
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // The transition needs both scopes, because sharedElement is a SharedTransitionScope
        // member and requires the AnimatedVisibilityScope. If either is missing, the avatar
        // renders plainly with a null modifier.
        if (sharedTransitionScope != null && animatedVisibilityScope != null) {
            with(sharedTransitionScope) {
                avatarContent(
                    Modifier
                        .sharedElement(
                            state = rememberSharedContentState(key = PROFILE_PICTURE_CONTENT_KEY),
                            animatedVisibilityScope = animatedVisibilityScope
                        )
                )
            }
        } else {
            avatarContent(null)
        }
    }

    // UserSummaryContent has no layout of its own. The Box and this column are both emitted into
    // the caller's Row, which places the texts to the right of the avatar.
    UserSummaryTexts(
        isWide = isWide,
        name = name,
        verified = verified,
        memberSince = memberSince,
        score = score,
        reviewCount = reviewCount,
        description = description,
        content = content,
    )
}

/**
 * Small score badge with inverted text on the primary background. The semantics block is not a
 * composable scope, so the spoken rating is formatted with context.getString instead of
 * stringResource.
 */
@Composable
private fun SmallTotalScore(score: String) {
    val context = LocalContext.current
    WarpText(
        text = score,
        modifier = Modifier
            .semantics {
                // Replaces the spoken text with the rating template filled with the formatted
                // score, rather than the bare number.
                contentDescription =
                    context.getString(no.fenrivex.dna.R.string.talkback_conversation_header_rating, score)
            }
            .background(
                color = WarpTheme.colors.background.primary,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius2),
            )
            .padding(
                horizontal = WarpTheme.dimensions.space05,
                vertical = 1.dp,
            ),
        color = WarpTheme.colors.text.inverted,
        style = WarpTextStyle.CaptionStrong,
    )
}

/**
 *
 * @param modifier The modifier to apply to the component.
 * @param name User name.
 * @param verified Flag indicating if user is verified.
 * @param avatarUrl Avatar url.
 * @param memberSince Localized string for member since.
 * @param description User description.
 * @param animatedVisibilityScope The AnimatedVisibilityScope to be used by the avatar for shared element transition.
 * @param sharedTransitionScope The SharedTransitionScope to be used by the avatar for shared element transition.
 * @param score Optional score value.
 * @param reviewCount Optional review count.
 * @param overlayIcon Overlay icon in the bottom-right corner.
 * @param overlayContentDescription Content description for the overlay icon.
 * @param onClick Callback to call on avatar clicked.
 * @param content Content to be displayed in the component.
 */
@Composable
fun UserSummary(
    modifier: Modifier = Modifier,
    name: String,
    verified: Boolean,
    avatarUrl: String? = null,
    memberSince: String? = null,
    description: String? = null,
    animatedVisibilityScope: AnimatedVisibilityScope? = null,
    sharedTransitionScope: SharedTransitionScope? = null,
    score: Float? = null,
    reviewCount: Int? = null,
    overlayIcon: Int? = null,
    overlayContentDescription: Int? = null,
    onClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // Both sides are scaled by the same density, so this is the same as screenWidthDp > 800. For
    // example, 840dp counts as wide, while exactly 800dp does not.
    val isWide = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.toPx() > 800.dp.toPx() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier comes after the background, so any padding it adds lies inside the
        // colored area. It applies only to this Row, not to the lower description column.
        Row(
            modifier = Modifier.background(WarpTheme.colors.background.default).then(modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UserSummaryContent(
                isWide = isWide,
                name = name,
                verified = verified,
                avatarUrl = avatarUrl,
                memberSince = memberSince,
                description = description,
                animatedVisibilityScope = animatedVisibilityScope,
                sharedTransitionScope = sharedTransitionScope,
                score = score,
                reviewCount = reviewCount,
                overlayIcon = overlayIcon,
                overlayContentDescription = overlayContentDescription,
                onClick = onClick,
                content = content,
            )
        }
        // In narrow mode, the lower column exists only if there is content or a non-blank
        // description. A whitespace-only description with no content adds nothing below the row.
        if (!isWide && (content != null || description.isNotNullOrBlank())) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Indented by space4 inside the column's own space2 padding.
                if (description.isNotNullOrBlank()) {
                    WarpText(
                        text = description,
                        modifier = Modifier.padding(start = WarpTheme.dimensions.space4),
                        style = WarpTextStyle.Caption,
                    )
                }
                // Caller content comes after the description in narrow mode, matching the order
                // used in wide mode.
                content?.invoke()
            }
        }
    }
}

/**
 * Stacks the text lines top to bottom, padded from the avatar. Each line after the name is shown
 * only when its data is present.
 */
@Composable
private fun UserSummaryTexts(
    isWide: Boolean,
    name: String,
    verified: Boolean,
    memberSince: String?,
    score: Float?,
    reviewCount: Int?,
    description: String?,
    content: (@Composable () -> Unit)?,
) {
    Column(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space15,
                top = WarpTheme.dimensions.space1
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space05)
                .semantics {
                    // Marks the name as a heading so screen-reader users can jump to it.
                    heading()
                },
            text = name,
            style = WarpTextStyle.Title2,
        )
        if (verified) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The shield carries its own content description next to the visible verified
                // label, so both are read.
                Image(
                    painter = painterResource(id = R.drawable.ic_verification_shield),
                    contentDescription = stringResource(id = R.string.trust_content_desc_verified_user),
                    modifier = Modifier
                        .padding(end = WarpTheme.dimensions.space05),
                )
                WarpText(
                    text = stringResource(no.fenrivex.dna.R.string.branded_profile_card_verified),
                    style = WarpTextStyle.Caption,
                )
            }
        }
        // memberSince arrives already localized, so an empty or null value skips the line
        // entirely.
        if (memberSince.isNotNullOrEmpty()) {
            WarpText(text = memberSince)
        }
        // Score and review count are shown together or not at all. If either one is null, the row
        // is hidden.
        if (score != null && reviewCount != null) {
            Row(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val formattedScore = FormatUtils.formatScore(score)
                // This local shadows the Int parameter and holds the formatted, localized
                // review-count text.
                val reviewCount = FormatUtils.formatNumberOfReviews(
                    resourceProviderOf(LocalContext.current),
                    reviewCount
                )

                SmallTotalScore(formattedScore)
                WarpText(
                    text = reviewCount,
                    style = WarpTextStyle.Caption,
                )
            }
        }
        // In wide mode, the description uses an empty check rather than the blank check used in
        // narrow mode. A whitespace-only description therefore renders here but not below the row.
        if (isWide) {
            if (description.isNotNullOrEmpty()) {
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    text = description,
                    style = WarpTextStyle.Caption,
                )
            }
            content?.invoke()
        }
    }
}

/**
 * When an overlay description id is given, it is resolved and formatted into the with-overlay
 * template after the base text. Otherwise the base description is returned unchanged.
 */
@Composable
private fun buildProfileImageContentDescription(
    contentDescription: String,
    @StringRes overlayContentDescription: Int?
) = if (overlayContentDescription != null) {
    stringResource(
        id = no.fenrivex.android.profile.R.string.trust_profile_image_content_desc_with_overlay,
        contentDescription,
        stringResource(overlayContentDescription)
    )
} else {
    contentDescription
}
