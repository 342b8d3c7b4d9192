/*
 * Holds the contents of the job profile page's two sheets and the enum that says which one is
 * open. The missing-fields sheet turns each ProfileField into a label through a private mapping
 * and hands taps back to the page. The settings sheet renders the recommendation email setting
 * from the settings map as a switch and forwards changes and the delete request to the page's
 * callbacks. Neither sheet keeps state of its own.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ProfileField
import no.fenrivex.android.candidateprofile.data.SettingType

/** Which sheet the job profile page shows over itself. */
enum class ProfileBottomSheetType { NONE, MISSING_FIELDS, SETTINGS }

/**
 * The when is an expression over the enum, so it must cover every ProfileField; a new field won't
 * compile until it gets a label here. Several fields reuse the titles of other screens' sections
 * or questions.
 */
private fun ProfileField.label(): Int = when (this) {
    ProfileField.BIO -> R.string.cv_section_summary
    ProfileField.EDUCATION -> R.string.cv_section_education
    ProfileField.EMPLOYMENT -> R.string.cv_section_employment
    ProfileField.LANGUAGE -> R.string.cv_section_language
    ProfileField.PREFERRED_LOCATION -> R.string.next_role_location_question
    ProfileField.PREFERRED_ROLE -> R.string.next_role_employment_question
    ProfileField.PREFERRED_ROLE_TYPE -> R.string.next_role_employment_type_desc
    ProfileField.PREFERRED_SKILL -> R.string.competence_section_title
    ProfileField.SALARY -> R.string.salary_card_title
}

/** The profile's completeness and the fields still missing; a tap on one closes the sheet and opens where it is filled in. */
@Composable
fun MissingFieldsBottomSheet(
    missingFields: List<ProfileField>,
    completenessPercentage: Int,
    onClickField: (ProfileField) -> Unit,
    onDismiss: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        WarpText(text = stringResource(R.string.missing_fields_title), style = WarpTextStyle.Title3)
        // The percentage is the single format argument of the progress string.
        WarpText(
            text = stringResource(R.string.missing_fields_progress_label, completenessPercentage),
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
        )
        WarpText(text = stringResource(R.string.missing_fields_description))
        // With no missing fields, the sheet shows only the title, progress and description.
        missingFields.forEach { field ->
            WarpText(
                text = stringResource(field.label()),
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // onDismiss runs before onClickField, so the sheet's close is requested
                        // before the page reacts to the field.
                        onDismiss()
                        onClickField(field)
                    }
                    .padding(vertical = WarpTheme.dimensions.space15),
            )
        }
    }
}

/** The profile's settings as switches, and the deletion of the whole profile; the sheet closes by a swipe ([onDismiss] is the page's). */
@Composable
fun SettingsBottomSheet(
    onDismiss: () -> Unit,
    profileSettings: Map<SettingType, Boolean>,
    onToggleSetting: (SettingType, Boolean) -> Unit,
    onDeleteClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // A setting absent from the map counts as off, e.g. an empty map before settings load
        // shows the switch unchecked.
        val emailEnabled = profileSettings[SettingType.RECOMMENDATION_EMAIL] == true
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The label follows the switch, with one string for enabled and another for disabled.
            WarpText(
                text = stringResource(
                    if (emailEnabled) R.string.marketfront_email_toggle_text_enabled else R.string.marketfront_email_toggle_text_disabled
                ),
                modifier = Modifier.weight(1f),
            )
            // The switch is controlled: it shows a new position only once the map passed in
            // changes after onToggleSetting.
            WarpSwitch(
                checked = emailEnabled,
                onCheckedChange = { onToggleSetting(SettingType.RECOMMENDATION_EMAIL, it) },
            )
        }
        WarpText(text = stringResource(R.string.profile_delete_subtext))
        // The button only reports the tap; whatever follows is up to onDeleteClick.
        WarpButton(
            text = stringResource(R.string.profile_delete),
            onClick = onDeleteClick,
            style = WarpButtonStyle.NegativeQuiet,
            fullWidth = true,
        )
    }
}
