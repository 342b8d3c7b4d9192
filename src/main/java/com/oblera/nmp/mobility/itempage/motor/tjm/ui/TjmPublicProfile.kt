/*
 * Builds the seller profile card for a TJM ad with Jetpack Compose. TjmPublicProfile loads the ad
 * user's UserProfile and, for logged-in viewers, an access and verification pair from
 * TjmPublicProfileRepo, and keeps them in remembered state. ProfileCard combines the login,
 * verification and access flags to choose a layout: the full ProfileContent, the logged-out
 * ProfileContent, or NoAccessProfileCard. ProfileContent turns a UserProfile into a ProfileRow and
 * an ActionButton, and the smaller composables draw the avatar, name, badge, score and
 * member-since line.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.itempage.motor.tjm.repo.TjmPublicProfileRepo
import com.oblera.nmp.trust.service.response.UserProfile
import com.skydoves.landscapist.glide.GlideImage
import java.util.Date
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.trustcomponent.utils.FormatUtils
import theme.FinnTheme

/**
 * Seller profile card for TJM ads:
 * 1. If the user is NOT logged in, the profile is shown without personal details.
 * 2. If the user is logged in and verified, the full profile is shown.
 * 3. If the user is logged in but not verified, a no-access card is shown; with access, clicking it
 * reveals the full profile.
 */
@Composable
fun TjmPublicProfile(
    adUserId: String,
    isLoggedIn: Boolean,
    sellerId : Long,
    itemId : Long,
    onSendMessageClick: () -> Unit,
    onProfileClick: () -> Unit,
) {
    // Remembered so every recomposition reuses the same repo instance, whose disposables the
    // effect below clears.
    val tjmPublicProfileRepo = remember {
        TjmPublicProfileRepo()
    }

    val userProfile = remember {
        mutableStateOf<UserProfile?>(null)
    }

    val haveAccess = remember {
        mutableStateOf(false)
    }
    val isVerified = remember {
        mutableStateOf(false)
    }

    // The callback stores the loaded profile, and that state change triggers recomposition. Until
    // it arrives, userProfile stays null and nothing is drawn.
    tjmPublicProfileRepo.GetUserProfile(adUserId) {
        userProfile.value = it
    }

    if(isLoggedIn){
        // The repo returns a pair that is destructured as (access, verified) for this ad and
        // seller. These flags are separate from identity.verified, which ProfileContent reads. For
        // logged-out viewers both flags stay false.
        val (hasAccess, verified) = tjmPublicProfileRepo.getUserVerificationState(adId = itemId, userId = sellerId)
        haveAccess.value = hasAccess
        isVerified.value = verified
    }

    // The effect is keyed on Unit, so recomposition does not restart it and onDispose runs only
    // once, when the composable leaves the composition.
    DisposableEffect(
        Unit
    ) {
        // Clear the repo's subscriptions when this composable leaves the composition.
        onDispose {
            tjmPublicProfileRepo.disposables.clear()
        }
    }

    val profile = userProfile.value

    // The card is drawn only once a profile is present. A null profile leaves this slot empty.
    profile?.let { profile ->
        ProfileCard(
            isLoggedIn = isLoggedIn,
            isVerified = isVerified.value,
            haveAccess = haveAccess.value,
            onSendMessageClick = onSendMessageClick ,
            onProfileClick=onProfileClick,
            userProfile = profile
        )
    }
}

@Composable
fun ProfileCardContainer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier is applied before fillMaxWidth and border. This lets a clickable
    // passed in by ProfileCard cover the whole bordered box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(
                BorderStroke(FinnTheme.dimensions.strokeSmall, FinnTheme.warpColors.border.default),
                FinnTheme.shapes.roundedCornerSmall
            )
    ) {
        content()
    }
}

@Composable
private fun ActionButton(
    isLoggedIn: Boolean,
    onSendMessageClick: () -> Unit
) {
    // The context is read here during composition because the onClick lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context= LocalContext.current
    if (isLoggedIn) {
        FinnButton(
            text = stringResource(id = no.fenrivex.dna.R.string.send_message),
            onClick = onSendMessageClick,
            style = ButtonStyle.Secondary()
        )
    } else {
        FinnButton(
            text = stringResource(no.fenrivex.dna.R.string.log_in),
            onClick = {
                SessionHelper.showLoginDialog(context)
            },
            style = ButtonStyle.Secondary()
        )
    }
}

