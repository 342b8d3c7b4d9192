/*
 * Builds the salary result screen. SalaryResultView gets its two view models from Koin, starts the
 * first load, and chooses between success, error and loading from the collected state. On success,
 * a scaffold holds a toolbar and a pull-to-refresh box around SalaryContentView, which stacks the
 * sections. Taps reach the view model through SalaryActions, and most of them open a bottom sheet.
 * The view model's bottomSheetState decides three things: whether ModalBottomSheet is composed,
 * whether HandleBottomSheetState shows or hides it, and which content BottomSheetContentDispatcher
 * draws. SalarySuccessView is a second entry point that takes plain state and callbacks.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.candidateprofile.salary.common.parseBoldMarkupText
import no.fenrivex.android.candidateprofile.salary.data.SalaryDataQuality
import no.fenrivex.android.candidateprofile.salary.data.Styrk08Alternatives
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.navigator
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.androidx.compose.koinViewModel
import kotlin.math.abs

/**
 * Composable lambda that draws the Warp arrow-left icon with its default modifier and tint.
 */
internal val arrowLeftIcon: @Composable () -> Unit = {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}

/**
 * Draws the same icon as arrowLeftIcon, with identical arguments.
 */
internal val arrowLeftIcon248: @Composable () -> Unit = {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}

/**
 * Filter icon tinted with the primary icon colour, with space1 of end padding so it sits apart
 * from any text that follows it.
 */
internal val filterIcon: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
        icon = WarpResources.icons.filter,
        tint = WarpTheme.colors.icon.primary,
    )
}

/**
 * Sample content for SalarySuccessView: a null state, two fixed autocomplete suggestions, a no-op
 * query callback, no explore items and a default SalaryActions. Because the state is null,
 * salaryState?.id evaluates to null, which is not equal to 0L, so the edit button is drawn.
 */
internal val successViewPreview: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        val data = AutocompleteData(listOf("Senior Androidutvikler", "Junior Androidutvikler"))
        SalarySuccessView(null, data, {}, emptyList(), salaryActions = SalaryActions())
    }
}

