/*
 * Renders the job profile screen in Compose. JobProfileScreen collects the view model's profile
 * state and refresh flag. On a successful load it lays out a pull-to-refresh list with a header
 * card and completeness ring, activity cards, and a salary tool card. One nullable sheet-type
 * state, set by the settings action and by tapping the ring's emoji, drives
 * JobProfileBottomSheetContainer, which shows missing-fields or settings content in a modal sheet.
 * Clicks send tracking events through PulseTrackerHelper and move between screens through the
 * navigator helpers at the end of the file.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.delay
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.ProfileField
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.candidateprofile.marketfront.components.HeaderSalaryDataCard
import no.fenrivex.android.candidateprofile.marketfront.components.HeaderSalaryNoDataCard
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.profile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import kotlin.math.min

/**
 * Root screen composable. It branches on the collected state: Success draws the full profile
 * screen and its sheet, Error draws a retry state, and any other state draws a full-screen loading
 * state.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Suppress("LongMethod", "CyclomaticComplexMethod")
fun JobProfileScreen() {
    val viewModel = koinViewModel<JobProfileViewModel>()
    // Reading the collected value here makes the whole screen recompose each time the view model
    // publishes a new state.
    val profileState = viewModel.state.collectAsState().value
    val context = LocalContext.current
    // Both sheet types share this one sheet state; skipPartiallyExpanded makes the sheet open
    // straight to its full height.
    val isSheetOpenState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Null means no sheet has been opened yet; below it is mapped to NONE, so null and NONE behave
    // the same.
    var showBottomSheet by remember { mutableStateOf<ProfileBottomSheetType?>(null) }
    // Wrapped in remember so the tracker is fetched from the Koin global context once per
    // composition, not on every recomposition.
    val pulseTracker = remember {
        GlobalContext.get().get<PulseTrackerHelper>()
    }

    // The indicator's spinning state comes from the view model, so it stops only when the view
    // model clears isRefreshing, not when the gesture ends.
    val refreshing by viewModel.isRefreshing.collectAsState()
    val pullRefreshState = rememberPullRefreshState(refreshing, { viewModel.refreshProfileData() })

    // Runs once when the screen enters composition. It records the page view and starts a refresh,
    // then suspends on navigationEvent for the rest of the screen's life. The collect call does
    // not return while the flow is open, so the two calls above must stay before it. Each emission
    // replaces the home tab history with the job front page.
    LaunchedEffect(Unit) {
        viewModel.trackJobProfilePageView()
        viewModel.refreshProfileData()
        viewModel.navigationEvent.collect {
            navigateToJobFrontPage(context)
        }
    }

    when (profileState) {
        is State.Success -> {
            // Everything below treats the Success payload as a Profile.
            val profile = profileState.data as Profile
            WarpScaffold(
                topBar = {
                    val modifier = Modifier.shadow(
                        elevation = WarpTheme.dimensions.shadowSmall
                    )
                    WarpTopAppBar(
                        title = stringResource(id = R.string.job_profile_title),
                        modifier = modifier,
                        navigationIcon = {
                            IconButton(
                                onClick = {
                                    goBack(context)
                                }
                            ) {
                                // The back caret pops the navigator via goBack rather than through
                                // a back handler.
                                WarpIcon(
                                    icon = WarpIconResources.caretLeft,
                                    size = WarpTheme.dimensions.icon.small,
                                    tint = WarpTheme.colors.icon.default
                                )
                            }
                        },
                        actions = {
                            IconButton(
                                onClick = {
                                    showBottomSheet = ProfileBottomSheetType.SETTINGS
                                    viewModel.trackJobProfileSettingsPageView()
                                }
                            ) {
                                // Opening the settings sheet and tracking the settings page view
                                // happen together on the same tap.
                                WarpIcon(
                                    icon = WarpIconResources.settings,
                                    size = WarpTheme.dimensions.icon.smaller,
                                    tint = WarpTheme.colors.icon.default
                                )
                            }
                        }
                    )
                },
                content = {
                    Column(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize()
                            .background(WarpTheme.colors.background.default)
                    ) {
                        // The Box lets the refresh indicator overlay the top of the list. The
                        // pullRefresh modifier receives the list's overscroll through nested
                        // scrolling.
                        Box(
                            modifier = Modifier.pullRefresh(pullRefreshState)
                        ) {
                            // Items appear in a fixed order: header card, CV card, activities
                            // section, tools section.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpTheme.dimensions.space2),
                                content = {
                                    item { ProfileHeader(profile, context, pulseTracker) {
                                        // Tapping the emoji in the header ring opens the
                                        // missing-fields sheet.
                                        showBottomSheet = ProfileBottomSheetType.MISSING_FIELDS
                                    } }
                                    item {
                                        // The CV card tracks its click, then opens the profile
                                        // components screen on the CV tab.
                                        ActivityItemView(
                                            title = stringResource(id = R.string.job_profile_cv),
                                            description = stringResource(id = R.string.job_profile_cv_desc),
                                            icon = WarpIconResources.taskList,
                                            onClick = {
                                                pulseTracker.track(
                                                    JobProfileTracking.trackYourCvFrontPageClick()
                                                )
                                                proceedToCv(context, JobProfileComponentsTab.CV)
                                            },
                                            comingSoon = false,
                                        )
                                    }
                                    item {
                                        ActivitySection(
                                            context = context,
                                            pulseTrackerHelper = pulseTracker
                                        )
                                    }
                                    item {
                                        ToolsSection(context, profile, pulseTracker)
                                    }
                                }
                            )

                            // Placed after the LazyColumn in the same Box so it draws on top of
                            // the list, centred at the top.
                            PullRefreshIndicator(
                                refreshing = refreshing,
                                state = pullRefreshState,
                                modifier = Modifier.align(Alignment.TopCenter),
                                contentColor = WarpTheme.colors.icon.primary
                            )
                        }
                    }
                }
            )
            // A profile without completeness data gives an empty missing-fields list here and a
            // percentage of 0 below.
            val missingFields = profile.completeness?.missingFields ?: emptyList()

            // Composed next to the scaffold but only in the Success branch. With NONE it returns
            // at once and shows nothing. Dismissing sets NONE explicitly rather than going back to
            // null.
            JobProfileBottomSheetContainer(
                activeBottomSheet = showBottomSheet ?: ProfileBottomSheetType.NONE,
                sheetState = isSheetOpenState,
                onDismiss = { showBottomSheet = ProfileBottomSheetType.NONE },
                missingFields = missingFields,
                completenessPercentage = profile.completeness?.percentage ?: 0,
                profileSettings = viewModel.profileSettings.value,
                onToggleSetting = { type, enabled -> viewModel.updateSetting(type, enabled) },
                onDeleteProfile = { viewModel.deleteJobProfile() },
                onClickField = { field ->
                    when (field) {
                        // The role, role type, location and skill fields all lead to the NEXT_ROLE
                        // tab. Salary leads to the salary screen, and any other field falls back
                        // to the CV tab.
                        ProfileField.PREFERRED_ROLE -> proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
                        ProfileField.SALARY -> proceedToJobProfileSalary(context)
                        ProfileField.PREFERRED_ROLE_TYPE -> proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
                        ProfileField.PREFERRED_LOCATION -> proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
                        ProfileField.PREFERRED_SKILL -> proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
                        else -> proceedToCv(context, JobProfileComponentsTab.CV)
                    }
                }
            )
        }
        is State.Error -> {
            // Retry calls getProfileData, not refreshProfileData as the pull gesture and the
            // start-up effect do.
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = { viewModel.getProfileData() }
            )
        }
        else -> {
            // Any state other than Success or Error, including the initial one, shows this
            // full-screen loading indicator.
            WarpState(
                type = WarpStateType.Loading,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * A card with a leading icon, a one-line title, a free-length description and an optional badge in
 * the top-right corner. The whole card is the click target.
 */
