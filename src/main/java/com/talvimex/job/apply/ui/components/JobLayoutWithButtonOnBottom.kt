package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

/**
 * A step of the job application form: its content above, the button that goes on (Next unless given another
 * title) fixed at the bottom. The button is enabled once the step is ready and shows a spinner while loading.
 * A step whose content scrolls itself (a lazy list) passes isScrollable = false.
 */
@Composable
fun JobLayoutWithButtonOnBottom(
    modifier: Modifier = Modifier,
    isReadyForNextStep: Boolean = true,
    isLoading: Boolean = false,
    isScrollable: Boolean = true,
    buttonTitle: String? = null,
    content: @Composable ColumnScope.() -> Unit,
    onNextActionClicked: () -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .then(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            content = content,
        )
        WarpButton(
            text = buttonTitle ?: stringResource(R.string.job_button_next),
            onClick = onNextActionClicked,
            modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingMedium),
            enabled = isReadyForNextStep && !isLoading,
            loading = isLoading,
            fullWidth = true,
        )
    }
}