/**
 * Screen entry point. The id is passed to every getExistingProfileData call: the first load, the
 * retry and the pull-to-refresh.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun SalaryResultView(
    id: Long = 0,
    onClickGoBack: () -> Unit,
) {
    val context = LocalContext.current
    // koinViewModel resolves the view model through the current ViewModelStoreOwner, so
    // recompositions keep receiving the same instance and its state.
    val salaryResultViewModel: SalaryResultViewModel = koinViewModel()
    val resultState by salaryResultViewModel.state.collectAsState()
    // With skipPartiallyExpanded set, the sheet moves straight between hidden and fully expanded,
    // with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    val autocompleteState = autoCompleteViewModel.autocompleteState.value
    // The initial value false keeps the refresh indicator hidden until the flow emits.
    val isRefreshing by salaryResultViewModel.isRefreshing.collectAsState(initial = false)
    // Pull-to-refresh passes false as the second argument, while the first load and the error
    // retry pass true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            salaryResultViewModel.getExistingProfileData(id, false)
        },
    )

    // Keyed on Unit, so the load starts once when the screen enters composition and is not
    // relaunched by recompositions or by a later change of id.
    LaunchedEffect(Unit) {
        salaryResultViewModel.getExistingProfileData(id, true)
    }

    // Called before the when, so the sheet's show and hide calls follow the view model in every
    // result state, not only on success.
    HandleBottomSheetState(sheetState, salaryResultViewModel)

    // Success renders the content. Error renders a load-failed state whose retry repeats the first
    // load. Any other State renders a full-screen loading indicator.
    when (resultState) {
        is State.Success -> {
            // The explicit cast is needed because resultState is a delegated property, and Kotlin
            // does not smart-cast delegated properties after an is check.
            SalaryResultSuccessContent(
                resultState as State.Success<SalaryResultState>,
                onClickGoBack,
                salaryResultViewModel,
                autoCompleteViewModel,
                autocompleteState,
                pullRefreshState,
                isRefreshing,
                sheetState,
                context,
            )
        }

        is State.Error -> WarpState(
            Modifier.fillMaxSize(),
            WarpStateType.LoadFailed,
            onRetry = {
                salaryResultViewModel.getExistingProfileData(id, true)
            },
        )

        else -> {
            WarpState(Modifier.fillMaxSize(), WarpStateType.Loading)
        }
    }
}

/**
 * Wraps the scrolling content in a Box whose pullRefresh modifier turns an overscroll at the top
 * into pullRefreshState's onRefresh call.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("LongParameterList")
private fun SalaryResultContent(
    state: State.Success<SalaryResultState>,
    viewModel: SalaryResultViewModel,
    autoCompleteViewModel: AutoCompleteViewModel,
    autocompleteState: AutocompleteData,
    pullRefreshState: PullRefreshState,
    isRefreshing: Boolean,
    onClickGoBack: () -> Unit,
    context: Context,
) {
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState),
    ) {
        // Suggestions come from the view model's exploreItems holder and are read on every
        // composition of this box.
        val suggestions = viewModel.exploreItems.value
        // Filter taps are tracked before the sheet opens. The salary card, data-quality card and
        // box plot each open the sheet with their own content type. Job-profile navigation goes
        // through the context's navigator.
        SalaryContentView(
            salaryState = state.data,
            autoCompleteState = autocompleteState,
            getAutocompleteData = { query ->
                autoCompleteViewModel.getAutocompleteData(ViewType.JOB_TITLE, query)
            },
            exploreItems = suggestions,
            salaryActions = SalaryActions(
                onClickOnJobTitle = { viewModel.updateStructuredTitle(it) },
                onFilterItem = {
                    viewModel.updateFilterSelection(it)
                },
                onClickFilter = {
                    viewModel.trackSalaryFilterButtonClick()
                    viewModel.openBottomSheet(SalaryBottomSheetContentType.FILTER)
                },
                onclickSalaryItem = { viewModel.openBottomSheet(SalaryBottomSheetContentType.SALARY) },
                onClickDataItem = { viewModel.openBottomSheet(SalaryBottomSheetContentType.DATA_QUALITY) },
                onClickBoxPlotItem = { viewModel.openBottomSheet(SalaryBottomSheetContentType.BOX_PLOT) },
                onClickGoBack = onClickGoBack,
                onClickGotoJobProfile = { context.navigator.set(context, JobScreens.JobProfile) },
            ),
        )
        // Declared after the content inside the Box, so the indicator is drawn on top of it,
        // centred at the top edge.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter),
            contentColor = WarpTheme.colors.icon.primary,
        )
    }
}

/**
 * Stateless variant that takes state and callbacks directly. It builds its own top bar and then
 * delegates the body to SalaryContentView, the same as the main screen.
 */
@Composable
fun SalarySuccessView(
    salaryState: SalaryResultState?,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (String) -> Unit,
    exploreItems: List<String>,
    salaryActions: SalaryActions,
) {
    val context = LocalContext.current

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.salary_result_toolbar_title),
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                navigationIcon = {
                    IconButton(onClick = salaryActions.onClickGoBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
                actions = {
                    // Edit button
                    if (salaryState?.id != 0L) {
                        WarpButton(
                            text = stringResource(id = R.string.edit_salary_button_text),
                            style = WarpButtonStyle.Quiet,
                            onClick = salaryActions.onClickEdit,
                        )
                    }
                },
            )
        }, content = { paddingInner ->
            Column(
                modifier = Modifier
                    .padding(paddingInner)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SalaryContentView(
                    salaryState = salaryState,
                    autoCompleteState = autoCompleteState,
                    getAutocompleteData = getAutocompleteData,
                    exploreItems = exploreItems,
                    salaryActions = SalaryActions(
                        onClickOnJobTitle = salaryActions.onClickOnJobTitle,
                        onFilterItem = salaryActions.onFilterItem,
                        onClickFilter = salaryActions.onClickFilter,
                        onclickSalaryItem = salaryActions.onclickSalaryItem,
                        onClickDataItem = salaryActions.onClickDataItem,
                        onClickBoxPlotItem = salaryActions.onClickBoxPlotItem,
                        onClickGotoJobProfile = {
                            context.navigator.set(context, JobScreens.JobProfile)
                        },
                    ),
                )
            }
        },
    )
}

/**
 * Heading followed by one utility button per explore item. FlowRow wraps the buttons onto new
 * lines when the row is full. An empty list leaves only the heading.
 */
