/*
 * Composables for the sections of a job ad page. Each takes plain values and callbacks, and most
 * draw nothing when their data is null or empty. A LazyListScope extension appends the
 * recommendation items to the page's list. Text sections share ExpandableSection, which keeps its
 * expanded flag in saveable state and reports the tap that expands it. HTML is turned into trimmed
 * plain text by plainText before it is shown. Link rows share LinkText, and pills come from the
 * common Pill. Navigation and tracking stay with the caller, because every tap leaves through a
 * lambda.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.job.itempage.data.response.ImageEntry
import com.oblera.nmp.job.itempage.data.response.Skill
import com.oblera.nmp.job.itempage.data.response.Source
import com.oblera.nmp.job.itempage.data.response.Video
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.BannerImage
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.KeyInfoFields
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.LogoTile
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.Pill
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.PillKind
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.PillSpec
import com.oblera.nmp.job.itempage.newitempage.ui.sections.common.toPillSpecs
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel
import com.oblera.nmp.job.shared.ui.JobAdItem
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The header of the job ad page's list: the employer's identity with its banner, or the title and company alone. */
sealed interface HeaderSpec {
    /**
     * Both URLs may be null; nothing in this file reads them.
     */
    data class IdentityWithBanner(val bannerUrl: String?, val logoUrl: String?) : HeaderSpec
    class SimpleText : HeaderSpec
}

/** The ad's key facts (deadline, place, duration, sector, ...) as pills. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun KeyInfoChips(keyInfo: KeyInfoFields) {
    // FlowRow wraps pills onto new lines when they no longer fit the width. It uses the same theme
    // gap between pills and between rows.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // toPillSpecs decides which facts become pills and in what order; this only draws them.
        keyInfo.toPillSpecs().forEach { Pill(it) }
    }
}

/** Text of the ad's HTML as plain text. */
private fun String.plainText(): String = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT).toString().trim()

/** A text that shows its first lines and, on "Read more", all of them; [onExpand] is told of the tap. */
@Composable
private fun ExpandableSection(title: String, text: String, onExpand: () -> Unit) {
    // rememberSaveable keeps the flag across configuration changes and while the item is scrolled
    // out of a lazy list. Each call site has its own flag, so the description and the employer
    // text expand separately.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        Text(text = title, style = WarpTheme.typography.title3, color = WarpTheme.colors.text.default)
        // While collapsed, the text is cut at COLLAPSED_LINES with an ellipsis. Expanded,
        // Int.MAX_VALUE lifts the limit.
        Text(
            text = text,
            style = WarpTheme.typography.body,
            color = WarpTheme.colors.text.default,
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES,
            overflow = TextOverflow.Ellipsis,
        )
        // Once tapped, the link disappears and nothing collapses the text again, so onExpand is
        // called at most once for as long as the saved flag lives.
        if (!expanded) {
            Text(
                text = stringResource(R.string.job_item_read_more),
                style = WarpTheme.typography.bodyStrong,
                color = WarpTheme.colors.text.link,
                modifier = Modifier.clickable {
                    // Setting the flag recomposes the section with all lines and without the link.
                    expanded = true
                    onExpand()
                },
            )
        }
    }
}

/**
 * Lines shown while collapsed. For example, a 20-line description shows its first 8 lines, the
 * last ending in an ellipsis.
 */
private const val COLLAPSED_LINES = 8

/** The ad's heading and description, shortened until "Read more" is tapped. */
@Composable
fun JobDescription(heading: String, description: String, onDescriptionViewMoreClick: () -> Unit) {
    // The section is skipped only when both are blank. A blank heading with a description still
    // draws an empty title Text.
    if (heading.isBlank() && description.isBlank()) return
    // The description is parsed as HTML in compact mode and trimmed, so tags are dropped and
    // entities decoded. The heading is shown as given.
    ExpandableSection(heading, description.plainText(), onDescriptionViewMoreClick)
}

