/*
 * Builds a Compose debug screen from state and callbacks supplied by the caller. It shows pickers
 * for the app host and environment, toggles grouped by feature section, buttons that fire test
 * notifications, and sections that open other screens or send intents. Host, environment and
 * feature changes go upward through the lambdas, and the Apply button only invokes onApply. Apart
 * from local dropdown and text-field state, nothing here holds the selections. Sections are
 * LazyColumn items, several added only when AppEnvironment checks pass during composition, and a
 * generic DebugDropDown renders both pickers.
 */
package no.fenrivex.mypage

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.content.getSystemService
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.debugview.AppHost
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle.Primary
import com.oblera.nmp.warp.components.WarpButtonStyle.Secondary
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureSection
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.token.TokenStorage
import no.fenrivex.mypage.navigation.SettingsScreens

/**
 * Assembles the whole screen. Parameters are split into read-only inputs (current host,
 * environment state, option lists, predicates about feature prefs) and event callbacks. Nothing is
 * persisted here, so the caller decides what "pending" or "applied" means and when applyEnabled
 * turns true.
 */
@Composable
fun DebugScreen(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    applyEnabled: Boolean,
    shouldShowEnabled: (Feature) -> Boolean,
    hasFeaturePref: (Feature) -> Boolean,
    hasPendingFeaturePref: (Feature) -> Boolean,
    onNavigateBack: () -> Unit,
    onHostChanged: (AppHost) -> Unit,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
    onFeaturePrefChanged: (Feature, Boolean) -> Unit,
    onApply: () -> Unit,
    onSendTestPriceChanged: () -> Unit,
    onSendTestSavedSearch: () -> Unit,
    onSendTestMessage: () -> Unit,
    onSendTestGeneric: () -> Unit,
    onOpenPulseUnicorn: () -> Unit,
    onOpenSurvey: () -> Unit,
) {
    // The top bar holds the back button, the bottom bar is pinned outside the scrolling list, and
    // content receives the scaffold's inner padding.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = "Debug",
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        WarpIcon(icon = WarpResources.icons.arrowLeft)
                    }
                }
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default)
                    .padding(WarpTheme.dimensions.space2),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Enabled only while the caller reports applyEnabled. Pressing it does nothing
                // itself beyond calling onApply; the caption below describes what the caller is
                // expected to do.
                WarpButton(
                    "Apply",
                    onClick = onApply,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = applyEnabled,
                    style = Primary,
                )
                WarpText(
                    "Terminates the app. Restart required.",
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1
                    ),
                    style = WarpTextStyle.Detail
                )
            }
        },
        content = { padding ->
            LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .padding(horizontal = WarpTheme.dimensions.space2)
            ) {
                // Items appear in a fixed order: apps and environment, features, notifications,
                // then the optional and tool sections, ending with the dev guide.
                item {
                    DebugSectionTitle("Apps")
                }
                item {
                    // The host and environment pickers share one item, so they scroll as a single
                    // block.
                    DebugEnvironmentView(
                        currentHost = currentHost,
                        hostOptions = hostOptions,
                        environment = environment,
                        environments = environments,
                        onHostChanged = onHostChanged,
                        onEnvironmentChanged = onEnvironmentChanged,
                    )
                }
                item {
                    DebugSectionTitle("Features")
                }
                // One item per feature section, in enum declaration order.
                items(
                    FeatureSection.entries
                        .filter {
                            // VARIANT is always excluded, and so is any section that no Feature
                            // entry points to through its group. For example, a section with zero
                            // matching features gets no header and no item at all.
                            it != FeatureSection.VARIANT && Feature.entries.any { feature -> feature.group == it }
                        }
                ) { featureSection ->
                    FeatureSectionItem(
                        featureSection,
                        onFeatureChanged = onFeaturePrefChanged,
                        shouldShowEnabled,
                        hasFeaturePref,
                        hasPendingFeaturePref
                    )
                }
                item {
                    NotificationsTestSection(
                        onSendTestPriceChanged = onSendTestPriceChanged,
                        onSendTestSavedSearch = onSendTestSavedSearch,
                        onSendTestMessage = onSendTestMessage,
                        onSendTestGeneric = onSendTestGeneric,
                    )
                }
                // These AppEnvironment checks run while the list content is built, so a section
                // appears or disappears only on recomposition of the list, not at click time.
                if (AppEnvironment.canShowPulseUnicorn()) {
                    item {
                        PulseUnicornSection(onClick = onOpenPulseUnicorn)
                    }
                }
                // The KYC section and the dev guide section are added unconditionally; the dev
                // guide instead checks its conditions when clicked.
                item { KYCSection() }
                if (AppEnvironment.hasDebugFeatures()) {
                    item {
                        GooglePlaySection()
                    }
                }
                if (AppEnvironment.hasDebugFeatures()) {
                    item { RefinerSDKSection(onClick = onOpenSurvey) }
                }
                if (AppEnvironment.isAlpha()) {
                    item { HybridViewDemoSection() }
                }
                if (AppEnvironment.hasDebugFeatures()) {
                    item { ContentCardPreviewSection() }
                }
                item { DevGuideSection() }
            }
        }
    )
}

