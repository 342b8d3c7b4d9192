/*
 * Lists the given sort options as radio rows under a title. The sheet holds no state, so the mark
 * moves only when the caller passes a new currentSortOption after onSortOptionSelected.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.newsearch.domain.model.JobSortOption
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The new job search's sort sheet: one row per option, the current one (matched by its sort keyword) marked. */
@Composable
fun SortBottomSheet(
    availableOptions: List<JobSortOption>,
    currentSortOption: String?,
    onSortOptionSelected: (JobSortOption) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(vertical = WarpTheme.dimensions.space2)) {
        WarpText(
            text = stringResource(R.string.job_new_search_sort_title),
            style = WarpTextStyle.Title4,
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        )
        // Rows follow the order of availableOptions. The whole row and its radio button report the
        // same option, so tapping either one selects it.
        availableOptions.forEach { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onSortOptionSelected(option) }.padding(horizontal = WarpTheme.dimensions.space1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Matches on kifKeyword, the same value sortValue returns, so currentSortOption
                // must be the sort parameter string, such as PUBLISHED_DESC. A null or unknown
                // value leaves every row unmarked.
                RadioButton(selected = option.kifKeyword == currentSortOption, onClick = { onSortOptionSelected(option) })
                WarpText(text = stringResource(option.labelResId))
            }
        }
    }
}
