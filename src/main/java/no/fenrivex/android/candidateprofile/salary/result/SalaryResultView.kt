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

internal val arrowLeftIcon: @Composable () -> Unit = {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}

/**
 * Draws exactly the same icon as arrowLeftIcon, but is a separate value, so either can change
 * without touching the other.
 */
internal val arrowLeftIcon248: @Composable () -> Unit = {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}

/**
 * The end padding of space1 leaves a gap after the icon.
 */
internal val filterIcon: @Composable () -> Unit = {
    WarpIcon(
        modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
        icon = WarpResources.icons.filter,
        tint = WarpTheme.colors.icon.primary,
    )
}

internal val successViewPreview: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Fixed sample input: two titles, with null, an empty list and no-op callbacks passed to
        // the view.
        val data = AutocompleteData(listOf("Senior Androidutvikler", "Junior Androidutvikler"))
        SalarySuccessView(null, data, {}, emptyList(), salaryActions = SalaryActions())
    }
}
