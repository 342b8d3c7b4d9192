/*
 * Shows a design-time preview of UserCheckSuccess with a fixed sample profile. The work status
 * lives in remembered state, so changes made in the interactive preview survive recomposition.
 */
package no.fenrivex.android.candidateprofile.onboarding.worksituation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.userdata.UserProfileData

@Preview(showBackground = true)
@Composable
private fun UserCheckSuccessPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Destructuring the MutableState gives the current value and its setter. Passing the
        // setter lets UserCheckSuccess change the status, which starts at EMPLOYED.
        val (currentWorkStatus, onWorkStatusChanged) = remember { mutableStateOf(WorkSituation.EMPLOYED) }
        val userData = UserProfileData(
            fullName = "Kari Nordmann",
            email = "kari.nordmann@mail.example"
        )

        UserCheckSuccess(
            userData,
            {},
            {},
            {},
            currentWorkStatus,
            onWorkStatusChanged
        )
    }
}