/** The skills the ad asks for, as pills under their title; nothing without skills. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SkillsSection(skills: List<Skill>?) {
    // A null list counts as empty, and skills whose name is null or blank are dropped. For
    // example, names [null, " ", "Kotlin"] give one pill.
    val names = skills.orEmpty().mapNotNull { it.name?.takeIf(String::isNotBlank) }
    // With no names left, the title is not drawn either.
    if (names.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        Text(stringResource(R.string.job_item_skills_title), style = WarpTheme.typography.title3, color = WarpTheme.colors.text.default)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
            // The Subtle kind draws skills on the subtle background, while key facts use the
            // default info colour.
            names.forEach { Pill(PillSpec(it, kind = PillKind.Subtle)) }
        }
    }
}

/** The ad's extra images in a row, and its video's play button; nothing when it has neither. */
@Composable
fun Gallery(imageUrls: List<ImageEntry>?, video: Video?, onTapImage: () -> Unit, onDrag: () -> Unit, onPlayVideo: () -> Unit) {
    // Entries with a null URL are dropped; blank URLs are kept.
    val urls = imageUrls.orEmpty().mapNotNull { it.url }
    // The section is omitted only when there is no image URL and no video URL. A video alone gives
    // just the play button.
    if (urls.isEmpty() && video?.url == null) return
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        if (urls.isNotEmpty()) {
            val scroll = rememberScrollState()
            // Reading isScrollInProgress during composition makes Gallery recompose when scrolling
            // starts and stops. onDrag runs in any composition that sees a scroll in progress.
            if (scroll.isScrollInProgress) onDrag()
            Row(Modifier.horizontalScroll(scroll), horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                // Each image is 280 dp wide and cropped to 4:3, so it is 210 dp tall with 8 dp
                // corners. A tap on any image calls the same onTapImage, which is not told which
                // image was tapped.
                urls.forEach { url ->
                    Column(Modifier.width(280.dp).clickable(onClick = onTapImage)) {
                        BannerImage(url = url, applyAspect = true, aspectRatio = 4f / 3f, cornerRadius = 8f)
                    }
                }
            }
        }
        // Only the URL's presence is checked. onPlayVideo receives no URL, so the caller must
        // already know the video.
        if (video?.url != null) {
            WarpButton(text = stringResource(R.string.job_item_gallery_play_video), onClick = onPlayVideo, style = WarpButtonStyle.Secondary)
        }
    }
}

/** What the employer says about itself, shortened until "Read more" is tapped; nothing without a text. */
@Composable
fun EmployerInfoSection(aboutEmployerText: String?, onExpandAboutEmployer: () -> Unit) {
    // A null or blank text skips the section. Otherwise the text is flattened from HTML like the
    // description.
    if (aboutEmployerText.isNullOrBlank()) return
    ExpandableSection(stringResource(R.string.job_item_about_employer), aboutEmployerText.plainText(), onExpandAboutEmployer)
}

/** The employer's card: logo and name, its profile and home page links, and its other positions. */
@Composable
fun CompanyInfoCard(
    companyName: String,
    logoUrl: String?,
    aboutLink: String?,
    homePageLink: String?,
    onHomePageClick: (String) -> Unit,
    onMoreAdsClick: () -> Unit,
) {
    // The card spans the full width on the subtle background with medium rounded corners and inner
    // padding.
    Column(
        Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.subtle, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
            LogoTile(url = logoUrl)
            Text(companyName, style = WarpTheme.typography.title4, color = WarpTheme.colors.text.default)
        }
        // The company profile link and the home page link both go to onHomePageClick, each with
        // its own URL. A null URL hides its row.
        aboutLink?.let { link ->
            LinkText(stringResource(R.string.job_item_learn_more_company)) { onHomePageClick(link) }
        }
        homePageLink?.let { link ->
            LinkText(stringResource(R.string.job_item_homepage)) { onHomePageClick(link) }
        }
        // This link has no condition and always shows.
        LinkText(stringResource(R.string.job_item_more_positions_company), onMoreAdsClick)
    }
}