@Composable
@Suppress("LongParameterList")
fun ActivityItemView(
    title: String,
    description: String,
    icon: WarpIconResource,
    onClick: () -> Unit,
    comingSoon: Boolean = false
) {
    // Padding comes before clickable in the chain, so the space15 gap under each card sits outside
    // the touch area and the ripple.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space15)
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.secondary,
        ),
        border = BorderStroke(0.5.dp, WarpTheme.colors.icon.invertedHover),
    ) {
        // A Box rather than a bare Row so the badge can be laid over the row's top-end corner
        // without shifting the text.
        Box(contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                WarpIcon(
                    icon = icon,
                    size = WarpTheme.dimensions.icon.small,
                    tint = WarpTheme.colors.icon.default
                )
                Column(
                    modifier = Modifier
                        .padding(WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Long titles are cut to one line with an ellipsis, while the description
                    // below wraps freely.
                    WarpText(
                        text = title,
                        style = WarpTextStyle.BodyStrong,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The reduced alpha dims the description relative to the title without picking
                    // a separate colour.
                    WarpText(
                        text = description,
                        modifier = Modifier.alpha(0.8f),
                        style = WarpTextStyle.Body,
                    )
                }
            }

            if (comingSoon) {
                // The outer padding offsets the badge from the card corner, the background paints
                // the rounded pill, and the inner padding is the space inside the pill around the
                // text.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            top = WarpTheme.dimensions.space1,
                            end = WarpTheme.dimensions.space1
                        )
                        .background(
                            WarpTheme.colors.background.positiveSubtle,
                            RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
                        )
                        .padding(
                            horizontal = WarpTheme.dimensions.space1,
                            vertical = WarpTheme.dimensions.space025
                        )
                ) {
                    WarpText(
                        text = stringResource(id = R.string.coming_soon),
                        style = WarpTextStyle.Detail,
                    )
                }
            }
        }
    }
}