@Composable
fun ExploreSection(
    exploreItems: List<String>,
    onClickOnJobTitle: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.salary_result_similar_job_title),
            modifier = Modifier.fillMaxWidth(),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Start,
        )

        FlowRow(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(vertical = WarpTheme.dimensions.space2),
        ) {
            // Each button passes its own title string to onClickOnJobTitle, the same callback that
            // the autocomplete selection uses.
            exploreItems.forEach {
                WarpButton(
                    text = it,
                    style = WarpButtonStyle.Utility,
                    onClick = { onClickOnJobTitle(it) },
                    modifier = Modifier.padding(
                        end = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space1,
                    ),
                )
            }
        }
    }
}

/**
 * A Filter button followed by chips for the currently selected filters. A null state or a null
 * selectedFilters list yields no chips.
 */
@Composable
private fun FilterSection(
    salaryState: SalaryResultState?,
    onFilterItem: (String) -> Unit = {},
    onClickFilter: () -> Unit = {},
) {
    Row(
        modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        WarpButton(
            text = stringResource(R.string.filter_bottom_sheet_title),
            style = WarpButtonStyle.Secondary,
            onClick = onClickFilter,
            leadingIcon = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.List,
                    contentDescription = null,
                )
            },
        )

        ChipGroup(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            items = salaryState?.selectedFilters?.map { ChipItem(it) } ?: emptyList(),
            onChipClick = { chip -> onFilterItem(chip.name.toString()) },
        )
    }
}

/**
 * Static centred block: a tree image, a thank-you title and a description. It takes no state.
 */
@Composable
fun FinnDataState() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.tree),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(WarpTheme.dimensions.space2),
        )
        WarpText(
            text = stringResource(R.string.salary_result_thank_you_title),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(WarpTheme.dimensions.space2),
        )
        WarpText(
            text = stringResource(id = R.string.salary_result_thank_you_desc),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .align(Alignment.CenterHorizontally),
        )
    }
}

/**
 * Centred description with a quiet button that only calls onClickGotoJobProfile.
 */
@Composable
fun JobProfileSection(
    onClickGotoJobProfile: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.salary_result_job_profile_desc),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
        )
        WarpButton(
            style = WarpButtonStyle.Quiet,
            text = stringResource(R.string.salary_result_go_to_job_profile_button_title),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally),
            onClick = onClickGotoJobProfile,
        )
    }
}

/**
 * Heading and description, then one quiet, start-aligned button for each alternative title, in
 * list order.
 */
@Composable
fun SSBDataState(
    alternativeTitles: List<Styrk08Alternatives>,
    onClickOnJobTitle: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.salary_result_ssb_title),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(WarpTheme.dimensions.space2),
        )
        WarpText(
            text = stringResource(R.string.salary_result_ssb_desc),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2)
                .align(Alignment.CenterHorizontally),
        )

        // A null title renders as an empty label, and tapping that button sends an empty string to
        // onClickOnJobTitle.
        alternativeTitles.forEach { suggestion ->
            WarpButton(
                text = suggestion.title ?: "",
                style = WarpButtonStyle.Quiet,
                onClick = { onClickOnJobTitle(suggestion.title ?: "") },
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .align(Alignment.Start),
            )
        }
    }
}

/**
 * Optional title, then a row of two equally weighted cards: the median salary and the data
 * quality.
 */
