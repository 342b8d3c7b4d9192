/*
 * Shows the work situation step from the profile that WorkSituationViewModel loads. It shows a
 * loading state, a retry state when loading or saving the contact details fails, or the contact
 * details with a radio list of work situations and a Next button. The picked situation lives in
 * the view model's workSituation, which the rows both read and write. Next hands the loaded
 * profile to saveAndContinue. The saved situation comes back on navigationEvent, collected here,
 * and it decides which screen comes next.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.android.candidateprofile.marketfront.handleNavigation
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.userdata.UserProfileData

/**
 * The work situation step: in the onboarding it goes on to the step the work situation leads to, as the job
 * market front's banner does; opened on its own, it goes back once saved.
 */
@Composable
fun WorkSituationView(viewModel: WorkSituationViewModel, isOnboarding: Boolean) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()
    // Runs once while the view stays composed. getUserProfile only starts a coroutine, so it
    // returns at once and collect then suspends for the rest of the effect; any code placed after
    // collect would never run.
    LaunchedEffect(Unit) {
        viewModel.getUserProfile()
        viewModel.navigationEvent.collect { situation ->
            if (isOnboarding) context.handleNavigation(situation) else context.getNavigator().goBack(context)
        }
    }
    // Back and close do the same thing: they leave the step without saving.
    val goBack = { context.getNavigator().goBack(context) }
    // state is a delegated property, so it is copied into current for the smart cast to hold. A
    // failed saveAndContinue also sets State.Error, and retry then reloads the profile rather than
    // saving again. Any other state, such as Loading, shows the loading state.
    when (val current = state) {
        is State.Success -> UserCheckSuccess(
            current.data,
            goBack,
            goBack,
            { viewModel.saveAndContinue(current.data) },
            viewModel.workSituation.value,
        ) { viewModel.workSituation.value = it }
        is State.Error -> WarpState(Modifier.fillMaxSize(), WarpStateType.LoadFailed, onRetry = viewModel::getUserProfile)
        else -> WarpState(Modifier.fillMaxSize(), WarpStateType.Loading)
    }
}

/** The user's contact details to check, and the work situations to pick from. */
@Composable
fun UserCheckSuccess(
    userData: UserProfileData,
    onClickBack: () -> Unit,
    onClickClose: () -> Unit,
    onClickNext: () -> Unit,
    currentWorkStatus: WorkSituation,
    onWorkStatusChanged: (WorkSituation) -> Unit,
) {
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_situation),
                navigationIcon = { IconButton(onClick = onClickBack) { WarpIcon(icon = WarpIconResources.caretLeft) } },
                actions = { IconButton(onClick = onClickClose) { WarpIcon(icon = WarpIconResources.cancel) } },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // weight(1f) gives this column the height left over after NextButton, so only the
            // content scrolls and Next stays at the bottom.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(WarpTheme.dimensions.space2),
            ) {
                WarpText(text = stringResource(R.string.contact_info_title_text), style = WarpTextStyle.Title3)
                WarpText(text = userData.fullName, modifier = Modifier.padding(top = WarpTheme.dimensions.space1))
                // email may be null, and then it shows as an empty line.
                WarpText(text = userData.email.orEmpty())
                WarpText(
                    text = stringResource(R.string.banner_question_work_state),
                    style = WarpTextStyle.Title3,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                )
                // There is one row per WorkSituation, in declaration order. The whole row is
                // selectable, so tapping the label picks the situation too. Which row is selected
                // comes only from currentWorkStatus, so nothing changes until the caller writes
                // the new value back.
                WorkSituation.entries.forEach { situation ->
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(
                            selected = situation == currentWorkStatus,
                            onClick = { onWorkStatusChanged(situation) },
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Uses the same callback as the row, so a tap on the radio itself is
                        // handled the same way.
                        RadioButton(selected = situation == currentWorkStatus, onClick = { onWorkStatusChanged(situation) })
                        WarpText(text = stringResource(situation.label))
                    }
                }
            }
            NextButton(onClick = onClickNext)
        }
    }
}

/**
 * The when has no else branch, so a new WorkSituation entry will not compile until it gets a label
 * here.
 */
private val WorkSituation.label: Int
    get() = when (this) {
        WorkSituation.EMPLOYED -> R.string.job_situation_employed
        WorkSituation.STUDENT -> R.string.job_situation_student
        WorkSituation.UNEMPLOYED -> R.string.job_situation_unemployed
    }
