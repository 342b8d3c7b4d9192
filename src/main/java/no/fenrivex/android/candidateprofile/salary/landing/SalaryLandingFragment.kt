/*
 * Shows the salary comparison's landing page as Compose inside a fragment: a step scaffold with a
 * toolbar title, a heading, a description and three bullet points. Back returns through the app
 * navigator. Next first tracks the start through the view model, then sets the job profile check
 * as the next screen.
 */
package no.fenrivex.android.candidateprofile.salary.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.StepScaffold
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination salary_landing of the salary_landing_graph nav graph (the job market front's salary card,
 * JobScreens.SalaryLanding): the salary comparison's landing page.
 */
class SalaryLandingFragment : Fragment() {
    /**
     * Koin scopes the view model to the fragment, so it outlives the ComposeView across
     * configuration changes.
     */
    private val viewModel: SalaryLandingViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { SalaryLandingView(viewModel) } }
        }
}

@Composable
fun SalaryLandingView(viewModel: SalaryLandingViewModel) {
    // The context is read from composition because both the back and next handlers reach the
    // navigator through it.
    val context = LocalContext.current
    StepScaffold(
        title = stringResource(R.string.salary_landing_toolbar_title),
        onBack = { context.getNavigator().goBack(context) },
        onNext = {
            viewModel.onStartClicked()
            context.getNavigator().set(context, JobScreens.JobProfileCheck)
        },
        nextText = R.string.salary_landing_start_button_text,
    ) {
        // The heading uses Title2. The description under it gets space2 padding above and below,
        // separating it from the heading and the bullets.
        WarpText(text = stringResource(R.string.salary_landing_title), style = WarpTextStyle.Title2)
        WarpText(
            text = stringResource(R.string.salary_landing_title_desc),
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
        )
        // The bullets appear in list order, each as "• " followed by its string resource, with
        // space1 below each one.
        listOf(R.string.salary_landing_title_desc_anonymous, R.string.salary_landing_title_desc_email, R.string.salary_landing_title_desc_privacy)
            .forEach { WarpText(text = "• " + stringResource(it), modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1)) }
    }
}
