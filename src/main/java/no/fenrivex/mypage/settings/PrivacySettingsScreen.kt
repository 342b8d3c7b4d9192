/*
 * Builds the privacy settings screen in Compose: a scaffold with a back-arrow top bar hosts one
 * scrolling column whose rows all come from the view model. The list shows an about text, then
 * either the consentsFinn list or, when that is empty, brand consents grouped by category, then
 * vendor consents, then a fixed run of action rows, some shown only when the model's login or
 * visibility checks pass. Tapping a consent row hands a setting to the model's toggle handler;
 * ConsentSetting entries are first wrapped with localized turn-on and turn-off labels. Section
 * headers, consent rows and action rows are small composables reused across the list.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.consent.ConsentSetting
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.settings.model.setting.SchPrivacySetting
import no.fenrivex.mypage.R

/**
 * Hosts the settings list in a scaffold whose back button asks the navigator for the current
 * context to go back.
 */
@Composable
internal fun PrivacySettingsScreen(model: PrivacySettingsViewModel) {
    val context = LocalContext.current
    // Remembered so the scroll position survives recomposition instead of jumping to the top
    // whenever the model's data changes.
    val state = rememberScrollState()
    // The scaffold's padding is applied inside the scroll modifier, so the inset under the top bar
    // is part of the scrolled content rather than a fixed frame around it.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.mypage_smart_ad_settings),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            getNavigator(context).goBack(context = context)
                        },
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    )
                }
            )
        },
        containerColor = WarpTheme.colors.background.default,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .verticalScroll(state)
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The list emits its rows straight into this column, so their order in
                // SettingsListView is the on-screen order.
                SettingsListView(model = model)
            }
        }
    )
}

/**
 * Draws a header row on the sunken surface. With an icon, the text takes 8 of 10 parts of the
 * width and the icon 2; without one, the text column is the only weighted child and takes the
 * whole width.
 */
