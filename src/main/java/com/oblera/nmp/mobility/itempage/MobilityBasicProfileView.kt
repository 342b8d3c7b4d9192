/*
 * Draws a bordered company profile card from the view model's basic profile data, and draws
 * nothing at all when that data is null. From top to bottom the card holds an optional logo, the
 * agency name and address, one contact block per agent, and optional "more ads" and homepage
 * buttons, followed by a registration number and a DSA notice. Each contact goes from
 * MobilityBasicProfileView through BasicProfileContact into CompanyProfileContact, which draws one
 * button per non-mail contact point and routes taps to the view model's phone and homepage
 * callbacks. On the DBA flavor, agents with a phone contact point are left out and phone taps are
 * not forwarded.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bumptech.glide.Glide
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.companyprofile.viewmodel.MoreAdsData
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.skydoves.landscapist.glide.GlideImage

import java.util.function.Predicate

import no.fenrivex.android.Flavor
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton

import theme.FinnTheme

/**
 * Reads everything from viewModel on each recomposition, while pulseVertical and
 * pulseTrackerHelper are only used when the "more ads" button is tapped.
 */
@Composable
fun MobilityBasicProfileView(
    modifier: Modifier = Modifier,
    viewModel: CompanyProfileViewModel,
    pulseVertical: PulseVertical,
    pulseTrackerHelper: PulseTrackerHelper,
) {
    val context = LocalContext.current

    // The early return runs before FinnTheme and the border are composed, so a null profile leaves
    // no empty card outline behind.
    val basicProfileData = viewModel.basicProfileData ?: return

    FinnTheme {
        Column(
            modifier =
                modifier
                    .border(
                        width = FinnTheme.dimensions.borderWidth,
                        color = FinnTheme.warpColors.border.default,
                        shape = RoundedCornerShape(size = FinnTheme.dimensions.cardCornerRadius),
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The logo box only appears when logoUrl is non-null; the image reads the property
            // again instead of using the lambda parameter.
            basicProfileData.logoUrl?.let {
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(FinnTheme.dimensions.paddingMedium)
                            .background(FinnTheme.warpColors.background.default),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Glide loads the drawable at a 1024 px override size with fitCenter,
                    // ContentScale.Fit keeps the aspect ratio, and heightIn caps the drawn height
                    // at basicProfilemaxHeight, so tall logos shrink rather than crop.
                    GlideImage(
                        imageModel = basicProfileData.logoUrl,
                        modifier =
                            Modifier
                                .heightIn(min = 0.dp, max = FinnTheme.dimensions.basicProfilemaxHeight)
                                .fillMaxWidth(),
                        requestBuilder = {
                            Glide.with(context)
                                .asDrawable()
                                .fitCenter()
                                .override(1024)
                        },
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit,
                    )
                }
            }

            // The two padding calls stack, giving small vertical padding plus small start and
            // medium end padding around the sunken-background text block.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(FinnTheme.warpColors.surface.sunken)
                        .padding(vertical = FinnTheme.dimensions.paddingSmall)
                        .padding(
                            start = FinnTheme.dimensions.paddingSmall,
                            end = FinnTheme.dimensions.paddingMedium,
                            top = 0.dp,
                            bottom = 0.dp,
                        ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The agency name is always shown and ellipsized after two lines, whereas every
                // other text row here is optional.
                Text(
                    modifier =
                        Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(
                                start = FinnTheme.dimensions.paddingSmall,
                                end = 0.dp,
                                top = 0.dp,
                                bottom = 0.dp,
                            ),
                    text = basicProfileData.agency,
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = FinnTheme.typography.bodyStrong,
                )

                basicProfileData.address?.let { address ->
                    Text(
                        modifier =
                            Modifier
                                .background(FinnTheme.warpColors.surface.sunken)
                                .padding(FinnTheme.dimensions.paddingSmall),
                        text = address,
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.detail,
                    )
                }

                // The agent list is chosen by build flavor, and both branches render agents
                // through the same BasicProfileContact call.
                if (Flavor.fromBuildConfig() != Flavor.DBA) {
                    // Null entries in agents are skipped by the let.
                    basicProfileData.agents.forEach { contact ->
                        contact?.let {
                            BasicProfileContact(
                                agent = it,
                                phoneNumberClicked = viewModel.phoneNumberClicked,
                                homepageClicked = viewModel.homepageClicked,
                            )
                        }
                    }
                } else {
                    // toMutableList yields a separate list, so removeIf below drops entries only
                    // from this copy and never from basicProfileData.agents.
                    val filteredList = basicProfileData.agents.toMutableList()

                    // On DBA, agents that have a phone contact point are left out
                    val shouldRemove =
                        remember {
                            // The predicate is true only for a non-null agent with at least one
                            // PHONE contact point, and null agents evaluate to false. For example,
                            // agents [A(phone, homepage), B(homepage), null] leave [B, null], and
                            // only B is drawn. remember reuses one Predicate across recompositions
                            // because it captures no changing state.
                            Predicate<ContactModel?> { model ->
                                model?.contactPoints?.any { point ->
                                    point.type == ContactType.PHONE
                                } ?: false
                            }
                        }

                    filteredList.removeIf(shouldRemove)

                    filteredList.forEach { contact ->
                        contact?.let {
                            BasicProfileContact(
                                agent = it,
                                phoneNumberClicked = viewModel.phoneNumberClicked,
                                homepageClicked = viewModel.homepageClicked,
                            )
                        }
                    }
                }

                // The "more ads" button only appears when moreAdsUrl is non-null; unlike the
                // homepage URL, an empty string is not filtered out.
                basicProfileData.moreAdsUrl?.let { moreAdsUrl ->
                    val moreAdsText = stringResource(R.string.companyprofile_more_ads)
                    FinnBorderlessButton(
                        style = ButtonStyle.Primary(),
                        text = moreAdsText,
                        onClick =
                            remember(viewModel, moreAdsUrl, pulseTrackerHelper, basicProfileData, pulseVertical) {
                                {
                                    // moreAdsClicked is optional. If it is null the tap does
                                    // nothing here, but the tracking call below still runs.
                                    viewModel.moreAdsClicked?.invoke(MoreAdsData(value = moreAdsUrl))

                                    // The tracking event uses the profile's adId and the given
                                    // vertical, marks the listing as pro, and passes the literal
                                    // strings "null" and "n/a" for position and category.
                                    pulseTrackerHelper.track(
                                        MotorTrackingImpl.trackClickOnMoreAdsMobility(
                                            adId = basicProfileData.adId,
                                            pulseVertical = pulseVertical,
                                            listingTypePro = true,
                                            position = "null",
                                            category = "n/a",
                                        ),
                                    )
                                }
                            },
                    )
                }

                // The homepage button needs a non-null and non-empty URL, and it calls the same
                // homepageClicked callback that agent homepage buttons use.
                basicProfileData.homepageUrl?.let { homepageUrl ->
                    if (homepageUrl.isNotEmpty()) {
                        val homepageText = stringResource(R.string.companyprofile_homepage)
                        FinnBorderlessButton(
                            style = ButtonStyle.Primary(),
                            text = homepageText,
                            onClick =
                                remember(viewModel, homepageUrl) {
                                    {
                                        viewModel.homepageClicked?.invoke(homepageUrl)
                                    }
                                },
                        )
                    }
                }

                // The registration number is passed as the format argument of the org-number
                // string resource.
                basicProfileData.companyRegistrationNumber?.let { registrationNumber ->
                    Text(
                        modifier =
                            Modifier
                                .background(FinnTheme.warpColors.surface.sunken)
                                .padding(FinnTheme.dimensions.paddingSmall),
                        text = stringResource(R.string.companyprofile_org_number, registrationNumber),
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.detailStrong,
                    )
                }

                // The DSA notice is shown only when dsaAccepted is true; there is no text for the
                // false case.
                if (basicProfileData.dsaAccepted) {
                    Text(
                        modifier =
                            Modifier
                                .background(FinnTheme.warpColors.surface.sunken)
                                .padding(FinnTheme.dimensions.paddingSmall),
                        text = stringResource(R.string.dsa_accepted),
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.detail,
                    )
                }
            }
        }
    }
}

