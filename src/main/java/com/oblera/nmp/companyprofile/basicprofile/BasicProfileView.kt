/*
 * Renders a company's profile card from the view model's basic profile data: an optional logo,
 * then a sunken panel with agency name, address, one contact block per agent, link buttons, the
 * registration number and a DSA notice. BasicProfileView reads the data and the click callbacks
 * from CompanyProfileViewModel and passes them down to BasicProfileContact. BasicProfileContact
 * hands them to CompanyProfileContact, which lays out name, title and one button per contact
 * point. Clicks only invoke the view model's nullable callbacks; no state is kept here.
 */
package com.oblera.nmp.companyprofile.basicprofile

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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.companyprofile.viewmodel.MoreAdsData
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import theme.FinnTheme

@Composable
fun BasicProfileView(
    modifier: Modifier = Modifier,
    viewModel: CompanyProfileViewModel
) {
    // When the view model has no basic profile data, nothing is drawn at all, not even the
    // bordered frame.
    val basicProfileData = viewModel.basicProfileData ?: return
    FinnTheme {
        // The caller's modifier gets the card border and rounded corners, so the whole card shares
        // one outline.
        Column(modifier = modifier.border(
                FinnTheme.dimensions.borderWidth,
                FinnTheme.warpColors.border.default,
                RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The logo box appears only for a non-null URL; an empty string still produces the box
            // and an image request.
            basicProfileData.logoUrl?.let {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(FinnTheme.dimensions.paddingMedium)
                        .background(FinnTheme.warpColors.background.default),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The height is capped at the theme's basic profile maximum, and Fit scaling
                    // keeps the whole logo visible inside that cap without cropping.
                    GlideImage(
                        imageModel = it,
                        modifier = Modifier
                            .heightIn(min = 0.dp, max = FinnTheme.dimensions.basicProfilemaxHeight)
                            .fillMaxWidth(),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // The inner texts add their own small start padding, so their total start inset is
            // twice paddingSmall while the end inset is paddingMedium.
            Column(modifier = Modifier
                .background(FinnTheme.warpColors.surface.sunken)
                .padding(vertical = FinnTheme.dimensions.paddingMedium)
                .padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Agency is the only required text; it is cut to two lines with an ellipsis.
                Text(
                    text = basicProfileData.agency,
                    modifier = Modifier
                        .background(FinnTheme.warpColors.surface.sunken)
                        .padding(start = FinnTheme.dimensions.paddingSmall),
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = FinnTheme.typography.bodyStrong
                )
                basicProfileData.address?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(FinnTheme.dimensions.paddingSmall),
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.detail
                    )
                }

                // Null agents are skipped but still advance the index, so the index is the agent's
                // position in the full list. For example, agents [null, A] give A the index 1.
                for ((index, agent) in basicProfileData.agents.withIndex()) {
                    // The lambda passed as sendMessageClicked ignores the String it receives. Both
                    // the agent's e-mail from the send-message button and a MAIL contact point's
                    // value are dropped in favour of the index.
                    agent?.let { agentModel ->
                        BasicProfileContact(
                            agent = agentModel,
                            phoneNumberClicked = viewModel.phoneNumberClicked,
                            homepageClicked = viewModel.homepageClicked,
                            // Messages are addressed by the agent's position, not by the e-mail
                            sendMessageClicked = { viewModel.sendMessageClicked?.invoke(index) }
                        )
                    }
                }

                // The more-ads button shows for any non-null URL, even an empty one, unlike the
                // homepage button below. The URL is wrapped in MoreAdsData before reaching the
                // callback.
                basicProfileData.moreAdsUrl?.let { url ->
                    FinnBorderlessButton(
                        text = stringResource(R.string.companyprofile_more_ads),
                        style = ButtonStyle.Primary(),
                        onClick = { viewModel.moreAdsClicked?.invoke(MoreAdsData(url)) }
                    )
                }
                // The homepage button needs a non-null, non-empty URL. The same homepageClicked
                // callback also serves each agent's HOMEPAGE contact points.
                basicProfileData.homepageUrl?.let { url ->
                    if (url.isNotEmpty()) {
                        FinnBorderlessButton(
                            text = stringResource(R.string.companyprofile_homepage),
                            style = ButtonStyle.Primary(),
                            onClick = { viewModel.homepageClicked?.invoke(url) }
                        )
                    }
                }
                // The registration number is inserted into a formatted string resource rather than
                // shown bare.
                basicProfileData.companyRegistrationNumber?.let {
                    Text(
                        text = stringResource(R.string.companyprofile_org_number, it),
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(FinnTheme.dimensions.paddingSmall),
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.detailStrong
                    )
                }
                // The DSA notice is driven only by the boolean flag and has no other data.
                if (basicProfileData.dsaAccepted) {
                    Text(
                        text = stringResource(R.string.dsa_accepted),
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(FinnTheme.dimensions.paddingSmall),
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.detail
                    )
                }
            }
        }
    }
}

/**
 * Wraps one agent's contact details with a send-message button. The callbacks default to no-op
 * lambdas; a caller may pass null, and the safe-call invocations then do nothing when clicked.
 */
@Composable
fun BasicProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((String) -> Unit)? = { },
    homepageClicked: ((String) -> Unit)? = { },
    sendMessageClicked: ((String) -> Unit)? = { }
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The callbacks are passed in position order: phone, homepage, then message, which becomes
        // CompanyProfileContact's mailClicked. MAIL contact points therefore trigger the same
        // callback as the send-message button.
        CompanyProfileContact(
            Modifier.fillMaxWidth(),
            agent = agent,
            phoneNumberClicked,
            homepageClicked,
            sendMessageClicked
        )

        // Extra-small gap between the contact buttons and the send-message button; the trailing
        // spacer separates consecutive agents.
        Spacer(Modifier.height(FinnTheme.dimensions.paddingXSmall))

        // The button always invokes with the agent's e-mail. What that value becomes is up to the
        // callback supplied by the caller.
        FinnButton(
            text = stringResource(no.fenrivex.dna.R.string.send_message),
            style = ButtonStyle.Primary(),
            onClick = { sendMessageClicked?.invoke(agent.email) },
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
        )

        Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
}