/**
 * Always shows the default avatar, even when the identity has an image URL, because useImageUrl is
 * false. It has a contact-info link text and the member-since line but no action button.
 */
@Composable
fun NoAccessProfileCard(
    userProfile: UserProfile
) {
    val identity = userProfile.identity
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileImage(profileImageUrl = identity?.profileImageUrl, useImageUrl = false)
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
        Column {
            Text(
                text = stringResource(no.fenrivex.trust.R.string.show_contact_info),
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.link
            )
            Spacer(Modifier.height(FinnTheme.dimensions.paddingXSmall))
            MemberSince(identity?.memberSince)
        }
    }
}

@Composable
private fun ProfileRow(
    modifier: Modifier = Modifier,
    isLoggedIn: Boolean,
    profileImageUrl: String?,
    name: String?,
    isVerified: Boolean,
    memberSince: Date?,
    overallScore: Float?,
    receivedCount: Int?
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // useImageUrl receives isVerified, so only verified identities show their own photo.
        // Everyone else gets the avatar drawable.
        ProfileImage(profileImageUrl, isVerified)
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
        // Logged-out viewers see only the profile_name_logged_out text, with no name, badge, date
        // or score.
        if (isLoggedIn) {
            Column {
                NameAndVerification(name, isVerified)
                MemberSince(memberSince)
                Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
                ReputationScore(overallScore, receivedCount)
            }
        } else {
            Text(
                text = stringResource(no.fenrivex.trust.R.string.profile_name_logged_out),
                style = FinnTheme.typography.body,
            )
        }
    }
}

@Composable
private fun NameAndVerification(name: String?, isVerified: Boolean) {
    // A null name skips both the text and its spacer. The badge row appears only for verified
    // identities.
    if (name != null) {
        Text(
            modifier = Modifier.semantics { heading() },
            text = name,
            style = FinnTheme.typography.bodyStrong,
            fontWeight = FontWeight.Medium,
            color = FinnTheme.warpColors.text.link
        )
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
    if (isVerified) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                modifier = Modifier
                    .size(FinnTheme.dimensions.iconSizeSmall),
                painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_verified),
                contentDescription = stringResource(no.fenrivex.trust.R.string.trust_content_desc_verified_user)
            )
            Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingSmall))
            Text(
                text = stringResource(no.fenrivex.trust.R.string.trust_content_desc_verified_user),
                style = FinnTheme.typography.caption
            )
        }
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall))
    }
}

@Composable
private fun ReputationScore(
    overallScore: Float?,
    receivedCount: Int?
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Card(
            elevation = 0.dp,
            backgroundColor = FinnTheme.warpColors.components.pill.suggestionBackground
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
                text = FormatUtils.formatScore(
                    overallScore
                ),
                style = FinnTheme.typography.bodyStrong,
                fontWeight = FontWeight.Medium,
                color = FinnTheme.warpColors.text.link
            )
        }
        Spacer(Modifier.width(FinnTheme.dimensions.paddingSmall))
        // A null receivedCount becomes 0 for both the plural choice and the format argument. For
        // example, null gives the zero form showing 0, and 12 gives the form for 12.
        Text(
            text = pluralStringResource(
                id = no.fenrivex.dna.R.plurals.number_of_reviews,
                count = receivedCount ?: 0,
                receivedCount ?: 0
            ),
            style = FinnTheme.typography.caption
        )
    }
}

