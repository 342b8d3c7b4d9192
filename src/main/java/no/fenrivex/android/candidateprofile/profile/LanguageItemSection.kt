/*
 * Wraps the language list in the app theme as a composable function object and sends both add and
 * edit taps to the view's language bottom sheet.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import theme.FinnTheme

internal class LanguageItemSection(
    private val languages: List<LanguageItem>,
    private val view: JobProfileView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            JobLanguageItem(
                languages = languages,
                onAddLanguageClicked = {
                    view.displayLangBottomSheet(LanguageItem(null, LanguageLevel.UNKNOWN, ""))
                },
                onEditLanguageClicked = { view.displayLangBottomSheet(it) }
            )
        }
    }
}