@Composable
fun SalaryAndDataQualityRow(
    salaryState: SalaryResultState?,
    onclickSalaryItem: () -> Unit,
    onClickDataItem: () -> Unit,
) {
    // The title text is skipped when the state, the title, or both are null or empty.
    if (salaryState?.title.isNotNullOrEmpty()) {
        WarpText(
            text = salaryState?.title ?: "",
            style = WarpTextStyle.Title3,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
            ),
        )
    }

    Row(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2,
            )
            .height(IntrinsicSize.Max),
    ) {
        // A null state or median is formatted as 0.
        val salarySum: String =
            formatBrandCurrency(salaryState?.statistic?.median ?: 0)
        // Median minus the user's total, with null read as 0. For example, a median of 50000 and a
        // total of 45000 gives 5000; a total of 55000 gives -5000.
        val salaryCalculated =
            (salaryState?.statistic?.median ?: 0) - (salaryState?.totalSalary ?: 0)
        // Fraction of the median, e.g. 5000 / 50000 = 0.1. A null or zero median gives 0 here.
        val dividedSalary =
            if ((salaryState?.statistic?.median ?: 0) == 0) {
                0f
            } else {
                salaryCalculated.toFloat() / (salaryState?.statistic?.median ?: 0)
            }
        // abs drops the sign, so -0.1 and 0.1 both reach toPercentage as 0.1. The direction is
        // expressed only through which string is chosen below.
        val percentageSalary = NumberUtils.toPercentage(abs(dividedSalary).toDouble())
        // A total of 0 or null picks the no-salary text. A total below the median picks the
        // below-average text. Anything else picks the above-average text, including a total equal
        // to the median (0 difference) and a positive total with a 0 median.
        val salaryDesc = when {
            ((salaryState?.totalSalary ?: 0) == 0) -> stringResource(R.string.salary_result_average_salary_desc_no_salary)
            (salaryState?.totalSalary ?: 0) < (salaryState?.statistic?.median ?: 0) -> {
                stringResource(
                    R.string.salary_result_average_salary_desc_below_average,
                    percentageSalary,
                )
            }

            else -> {
                stringResource(
                    R.string.salary_result_average_salary_desc_above_average,
                    percentageSalary,
                )
            }
        }

        // No logo is passed, so the card shows the formatted median as its info text.
        SalaryResultViewItem(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.salary_result_average_salary_title),
            info = salarySum,
            logoResId = null,
            desc = salaryDesc,
            onClick = onclickSalaryItem,
        )
        Spacer(Modifier.width(WarpTheme.dimensions.space2))
        // For SSB quality the logo replaces the info text. Otherwise the card shows the quality's
        // value, or an empty string when it is null.
        SalaryResultViewItem(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.salary_result_data_quality_title),
            info = salaryState?.dataQuality?.value ?: "",
            logoResId = if (salaryState?.dataQuality == SalaryDataQuality.SSB) {
                R.drawable.ssb_logo
            } else {
                null
            },
            desc = stringResource(R.string.salary_result_data_quality_desc),
            onClick = onClickDataItem,
        )
    }
}

/**
 * Vertically scrolling column whose scroll provides the overscroll that the surrounding
 * pullRefresh reacts to. Each section receives only the callbacks it uses.
 */
@Suppress("LongParameterList")
@Composable
fun SalaryContentView(
    salaryState: SalaryResultState?,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (String) -> Unit,
    exploreItems: List<String>,
    salaryActions: SalaryActions,
) {
    val scrollState = rememberScrollState()
    // The hint is resolved here and passed down, so JobTitleAutocomplete itself reads no string
    // resources.
    val inputHint = stringResource(id = R.string.employment_title_hint)
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The field shows the current title as its query. Typing calls getAutocompleteData, and
        // picking a suggestion calls onClickOnJobTitle.
        JobTitleAutocomplete(
            inputHint = inputHint,
            salaryState = salaryState,
            autocompleteData = autoCompleteState,
            onTextChanged = getAutocompleteData,
            onJobTitleSelected = salaryActions.onClickOnJobTitle,
        )

        FilterSection(
            salaryState = salaryState,
            onFilterItem = salaryActions.onFilterItem,
            onClickFilter = salaryActions.onClickFilter,
        )

        SalaryAndDataQualityRow(
            salaryState = salaryState,
            onclickSalaryItem = salaryActions.onclickSalaryItem,
            onClickDataItem = salaryActions.onClickDataItem,
        )

        SalaryBoxPlotSection(
            salaryState = salaryState,
            onClickBoxPlotItem = salaryActions.onClickBoxPlotItem,
        )

        JobProfileSection(
            onClickGotoJobProfile = salaryActions.onClickGotoJobProfile,
        )

        // Shows the SSB block, the thank-you block, or nothing at all, depending on the state.
        DataQualitySection(salaryState, salaryActions.onClickOnJobTitle)

        ExploreSection(exploreItems, salaryActions.onClickOnJobTitle)
    }
}

