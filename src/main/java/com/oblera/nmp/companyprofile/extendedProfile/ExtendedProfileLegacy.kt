/*
 * Draws a company's extended profile card from the view model's extendedProfileData, in a
 * collapsible top variant and an always-open bottom variant. Both public entry points call one
 * private composable with an isTop flag, and its expandable section renders the content
 * composable. That composable fetches realtor profiles for the ad through an Rx service and pairs
 * each agent with a profile by the last eight digits of a phone number. Every click forwards to a
 * nullable callback on the view model, so a callback that is not set turns that click into a
 * no-op.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.RealtorProfileInfo
import com.oblera.nmp.companyprofile.RealtorProfileResponse
import com.oblera.nmp.companyprofile.RealtorProfileService
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.util.getColor
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.companyprofile.viewmodel.MoreAdsData
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R as DnaR
import org.koin.core.context.GlobalContext
import theme.FinnTheme

/**
 * Exposes the realtor profile response for adId as Compose state that starts at null. The service
 * is resolved once from the Koin root scope and kept by remember. Because adId is the produceState
 * key, a new adId disposes the old subscription and starts a new one.
 */
@Composable
private fun realtorProfileState(
    adId: Long,
    realtorProfileService: RealtorProfileService = remember { GlobalContext.get().scopeRegistry.rootScope.get() }
): State<RealtorProfileResponse?> {
    return produceState<RealtorProfileResponse?>(null, adId) {
        // Each emission overwrites the state. An error is only logged, so the state keeps its last
        // value, which is null if nothing has arrived yet.
        val disposable = realtorProfileService.getRealtorProfile(adId).subscribe({ value = it}, { NmpLog.d(this, it) })
        // Suspends until the producer leaves composition or adId changes, then disposes the
        // subscription so a late emission cannot write into state that is no longer shown.
        awaitDispose {
            disposable.dispose()
        }
    }
}

@Deprecated(message = "Use new layout")
@Composable
fun ExtendedProfileTopLegacy(modifier: Modifier = Modifier, viewModel: CompanyProfileViewModel) {
    ExtendedProfileViewLegacy(modifier, viewModel, true)
}

@Deprecated(message = "Use new layout")
@Composable
fun ExtendedProfileBottomLegacy(modifier: Modifier = Modifier, viewModel: CompanyProfileViewModel) {
    ExtendedProfileViewLegacy(modifier, viewModel, false)
}

@Composable
private fun ExtendedProfileViewLegacy(modifier: Modifier, model: CompanyProfileViewModel, isTop: Boolean) {
    // With no profile data nothing is drawn, not even the card frame.
    val data = model.extendedProfileData ?: return
    // Held by remember, so it survives recomposition but goes back to the default (collapsed for
    // top, expanded for bottom) once this composable leaves composition.
    val expanded = remember { mutableStateOf(!isTop) }
    // Colors from the data go through getColor with a theme color as the fallback, and the same
    // pattern is used for the background, logo area and button.
    val textColor = data.textColor.getColor(FinnTheme.warpColors.text.default)
    // Turns the chevron from 0 to 180 degrees when expanded, so it points up while the content is
    // open.
    val rotation = animateFloatAsState(if (expanded.value) 180f else 0f)
    // The logo is 40dp high in the compact top card and 76dp high in the bottom card.
    val logoMaxHeight = if (isTop) 40.dp else 76.dp
    val shape = FinnTheme.shapes.roundedCornerSmall
    val border = BorderStroke(1.dp, FinnTheme.warpColors.border.default)
    val colors = CardDefaults.cardColors(
        containerColor = data.backgroundColor.getColor(FinnTheme.warpColors.background.default)
    )
    Card(
        modifier = modifier.wrapContentSize(),
        shape = shape,
        colors = colors,
        border = border,
    ) {
        Column {
            Box(
                modifier = Modifier
                    .background(
                        data.logoBackgroundColor
                            .getColor(FinnTheme.warpColors.background.default)
                    )
                    .wrapContentSize()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                GlideImage(
                    imageModel = data.logoUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(logoMaxHeight),
                    contentScale = ContentScale.Fit
                )
            }

            Divider(thickness = 1.dp, color = textColor)

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Shows the slogan, falls back to the agency name, and shows empty text if both
                // are null; weight(1f) lets the title take the free space so the toggle stays at
                // the end of the row.
                Text(
                    text = data.slogan ?: data.agency ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = textColor,
                    style = FinnTheme.typography.bodyStrong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                if (isTop) {
                    IconButton(
                        onClick = {
                            if (!expanded.value) model.trackClickedOnExpandProfile?.invoke()

                            expanded.value = !expanded.value
                        },
                        modifier = Modifier
                            .size(FinnTheme.dimensions.iconSizeMedium)
                            .align(Alignment.CenterVertically)
                    ) {
                        Icon(
                            painter = painterResource(id = DnaR.drawable.ic_chevron_down_24dp),
                            contentDescription = "Åpne selskap profilen",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .rotate(rotation.value),
                            tint = textColor
                        )
                    }
                }
            }

            // AnimatedVisibility removes the content from composition after the exit animation.
            // Collapsing therefore disposes the realtor profile subscription, and expanding again
            // starts a new fetch.
            AnimatedVisibility(visible = expanded.value) {
                Column {
                    ExtendedProfileContentLegacy(model, isTop, textColor)
                }
            }
        }
    }
}

