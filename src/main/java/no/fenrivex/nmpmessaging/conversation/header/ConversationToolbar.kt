/*
 * Draws the header of a conversation screen in two parts. One is a compact toolbar row with a back
 * button, a small avatar and title, and an options button. The other is an expanded profile block
 * with verification, membership and rating details and an ad bar. ConversationToolbar and
 * ExpandConversationToolbar each compute the same visibility rule from orientation, keyboard state
 * and tablet size. While the expanded block is on screen, the compact row can drop its profile and
 * ad bar through hideProfile. Partner data, ad state and callbacks come from the caller; clicks go
 * to navigation lambdas, to events for URLs and to trackEvent for bid-button analytics.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.AnimatedShow
import no.fenrivex.nmpmessaging.conversation.ConversationAdBar
import no.fenrivex.nmpmessaging.conversation.ConversationAdState
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationUiState
import no.fenrivex.nmpmessaging.conversation.canNavigateToProfile
import no.fenrivex.nmpmessaging.conversation.isConversationMode
import no.fenrivex.nmpmessaging.conversation.shouldShowAdBar
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.isPresent
import no.fenrivex.nmpmessaging.utils.KeyboardState
import no.fenrivex.nmpmessaging.utils.isLandscape
import no.fenrivex.nmpmessaging.utils.isTablet
import no.fenrivex.nmpmessaging.utils.keyboardAsState

/**
 * Compact toolbar row, plus a divider and an ad bar underneath it. When hideProfile takes effect,
 * the centre of the row becomes an empty weighted spacer. The divider and ad bar are then left out
 * as well, so the expanded block's own card is the only ad bar shown.
 */
@Composable
internal fun ConversationToolbar(
    uiState: ConversationUiState,
    hideNavigateUp: Boolean,
    navigateUp: () -> Unit,
    onOptionClicked: () -> Unit,
    navigateToAd: () -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    events: ConversationEvents,
    hideProfile: Boolean,
    navigateToProfile: () -> Unit,
) {
    val context = LocalContext.current
    val partner = uiState.partner
    // Read through a delegated State so the toolbar recomposes each time the keyboard opens or
    // closes, which can flip isExpandedToolbarVisible.
    val keyboardState by keyboardAsState()
    // Same condition under which ExpandConversationToolbar is shown
    val isExpandedToolbarVisible =
        (!isLandscape() && keyboardState == KeyboardState.Closed) || isTablet()
    // hideProfile is honoured only while the expanded block is visible. For example, on a phone in
    // landscape isExpandedToolbarVisible is false, so the compact profile shows even when
    // hideProfile is true, and the partner is never missing from both headers.
    val hideCollapsedProfile = if (isExpandedToolbarVisible) hideProfile else false
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = TopAppBarDefaults.TopAppBarExpandedHeight)
                .padding(all = WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button and the fixed spacer swap places so the avatar and title keep
            // roughly the same left offset either way.
            if (!hideNavigateUp) {
                IconButton(onClick = navigateUp) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = stringResource(id = R.string.content_description_back_button)
                    )
                }
            } else {
                // Fixed-width spacer stands in for the back button's width when navigation up is
                // hidden.
                Spacer(
                    modifier = Modifier.width(
                        WarpTheme.dimensions.space15
                    )
                )
            }

            // Both branches take weight(1f), so the options button stays pinned to the right edge
            // whether or not the profile is shown.
            if (!hideCollapsedProfile) {
                // Whole avatar-and-title row is one tap target, and it is enabled only when
                // partner.canNavigateToProfile is true.
                Row(
                    modifier = Modifier
                        .clickable(enabled = partner.canNavigateToProfile, onClick = navigateToProfile)
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val density = LocalDensity.current
                    val profileImageSize = ConversationToolbar.collapsedProfileImageSize
                    // Converts the dp size to whole pixels for the Glide request; a 40.dp size at
                    // density 2.0 gives 80 px, and any fraction is truncated by toInt.
                    val profileImagePx = with(density) { profileImageSize.toPx().toInt() }
                    // With no avatar the image is skipped entirely and the title moves left. The
                    // expanded block makes no such check and always calls ProfileImage.
                    when (partner.avatar) {
                        null -> Unit
                        else -> ProfileImage(
                            partner = partner,
                            profileImagePx = profileImagePx,
                            profileImageSize = profileImageSize
                        )
                    }
                    // Title padding sits on its start side, so the gap to the avatar is kept even
                    // when no image precedes it.
                    CollapsedConversationHeaderTitle(
                        partner = partner,
                        modifier = Modifier.padding(
                            start = WarpTheme.dimensions.space1
                        )
                    )
                }
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }

            // Options are offered only for an existing conversation (non-null id) in conversation
            // mode.
            if (uiState.conversationId != null && uiState.isConversationMode) {
                IconButton(onClick = onOptionClicked) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_meatballs),
                        contentDescription = stringResource(id = R.string.content_description_meatballs)
                    )
                }
            }
        }

        // Divider and ad bar are hidden along with the profile.
        if (!hideCollapsedProfile) {
            HorizontalDivider(
                color = WarpTheme.colors.border.default,
            )
            // Gets the live keyboard state, so here the ad bar can hide as the keyboard opens,
            // unlike the expanded card, which passes a fixed Closed state.
            AnimatedShow(
                visible = shouldShowAdBar(
                    uiState.isConversationMode,
                    uiState.adState,
                    keyboardState
                ),
                content = {
                    Column {
                        // An ad is passed on only when the state is Success; loading or other
                        // states give null to ConversationAdBar.
                        val ad = when (val adStateSuccess = uiState.adState) {
                            is ConversationAdState.Success -> adStateSuccess.ad
                            else -> null
                        }
                        // The click lambda works out the ad from uiState.adState again instead of
                        // reusing ad, reading the state captured by this composition.
                        ConversationAdBar(
                            0f,
                            partner,
                            ad,
                            navigateToAd,
                            { clickedButton ->
                                val clickedAd = when (val adStateSuccess = uiState.adState) {
                                    is ConversationAdState.Success -> adStateSuccess.ad
                                    else -> null
                                }
                                // A click is tracked only when the button carries tracking data;
                                // the ad id falls back to an empty string when no ad was loaded.
                                clickedButton.tracking?.let {
                                    trackEvent(
                                        TrackEvent.BidButtonClick(
                                            adId = clickedAd?.adId ?: "",
                                            tracking = it
                                        )
                                    )
                                }
                                // URL opening is independent of tracking. A button with tracking
                                // but no androidUrl is only tracked, and one with a URL but no
                                // tracking only opens the link.
                                clickedButton.androidUrl?.let {
                                    events.onNavigate(
                                        context,
                                        ConversationEventNavigate.OpenURL(it)
                                    )
                                }
                            },
                            { shownButton ->
                                val shownAd = when (val adStateSuccess = uiState.adState) {
                                    is ConversationAdState.Success -> adStateSuccess.ad
                                    else -> null
                                }
                                // The shown callback only tracks, under the same rules as the
                                // click, with BidButtonShow.
                                shownButton.tracking?.let {
                                    trackEvent(
                                        TrackEvent.BidButtonShow(
                                            adId = shownAd?.adId ?: "",
                                            tracking = it
                                        )
                                    )
                                }
                            }
                        )
                        // Closing divider of the ad section, drawn with a thin shadow of
                        // borderWidth1 elevation.
                        HorizontalDivider(
                            modifier = Modifier
                                .shadow(
                                    elevation = WarpTheme.dimensions.borderWidth1
                                ),
                            color = WarpTheme.colors.border.default,
                        )
                    }
                }
            )
        }
    }
}