/**
 * Header used by every section: a title with padding above and below and a divider underneath.
 */
@Composable
fun DebugSectionTitle(title: String) {
    Column {
        WarpText(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpDimensions.space2, bottom = WarpDimensions.space1),
            style = WarpTextStyle.Title3,
        )
        WarpDivider()
    }
}

/**
 * Each button only forwards its click to the matching callback. The last button has no bottom
 * padding, so the section ends flush with the next item.
 */
@Composable
fun NotificationsTestSection(
    onSendTestPriceChanged: () -> Unit,
    onSendTestSavedSearch: () -> Unit,
    onSendTestMessage: () -> Unit,
    onSendTestGeneric: () -> Unit
) {
    DebugSectionTitle("Notifications test")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpDimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpButton(
            "Send test price changed notification",
            onClick = onSendTestPriceChanged,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = WarpDimensions.space2),
            style = Secondary,
        )
        WarpButton(
            "Send test saved search notification",
            onClick = onSendTestSavedSearch,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = WarpDimensions.space2),
            style = Secondary,
        )
        WarpButton(
            "Send test message notification",
            onClick = onSendTestMessage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = WarpDimensions.space2),
            style = Secondary,
        )
        WarpButton(
            "Send test generic notification",
            onClick = onSendTestGeneric,
            modifier = Modifier
                .fillMaxWidth(),
            style = Secondary,
        )
    }
}

/**
 * Wraps both pickers in NMPTheme.
 */
@Composable
fun DebugEnvironmentView(
    currentHost: AppHost,
    hostOptions: List<AppHost>,
    environment: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onHostChanged: (AppHost) -> Unit,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    NMPTheme {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The selected host is remembered from currentHost only at first composition, so a
            // later change to the currentHost argument is not reflected here. Updating it locally
            // before calling the outer callback makes the dropdown and the custom input switch
            // immediately, without waiting for the caller to pass a new host back.
            var selectedHost by remember { mutableStateOf(currentHost) }
            AppsHostSection(
                selectedHost,
                hostOptions,
                onHostChanged = { host ->
                    selectedHost = host
                    onHostChanged(host)
                },
            )

            EnvironmentSection(
                environment,
                environments,
                onEnvironmentChanged = onEnvironmentChanged,
            )
        }
    }
}

/**
 * Shows the host dropdown and, when the selected host is AppHost.Custom, a text field for its
 * gateway server.
 */
@Composable
private fun AppsHostSection(
    host: AppHost,
    hostOptions: List<AppHost>,
    onHostChanged: (AppHost) -> Unit,
) {
    DebugSectionTitle("Apps host")
    DebugDropDown(
        item = host,
        items = hostOptions,
        onItemSelected = { onHostChanged(it) },
        itemLayout = { DebugDropdownItem(title = it.name) }
    )

    // The custom input appears only while a Custom host is selected. Picking another host removes
    // the field on the next recomposition.
    if (host is AppHost.Custom) {
        // Binds the smart-cast Custom value so the edit callback can read baseServer from it.
        val currentHost = host
        CustomHostInput(
            currentHost.gwServer, modifier = Modifier.padding(bottom = WarpDimensions.space1),
        ) {
            // Each keystroke builds a new Custom host that keeps the existing baseServer and
            // replaces gwServer with the typed text. That host goes through onHostChanged, so the
            // outer selectedHost and the caller see every intermediate value, with no validation.
            onHostChanged(AppHost.Custom(baseServer = currentHost.baseServer, gwServer = it))
        }
    }
}

/**
 * Single-line text field that reports every edit immediately.
 */