/**
 * Wraps one agent and adds an extra-small spacer below it to separate it from the next agent. The
 * default callbacks are no-op lambdas, not null.
 */
@Composable
fun BasicProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((number: String) -> Unit)? = {},
    homepageClicked: ((url: String) -> Unit)? = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CompanyProfileContact(
            modifier = Modifier.fillMaxWidth(),
            agent = agent,
            phoneNumberClicked = phoneNumberClicked,
            homepageClicked = homepageClicked,
        )
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall))
    }
}

/**
 * Both callbacks are nullable and passed through unchanged, and a null callback makes the matching
 * button tap do nothing.
 */
@Composable
fun CompanyProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((number: String) -> Unit)?,
    homepageClicked: ((url: String) -> Unit)?,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The name row, and the medium spacer above it, appear only when name is non-null, so a
        // nameless agent starts directly with its title or buttons.
        agent.name?.let {
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
            Text(
                modifier =
                    Modifier.padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        end = 0.dp,
                        top = 0.dp,
                        bottom = 0.dp,
                    ),
                text = "$it",
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        }
        // The title row works like the name row but has a smaller spacer and the detail style.
        agent.title?.let {
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall))
            Text(
                modifier =
                    Modifier.padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        end = 0.dp,
                        top = 0.dp,
                        bottom = 0.dp,
                    ),
                text = "$it",
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail,
            )
        }

        // FlowRow wraps the buttons onto new lines when they don't fit, with medium spacing
        // between buttons on a row.
        FlowRow(mainAxisSpacing = FinnTheme.dimensions.paddingMedium) {
            agent.contactPoints.forEach { point ->
                if (point.type != ContactType.MAIL) {
                    // A non-null label from the data takes precedence; otherwise the label falls
                    // back to a localized default chosen by contact type.
                    val label =
                        point.label ?: when (point.type) {
                            ContactType.PHONE -> stringResource(R.string.companyprofile_call)
                            ContactType.HOMEPAGE -> stringResource(R.string.companyprofile_homepage)
                            ContactType.MAIL -> ""
                        }
                    FinnBorderlessButton(
                        style = ButtonStyle.Primary(),
                        text = label,
                        onClick =
                            remember(point, phoneNumberClicked, homepageClicked) {
                                {
                                    // On DBA a phone button still appears if an agent reaches
                                    // here, but tapping it does nothing. Homepage taps are
                                    // forwarded in every flavor.
                                    if (Flavor.fromBuildConfig() != Flavor.DBA) {
                                        if (point.type == ContactType.PHONE) {
                                            phoneNumberClicked?.invoke(point.value)
                                        }
                                    }
                                    if (point.type == ContactType.HOMEPAGE) {
                                        homepageClicked?.invoke(point.value)
                                    }
                                }
                            },
                    )
                }
            }
        }
    }
}
