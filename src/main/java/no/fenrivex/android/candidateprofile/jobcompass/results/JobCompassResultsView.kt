/*
 * Renders the results step of the job compass flow: a scrollable list of suggested roles, where
 * each card shows a title, emoji, salary range and short description, plus a switch that adds or
 * removes that role. JobCompassResultsView reads all of its state from JobCompassResultsViewModel
 * (loading, saving, roles, selected titles, warning and error flags) and passes it down through
 * ResultsScrollableContent and ResultsContentState to the cards. Callbacks flow back up either as
 * toggleRole calls on the view model or as a role held locally to open a details bottom sheet. The
 * close and continue actions stay disabled until initial loading and saving have both finished.
 * Confetti plays at most once per saved screen state, when the first non-empty role list arrives.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.shared.ui.JobConfetti
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassTracking
import no.fenrivex.android.candidateprofile.jobcompass.common.exitJobCompass
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSuggestedRole
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.formatting.currency.formatBrandCurrency
import org.koin.compose.koinInject

/**
 * Emojis are picked by taking a number modulo the list size, so any index or hash lands on one of
 * these entries.
 */
private val ROLE_EMOJIS = listOf("📦", "🎨", "🖌️", "🧠", "🚀")
private const val RESULTS_EMOJI_MONEY = "💶"

/**
 * Returns null when the range is missing or has fewer than two entries. Only the first two values
 * are used, as lower and upper bounds, and any extra entries are ignored. For example, a
 * two-element range is formatted by formatBrandCurrency, and the money emoji is appended after a
 * space only when withEmoji is true.
 */
private fun salaryRangeText(salaryRange: List<Int>?, withEmoji: Boolean): String? {
    if (salaryRange == null || salaryRange.size < 2) return null
    val text = formatBrandCurrency(salaryRange[0], salaryRange[1])
    return if (withEmoji) "$text $RESULTS_EMOJI_MONEY" else text
}

/**
 * Cycles through the list by position. Indexes 0 to 4 map one-to-one, index 5 wraps back to the
 * first emoji, and index 7 gives the third.
 */
private fun roleEmoji(index: Int): String = ROLE_EMOJIS[index % ROLE_EMOJIS.size]

/**
 * Derives the emoji from the title's hash code rather than from a list position, so the same title
 * gets the same emoji wherever it appears.
 */
private fun roleEmojiForTitle(title: String): String = ROLE_EMOJIS[kotlin.math.abs(title.hashCode()) % ROLE_EMOJIS.size]

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun JobCompassResultsView(
    viewModel: JobCompassResultsViewModel,
) {
    // Used for back navigation, for exiting the flow and for handling navigation events from the
    // view model.
    val context = LocalContext.current
    val trackerHelper: PulseTrackerHelper = koinInject()
    val scrollState = rememberScrollState()
    // Holds the role whose details sheet is open, and null means no sheet is shown. It uses plain
    // remember, so unlike the confetti flags it is not restored after recreation.
    val selectedRoleForSheet = remember { mutableStateOf<JobCompassSuggestedRole?>(null) }
    // Skipping the partially expanded state makes the sheet open fully instead of stopping at half
    // height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showConfetti by rememberSaveable { mutableStateOf(false) }
    // Latches once confetti has fired. It is saved across recreation, so rotating the screen does
    // not replay the effect.
    var confettiTriggeredForCurrentData by rememberSaveable { mutableStateOf(false) }
    // The close button and the continue button both depend on this. For example, isInitialLoading
    // false with isSaving true gives isReady false.
    val isReady = !viewModel.isInitialLoading && !viewModel.isSaving

    // Keyed on Unit, so collection starts once for the lifetime of this composition and is
    // cancelled when the screen leaves it. Each navigation event goes to JobCompassExitCollector
    // with the current context.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect(JobCompassExitCollector(context))
    }

    // Re-runs when the loading flag or the role count changes; it is keyed on the count, not the
    // list itself. For example, when loading goes from true to false with 3 roles, showConfetti is
    // set and the latch is closed, so later count changes do nothing.
    LaunchedEffect(viewModel.isInitialLoading, viewModel.suggestedRoles.size) {
        if (!confettiTriggeredForCurrentData && !viewModel.isInitialLoading && viewModel.suggestedRoles.isNotEmpty()) {
            showConfetti = true
            confettiTriggeredForCurrentData = true
        }
    }

    // The back button is always enabled, while the close action waits for isReady.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = { goBack(context) },
                    ) {
                        WarpIcon(icon = WarpIconResources.arrowLeft)
                    }
                },
                actions = {
                    IconButton(
                        onClick = { context.exitJobCompass() },
                        enabled = isReady,
                    ) {
                        WarpIcon(icon = WarpIconResources.close)
                    }
                },
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(color = WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight 1f lets the scroll area take the remaining height, which keeps NextButton
            // fixed below it at the bottom.
            ResultsScrollableContent(
                model = viewModel,
                modifier = Modifier.weight(1f),
                scrollState = scrollState,
                onRoleSelected = { role ->
                    trackerHelper.track(JobCompassTracking.trackOpenRoleDetailsClick())
                    selectedRoleForSheet.value = role
                },
            )
            // Continue stays disabled while loading or saving. Its click is handled by
            // JobCompassContinueAction, which wraps the view model.
            NextButton(
                buttonText = no.fenrivex.android.candidateprofile.R.string.job_compass_results_button,
                enabled = isReady,
                onClick = JobCompassContinueAction(viewModel),
            )
        }
    }

    // The sheet exists only while a role is selected. Both the system dismissal and the sheet's
    // own onDismiss clear the selection, which removes the sheet.
    selectedRoleForSheet.value?.let { role ->
        ModalBottomSheet(
            onDismissRequest = { selectedRoleForSheet.value = null },
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default,
        ) {
            val roleTitle = role.title.orEmpty()
            // The sheet has no list index for this role, so its emoji comes from the title.
            val emoji = roleEmojiForTitle(roleTitle)
            RoleDetailsBottomSheet(
                role = role,
                emoji = emoji,
                onDismiss = { selectedRoleForSheet.value = null },
                onLikedAction = { liked ->
                    trackerHelper.track(
                        if (liked) {
                            JobCompassTracking.trackRateRolePositiveClick()
                        } else {
                            JobCompassTracking.trackRateRoleNegativeClick()
                        },
                    )
                },
            )
        }
    }

    // When the animation finishes, only showConfetti is reset. The latch stays set, so confetti
    // does not replay.
    JobConfetti(
        showConfetti = showConfetti,
        onConfettiFinished = { showConfetti = false },
    )
}