@Composable
private fun CustomHostInput(
    initial: String,
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit,
) {
    // Seeded from initial only once. If initial changes later, the field keeps showing what was
    // typed until it leaves composition.
    val text = remember { mutableStateOf(initial) }
    WarpTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            onValueChanged(it)
        },
        modifier = modifier.fillMaxWidth(),
        placeholder = "F.ex. http://10.0.2.2:9090 (emulator)",
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        singleLine = true
    )
}

/**
 * Reading state.value inside this composable means a new environment value recomposes this
 * section.
 */
@Composable
private fun EnvironmentSection(
    state: State<AppEnvironment>,
    environments: List<AppEnvironment>,
    onEnvironmentChanged: (AppEnvironment) -> Unit,
) {
    DebugSectionTitle("Environment")
    // Each entry's title is the runtime class's simple name of the environment object. baseHost is
    // passed as caption and gwHost as subtitle, so DebugDropdownItem shows the gateway host above
    // the base host.
    DebugDropDown(
        item = state.value,
        items = environments,
        onItemSelected = { onEnvironmentChanged(it) },
        itemLayout = { environment ->
            DebugDropdownItem(
                title = environment.javaClass.simpleName,
                caption = environment.baseHost,
                subtitle = environment.gwHost
            )
        }
    )
}

/**
 * Stacks the title with optional secondary lines in the subtle text colour. A null line is skipped
 * entirely rather than rendered empty.
 */
@Composable
fun DebugDropdownItem(
    title: String, subtitle: String? = null,
    caption: String? = null
) {
    Column(
        modifier = Modifier
            .padding(vertical = WarpDimensions.space05),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(title)
        // The subtitle is drawn before the caption, whatever order the arguments are given in.
        subtitle?.let {
            WarpText(it, color = WarpTheme.colors.text.subtle)
        }
        caption?.let {
            WarpText(it, color = WarpTheme.colors.text.subtle)
        }
    }
}

/**
 * Generic picker that renders the current item and every option with the same itemLayout. The
 * displayed value is the item argument, not anything stored here, so the shown selection changes
 * only when the caller passes a new item.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> DebugDropDown(
    item: T,
    items: List<T>,
    onItemSelected: (T) -> Unit,
    itemLayout: @Composable (T) -> Unit
) {

    // Expansion is the only state the dropdown owns, and it starts collapsed.
    var isExpanded by remember { mutableStateOf(false) }
    // Expansion is toggled by the anchor row's click handler
    ExposedDropdownMenuBox(expanded = isExpanded, onExpandedChange = {}) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(
                    type = MenuAnchorType.PrimaryNotEditable,
                )
                .clickable {
                    // Clicking the anchor row toggles the menu open or closed.
                    isExpanded = !isExpanded
                }
                .padding(vertical = WarpDimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer takes all remaining width, pushing the chevron to the row's end.
            itemLayout(item)
            Spacer(Modifier.weight(1f))
            // The chevron points up while open and down while closed, following isExpanded.
            val icon = if (isExpanded) {
                WarpResources.icons.chevronUp
            } else {
                WarpResources.icons.chevronDown
            }
            WarpIcon(modifier = Modifier.padding(start = WarpDimensions.space1), icon = icon)
        }

        // Tapping outside the menu collapses it through onDismissRequest without selecting
        // anything.
        ExposedDropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier.background(WarpTheme.colors.surface.elevated100)
        ) {
            // Selecting an option calls onItemSelected first and then collapses the menu.
            // Re-selecting the current option still fires the callback.
            items.forEach { dropDownItem ->
                DropdownMenuItem(
                    text = { itemLayout(dropDownItem) },
                    onClick = {
                        onItemSelected(dropDownItem)
                        isExpanded = false
                    },
                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                )
            }
        }
    }
}

/**
 * Thin wrapper that only supplies the title and button text.
 */
@Composable
fun PulseUnicornSection(onClick: () -> Unit) {
    DebugSingleButtonSection(
        title = "Pulse Unicorn",
        buttonText = "Open Pulse Unicorn UI",
        onClick = onClick,
    )
}

/**
 * Shared shape for most action sections: a section title followed by one full-width secondary
 * button that calls onClick.
 */
@Composable
private fun DebugSingleButtonSection(
    title: String,
    buttonText: String,
    onClick: () -> Unit,
) {
    DebugSectionTitle(title)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpDimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpButton(buttonText, onClick = onClick, modifier = Modifier.fillMaxWidth(), style = Secondary)
    }
}