/**
 * Shows the emoji with a droplet glyph overlaid at its bottom-end corner, falling and then fading
 * out.
 */
@Composable
fun SadEmojiWithSequentialTears(
    emoji: String,
    modifier: Modifier = Modifier
) {
    // The offset is in pixels: the droplet starts 15 px above its resting place and falls to 25 px
    // below it.
    val tearAnim = remember { Animatable(-15f) }
    val tearAlpha = remember { Animatable(1f) }

    // Three cycles of snapping back to the top at full opacity, falling 40 px over 600 ms and
    // pausing 600 ms. That is about 3.6 s, followed by a 300 ms fade that leaves the droplet
    // invisible at the bottom. The Unit key means it runs once per entry into composition.
    LaunchedEffect(Unit) {
        repeat(3) {
            tearAnim.snapTo(-15f)
            tearAlpha.snapTo(1f)
            tearAnim.animateTo(
                targetValue = 25f,
                animationSpec = tween(600)
            )
            delay(600)
        }
        tearAlpha.animateTo(0f, tween(300))
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        WarpText(
            text = emoji,
            style = WarpTextStyle.Title2,
        )
        // Animation values are read inside graphicsLayer, so each frame only updates the layer's
        // draw properties instead of recomposing the text.
        WarpText(
            text = "\uD83D\uDCA7",
            modifier = Modifier
                .graphicsLayer {
                    translationY = tearAnim.value
                    alpha = tearAlpha.value
                }
                .align(Alignment.BottomEnd),
            style = WarpTextStyle.Detail
        )
    }
}

// Faint full-circle track with a round-capped progress arc starting at the top
@Suppress("MagicNumber")
private fun DrawScope.circularProgressDraw(
    color: Color,
    progress: Float
) {
    // The stroke is centred on the circle's path, so half of it lies outside the radius.
    val stroke = 6.dp.toPx()
    val diameter = min(size.width, size.height)
    // The radius is inset by half the stroke so the ring fits inside the smaller side. For
    // example, a 100×100 px canvas with a 12 px stroke gives radius 44, an 88×88 arc box and a
    // top-left corner of (6, 6).
    val radius = (diameter / 2f - stroke / 2f)
    val arcSize = Size(radius * 2f, radius * 2f)

    drawCircle(
        color = Color.LightGray.copy(alpha = 0.3f),
        radius = radius,
        style = Stroke(width = stroke)
    )

    // Progress runs from 0 to 1 and is mapped to degrees, so 0.65 sweeps 234°. A start angle of
    // -90° puts the arc's origin at twelve o'clock, and positive sweeps go clockwise.
    val sweep = progress * 360f

    drawArc(
        color = color,
        startAngle = -90f,
        sweepAngle = sweep,
        useCenter = false,
        topLeft = Offset(
            x = (size.width - arcSize.width) / 2,
            y = (size.height - arcSize.height) / 2
        ),
        size = arcSize,
        style = Stroke(width = stroke, cap = StrokeCap.Round)
    )
}