/**
 * The caller passes the weighted modifier. verticalScroll is applied before padding, so the
 * horizontal padding sits inside the scrolled content.
 */
@Composable
private fun ResultsScrollableContent(
    model: JobCompassResultsViewModel,
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    onRoleSelected: (JobCompassSuggestedRole) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ResultsHeader(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
        )

        // The warning and its own spacer sit between the header and the list, so the extra gap
        // appears only when the warning does.
        if (model.showPreferredRolesLimitWarning) {
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
            PreferredRolesLimitWarningCard()
        }

        Spacer(Modifier.height(WarpTheme.dimensions.space3))

        // toggleRole is passed as a method reference, so each switch changes view model state
        // directly by title.
        ResultsContentState(
            roles = model.suggestedRoles,
            isLoading = model.isInitialLoading,
            selectedRoleTitles = model.selectedRoleTitles,
            onRoleClick = onRoleSelected,
            onToggleSelected = model::toggleRole,
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // The error card comes after the list inside the scroll area, so it renders at the end of
        // the content.
        if (model.saveError) {
            SaveErrorCard()
        }
    }
}

@Composable
private fun ResultsSkeletonList() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shows a fixed set of four placeholder cards with the same border, shape and spacing as
        // real cards, so the layout shifts less when the roles load.
        repeat(4) { index ->
            val topSpacing = if (index == 0) WarpTheme.dimensions.space05 else WarpTheme.dimensions.space2
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topSpacing),
                colors = CardDefaults.cardColors(
                    containerColor = WarpTheme.colors.background.default,
                ),
                border = BorderStroke(0.5.dp, WarpTheme.colors.border.default),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
            ) {
                JobCompassSkeletonCard()
            }
        }
    }
}

@Composable
private fun ResultsHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_completed_title),
            style = WarpTextStyle.Title2,
            color = WarpTheme.colors.text.default,
        )
        WarpText(
            text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_completed_description),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.default,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
        )
    }
}