/**
 * Expanded profile block with the avatar, title, anonymity note, verification and membership line,
 * rating row and a card holding the ad bar. It draws nothing unless the visibility rule holds.
 * That rule is the same expression as isExpandedToolbarVisible in ConversationToolbar, so the two
 * must be changed together.
 */
@Composable
internal fun ExpandConversationToolbar(
    navigateToAd: () -> Unit,
    events: ConversationEvents,
    navigateToProfile: () -> Unit,
    partner: Partner,
    adState: ConversationAdState<Ad>,
    isConversationMode: Boolean,
) {
    val context = LocalContext.current
    // Delegated keyboard state makes the block appear or vanish as the keyboard toggles on phones
    // in portrait; on tablets the condition is always true.
    val keyboardState by keyboardAsState()
    val showExpandedToolbar =
        (!isLandscape() && keyboardState == KeyboardState.Closed) || isTablet()
    // Early return leaves this composable with no UI at all, not just an empty column.
    if (!showExpandedToolbar) return
    Column(
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatar, title and details share one tap target that goes to the profile when the partner
        // allows it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = partner.canNavigateToProfile,
                    onClick = navigateToProfile
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val density = LocalDensity.current
            val profileImageSize = ConversationToolbar.expandedProfileImageSize
            val profileImagePx = with(density) { profileImageSize.toPx().toInt() }

            ProfileImage(
                partner = partner,
                profileImagePx = profileImagePx,
                profileImageSize = profileImageSize
            )

            ExpandedConversationHeaderTitle(
                partner = partner,
                modifier = Modifier.padding(
                    top = WarpTheme.dimensions.space1
                )
            )
            // The anonymity note is one centred line cut with an ellipsis when it overflows.
            if (partner.anonymous) {
                val textDescription = stringResource(R.string.conversation_header_anonymous_description)
                WarpText(
                    text = textDescription,
                    style = WarpTextStyle.Detail,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space05),
                    maxLines = 1,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Verified badge and label need both presence and eID verification. The label ends
                // with a " | " separator placed before the member-since text that follows.
                if (partner.isPresent && partner.isEidVerified) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_verification),
                        modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                        // Disabled content description for accessibility as image serves no purpose only visual
                        contentDescription = null,
                    )
                    WarpText(
                        text = stringResource(R.string.conversation_header_verified) + " | ",
                        style = WarpTextStyle.Detail,
                    )
                }

                // Member-since text is shown only for a present partner with a non-null
                // memberSince, whose value is passed as an Int format argument.
                if (partner.isPresent) {
                    partner.memberSince?.let { memberSince ->
                        WarpText(
                            text = stringResource(
                                id = no.fenrivex.dna.R.string.branded_conversation_header_member_since,
                                memberSince.toInt()
                            ),
                            style = WarpTextStyle.Detail,
                        )
                    }
                }
            }

            // Rating row appears only with at least one rating; a ratingCount of 0 or null hides
            // the whole row, score included.
            if (partner.isPresent && partner.ratingCount != null && partner.ratingCount.toInt() > 0) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space1),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Score string is shown unchanged inside a rounded pill. Its spoken
                    // description is built with context.getString, because the semantics block is
                    // not composable and cannot call stringResource.
                    partner.ratingScore?.let { score ->
                        WarpText(
                            text = score,
                            style = WarpTextStyle.DetailStrong,
                            modifier = Modifier
                                .background(
                                    color = WarpTheme.colors.background.active,
                                    shape = WarpTheme.shapes.roundedMedium
                                )
                                .padding(
                                    horizontal = 6.dp,
                                    vertical = WarpTheme.dimensions.space025
                                )
                                .semantics {
                                    contentDescription =
                                        context.getString(
                                            no.fenrivex.dna.R.string.talkback_conversation_header_rating,
                                            score
                                        )
                                }
                        )
                    }
                    // Count picks the plural form and ratingCount is also the format argument; 1
                    // picks the singular form, and 12 picks the plural form with 12 filled in.
                    WarpText(
                        text = pluralStringResource(
                            id = no.fenrivex.dna.R.plurals.number_of_reviews,
                            count = partner.ratingCount.toInt(),
                            partner.ratingCount
                        ),
                        style = WarpTextStyle.DetailStrong,
                        modifier = Modifier
                            .padding(start = WarpTheme.dimensions.space05)
                    )
                }
            }
        }

        // Card is always placed, even when the ad bar inside it is hidden.
        Card(
            modifier = Modifier
                .padding(
                    top = WarpTheme.dimensions.space2
                ),
            shape = RoundedCornerShape(WarpTheme.dimensions.space1),
            colors = CardDefaults.elevatedCardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = WarpTheme.dimensions.space025
            )
        ) {
            // Keyboard state is fixed to Closed here, so only the mode and the ad state decide
            // visibility.
            AnimatedShow(
                visible = shouldShowAdBar(isConversationMode, adState, KeyboardState.Closed),
                content = {
                    val ad = when (adState) {
                        is ConversationAdState.Success -> adState.ad
                        else -> null
                    }
                    ConversationAdBar(
                        1f,
                        partner,
                        ad,
                        navigateToAd,
                        {
                            // Clicks in the expanded bar only open the button's URL. Nothing is
                            // tracked, and the shown callback is empty, so bid-button analytics
                            // come only from the compact toolbar's bar.
                            it.androidUrl?.let { url ->
                                events.onNavigate(
                                    context,
                                    ConversationEventNavigate.OpenURL(url)
                                )
                            }
                        },
                        {}
                    )
                }
            )
        }
    }
}

/**
 * Circular avatar loaded by Glide from partner.getAvatar at the requested pixel size. The error
 * drawable and the placeholder painter differ.
 */
@Composable
private fun ProfileImage(
    partner: Partner,
    profileImagePx: Int,
    profileImageSize: Dp
) {
    // RequestOptions.override with one value sets width and height, so Glide decodes a square of
    // profileImagePx pixels to match the dp size drawn.
    GlideImage(
        imageModel = partner.getAvatar(profileImagePx),
        contentDescription = stringResource(id = R.string.content_description_profileimage),
        error = R.drawable.person_placeholder,
        placeHolder = painterResource(id = no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
        modifier = Modifier
            .size(profileImageSize)
            .clip(CircleShape),
        requestOptions = {
            RequestOptions().override(
                profileImagePx
            )
        }
    )
}
