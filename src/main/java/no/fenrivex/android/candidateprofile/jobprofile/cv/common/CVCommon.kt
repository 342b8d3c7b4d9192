/*
 * Shared pieces of the job profile screen: tab pills, section headers, tappable cards, and the CV
 * file picker. The picker path runs in four steps. launchCVFilePicker first stores its callback in
 * FileController's shared filePickerEvent. It then maps the allowed extensions to MIME types and
 * finds the hosting Activity by unwrapping ContextWrappers. Finally it asks the controller to
 * choose a file, whose result reaches the stored callback.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpPill
import com.oblera.nmp.warp.components.WarpPillStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.cvparsing.CV_PARSING_ALLOWED_EXTENSIONS
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.FilePickerData

/** The pills that switch the job profile screen between its tabs. */
@Composable
fun JobProfileTabBar(
    tabs: List<JobProfileComponentsTab>,
    selectedTab: JobProfileComponentsTab,
    onTabSelected: (JobProfileComponentsTab) -> Unit,
) {
    // The row scrolls sideways, so extra tabs stay full size instead of being squeezed.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // The CV tab gets the CV label and every other tab gets the next-role label. The tab equal
        // to selectedTab uses the Filter style and the rest use Suggestion.
        tabs.forEach { tab ->
            WarpPill(
                text = stringResource(if (tab == JobProfileComponentsTab.CV) R.string.job_profile_cv else R.string.next_role_tab_title),
                style = if (tab == selectedTab) WarpPillStyle.Filter else WarpPillStyle.Suggestion,
                onClick = { onTabSelected(tab) },
            )
        }
    }
}

/** A section's title with its icon. */
@Composable
fun SectionHeader(icon: WarpIconResource, title: String) {
    // Extra space above (space3) separates sections. The icon and title are centred vertically.
    Row(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space3, bottom = WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpIcon(icon = icon)
        WarpText(text = title, style = WarpTextStyle.Title4)
    }
}

/** A section's filled card; a tap opens its editor. */
@Composable
fun JobProfileCard(onClick: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The caller's content becomes the content of a full-width WarpBox, and a tap anywhere on it
    // calls onClick.
    WarpBox(modifier = Modifier.fillMaxWidth(), onClick = onClick, content = content)
}

/** The activity this context belongs to. */
fun Context.findActivity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> throw IllegalStateException("No activity for $this")
}

/** Opens the file picker for the CV formats; the picked file is handed to [onFileSelected]. */
fun Context.launchCVFilePicker(fileController: FileController, onFileSelected: (FilePickerData) -> Unit) {
    // The callback goes into one shared static field before the picker opens, so each launch
    // replaces the previous callback.
    FileController.filePickerEvent = onFileSelected
    // Extensions that Android's MimeTypeMap cannot resolve are dropped from the list.
    val types = CV_PARSING_ALLOWED_EXTENSIONS.mapNotNull { android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
    with(findActivity()) { fileController.chooseFile(types.ifEmpty { listOf("*/*") }.toTypedArray()) }
}