@Composable
private fun ResultsContentState(
    roles: List<JobCompassSuggestedRole>,
    isLoading: Boolean,
    selectedRoleTitles: Set<String>,
    onRoleClick: (JobCompassSuggestedRole) -> Unit,
    onToggleSelected: (String) -> Unit,
) {
    // Loading is checked before emptiness, so the empty text never flashes while data is still
    // arriving.
    if (isLoading) {
        ResultsSkeletonList()
        return
    }

    if (roles.isEmpty()) {
        WarpText(
            text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_empty),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        )
        return
    }

    roles.forEachIndexed { index, role ->
        val roleTitle = role.title.orEmpty()
        // Selection is matched by title. A role with a blank title is never shown as selected, and
        // roles that share a title toggle together.
        val isSelected = roleTitle.isNotBlank() && selectedRoleTitles.contains(roleTitle)
        val roleDescription = role.description.orEmpty()
        // On the list, the card emoji comes from the role's position, not its title.
        val emoji = roleEmoji(index)
        val topSpacing = if (index == 0) WarpTheme.dimensions.space05 else WarpTheme.dimensions.space2
        SuggestedRoleCard(
            title = roleTitle,
            description = roleDescription,
            salaryRange = role.salaryRange,
            emoji = emoji,
            isSelected = isSelected,
            topSpacing = topSpacing,
            onClick = { onRoleClick(role) },
            onToggleSelected = {
                if (roleTitle.isNotBlank()) {
                    onToggleSelected(roleTitle)
                }
            },
        )
    }
}

@Composable
private fun SuggestedRoleCard(
    title: String,
    description: String,
    salaryRange: List<Int>?,
    emoji: String,
    isSelected: Boolean,
    topSpacing: Dp,
    onClick: () -> Unit,
    onToggleSelected: () -> Unit,
) {
    // Tapping the card opens the details sheet, while the switch in the toggle row is a separate
    // touch target.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topSpacing),
        onClick = onClick,
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
        ),
        border = BorderStroke(
            0.5.dp,
            if (isSelected) WarpTheme.colors.border.selected else WarpTheme.colors.border.default,
        ),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RoleCardHeader(
                role = title,
                emoji = emoji,
                description = description,
                salaryRange = salaryRange,
            )
            WarpDivider()
            RoleCardToggleRow(
                isSelected = isSelected,
                onToggleSelected = onToggleSelected,
            )
        }
    }
}

/**
 * Renders nothing when salaryRangeText returns null, so callers need no null check of their own.
 * The emoji is off unless appendEmoji is set.
 */
@Composable
fun SalaryRangeValueText(
    modifier: Modifier = Modifier,
    salaryRange: List<Int>?,
    appendEmoji: Boolean = false,
) {
    salaryRangeText(salaryRange, appendEmoji)?.let { salaryText ->
        WarpText(
            modifier = modifier,
            text = salaryText,
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.default,
        )
    }
}

@Composable
private fun RoleCardHeader(
    role: String,
    emoji: String,
    description: String,
    salaryRange: List<Int>?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and emoji are joined with a space, so a blank title leaves only the space and
        // the emoji.
        WarpText(
            text = "$role $emoji",
            style = WarpTextStyle.Title2,
            color = WarpTheme.colors.text.default,
        )
        // The salary label is always shown, even when SalaryRangeValueText renders nothing for a
        // missing range.
        WarpText(
            text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_salary_label),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
        )
        SalaryRangeValueText(
            salaryRange = salaryRange,
        )
        // The description is cut to two lines with an ellipsis, which keeps card heights bounded.
        WarpText(
            text = description,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.default,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun RoleCardToggleRow(
    isSelected: Boolean,
    onToggleSelected: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space2,
            ),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the label fill the row and pushes the switch to the trailing edge.
        WarpText(
            modifier = Modifier.weight(1f),
            text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_add_role),
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.default,
        )
        WarpSwitch(
            checked = isSelected,
            onCheckedChange = { onToggleSelected() },
        )
    }
}

@Composable
private fun PreferredRolesLimitWarningCard() {
    // Uses the warning colours and a smaller corner radius than the role cards.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space1),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.warningSubtle,
        ),
        border = BorderStroke(
            0.5.dp,
            WarpTheme.colors.border.warningSubtle,
        ),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space2,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            WarpIcon(icon = WarpIconResources.warning, tint = WarpTheme.colors.icon.warning)
            WarpText(
                modifier = Modifier.weight(1f),
                text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_roles_limit_warning_body),
                style = WarpTextStyle.Body,
                color = WarpTheme.colors.text.default,
            )
        }
    }
}

@Composable
private fun SaveErrorCard() {
    // No shape is given, so this card uses the Card default shape, unlike the other cards here.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.negativeSubtle,
        ),
        border = BorderStroke(0.5.dp, WarpTheme.colors.border.negative),
    ) {
        WarpText(
            text = stringResource(no.fenrivex.android.candidateprofile.R.string.job_compass_results_save_error),
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.negative,
        )
    }
}

/**
 * Back navigation goes through the navigator resolved from the context.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}