/**
 * The parameter openBottomSheet holds the PullRefreshState and is passed on as pullRefreshState.
 * The bottom sheet's visibility is driven by viewModel.bottomSheetState instead.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun SalaryResultSuccessContent(
    state: State.Success<SalaryResultState>,
    onClickGoBack: () -> Unit,
    viewModel: SalaryResultViewModel,
    autoCompleteViewModel: AutoCompleteViewModel,
    autocompleteState: AutocompleteData,
    openBottomSheet: PullRefreshState,
    isRefreshing: Boolean,
    sheetState: SheetState,
    context: Context,
) {
    // Toolbar and body share one scaffold. The body receives the scaffold's inner padding so the
    // content stays clear of the top bar.
    WarpScaffold(
        topBar = {
            SalaryResultToolbar(
                state = state,
                onClickGoBack = onClickGoBack,
                context = context,
            )
        },
        content = { paddingInner ->
            Column(
                modifier = Modifier
                    .padding(paddingInner)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SalaryResultContent(
                    state = state,
                    viewModel = viewModel,
                    autoCompleteViewModel = autoCompleteViewModel,
                    autocompleteState = autocompleteState,
                    pullRefreshState = openBottomSheet,
                    isRefreshing = isRefreshing,
                    onClickGoBack = onClickGoBack,
                    context = context,
                )
            }
        },
    )

    // The sheet is composed only while the view model reports Open. A Closed state removes
    // ModalBottomSheet from composition entirely.
    if (viewModel.bottomSheetState.value is BottomSheetState.Open) {
        SalaryResultBottomSheet(
            viewModel = viewModel,
            sheetState = sheetState,
        )
    }
}

/**
 * Top bar with a back button and an edit action. The action follows the same id rule as
 * SalarySuccessView: it is hidden only when the id is exactly 0.
 */