@Composable
private fun ProfileCard(
    isLoggedIn: Boolean,
    isVerified: Boolean,
    haveAccess: Boolean,
    onSendMessageClick: () -> Unit,
    onProfileClick: () -> Unit,
    userProfile: UserProfile
) {
    // Starts false and, once set, stays true while this ProfileCard remains in the composition.
    val showProfile = remember {
        mutableStateOf(false)
    }


    // The click handler is attached in every branch but changes state only when haveAccess is
    // true. Only the access branch below reads showProfile, so the click has no visible effect
    // elsewhere.
    ProfileCardContainer(modifier = Modifier.clickable {
        if (haveAccess) {
            showProfile.value = true
        }
    }) {
        Column(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)
        ) {
            // Branch order matters. Logged in and verified shows the full profile at once. Logged
            // in, not verified, with access shows NoAccessProfileCard until a tap, then the full
            // profile. Logged out shows the reduced content. Logged in with neither flag always
            // shows NoAccessProfileCard.
            if (isLoggedIn && isVerified) {
                ProfileContent(
                    true,
                    userProfile,onSendMessageClick,onProfileClick
                )
            } else if (haveAccess && isLoggedIn) {
                if (showProfile.value) {
                    ProfileContent(true,userProfile,onSendMessageClick,onProfileClick)
                } else {
                    NoAccessProfileCard(userProfile)
                }
            } else if (!isLoggedIn) {
                ProfileContent(
                    false,
                    userProfile,onSendMessageClick,onProfileClick
                )
            } else {
                NoAccessProfileCard(userProfile)
            }
        }
    }
}

@Composable
private fun ProfileImage(
    profileImageUrl: String?,
    useImageUrl: Boolean
) {
    // An image URL is used only when useImageUrl is true and the URL is non-empty; otherwise the
    // avatar drawable is loaded. The error painter substitutes the avatar if loading fails, and
    // the image is clipped to a 56dp circle.
    GlideImage(
        imageModel = if (useImageUrl && !profileImageUrl.isNullOrEmpty()) profileImageUrl
        else no.fenrivex.nmpmessaging.R.drawable.avatar,
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape),
        contentDescription = stringResource(id = no.fenrivex.nmpmessaging.R.string.content_description_profileimage),
        error = painterResource(id = no.fenrivex.nmpmessaging.R.drawable.avatar),
        previewPlaceholder = no.fenrivex.nmpmessaging.R.drawable.avatar
    )
}

@Composable
fun ProfileContent(
    isLoggedIn: Boolean,
    userProfile: UserProfile,
    onSendMessageClick: () -> Unit,
    onProfileClick: () -> Unit)
{
    // The whole row, in both logged-in and logged-out modes, forwards taps to onProfileClick.
    val modifier= Modifier.clickable { onProfileClick() }
    val identity = userProfile.identity
    // A missing identity counts as unverified, which means the avatar is shown and the badge is
    // hidden.
    val isVerified = identity?.verified ?: false
    val feedback=userProfile.reputation?.feedback
    // The result is simply feedback's overallScore, or null when feedback or the score is missing.
    val overallScore=if(feedback?.overallScore != null) feedback.overallScore else null
    ProfileRow(
        modifier = modifier,
        isLoggedIn = isLoggedIn,
        profileImageUrl = identity?.profileImageUrl,
        name = identity?.name,
        isVerified = isVerified,
        memberSince = identity?.memberSince,
        overallScore = overallScore,
        receivedCount =feedback?.receivedCount
    )
    Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
    ActionButton(
        isLoggedIn = isLoggedIn,
        onSendMessageClick = onSendMessageClick
    )
}

@Composable
fun AnonymousProfileContent(displayName: String?,
                            isSignedIn:Boolean,
                            onSendMessageClick: () -> Unit)
{
    // Draws a profile card without any UserProfile. It always uses the avatar, falls back to the
    // anonymous-user string when displayName is null, and picks the button from isSignedIn.
    ProfileCardContainer{
        Column(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)
        ) {
            Row(verticalAlignment = Alignment.Top) {
                ProfileImage(
                    profileImageUrl = null,
                    useImageUrl = false
                )
                Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
                Text(
                    modifier = Modifier.semantics { heading() },
                    text = displayName ?: stringResource(no.fenrivex.trust.R.string.trust_anonymous_user),
                    style = FinnTheme.typography.bodyStrong,
                    fontWeight = FontWeight.Medium,
                    color = FinnTheme.warpColors.text.link
                )
            }
            Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
            ActionButton(
                isLoggedIn = isSignedIn,
                onSendMessageClick = onSendMessageClick
            )
        }
    }
}

@Composable
private fun MemberSince(date: Date?) {
    // The text is emitted only when formatDate returns a non-null string. Otherwise the line is
    // left out, but any spacer the caller placed before it still shows.
    FormatUtils.formatDate(date, FormatUtils.DateType.YEAR)?.let {
        Text(
            text = stringResource(no.fenrivex.trust.R.string.trust_member_since, it),
            style = FinnTheme.typography.body
        )
    }
}