/**
 * A 50 dp ring showing profile completeness, with a tappable emoji in its centre. Its colour comes
 * from the theme's primary border colour.
 */
@Composable
@Suppress("MagicNumber")
fun CircularProgressWithAnimatedEmoji(
    progress: Int,
    modifier: Modifier = Modifier,
    onEmojiClick: () -> Unit
) {
    // Out-of-range input is pinned, so 130 draws a full ring and -5 an empty one.
    val clampedProgress = progress.coerceIn(0, 100)
    val emoji = emojiForProgress(clampedProgress)
    // The flag starts false, so the first frame targets 0. Once the effect sets it true, the ring
    // animates from empty to the target over one second. Later progress changes animate from the
    // current value to the new one.
    var animationStarted by remember { mutableStateOf(false) }
    var showEmoji by remember { mutableStateOf(false) }

    val animatedProgress by animateFloatAsState(
        targetValue = if (animationStarted) clampedProgress / 100f else 0f,
        animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing),
        label = "progress_animation"
    )

    LaunchedEffect(Unit) {
        animationStarted = true
    }

    Box(
        modifier = modifier.size(50.dp),
        contentAlignment = Alignment.Center
    ) {
        val progressColor = WarpTheme.colors.border.primary

        Canvas(modifier = Modifier.matchParentSize()) {
            circularProgressDraw(progressColor, animatedProgress)
        }

        // At 30 percent or more the emoji pulses; below that it gets the tear animation. For
        // example, 25 picks the 20–39 band emoji and shows it with tears.
        val isAnimationPlaying = clampedProgress >= 30
        // After a tap the alternate emoji replaces the band emoji. AnimatedEmoji's effects are
        // keyed on Unit, so the swap does not restart the pulse or the tears.
        val currentEmoji = if (showEmoji) "\uD83D\uDC31" else emoji
        // The Unit key keeps one gesture detector for the life of the composable. Each tap shows
        // the alternate emoji and calls the caller's handler.
        AnimatedEmoji(currentEmoji, isAnimationPlaying, Modifier.pointerInput(Unit) {
            detectTapGestures {
                showEmoji = true
                onEmojiClick()
            }
        })

        // The cat easter egg is shown for three seconds after a tap
        if (showEmoji) {
            // The effect enters composition when showEmoji becomes true and resets it 3 s later. A
            // second tap within that window keeps the flag true, so the running timer is not
            // restarted and still counts from the first tap.
            LaunchedEffect(Unit) {
                delay(3000)
                showEmoji = false
            }
        }
    }
}

/**
 * The header card. It shows the completeness ring, the display name, and three chip rows for
 * preferred roles, locations and skills. The card and every chip lead to the same edit action.
 */
