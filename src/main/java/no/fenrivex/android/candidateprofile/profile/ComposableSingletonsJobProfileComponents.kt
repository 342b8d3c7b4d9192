/*
 * Holds three fixed composable lambdas as shared instances, each built once when the object is
 * first used and handed out by a matching internal getter. The first two draw the same small
 * pencil icon, labelled with a localized "change" string and tinted with the theme's subtle icon
 * colour. The third lays out a sample column of job-profile items with fixed data and empty click
 * handlers, so nothing in it reacts to taps.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import theme.FinnTheme

@Suppress("ClassName", "FunctionName", "LocalVariableName", "PropertyName", "PrivatePropertyName")
object ComposableSingletonsJobProfileComponents {
    /**
     * The content description comes from a string resource, so it follows the device locale;
     * lambda_2 below draws an identical icon.
     */
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(
                id = no.fenrivex.styles.R.drawable.ic_pencil_secondary_16dp
            ),
            contentDescription = stringResource(
                id = no.fenrivex.dna.R.string.change
            ),
            tint = FinnTheme.warpColors.icon.subtle
        )
    }
    @JvmField
    val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(
                id = no.fenrivex.styles.R.drawable.ic_pencil_secondary_16dp
            ),
            contentDescription = stringResource(
                id = no.fenrivex.dna.R.string.change
            ),
            tint = FinnTheme.warpColors.icon.subtle
        )
    }
    @JvmField
    val lambda_3: @Composable () -> Unit = {
        Column {
            // The summary item is shown twice, first with an empty summary and then with text, so
            // both of its states appear together.
            JobSummaryItem(
                summary = "",
                onClickWriteSummary = {

                }
            )
            // Gives the next item top padding of the theme's medium spacing; the same spacer
            // repeats between each pair of items.
            Spacer(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingMedium
                )
            )
            JobSummaryItem(
                summary = "Summary",
                onClickWriteSummary = {

                }
            )
            Spacer(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingMedium
                )
            )
            // All three entries share id "1234" and differ only in name and level, covering
            // NATIVE, ADVANCED and BEGINNER.
            JobLanguageItem(
                list = listOf(
                    LanguageItem(
                        id = "1234",
                        level = LanguageLevel.NATIVE,
                        name = "Kannada"
                    ),
                    LanguageItem(
                        id = "1234",
                        level = LanguageLevel.ADVANCED,
                        name = "English"
                    ),
                    LanguageItem(
                        id = "1234",
                        level = LanguageLevel.BEGINNER,
                        name = "Norsk"
                    )
                ),
                onClickAddLanguage = {

                },
                onClickEditLanguage = {

                }
            )
        }
    }

    /**
     * Each getter returns the stored field, so every call yields the same lambda instance.
     */
    internal fun getLambda_1(): @Composable () -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable () -> Unit {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable () -> Unit {
        return lambda_3
    }
}