/**
 * LinkText draws a text in bold link colour and makes all of it clickable. Every link row in this
 * file uses it.
 */
@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
    Text(text, style = WarpTheme.typography.bodyStrong, color = WarpTheme.colors.text.link, modifier = Modifier.clickable(onClick = onClick))
}

/** The page's foot: the ad's code, when it was last changed, and the link to report it. */
@Composable
fun MetaFooter(adId: Long?, editedDisplay: String?, onReportAd: () -> Unit) {
    // The ad's code and the edit text are each omitted when null, while the report link always
    // shows. The code is passed to the string resource through toString, so 123456 becomes
    // "123456".
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        adId?.let { Text(stringResource(R.string.job_item_finn_code, it.toString()), style = WarpTheme.typography.detail, color = WarpTheme.colors.text.subtle) }
        editedDisplay?.let { Text(stringResource(R.string.job_item_last_modified, it), style = WarpTheme.typography.detail, color = WarpTheme.colors.text.subtle) }
        LinkText(stringResource(R.string.job_item_report_fraud), onReportAd)
    }
}

/** The site an aggregated ad comes from, with the link to the ad there. */
@Composable
fun SourceInfoCard(source: Source?, onSourceClick: (String) -> Unit) {
    // Without a source name, the whole card is omitted even if the source has a URL. After this
    // line, source is known to be non-null.
    val name = source?.name ?: return
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        Text(stringResource(R.string.job_item_external_source, name), style = WarpTheme.typography.bodyStrong, color = WarpTheme.colors.text.default)
        Text(stringResource(R.string.job_item_source_description), style = WarpTheme.typography.detail, color = WarpTheme.colors.text.subtle)
        // The apply link shows only when the source has a URL, which is then passed to
        // onSourceClick.
        source.url?.let { url -> LinkText(stringResource(R.string.job_item_apply_here)) { onSourceClick(url) } }
    }
}

/** Similar positions at the end of the list: a title and a card for each recommended ad. */
fun LazyListScope.addRecommendations(
    recommendations: JobRecommendationsData?,
    onRecommendationTap: (Int, RecommendationCardModel) -> Unit,
) {
    // A null recommendations object or a null job list gives an empty list, and no items are
    // added.
    val jobs = recommendations?.jobs.orEmpty()
    if (jobs.isEmpty()) return
    // The fixed key keeps the title item stable as the list around it changes.
    item(key = "recommendations_title") {
        Text(stringResource(R.string.job_item_similar_positions), style = WarpTheme.typography.title3, color = WarpTheme.colors.text.default)
    }
    // Lazy list keys must be unique, so each job needs its own adId. The index is the job's
    // position in jobs, not counting the title item, so the first card reports 0.
    itemsIndexed(jobs, key = { _, job -> "recommendation_${job.adId}" }) { index, job ->
        JobAdItem(recommendation = job, onClick = { onRecommendationTap(index, job) })
    }
}

/** The bar at the foot of the page: the title and deadline, and the apply button ("Easy apply" for the app's own form). */
@Composable
fun ApplyBar(modifier: Modifier, title: String, deadline: String?, onApplyClick: () -> Unit, easyApply: Boolean) {
    // The bar fills the width on the default background with inner padding.
    Row(
        modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // weight(1f) gives the text column the width the button leaves. A long title is then cut
        // to one line with an ellipsis instead of pushing the button aside.
        Column(Modifier.weight(1f)) {
            Text(title, style = WarpTheme.typography.bodyStrong, color = WarpTheme.colors.text.default, maxLines = 1, overflow = TextOverflow.Ellipsis)
            deadline?.let { Text(stringResource(R.string.job_item_deadline_prefix, it), style = WarpTheme.typography.detail, color = WarpTheme.colors.text.subtle) }
        }
        // easyApply only picks the label; both labels call the same onApplyClick.
        WarpButton(
            text = stringResource(if (easyApply) R.string.job_item_easy_application else R.string.job_item_apply_here),
            onClick = onApplyClick,
        )
    }
}