@Composable
private fun ExtendedProfileContentLegacy(model: CompanyProfileViewModel, isTop: Boolean, textColor: Color) {
    val localContext = LocalContext.current
    // Reads the same data as the caller and draws nothing if it has become null.
    val data = model.extendedProfileData ?: return
    // The state is read during composition inside agentToRealtorProfileLegacy, so each emission
    // recomposes the agent rows with updated matches.
    val realtorProfilesState = realtorProfileState(data.adId)
    // Maps each agent to its list position for the message callback. For example, agents [A, B, C]
    // give {A=0, B=1, C=2}. It is rebuilt only when the agents list changes, and if two agents
    // compare equal, toMap keeps the later index.
    val agentMap = remember(data.agents) { data.agents.mapIndexed { index, agent -> agent to index }.toMap() }

    if (!isTop) {
        // The address is shown only in the bottom variant.
        data.address?.let { address ->
            Text(
                text = address,
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }

    // Top keeps only index 0, and bottom keeps all of them. With three agents, top renders one row
    // and bottom renders three.
    data.agents.filterIndexed { index, _ -> index == 0 || !isTop }.forEach { agent ->
        val realtorProfileInfo = agentToRealtorProfileLegacy(agent, realtorProfilesState)
        // Callbacks, in order: a phone number click, a message to this agent by index (0 if it is
        // missing from agentMap), and navigation to the realtor profile screen for a given ad id.
        AgentLegacy(
            agent,
            realtorProfileInfo,
            textColor,
            { phoneNumber -> model.phoneNumberClicked?.invoke(phoneNumber) },
            { model.sendMessageClicked?.invoke(agentMap[agent] ?: 0) },
            { adId -> getNavigator(localContext).set(localContext, GlobalScreens.RealtorProfile(adId)) },
        )
    }

    Spacer(Modifier.padding(top = FinnTheme.dimensions.paddingSmall))

    // Each optional link below is drawn only when its URL is non-null and reuses the same side and
    // bottom padding.
    data.homepageUrl?.let { homepageUrl ->
        Text(
            text = stringResource(id = com.oblera.nmp.companyprofile.R.string.companyprofile_homepage),
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable { model.homepageClicked?.invoke(homepageUrl) },
            color = textColor,
            style = FinnTheme.typography.body
        )
    }

    // The raw URL is wrapped in MoreAdsData before it reaches the callback.
    data.moreAdsUrl?.let { moreAdsUrl ->
        Text(
            text = stringResource(id = com.oblera.nmp.companyprofile.R.string.companyprofile_more_ads),
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable { model.moreAdsClicked?.invoke(MoreAdsData(moreAdsUrl)) },
            color = textColor,
            style = FinnTheme.typography.body
        )
    }

    // Renders one clickable text per link in list order and passes only that link's url to the
    // callback.
    data.links.forEach { link ->
        Text(
            text = link.text,
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable { model.linkClicked?.invoke(link.url) },
            color = textColor,
            style = FinnTheme.typography.body
        )
    }

    // Only one call to action button is supported
    data.button.link?.let { cta ->
        FinnButton(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
            text = cta.text,
            onClick = { model.actionButtonClicked?.invoke(cta.url, localContext) },
            style = ButtonStyle.Custom(
                contentColor = data.button.textColor.getColor(FinnTheme.warpColors.text.default),
                backgroundColor = data.button.backgroundColor.getColor(FinnTheme.warpColors.background.primary)
            )
        )
    }
    // Bottom variant only.
    if (!isTop) {
        // The number is formatted into the string resource as its single argument.
        data.companyRegistrationNumber?.let { number ->
            Text(
                text = stringResource(
                    id = com.oblera.nmp.companyprofile.R.string.companyprofile_org_number,
                    number
                ),
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detailStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
        // The DSA notice is a flag-only line with no click action.
        if (data.dsaAccepted) {
            Text(
                text = stringResource(id = com.oblera.nmp.companyprofile.R.string.dsa_accepted),
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Returns the first realtor profile whose profileUrl contains the last eight digits of one of the
 * agent's phone numbers. Contact points are checked in order, and profiles are checked in response
 * order within each phone. The result is null when the response is still null, has no data, the
 * agent has no phone entry, or nothing matches.
 */
private fun agentToRealtorProfileLegacy(
    contactModel: ContactModel,
    realtorProfiles: State<RealtorProfileResponse?>
): RealtorProfileInfo? {
    contactModel.contactPoints.forEach { contactPoint ->
        if(contactPoint.type == ContactType.PHONE) {
            // Non-digits are dropped before taking the tail. For example, "+47 912 34 567" becomes
            // "4791234567" and then "91234567". With fewer than eight digits, takeLast keeps all
            // of them.
            val takeLast = contactPoint.value.filter { it.isDigit() }.takeLast(8)
            // Profiles with a null profileUrl never match because the comparison requires true.
            realtorProfiles.value?.data?.forEach { response ->
                if(response.profileUrl?.contains(takeLast) == true) {
                    // This non-local return leaves the whole function from inside the nested
                    // forEach lambdas at the first match.
                    return response
                }
            }
        }
    }
    return null
}
