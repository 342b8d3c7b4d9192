/*
 * Renders the job profile's "next role" card: a heading, then either an empty-state prompt or a
 * summary of one preferred role. NextRoleListItem chooses the branch by whether the role list is
 * null or empty, and passes only the first role and the first employment type on to NextRoleItem.
 * The heading row and the add button both call onClickAddNextRole. The summary row and its chevron
 * both call onClickEditNextRole. The preview shows the empty state.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.PreferredRole
import no.fenrivex.android.candidateprofile.data.PreferredRoleType
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import theme.FinnTheme

@Composable
fun NextRoleListItem(preferredRole: List<PreferredRole>?, employmentTypes: List<PreferredRoleType>?, onClickAddNextRole: () -> Unit, onClickEditNextRole: () -> Unit) {
    // clip comes before background, so the background is cut to the rounded corners. Padding is
    // applied after wrapContentSize, so it insets the content inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FinnTheme.dimensions.paddingSmall))
            .background(color = FinnTheme.warpColors.background.default)
            .wrapContentSize(align = Alignment.CenterStart)
            .padding(start = FinnTheme.dimensions.paddingSmall, bottom = FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading is clickable with the add callback in both branches, so tapping the title
        // starts the add flow even when a role is already shown.
        Row(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingSmall)
                .clickable(onClick = onClickAddNextRole),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) is available because the Text sits in a RowScope, and it makes the title
            // fill the rest of the row's width.
            Text(
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium
                    ).weight(weight = 1f),
                text = stringResource(R.string.next_role_item_title_text),
                style = FinnTheme.typography.bodyStrong
            )
        }

        // null and an empty list are treated alike. The preview passes null and gets this
        // empty-state branch.
        if (preferredRole.isNullOrEmpty()) {
            Text(
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                text = stringResource(R.string.next_role_description_text),
                style = FinnTheme.typography.detail,
            )
            // The button uses the same callback as the heading row, so both reach the same add
            // flow.
            FinnButton(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd)
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall
                    ),
                text = stringResource(R.string.add_dream_job),
                icon = IconConfig(iconResource = R.drawable.ic_plus),
                style = ButtonStyle.Secondary(ButtonSize.Small),
                onClick = onClickAddNextRole,
            )
        } else {
            // The list is non-empty here, so this is its first element. Any later roles are not
            // displayed.
            val role: PreferredRole? = preferredRole.firstOrNull()
            // employmentTypes is checked on its own. If it is null or empty, type is null and the
            // second line renders as empty text. For example, roles [A] with types null shows A's
            // title over a blank line.
            val type: EmploymentType? = employmentTypes?.firstOrNull()?.type
            NextRoleItem(role, type, onClickEdit = onClickEditNextRole)
        }
    }
}

@Composable
fun NextRoleItem(
    role: PreferredRole?,
    type: EmploymentType?,
    onClickEdit: () -> Unit
) {
    // The whole row and the trailing chevron both call onClickEdit, so tapping anywhere on the
    // summary opens editing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = FinnTheme.warpColors.background.default)
            .padding(top = FinnTheme.dimensions.paddingSmall)
            .clickable(onClick = onClickEdit),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column the leftover width, which keeps the chevron pinned at
        // the row's end.
        Column(
            modifier = Modifier
                .wrapContentSize(align = Alignment.CenterStart)
                .weight(weight = 1f)
                .padding(start = FinnTheme.dimensions.paddingSmall, end = FinnTheme.dimensions.paddingSmall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null role, or a null title, falls back to an empty string. The Text still keeps
            // its bottom padding.
            Text(
                modifier = Modifier
                    .padding(
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                text = role?.title ?: "",
                style = FinnTheme.typography.body
            )

            Text(
                modifier = Modifier
                    .padding(
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                text = type?.value ?: "",
                style = FinnTheme.typography.detail
            )
        }
        IconButton(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium
                ),
            onClick = onClickEdit,
            content = { Icon(painterResource(id = com.oblera.nmp.warp.R.drawable.warp_chevronright), contentDescription = null) }
        )
    }
}

/**
 * The green column background stays visible around the card's clipped rounded corners. Passing
 * null renders the empty-state branch.
 */
@Preview
@Composable
fun NextRoleViewPreview() {
    FinnTheme {
        Column(modifier = Modifier.background(Color.Green)) {

            NextRoleListItem(null, null, {}, {})

        }
    }
}
