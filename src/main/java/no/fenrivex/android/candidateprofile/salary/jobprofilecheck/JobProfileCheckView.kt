/*
 * Lets the candidate choose one of their earlier employments, or a trailing "create new" entry,
 * before going on to salary entry. JobProfileCheckView collects the view model's state, starts the
 * data load once and forwards the view model's navigation events to the navigator. On success it
 * hands the employment list to JobProfileCheckSuccess, which owns the current selection and passes
 * it down to JobProfileCheckBody. The body draws one RadioButtonSelection card per employment plus
 * a null card, and the Next button opens the salary employment screen with whatever is selected,
 * null meaning a new employment.
 */
package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.parseBoldMarkupText
import no.fenrivex.android.navigation.getNavigator

@Composable
fun JobProfileCheckView(viewModel: JobProfileCheckViewModel) {
    val state by viewModel.state.collectAsState()

    val context = LocalContext.current
    // Keyed on Unit, this effect runs once each time the view enters composition. The load is
    // started before collecting because collect suspends for as long as the effect lives, so any
    // code placed after it would not run while the flow stays open.
    LaunchedEffect(Unit) {
        viewModel.getExistingProfileData()
        // Each screen the view model emits is handed to the navigator together with this
        // composition's context.
        viewModel.navigationEvent.collect { screen ->
            getNavigator(context).set(context, screen)
        }
    }

    // Binding the delegated state to a local val lets the Success branch smart cast and read data;
    // a delegated property cannot be smart cast.
    when (val st = state) {
        is State.Error -> WarpState(
            modifier = Modifier.fillMaxSize(),
            type = WarpStateType.LoadFailed,
            onRetry = viewModel::getExistingProfileData,
        )
        is State.Success<*> -> {
            // The success payload is cast to List<LastEmployment> before being passed to the
            // success content.
            JobProfileCheckSuccess(st.data as List<LastEmployment>)
        }
        else -> {
            // Every state other than Error and Success, including any initial one, shows the
            // loading indicator.
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading,
            )
        }
    }
}

@Composable
fun JobProfileCheckSuccess(data: List<LastEmployment>?) {
    val scrollState = rememberScrollState()

    // The selection starts at the first employment, or at null (the create-new card) when the list
    // is null or empty. remember has no key, so a later change to data does not reset the choice
    // already made.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf<LastEmployment?>(data?.firstOrNull()) }

    val context = LocalContext.current

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_profile_text),
                navigationIcon = {
                    IconButton(
                        onClick = { goBack(context) },
                    ) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) asks the body to take the column's leftover height, keeping the Next
                // button below the list.
                JobProfileCheckBody(
                    modifier = Modifier.weight(1f),
                    data = data,
                    selectedOption = selectedOption,
                    onOptionSelected = onOptionSelected,
                )
                // The lambda reads selectedOption at click time, so the screen receives the latest
                // choice; a null lastEmployment corresponds to the create-new card.
                NextButton(
                    buttonText = R.string.next_button_text,
                    onClick = {
                        getNavigator(context).set(
                            context,
                            JobScreens.SalaryEmployment(lastEmployment = selectedOption),
                        )
                    },
                )
            }
        },
    )
}

@Composable
fun JobProfileCheckBody(
    modifier: Modifier,
    data: List<LastEmployment>?,
    selectedOption: LastEmployment?,
    onOptionSelected: (LastEmployment?) -> Unit,
) {
    // This scroll state belongs to the body column alone and is separate from the one in
    // JobProfileCheckSuccess.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The description string passes through parseBoldMarkupText before it is displayed.
        WarpText(
            text = stringResource(R.string.job_profile_check_desc).parseBoldMarkupText(),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            ),
            textAlign = TextAlign.Start,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
        )

        WarpText(
            text = stringResource(R.string.job_profile_employemnt_list_title),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
            ),
            textAlign = TextAlign.Start,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
        )

        // Cards follow list order. A null list draws no employment cards, leaving only the
        // create-new card.
        data?.forEach { option ->
            RadioButtonSelection(
                buttonData = option,
                selectedOption = selectedOption,
                onOptionSelected = onOptionSelected,
            )
        }
        // Extra option for creating a new employment
        RadioButtonSelection(buttonData = null, selectedOption = selectedOption, onOptionSelected = onOptionSelected)
    }
}

/**
 * Draws one selectable card. A card counts as selected when its buttonData == selectedOption, so
 * the null card is selected whenever selectedOption is null, and two equal employments would show
 * as selected together.
 */
@Composable
fun RadioButtonSelection(
    buttonData: LastEmployment?,
    selectedOption: LastEmployment?,
    onOptionSelected: (LastEmployment?) -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space2,
            ),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        elevation = 0.dp,
        border = BorderStroke(0.5.dp, WarpTheme.colors.border.default),
    ) {
        // The row and the radio button both call onOptionSelected with the same buttonData, so
        // tapping anywhere on the card selects it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectable(
                    selected = buttonData == selectedOption,
                    onClick = { onOptionSelected(buttonData) },
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            RadioButton(
                selected = buttonData == selectedOption,
                onClick = { onOptionSelected(buttonData) },
                colors = RadioButtonDefaults.colors(
                    selectedColor = WarpTheme.colors.background.primary,
                    unselectedColor = WarpTheme.colors.background.disabled,
                ),
            )
            // The label falls back to the create-new string when buttonData is null or its title
            // is null. For example, LastEmployment(title = "Product Manager") shows that title,
            // while the extra null card shows the create-new text.
            WarpText(
                text = buttonData?.title ?: stringResource(R.string.create_new_employment),
                textAlign = TextAlign.Start,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .padding(
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    ),
            )
        }
    }
}

/**
 * Used by the top bar's back arrow. It leaves this screen through the navigator instead of
 * reporting back to the view model.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}

/**
 * The preview draws only the body, with two sample employments and no selection. Because
 * selectedOption is null, the create-new card appears selected.
 */
@Composable
@Preview
fun JobProfileCheckPreview() {
    NMPTheme {
        JobProfileCheckBody(
            Modifier,
            data = listOf(
                LastEmployment(title = "Software Engineer"),
                LastEmployment(title = "Product Manager"),
            ),
            onOptionSelected = {},
            selectedOption = null,
        )
    }
}