@Composable
@Suppress("LongParameterList", "MagicNumber")
fun ProfileHeader(
    profile: Profile,
    context: Context,
    pulseTrackerHelper: PulseTrackerHelper,
    onEmojiClick: () -> Unit
) {
    // This one handler is shared by the card and all three chip rows. It tracks the edit click and
    // then opens the components screen on the NEXT_ROLE tab.
    val onCardClick = {
        pulseTrackerHelper.track(JobProfileTracking.trackEditProfileCard())
        proceedToCv(context, JobProfileComponentsTab.NEXT_ROLE)
    }

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpTheme.dimensions.space2)
                .clickable(onClick = onCardClick),
            colors = CardDefaults.cardColors(
                containerColor = WarpTheme.colors.background.infoSubtle,
                contentColor = WarpTheme.colors.background.secondary,
            ),
            border = BorderStroke(0.5.dp, WarpTheme.colors.icon.invertedHover),
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.infoSubtle),
                contentAlignment = Alignment.TopCenter
            ) {
                // The decorative background is bottom-aligned behind the text column and capped at
                // 250 dp tall. Its null content description keeps it out of accessibility output.
                Image(
                    painter = painterResource(id = R.drawable.jobprofile_background),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter)
                        .sizeIn(maxHeight = 250.dp)
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space2,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space1
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // A profile without completeness data shows an empty ring with the
                        // lowest-band emoji.
                        CircularProgressWithAnimatedEmoji(
                            profile.completeness?.percentage ?: 0,
                            onEmojiClick = onEmojiClick
                        )
                    }
                    WarpText(
                        text = profile.displayName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space2),
                        style = WarpTextStyle.Title3,
                        textAlign = TextAlign.Center
                    )
                    WarpText(
                        text = stringResource(id = R.string.job_profile_desired_next_job),
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        style = WarpTextStyle.BodyStrong
                    )

                    // Null lists become empty. Null titles or names become empty strings, which
                    // still count as entries and take up a chip.
                    val roles = profile.preferredRoles.orEmpty().map { it.title.orEmpty() }
                    val locations = profile.preferredLocations.orEmpty().map { it.name.orEmpty() }
                    val skills = profile.preferredSkills.orEmpty().map { it.name.orEmpty() }

                    // Roles and locations show at most two chips and skills at most three, plus a
                    // counter chip for the rest. For example, five roles show the first two and
                    // then "+3", while exactly two roles show both with no counter.
                    val displayRoles = if (roles.size > 2) {
                        roles.take(2) + "+${roles.size - 2}"
                    } else roles

                    val displayLocations = if (locations.size > 2) {
                        locations.take(2) + "+${locations.size - 2}"
                    } else locations

                    val displaySkills = if (skills.size > 3) {
                        skills.take(3) + "+${skills.size - 3}"
                    } else skills

                    // An empty list makes the row show its emptyLabel placeholder chip instead.
                    ProfileInfoItem(
                        icon = WarpIconResources.suitcase,
                        items = displayRoles,
                        emptyLabel = R.string.add_dream_job,
                        onClick = onCardClick,
                    )
                    ProfileInfoItem(
                        icon = WarpIconResources.pinMarker,
                        items = displayLocations,
                        emptyLabel = R.string.add_locations,
                        onClick = onCardClick,
                    )
                    ProfileInfoItem(
                        icon = WarpIconResources.productStarred,
                        items = displaySkills,
                        emptyLabel = R.string.add_your_skills,
                        onClick = onCardClick,
                    )
                }
            }
        }
}

/**
 * One icon followed by a chip group. emptyLabel is a string resource id, used only when items is
 * empty.
 */
@Composable
fun ProfileInfoItem(
    icon: WarpIconResource,
    items: List<String>,
    emptyLabel: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        WarpIcon(
            icon = icon,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.default
        )
        if (items.isEmpty()) {
            // The placeholder chip keeps ChipGroup's default colour, while filled rows use
            // primarySubtleHover, so missing data looks different from entered data.
            val displayItems = listOf(ChipItem(name = stringResource(emptyLabel)))
            ChipGroup(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                items = displayItems,
                spacing = 0.dp,
                onChipClick = { onClick() }
            )
        } else {
            // Every chip in the row gets the same click handler, so which chip is tapped does not
            // matter.
            val displayItems = items.map { ChipItem(name = it) }
            ChipGroup(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                items = displayItems,
                color = WarpTheme.colors.background.primarySubtleHover,
                spacing = 0.dp,
                onChipClick = { onClick() }
            )
        }
    }
}

/**
 * A tools header above a single row holding the salary card. The nullable profile is passed
 * through unchanged, and DisplaySalaryCard handles null.
 */
@Composable
fun ToolsSection(context: Context, profile: Profile?, pulseTrackerHelper: PulseTrackerHelper) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.job_profile_tools_header),
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .padding(bottom = WarpTheme.dimensions.space1),
            style = WarpTextStyle.BodyStrong
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            DisplaySalaryCard(profile, context, pulseTrackerHelper)
        }
    }
}

