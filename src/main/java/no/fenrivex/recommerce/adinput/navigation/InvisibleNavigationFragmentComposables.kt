/*
 * Holds a composable lambda that draws the back-arrow icon with its accessibility description, so
 * it can be passed wherever a composable icon slot is expected.
 */
package no.fenrivex.recommerce.adinput.navigation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

val backIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(no.fenrivex.dna.R.drawable.ic_arrow_back_primary_24dp),
        contentDescription = stringResource(no.fenrivex.recommerce.adinput.R.string.ad_editor_shipping_accessibility_back)
    )
}