/**
 * Lists an agent's optional name and title, then a wrapping row with one borderless button per
 * contact point, whose click sends the point's raw value to the callback for its type.
 */
@Composable
fun CompanyProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneClicked: ((String) -> Unit)?,
    homepageClicked: ((String) -> Unit)?,
    mailClicked: ((String) -> Unit)?
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each optional line brings its own spacer, so a missing name or title leaves no gap. The
        // name gets a medium gap above it, which visually separates agents.
        agent.name?.let {
            Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
            Text(
                text = it,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong
            )
        }
        agent.title?.let {
            Spacer(Modifier.height(FinnTheme.dimensions.paddingXSmall))
            Text(
                text = it,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail
            )
        }
        // FlowRow wraps buttons onto new lines when they don't fit, spacing them horizontally by
        // paddingMedium.
        FlowRow(mainAxisSpacing = FinnTheme.dimensions.paddingMedium) {
            for (contactPoint in agent.contactPoints) {
                // A contact point's own label wins; otherwise a default string is chosen by type.
                // This when and the one in onClick have no else branch, so a new ContactType has
                // to be handled in both.
                val label = contactPoint.label ?: when(contactPoint.type) {
                    ContactType.PHONE ->  stringResource(R.string.companyprofile_call)
                    ContactType.MAIL -> stringResource(R.string.companyprofile_send_email)
                    ContactType.HOMEPAGE -> stringResource(R.string.companyprofile_homepage)
                }

                FinnBorderlessButton(
                    text = label,
                    style = ButtonStyle.Primary(),
                    onClick = {
                        when(contactPoint.type) {
                            // The value is passed unchanged, for example a phone number string as
                            // stored in the contact point.
                            ContactType.PHONE -> phoneClicked?.invoke(contactPoint.value)
                            ContactType.MAIL -> mailClicked?.invoke(contactPoint.value)
                            ContactType.HOMEPAGE -> homepageClicked?.invoke(contactPoint.value)
                        }
                    }
                )
            }
        }

    }
}