/**
 * Hosts whichever sheet is active in one ModalBottomSheet. The caller owns which sheet is active,
 * while this function owns whether the delete confirmation dialog is showing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongParameterList")
@Composable
fun JobProfileBottomSheetContainer(
    activeBottomSheet: ProfileBottomSheetType,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    missingFields: List<ProfileField>,
    completenessPercentage: Int,
    profileSettings: Map<SettingType, Boolean>,
    onToggleSetting: (SettingType, Boolean) -> Unit,
    onDeleteProfile: () -> Unit,
    onClickField: (ProfileField) -> Unit
) {
    // This return sits before the remember below. When the sheet closes, the dialog flag leaves
    // composition, so it starts false each time a sheet opens again.
    if (activeBottomSheet == ProfileBottomSheetType.NONE) return
    val isDeleteDialogVisibleState = remember { mutableStateOf(false) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius4,
            topEnd = WarpTheme.dimensions.borderRadius4
        ),
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.background.default,
    ) {
        // MISSING_FIELDS shows the field list with the percentage, and SETTINGS shows the settings
        // content. Any other type opens an empty sheet.
        when (activeBottomSheet) {
            ProfileBottomSheetType.MISSING_FIELDS ->
                MissingFieldsBottomSheet(
                    missingFields,
                    completenessPercentage,
                    onClickField,
                    onDismiss
                )
            ProfileBottomSheetType.SETTINGS -> {
                if (isDeleteDialogVisibleState.value) {
                    // Confirming deletes the profile and closes the whole sheet, while dismissing
                    // only hides the dialog and leaves the settings sheet open.
                    DeleteConfirmationDialog(
                        onConfirm = {
                            onDeleteProfile()
                            onDismiss()
                        },
                        onDismiss = {
                            isDeleteDialogVisibleState.value = false
                        },
                        messageId = R.string.profile_delete_action_warning
                    )
                }

                // The trailing lambda is the settings sheet's delete action. It only raises the
                // confirmation dialog, and deletion waits for confirmation.
                SettingsBottomSheet(
                    onDismiss,
                    profileSettings,
                    onToggleSetting
                ) {
                    isDeleteDialogVisibleState.value = true
                }
            }
            else -> {

            }
        }
    }
}

/**
 * Picks the salary card variant from the profile's employments. Both variants track the same
 * salary comparison click but open different screens.
 */
@Suppress("LongParameterList")
@Composable
private fun DisplaySalaryCard(profile: Profile?, context: Context, helper: PulseTrackerHelper) {
    // Takes the first employment in list order that has a salary, so employments without salary
    // data are skipped. A null profile or a null employments list gives null.
    val lastEmployment = profile?.employments?.firstOrNull { it.salary != null }

    fun handleSalaryCardClick(context: Context) {
        helper.track(JobProfileTracking.trackSalaryComparisonClick())
        proceedToJobProfileSalary(context)
    }

    // With salary data the card opens the salary comparison screen. Without it, the card opens
    // JobProfileCheck to add a salary.
    if (lastEmployment != null) {
        // A missing title shows as an empty string and a missing total as 0.
        HeaderSalaryDataCard(
            modifier = Modifier.fillMaxSize(),
            positionName = lastEmployment.title ?: "",
            salary = lastEmployment.salary?.amount?.total ?: 0,
            yearsOfExperience = lastEmployment.salary?.experienceInYears.toString(),
            onClick = {
                handleSalaryCardClick(context)
            }
        )
    } else {
        HeaderSalaryNoDataCard(Modifier.fillMaxSize()) {
            helper.track(JobProfileTracking.trackSalaryComparisonClick())
            proceedToAddSalary(context)
        }
    }
}

/**
 * Chooses between a pulsing emoji and the tear animation according to the flag.
 */
@Composable
fun AnimatedEmoji(emoji: String, isLargeProgress: Boolean, modifier: Modifier = Modifier) {
    if (isLargeProgress) {
        val scale = remember { Animatable(1f) }

        LaunchedEffect(Unit) {
            // Three pulses, each growing to 1.2× over 500 ms and shrinking back over 500 ms, for
            // about three seconds. It ends at normal size and does not repeat.
            repeat(3) {
                scale.animateTo(1.2f, tween(500, easing = FastOutSlowInEasing))
                scale.animateTo(1f, tween(500, easing = FastOutSlowInEasing))
            }
        }

        WarpText(
            text = emoji,
            modifier = modifier.graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            },
            style = WarpTextStyle.Title2,
        )
        // Returning here keeps the tear version from also being composed for large progress.
        return
    }

    SadEmojiWithSequentialTears(emoji, modifier)
}