@Composable
private fun SalaryResultToolbar(
    state: State.Success<SalaryResultState>,
    onClickGoBack: () -> Unit,
    context: Context,
) {
    WarpTopAppBar(
        title = stringResource(R.string.salary_result_toolbar_title),
        modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
        navigationIcon = {
            IconButton(onClick = onClickGoBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        actions = {
            // Edit button
            if (state.data?.id != 0L) {
                // Opens SalaryInfo with the current id, or 0 when it is null, and always passes
                // JobType.PART_TIME as the job type.
                WarpButton(
                    text = stringResource(id = R.string.edit_salary_button_text),
                    style = WarpButtonStyle.Quiet,
                    onClick = {
                        context.navigator.set(
                            context,
                            JobScreens.SalaryInfo(state.data?.id ?: 0, JobType.PART_TIME),
                        )
                    },
                )
            }
        },
    )
}

/**
 * Modal sheet with rounded top corners and square bottom corners. Any dismissal that the sheet
 * reports goes to onBottomSheetClosed, so the view model state leaves Open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("LongMethod")
private fun SalaryResultBottomSheet(
    viewModel: SalaryResultViewModel,
    sheetState: SheetState,
) {
    val backgroundColor = WarpTheme.colors.background.default
    val shape = RoundedCornerShape(
        topStart = WarpTheme.dimensions.borderRadius4,
        topEnd = WarpTheme.dimensions.borderRadius4,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    )
    ModalBottomSheet(
        onDismissRequest = { viewModel.onBottomSheetClosed() },
        sheetState = sheetState,
        containerColor = backgroundColor,
        contentColor = backgroundColor,
        shape = shape,
        content = {
            BottomSheetContentDispatcher(viewModel)
        },
    )
}

/**
 * Keeps the SheetState in line with the view model. Each change of bottomSheetState restarts the
 * effect, which runs the suspending show or hide animation.
 */
@Suppress("LongMethod")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HandleBottomSheetState(
    sheetState: SheetState,
    viewModel: SalaryResultViewModel,
) {
    val bottomSheetState = viewModel.bottomSheetState.value

    LaunchedEffect(bottomSheetState) {
        // The value is read again inside the coroutine, so the branch follows the state at launch
        // time rather than the captured key.
        when (viewModel.bottomSheetState.value) {
            is BottomSheetState.Open -> sheetState.show()
            is BottomSheetState.Closed -> sheetState.hide()
        }
    }
}

/**
 * The safe cast yields null when the state is not Open, and the null branch draws nothing. SALARY
 * and BOX_PLOT both draw BoxPlotSheetContent. FILTER passes resetFilters as the reset action.
 */
@Suppress("LongMethod", "UnusedPrivateMember")
@Composable
fun BottomSheetContentDispatcher(viewModel: SalaryResultViewModel) {
    when ((viewModel.bottomSheetState.value as? BottomSheetState.Open)?.contentType) {
        SalaryBottomSheetContentType.SALARY -> BoxPlotSheetContent()
        SalaryBottomSheetContentType.DATA_QUALITY -> DataQualitySheetContent()
        SalaryBottomSheetContentType.BOX_PLOT -> BoxPlotSheetContent()
        SalaryBottomSheetContentType.FILTER ->
            SalaryFilterContent(
                viewModel = viewModel,
                onReset = viewModel::resetFilters,
            )

        null -> {
        }
    }
}

/**
 * Each suggestion string is wrapped in an AutocompleteItem. When one is picked, its name is handed
 * to onJobTitleSelected.
 */
@Composable
private fun JobTitleAutocomplete(
    inputHint: String,
    salaryState: SalaryResultState?,
    autocompleteData: AutocompleteData,
    onTextChanged: (String) -> Unit,
    onJobTitleSelected: (String) -> Unit,
) {
    val suggestions =
        autocompleteData.items.map { element ->
            AutocompleteItem(element)
        }
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
        dataList = suggestions,
        query = salaryState?.title ?: "",
        placeHolder = inputHint,
        onQueryChanged = onTextChanged,
        onSuggestionSelect = { onJobTitleSelected(it.name) },
    )
}

/**
 * The SSB case is checked first, so showThankYou is ignored whenever the quality is SSB. A null
 * state matches neither branch and renders nothing.
 */
@Composable
fun DataQualitySection(
    salaryState: SalaryResultState?,
    onClickOnJobTitle: (String) -> Unit,
) {
    when {
        // A true comparison against a non-null enum entry proves salaryState is non-null, which
        // lets the next line read alternativeTitles without a safe call. A null list becomes
        // empty.
        salaryState?.dataQuality == SalaryDataQuality.SSB -> {
            SSBDataState(salaryState.alternativeTitles ?: emptyList(), onClickOnJobTitle)
        }

        salaryState?.showThankYou == true -> {
            FinnDataState()
        }
    }
}

/**
 * Full-width box plot with horizontal padding. Taps go to onClickBoxPlotItem, which on the main
 * screen opens the BOX_PLOT sheet.
 */
@Composable
fun SalaryBoxPlotSection(
    salaryState: SalaryResultState?,
    onClickBoxPlotItem: () -> Unit,
) {
    SalaryBoxPlotItem(
        salaryState = salaryState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2),
        onClick = onClickBoxPlotItem,
    )
}

/**
 * Clickable card with a title, then either a logo or the info text, then the description with bold
 * markup applied.
 */
@Composable
fun SalaryResultViewItem(
    modifier: Modifier,
    title: String,
    info: String,
    logoResId: Int? = null,
    desc: String,
    onClick: () -> Unit,
) {
    // The card uses fillMaxHeight so it stretches to the height of the intrinsic-sized row it sits
    // in.
    Card(
        modifier =
        modifier
            .shadow(
                elevation = WarpTheme.dimensions.shadowSmall,
                shape = RoundedCornerShape(WarpTheme.dimensions.space2),
            )
            .background(color = WarpTheme.colors.surface.elevated200)
            .fillMaxHeight()
            .clickable(onClick = onClick),
    ) {
        Column(
            modifier =
            Modifier
                .padding(WarpTheme.dimensions.space2)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = title,
                style = WarpTextStyle.Body,
            )
            // let returns the Image call's Unit, which is non-null, so the run block executes only
            // when logoResId is null.
            logoResId?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(top = WarpTheme.dimensions.space1),
                )
            } ?: kotlin.run {
                WarpText(
                    text = info,
                    style = WarpTextStyle.Title3,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                )
            }
            WarpText(
                text = desc.parseBoldMarkupText(),
                style = WarpTextStyle.Body,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            )
        }
    }
}

/**
 * Wraps empty content in NMPTheme. The sample content for SalarySuccessView is held in
 * successViewPreview.
 */
@Preview
@Composable
fun SalaryResultPreview() {
    NMPTheme {
    }
}