@Composable
internal fun SettingsSectionView(
    title: String,
    subtitle: String? = null,
    @DrawableRes iconRes: Int? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.surface.sunken)
            .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(weight = 8f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Uppercased and cut to one ellipsized line; the heading semantics and focusable
            // modifier let accessibility services move between sections by heading.
            WarpText(
                text = title.uppercase(),
                modifier = Modifier
                    .focusable()
                    .semantics { heading() }
                    .padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.DetailStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = WarpTheme.colors.text.default
            )

            // When no subtitle is given, a space1 spacer keeps a gap under the title so headers
            // without subtitles do not touch the next row.
            subtitle?.let {
                WarpText(
                    text = subtitle,
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space05,
                        bottom = WarpTheme.dimensions.space1
                    ),
                    style = WarpTextStyle.Detail,
                    color = WarpTheme.colors.text.default
                )
            } ?: Spacer(Modifier.size(WarpTheme.dimensions.space1))
        }
        // The icon is optional; call sites without iconRes get a text-only header.
        if (iconRes != null) {
            Box(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .weight(2f),
                contentAlignment = Alignment.TopStart
            ) {
                // Unspecified tint keeps the drawable's own colors, and the width is held between
                // 20 and 40 dp whatever the drawable's size. It has no content description, so it
                // is treated as decorative.
                Icon(
                    painter = painterResource(id = iconRes),
                    modifier = Modifier
                        .widthIn(min = 20.dp, max = 40.dp)
                        .align(Alignment.TopEnd),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Emits every row of the screen in fixed order: about text, brand consents, vendor consents, then
 * the action rows.
 */
@Composable
internal fun SettingsListView(model: PrivacySettingsViewModel) {
    val context = LocalContext.current
    PrivacyAboutView()
    // A non-empty consentsFinn list takes precedence, and the brandConsents groups are then not
    // shown at all; each entry is passed to the toggle handler as it is.
    if (model.consentsFinn.isNotEmpty()) {
        SettingsSectionView(
            title = stringResource(id = R.string.consents_brand_title),
            subtitle = stringResource(id = R.string.consents_brand_desc),
            iconRes = no.fenrivex.dna.R.drawable.ic_brand_logo
        )
        // The subtitle comes from the entry's own statusAsString rather than the toggle_on and
        // toggle_off labels used by the grouped lists below.
        model.consentsFinn.forEach {
            SettingsItemView(
                onClick = {
                    model.onToggleSetting(context, it)
                },
                title = it.title,
                subTitle = it.statusAsString()
            )
        }
    } else {
        if (model.brandConsents.isNotEmpty()) {
            SettingsSectionView(
                title = stringResource(id = R.string.consents_brand_title),
                subtitle = stringResource(id = R.string.consents_brand_desc),
                iconRes = no.fenrivex.dna.R.drawable.ic_brand_logo
            )
            model.brandConsents.forEach { item ->
                val settings = item.settings
                // A category header appears only for groups with more than one setting. For
                // example, a group of three gives a header and three rows, while a group of one
                // gives only its row.
                if (settings.size > 1) {
                    SettingsSectionView(title = item.categoryTitle)
                }
                settings.forEach {
                    // The wrapper from asPrivacySetting is built inside the click lambda, so it is
                    // created only when a row is tapped, not on every recomposition.
                    SettingsItemView(
                        onClick = {
                            model.onToggleSetting(context, it.asPrivacySetting(context))
                        },
                        title = it.content.title,
                        subTitle = if (it.isEnabled().not()) {
                            stringResource(id = no.fenrivex.dna.R.string.toggle_off)
                        } else {
                            stringResource(id = no.fenrivex.dna.R.string.toggle_on)
                        }
                    )
                }
            }
        }
    }
    // Vendor consents are shown whichever brand branch ran above; their section header has no icon
    // but uses the same per-group rule of showing a category header only for more than one
    // setting.
    if (model.consents.isNotEmpty()) {
        SettingsSectionView(
            title = stringResource(id = R.string.consents_vend_title),
            subtitle = stringResource(id = R.string.consents_vend_desc)
        )
        model.consents.forEach { item ->
            val settings = item.settings
            if (settings.size > 1) {
                SettingsSectionView(title = item.categoryTitle)
            }
            settings.forEach {
                SettingsItemView(
                    onClick = {
                        model.onToggleSetting(context, it.asPrivacySetting(context))
                    },
                    title = it.content.title,
                    subTitle = if (it.isEnabled().not()) {
                        stringResource(id = no.fenrivex.dna.R.string.toggle_off)
                    } else {
                        stringResource(id = no.fenrivex.dna.R.string.toggle_on)
                    }
                )
            }
        }
    }

    // The partner ads row is always present. Like every action row below, it passes the sunken
    // background instead of the default.
    SimpleSettingsItemView(stringResource(id = R.string.setting_partner_ads_title), backgroundColor = WarpTheme.colors.surface.sunken) {
        model.onPartnerAds(context)
    }

    // Shown only to logged-in users; the same check gates the delete-user row at the end.
    if (model.isLoggedIn()) {
        SimpleSettingsItemView(stringResource(id = R.string.setting_download_data_title), backgroundColor = WarpTheme.colors.surface.sunken) {
            model.onDownloadMyData(context)
        }
    }

    // Unlike the other action rows, the cookie click handler takes no context.
    if (model.shouldShowCookieSettings()) {
        SimpleSettingsItemView(stringResource(id = R.string.setting_cookie_title), backgroundColor = WarpTheme.colors.surface.sunken) {
            model.openCookieSettings()
        }
    }

    SimpleSettingsItemView(stringResource(id = R.string.setting_privacy_title), backgroundColor = WarpTheme.colors.surface.sunken) {
        model.onPrivacyStatementClick(context)
    }

    // Visibility here depends on a check that needs the context, so it is decided on each
    // composition of the list.
    if (model.shouldShowAccessibilityStatement(context)) {
        SimpleSettingsItemView(stringResource(id = R.string.setting_accessibility_title), backgroundColor = WarpTheme.colors.surface.sunken) {
            model.openAccessibilityStatement(context = context)
        }
    }

    // The delete row is last and drawn in the negative text color to set it apart from the other
    // actions.
    if (model.isLoggedIn()) {
        SimpleSettingsItemView(
            title = stringResource(id = R.string.setting_delete_user_title),
            textColor = WarpTheme.colors.text.negative,
            backgroundColor = WarpTheme.colors.surface.sunken,
            onClick = { model.onDeleteUser(context) }
        )
    }
}

/**
 * Draws the introductory text block on the sunken surface, with less padding below than above so
 * it sits closer to the first section header.
 */
@Composable
internal fun PrivacyAboutView() {
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.surface.sunken)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.consents_about),
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1
                ),
            style = WarpTextStyle.Detail
        )
    }
}

/**
 * Draws a two-line consent row where the whole width is clickable. The title has only top padding
 * and the subtitle only bottom padding, so the two lines sit together as one block. No background
 * is set, so the scaffold's container color shows through.
 */
@Composable
internal fun SettingsItemView(
    onClick: () -> Unit,
    title: String,
    subTitle: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = title,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2
                ),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong
        )

        WarpText(
            text = subTitle,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2
                ),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Draws a single-line clickable row. The defaults use the default text and background colors,
 * though every call in this list passes the sunken background.
 */
@Composable
internal fun SimpleSettingsItemView(
    title: String,
    textColor: Color = WarpTheme.colors.text.default,
    backgroundColor: Color = WarpTheme.colors.background.default,
    onClick: () -> Unit
) {
    // The background is applied outside clickable, so the ripple is drawn on top of the background
    // color instead of being hidden by it.
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .clickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = title,
            modifier = Modifier
                .padding(
                    all = WarpTheme.dimensions.space2,
                ),
            color = textColor,
            style = WarpTextStyle.BodyStrong
        )
    }
}

/**
 * Wraps this consent setting as a SchPrivacySetting, using it as the delegate together with the
 * turn-on and turn-off labels.
 */
private fun ConsentSetting.asPrivacySetting(context: Context): SchPrivacySetting {
    // Both labels are read from resources on every call. Since the callers run this only on a tap,
    // each tap reads the strings again.
    val turnOn = context.getString(R.string.consents_setting_turn_on)
    val turnOff = context.getString(R.string.consents_setting_turn_off)

    return SchPrivacySetting(delegate = this, turnOn = turnOn, turnOff = turnOff)
}