/**
 * Maps a completeness percentage to an emoji in bands of 20: 0–19, 20–39, 40–59, 60–79 and 80–99.
 * Exactly 100 has its own emoji. For example, 59 falls in the third band and 80 in the fifth.
 */
@Suppress("MagicNumber")
fun emojiForProgress(progressPercent: Int): String {
    // Clamping first means values such as 150 land in the 100 case and negative values in the
    // lowest band.
    val clamped = progressPercent.coerceIn(0, 100)
    return when (clamped) {
        in 0..19 -> "\uD83D\uDE1F"
        in 20..39 -> "\uD83D\uDE10"
        in 40..59 -> "\uD83D\uDE42"
        in 60..79 -> "\uD83D\uDE0A"
        in 80..99 -> "\u263A\uFE0F"
        100 -> "\uD83E\uDD29"
        else -> {
            "\uD83D\uDE10"
        }
    }
}

/**
 * Emits a header and three activity cards straight into the caller's list item, with no container
 * of its own.
 */
@Composable
fun ActivitySection(context: Context, pulseTrackerHelper: PulseTrackerHelper) {
    WarpText(
        text = stringResource(id = R.string.job_profile_activities_header),
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
        style = WarpTextStyle.BodyStrong
    )
    // Favorites only records the click and carries the coming-soon badge.
    ActivityItemView(
        title = stringResource(id = R.string.job_profile_favorites),
        description = stringResource(id = R.string.job_profile_favorites_desc),
        icon = WarpIconResources.heart,
        onClick = {
            pulseTrackerHelper.track(JobProfileTracking.trackFavoritesClick())
        },
        comingSoon = true
    )
    // Applied jobs opens the application history screen first and tracks the click after.
    ActivityItemView(
        title = stringResource(id = R.string.job_profile_applied_jobs),
        description = stringResource(id = R.string.job_profile_applied_jobs_desc),
        icon = WarpIconResources.checkList,
        onClick = {
            context.getNavigator().set(
                context,
                JobScreens.ApplicationHistory
            )
            pulseTrackerHelper.track(JobProfileTracking.trackApplicationHistoryClick())
        },
        comingSoon = false
    )
    ActivityItemView(
        title = stringResource(id = R.string.job_profile_followed_companies),
        description = stringResource(id = R.string.job_profile_followed_companies_desc),
        icon = WarpIconResources.building,
        onClick = {

        },
        comingSoon = true
    )
}

/**
 * Pops the current screen through the navigator found from the context.
 */
private fun goBack(context: Context) {
    context.getNavigator().goBack(context)
}

/**
 * Opens the profile components screen, preselecting the given tab.
 */
private fun proceedToCv(context: Context, defaultTab: JobProfileComponentsTab) {
    context.getNavigator().set(
        context,
        JobScreens.JobProfileComponents(defaultTab)
    )
}

/**
 * Opens the salary comparison screen used by the salary card and by the salary missing field.
 */
private fun proceedToJobProfileSalary(context: Context) {
    context.getNavigator().set(
        context,
        JobScreens.JobProfileSalary
    )
}

/**
 * Opens JobProfileCheck. The salary card uses it when no employment has a salary.
 */
private fun proceedToAddSalary(context: Context) {
    context.getNavigator().set(
        context,
        JobScreens.JobProfileCheck
    )
}

/**
 * Replaces the home tab's history with the front page and the job market front on top, instead of
 * pushing a screen. The screen's navigationEvent collector calls it.
 */
private fun navigateToJobFrontPage(context: Context) {
    context.getNavigator().setHistory(
        context,
        TabKey.HOME,
        listOf(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.JobMarketFront,
        ),
    )
}

/**
 * Builds the same home tab history as navigateToJobFrontPage, with a WorkSituation screen added on
 * top.
 */
fun navigateToWorkSituation(context: Context) {
    context.getNavigator().setHistory(
        context,
        TabKey.HOME,
        listOf(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.JobMarketFront,
            GlobalScreens.WorkSituation(true),
        ),
    )
}

/**
 * The preview composes the full screen, so it resolves JobProfileViewModel through Koin just as
 * the app does.
 */
@Preview
@Composable
fun JobProfileScreenPreview() {
    NMPTheme {
        JobProfileScreen()
    }
}