@Composable
fun RefinerSDKSection(onClick: () -> Unit) {
    DebugSingleButtonSection(
        title = "Refiner SDK",
        buttonText = "Open survey",
        onClick = onClick,
    )
}

/**
 * Navigates to the KYC flow through the context's navigator. The button text is shown as written,
 * and nothing here gates the action by flavor.
 */
@Composable
fun KYCSection() {
    val context = LocalContext.current
    // remember keyed on context keeps the same lambda across recompositions and rebuilds it only
    // when the context changes. The other sections use the same pattern.
    val onClick = remember(context) {
        { context.getNavigator().set(context, SettingsScreens.KYCFlow) }
    }
    DebugSingleButtonSection(
        title = "Know Your Customer",
        buttonText = "Start KYC (not available on FINN)",
        onClick = onClick,
    )
}

@Composable
fun GooglePlaySection() {
    val context = LocalContext.current
    val onClick = remember(context) {
        {
            // Sends a broadcast with a custom action string, limited by setPackage to this app's
            // own package, so only receivers inside the app can receive it.
            Intent("ACTION_UPGRADE_REQUIRED").apply {
                setPackage(context.packageName)
            }.let { context.sendBroadcast(it) }
        }
    }
    DebugSingleButtonSection(
        title = "Google Play",
        buttonText = "Launch in-app update",
        onClick = onClick,
    )
}

/**
 * Unlike the other action sections, it draws a plain title without the section divider.
 */
@Composable
fun DevGuideSection() {
    val context = LocalContext.current
    WarpText(
        "Dev Guide",
        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        style = WarpTextStyle.Title3
    )
    val onClick = remember(context) {
        {
            // The flavor and environment check runs inside the click lambda, so it is evaluated on
            // each press. Any other combination shows a short toast instead of navigating.
            if (Flavor.isFinn() && AppEnvironment.environment == AppEnvironment.STAGE) {
                context.getNavigator().set(context, GlobalScreens.Guide)
            } else {
                Toast.makeText(context, "Only available in Finn dev environment", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
    WarpButton(
        "Launch Guide",
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = WarpTheme.dimensions.space1),
        style = Secondary,
    )
}

/**
 * Opens the content card editor screen through the context's navigator.
 */
@Composable
fun ContentCardPreviewSection() {
    val context = LocalContext.current
    val onClick = remember(context) {
        { context.getNavigator().set(context, SettingsScreens.ContentCardEditor) }
    }
    DebugSingleButtonSection(
        title = "Content Card Preview",
        buttonText = "Open Content Card Preview",
        onClick = onClick,
    )
}

/**
 * Opens the HybridView demo screen through the context's navigator. DebugScreen adds it only in
 * alpha builds.
 */
@Composable
fun HybridViewDemoSection() {
    val context = LocalContext.current
    val onClick = remember(context) {
        { context.getNavigator().set(context, SettingsScreens.HybridViewDemo) }
    }
    DebugSingleButtonSection(
        title = "HybridView Demo",
        buttonText = "Open HybridView Demo",
        onClick = onClick,
    )
}

/**
 * Copies the expirable user id from TokenStorage to the clipboard when the button is pressed.
 */
@Composable
fun CrashlyticsSection() {
    val context = LocalContext.current
    val onClick = remember(context) {
        {
            // The id is read at click time, not at composition, so the current value is copied on
            // each press.
            val expirableUserId = TokenStorage.getExpirableUserId(context)
            // getSystemService returns null when no clipboard service is available, which makes
            // copyState null and skips setPrimaryClip.
            val copyState = context.getSystemService<ClipboardManager>()?.apply {
                // The id is used both as the clip's label and as its text.
                setPrimaryClip(
                    ClipData.newPlainText(
                        expirableUserId,
                        expirableUserId
                    )
                )
            }
            // When the clipboard is unavailable, the id is written to the debug log so it can
            // still be retrieved.
            if (copyState == null) {
                NmpLog.d(
                    "CrashlyticsSection",
                    "Crashlytics id: $expirableUserId - could not add it to clipboard"
                )
            }
        }
    }
    DebugSingleButtonSection(
        title = "Crashlytics",
        buttonText = "Copy crashlytics id",
        onClick = onClick,
    )
}
