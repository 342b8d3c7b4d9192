/*
 * Hosts the salary page in a fragment and draws it in Compose. The fragment reads the employment
 * id and the job type from its arguments and passes the id to SalaryInfoViewModel through Koin.
 * SalaryInfoView then shows base pay, bonus, an experience slider, a leadership yes or no, and the
 * total, all from the view model's state. Each edit goes through update as a copy of that state,
 * and Next calls save with the job type. Each id on navigationEvent opens the salary result for
 * that id. A part-time job changes only the base pay texts.
 */
package no.fenrivex.android.candidateprofile.salary.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpSlider
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.StepScaffold
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.candidateprofile.salary.salaryinfo.SalaryInfoViewModel
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.formatting.currency.formatBrandCurrency
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The most years of experience the page tells apart; more count as this many. */
private const val MAX_EXPERIENCE_YEARS = 40

/**
 * The destination salary_info of the salary_info_graph nav graph, reached by RootGraphDirections.toSalaryInfo
 * (JobScreens.SalaryInfo): the salary of the employment [id] for a full-time or part-time job ([JobType]).
 */
class SalaryInfoFragment : Fragment() {
    /**
     * Built lazily, so the arguments are read on first use; a missing id reads as 0, which is
     * Bundle's default for getLong.
     */
    private val viewModel: SalaryInfoViewModel by viewModel { parametersOf(requireArguments().getLong("id")) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // No job type, or a null one, means full time.
            val jobType = requireArguments().getNavArg<JobType?>("jobType") ?: JobType.FULL_TIME
            setContent { NMPTheme { SalaryInfoView(viewModel, jobType) } }
        }
}

@Composable
fun SalaryInfoView(viewModel: SalaryInfoViewModel, jobType: JobType) {
    val context = LocalContext.current
    val state = viewModel.state.value
    LaunchedEffect(Unit) {
        // Collected for as long as the view is composed; each id leads to the salary result of
        // that employment.
        viewModel.navigationEvent.collect { id -> context.getNavigator().set(context, JobScreens.SalaryResult(id)) }
    }
    val partTime = jobType == JobType.PART_TIME
    StepScaffold(
        title = stringResource(R.string.salary_info_toolbar_title),
        onBack = { context.getNavigator().goBack(context) },
        onNext = { viewModel.save(jobType) },
    ) {
        Question(
            if (partTime) R.string.salary_info_base_salary_title_part_time else R.string.salary_info_base_salary_title,
            if (partTime) R.string.salary_info_base_salary_desc_part_time else R.string.salary_info_base_salary_desc,
        )
        AmountField(state.baseSalary, state.baseSalaryError, R.string.salary_info_base_salary_validation_error) { value ->
            viewModel.update { it.copy(baseSalary = value) }
        }
        Question(R.string.salary_info_bonus_title, R.string.salary_info_bonus_desc)
        AmountField(state.bonus, state.bonusError, R.string.salary_info_bonus_validation_error) { value ->
            viewModel.update { it.copy(bonus = value) }
        }
        Question(R.string.salary_info_experience_title, R.string.salary_info_experience_desc)
        // From the top of the range the text switches to the max-years wording: 40 shows that text
        // with 40, while 39 shows the plain years text with 39.
        WarpText(
            text = if (state.experienceInYears >= MAX_EXPERIENCE_YEARS) {
                stringResource(R.string.salary_info_experience_max_years, MAX_EXPERIENCE_YEARS)
            } else {
                stringResource(R.string.salary_info_experience_years, state.experienceInYears)
            },
        )
        // The slider gives floats, and toInt drops the fraction, so a position of 12.7 is saved as
        // 12 years, within 0 to 40.
        WarpSlider(
            value = state.experienceInYears.toFloat(),
            onValueChange = { years -> viewModel.update { it.copy(experienceInYears = years.toInt()) } },
            valueRange = 0f..MAX_EXPERIENCE_YEARS.toFloat(),
            steps = MAX_EXPERIENCE_YEARS - 1,
        )
        Question(R.string.salary_info_additional_responsibility_title, R.string.salary_info_additional_responsibility_desc)
        // The yes label is kept to compare with the picked option, since the radio group works
        // with texts and the state with a boolean; any option other than yes means false.
        val yes = stringResource(R.string.salary_info_additional_responsibility_yes)
        WarpRadioGroup(
            options = listOf(yes, stringResource(R.string.salary_info_additional_responsibility_no)),
            selectedOption = if (state.leadershipResponsibility) yes else stringResource(R.string.salary_info_additional_responsibility_no),
            onOptionSelect = { option -> viewModel.update { it.copy(leadershipResponsibility = option == yes) } },
        )
        WarpText(
            text = stringResource(R.string.salary_info_total_salary_title),
            style = WarpTextStyle.Title3,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
        )
        // state.total is shown as read, formatted as currency.
        WarpText(text = formatBrandCurrency(state.total), style = WarpTextStyle.Title2)
    }
}

/**
 * A question heading with its description below it, which is how each part of the page begins.
 */
@Composable
private fun Question(@StringRes title: Int, @StringRes description: Int) {
    WarpText(text = stringResource(title), style = WarpTextStyle.Title3, modifier = Modifier.padding(top = WarpTheme.dimensions.space3))
    WarpText(text = stringResource(description), style = WarpTextStyle.Detail)
}

@Composable
private fun AmountField(value: String, isError: Boolean, @StringRes error: Int, onChange: (String) -> Unit) {
    // Anything that is not a digit is dropped before onChange, so typing or pasting "45 000 kr"
    // stores "45000"; the value never holds a sign or separators.
    WarpTextField(
        value = value,
        onValueChange = { typed -> onChange(typed.filter { it.isDigit() }) },
        singleLine = true,
        isError = isError,
        errorText = stringResource(error),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
    )
}
