/*
 * Renders the salary part of the job profile from the view model's state: a loading placeholder, a
 * failure state with retry, or, on success, a top bar with a back arrow over a list of employments
 * that have a salary. Tapping edit on an item opens a bottom sheet, and the sheet's edit, delete
 * and compare actions use the id saved when the item was tapped. On success, a falling-emoji
 * animation plays behind the list until it reports completion, and a flag on the view model then
 * keeps it from playing again. All navigation goes through the navigator obtained from the current
 * context.
 */
package no.fenrivex.android.candidateprofile.jobprofile.salary

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.profile.salary.JobProfileSalaryItem
import no.fenrivex.android.candidateprofile.profile.salary.SalaryEditBottomSheetContent
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel

/**
 * Collects the state flow, so each new emission recomposes the branch below. The bottom sheet sits
 * outside the when, so whether it shows depends only on sheetVisible, not on which state is
 * current.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobProfileSalaryScreen() {
    val viewModel: JobProfileSalaryViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // sheetVisible and selectedSalaryId are set together by onClickEditSalary and read by the
    // sheet callbacks. They are held in remember, so they reset if the screen leaves composition.
    var sheetVisible by remember { mutableStateOf(false) }
    // skipPartiallyExpanded opens the sheet straight to full height instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // 0L is the default before any item is tapped and also the fallback when an item has no id, so
    // a sheet action can be issued with id 0.
    var selectedSalaryId by remember { mutableLongStateOf(0L) }

    state.let { profileDataState ->
        when (profileDataState) {
            is State.Success -> {
                WarpScaffold(topBar = {
                    WarpTopAppBar(
                        title = stringResource(R.string.salary_item_title_text),
                        modifier = Modifier.shadow(elevation = WarpTheme.dimensions.shadowSmall),
                        navigationIcon = {
                            IconButton(onClick = {
                                goBack(context)
                            }) {
                                Icon(
                                    painterResource(id = no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
                                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.back)
                                )
                            }
                        },
                    )
                }) { innerPadding ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The flag lives on the view model instead of in remember. Once
                        // onAnimationEnd has set it, later recompositions of this branch leave the
                        // background out.
                        if (!viewModel.hasPlayedAnimation) {
                            FallingMoneyBackground(
                                onAnimationEnd = {
                                    viewModel.hasPlayedAnimation = true
                                }
                            )
                        }

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(WarpTheme.dimensions.space2),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Employments whose salary is null are dropped. If data or employments
                            // is null, items is null and is passed on as null.
                            val items = profileDataState.data?.employments?.filter { it.salary != null }
                            // Add navigates to the check screen, compare goes straight to the
                            // result screen for that item (id 0 when the id is missing), and edit
                            // only opens the sheet below.
                            JobProfileSalaryItem(items, onClickAddSalary = {
                                getNavigator(context)
                                    .set(context, JobScreens.JobProfileCheck)
                            }, onClickViewSalaryComparison = { item ->
                                getNavigator(context)
                                    .set(context, JobScreens.SalaryResult(item.id ?: 0L))
                            }, onClickEditSalary = { item ->
                                sheetVisible = true
                                selectedSalaryId = item.id ?: 0L
                            })
                        }
                    }
                }

            }

            is State.Error -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = viewModel::getProfileData
            )

            else -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading,
            )
        }

        if (sheetVisible) {
            ModalBottomSheet(
                containerColor = WarpTheme.colors.background.default,
                contentColor = WarpTheme.colors.background.default,
                shape = RoundedCornerShape(
                    topStart = WarpTheme.dimensions.borderRadius4,
                    topEnd = WarpTheme.dimensions.borderRadius4
                ),
                onDismissRequest = {
                    sheetVisible = false
                },
                sheetState = sheetState
            ) {
                // Every action hides the sheet. Edit always opens SalaryInfo with
                // JobType.PART_TIME, whatever the item is. Delete calls deleteSalary with the
                // saved id before hiding.
                SalaryEditBottomSheetContent(
                    onClickEdit = {
                        sheetVisible = false

                        getNavigator(context).set(
                            context,
                            JobScreens.SalaryInfo(selectedSalaryId, JobType.PART_TIME)
                        )
                    },
                    onClickDelete = {
                        viewModel.deleteSalary(selectedSalaryId)
                        sheetVisible = false
                    },
                    onClickCompare = {
                        sheetVisible = false
                        getNavigator(context).set(context, JobScreens.SalaryResult(selectedSalaryId))
                    },
                )
            }
        }
    }
}

/**
 * Plays a fixed-length shower of emoji over the full box and calls onAnimationEnd after five
 * seconds.
 */
@Composable
fun FallingMoneyBackground(
    modifier: Modifier = Modifier,
    onAnimationEnd: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Each coin picks from this list at random, so repeated entries are more likely: "💰" appears 6
    // times out of 29, about 21%.
    val colors = listOf(
        "💵", "💰", "💶", "💴", "💷", "💰", "💰", "💰", "🪙",
        "💳", "🏦", "💲", "💸", "💎", "🤑", "🪙", "💲", "📈", "💹",
        "🤑", "💷", "💰", "💴", "💶", "💵", "🤑", "💰", "🪙", "✨"
    )

    // Remembered so that each coin's random emoji, column and starting values are drawn once and
    // stay fixed across recompositions. With xPosition in 0..400 dp and initialY between -200 and
    // -50, every coin starts above the top edge.
    val items = remember {
        List(15) {
            Coin(
                emoji = colors.random(),
                xPosition = (0..400).random().dp,
                initialY = (-200..-50).random().toFloat(),
                fallDistance = (2000..4000).random(),
                startDelay = (0L..2000L).random()
            )
        }
    }

    // Holds one Animatable per coin, in the same order as items, each starting at its coin's
    // initialY. animateCoin gets the index so it can look up that coin's values.
    val animations = remember { items.map { Animatable(it.initialY) } }

    // Keyed on Unit, so the effect starts only once while this composable stays in composition.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            // Each coin runs in its own child coroutine, so all coins fall at the same time
            // instead of one after another.
            animations.forEachIndexed { index, animatable ->
                launch {
                    animateCoin(items, index, animatable)
                }
            }
            // launch does not suspend, so this delay starts along with the coins. onAnimationEnd
            // therefore fires after about 5 seconds, whether or not every coin animation has
            // finished.
            delay(5000)
            onAnimationEnd()
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        animations.forEachIndexed { index, animatable ->
            val emoji = items[index].emoji
            Text(
                text = emoji,
                modifier = Modifier.offset {
                    // The lambda form of offset reads animatable.value during placement, so each
                    // frame moves the text without recomposing. The value is treated as dp: for
                    // example, -120 puts the coin 120 dp above the top of the box.
                    IntOffset(
                        x = items[index].xPosition.roundToPx(),
                        y = animatable.value.dp.roundToPx()
                    )
                },
                fontSize = 30.sp
            )
        }
    }
}

/**
 * Handles the back arrow by delegating to the navigator's back action for this context.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}
