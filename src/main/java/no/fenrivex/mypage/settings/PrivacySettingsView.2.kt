/*
 * Builds the privacy settings screen in Compose: SettingsListView reads consent lists and flags
 * from PrivacySettingsViewModel and stacks an about text, section headers, consent rows and plain
 * action rows in one vertically scrolling column. Brand consents come from consentsFinn or, only
 * when that is empty, from brandConsents grouped by category; the oblera header and its categories
 * follow in every case. Every tap calls back into the view model with the current Context, and
 * grouped ConsentSetting entries are first wrapped into a SchPrivacySetting carrying localized
 * turn-on and turn-off strings.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.consent.ConsentSetting
import no.fenrivex.android.settings.model.setting.SchPrivacySetting
import no.fenrivex.mypage.R

/**
 * Header row with an uppercased, single-line, ellipsized title, an optional subtitle and an
 * optional icon on the right; the title is focusable and marked as a heading so screen readers can
 * stop on it and navigate by it.
 */
@Composable
fun SettingsSectionView(
    title: String,
    subTitle: String? = null,
    @DrawableRes icon: Int? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.surface.sunken)
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 8 to 2 split the row between text and icon, e.g. 300dp of free width gives the
        // text 240dp and the icon box 60dp; without an icon the column takes the whole row.
        Column(modifier = Modifier.weight(8F), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
            WarpText(
                text = title.uppercase(),
                style = WarpTextStyle.DetailStrong,
                color = WarpTheme.colors.text.default,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .focusable()
                    .semantics(mergeDescendants = false) { heading() }
                    .padding(top = WarpTheme.dimensions.space2)
            )

            // Without a subtitle a space1 spacer stands in for the subtitle's bottom padding, so
            // headers with and without subtitles end with a similar gap.
            if(subTitle != null) {
                WarpText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05, bottom= WarpTheme.dimensions.space1),
                    text = subTitle, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.default)
            }
            else {
                Spacer(modifier = Modifier.size(WarpTheme.dimensions.space1))
            }

        }

        if(icon != null)
        {
            // The Box aligns content to TopStart, but the Icon's own align(TopEnd) overrides that,
            // so the icon sits against the right edge of its 20 percent slot.
            Box(modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .weight(2F), contentAlignment = Alignment.TopStart)
            {
                // Width is clamped to 20..40dp, the null description marks the icon as decorative,
                // and Color.Unspecified draws the drawable in its own colors instead of a tint.
                Icon(
                    modifier = Modifier
                        .widthIn(min = 20.dp, max = 40.dp)
                        .align(Alignment.TopEnd),
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Lays out the whole screen in a fixed order: about text, brand consents, oblera consents, then
 * the action rows.
 */
@Composable
fun SettingsListView(privacyModel: PrivacySettingsViewModel) {
    // Context is read during composition so the click lambdas below can hand it to the view model.
    val context = LocalContext.current
    // rememberScrollState keeps the scroll position across recompositions.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrivacyAboutView()
        // consentsFinn wins over brandConsents; if both lists are empty, the brand header is not
        // shown at all.
        if(privacyModel.consentsFinn.isNotEmpty()) {
            SettingsSectionView(
                stringResource(id = R.string.consents_brand_title),
                stringResource(id = R.string.consents_brand_desc),
                no.fenrivex.dna.R.drawable.ic_brand_logo)

            // These settings go straight to onToggleSetting and supply their own status text
            // through statusAsString.
            privacyModel.consentsFinn.forEach { setting ->
                SettingsItemView({ privacyModel.onToggleSetting(context, setting) }, setting.title, setting.statusAsString())
            }
        }
        else if (privacyModel.brandConsents.isNotEmpty()) {
            SettingsSectionView(
                stringResource(id = R.string.consents_brand_title),
                stringResource(id = R.string.consents_brand_desc),
                no.fenrivex.dna.R.drawable.ic_brand_logo
            )
            privacyModel.brandConsents.forEach { category ->
                val showHeaderTitle = category.settings.size > 1
                if (showHeaderTitle) {
                    SettingsSectionView(category.categoryTitle)
                }

                category.settings.forEach { consent ->
                    SettingsItemView(
                        {
                            // The wrapper is built inside the lambda, so a fresh SchPrivacySetting
                            // is created at each tap rather than at composition.
                            privacyModel.onToggleSetting(
                                context,
                                consent.asPrivacySetting(context)
                            )
                        },
                        consent.content.title,
                        if (!consent.isEnabled()) stringResource(no.fenrivex.dna.R.string.toggle_off) else stringResource(
                            no.fenrivex.dna.R.string.toggle_on
                        )
                    )
                }
            }
        }
        // This header is shown even when obleraConsents is empty.
        SettingsSectionView(stringResource(id = R.string.consents_sch_title),
            stringResource(id = R.string.consents_sch_desc))

        // Same category rule as the brand list: a header only when a category holds more than one
        // setting.
        privacyModel.obleraConsents.forEach { category ->
            val showHeaderTitle = category.settings.size > 1
            if (showHeaderTitle) {
                SettingsSectionView(category.categoryTitle)
            }

            category.settings.forEach { consent ->
                SettingsItemView(
                    { privacyModel.onToggleSetting(context, consent.asPrivacySetting(context)) },
                    consent.content.title,
                    if(!consent.isEnabled()) stringResource(no.fenrivex.dna.R.string.toggle_off) else stringResource(no.fenrivex.dna.R.string.toggle_on)
                )
            }
        }

        // Partner ads and the privacy statement are always listed; download data and delete user
        // need a logged-in user; cookies and accessibility depend on view model checks.
        SimpleSettingsItemView(
            title = stringResource(R.string.setting_partner_ads_title),
            backgroundColor = WarpTheme.colors.surface.sunken,
            onClick = { privacyModel.onPartnerAds(context) }
        )
        if(privacyModel.isLoggedIn()) {
            SimpleSettingsItemView(
                title = stringResource(R.string.setting_download_data_title),
                backgroundColor = WarpTheme.colors.surface.sunken,
                onClick = { privacyModel.onDownloadMyData(context) }
            )
        }
        if(privacyModel.shouldShowCookieSettings()){
            SimpleSettingsItemView(
                title = stringResource(R.string.setting_cookie_title),
                backgroundColor = WarpTheme.colors.surface.sunken,
                onClick = { privacyModel.openCookieSettings() }
            )
        }
        SimpleSettingsItemView(
            title = stringResource(R.string.setting_privacy_title),
            backgroundColor = WarpTheme.colors.surface.sunken,
            onClick = { privacyModel.onPrivacyStatementClick(context) }
        )
        if(privacyModel.shouldShowAccessibilityStatement(context)) {
            SimpleSettingsItemView(
                title = stringResource(R.string.setting_accessibility_title),
                backgroundColor = WarpTheme.colors.surface.sunken,
                onClick = { privacyModel.openAccessibilityStatement(context) }
            )
        }
        if(privacyModel.isLoggedIn()) {
            // The delete row is the only one drawn in the negative text color.
            SimpleSettingsItemView(
                title = stringResource(R.string.setting_delete_user_title),
                textColor = WarpTheme.colors.text.negative,
                backgroundColor = WarpTheme.colors.surface.sunken,
                onClick = { privacyModel.onDeleteUser(context) }
            )
        }
    }
}

/**
 * Full-width clickable row with one bold line of text; the default colors are read from WarpTheme
 * when the composable is called, and every caller here overrides the background with the sunken
 * surface.
 */
@Composable
fun SimpleSettingsItemView(
    title: String,
    textColor: Color = WarpTheme.colors.text.default,
    backgroundColor: Color = WarpTheme.colors.background.default,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding sits inside the clickable area, so the whole padded box reacts to taps.
        WarpText(modifier = Modifier.padding(WarpTheme.dimensions.space2), text = title, style = WarpTextStyle.BodyStrong, color = textColor)
    }
}

/**
 * Introductory text at the top of the list on the sunken surface, with a smaller bottom inset so
 * it sits closer to the first header.
 */
@Composable
fun PrivacyAboutView() {
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.surface.sunken)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(R.string.consents_about),
            style = WarpTextStyle.Detail,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            )

        )
    }
}

/**
 * Two-line clickable row: the title carries the top inset and the caption carries the bottom
 * inset, so the pair share one space2 frame with no gap between the lines; no background is set,
 * so whatever lies behind shows through.
 */
@Composable
fun SettingsItemView(onClick: () -> Unit, title: String, subTitle: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ){
        WarpText(
            text = title,
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.default,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2
            )
        )
        WarpText(
            text = subTitle,
            style = WarpTextStyle.Caption,
            color = WarpTheme.colors.text.default,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2
            )
        )
    }
}

/**
 * Wraps a ConsentSetting together with the localized turn-on and turn-off texts into the
 * SchPrivacySetting form that onToggleSetting receives.
 */
private fun ConsentSetting.asPrivacySetting(context: Context) = SchPrivacySetting(
    this,
    context.getString(R.string.consents_setting_turn_on),
    context.getString(R.string.consents_setting_turn_off)
)

/**
 * Night-mode preview that renders only the about text inside NMPTheme, since the full list needs a
 * view model.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SettingsListViewPreview() {
    NMPTheme {
        PrivacyAboutView()
    }
}
