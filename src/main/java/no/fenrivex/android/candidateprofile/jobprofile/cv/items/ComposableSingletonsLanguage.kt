/*
 * Defines two shared composable values for language entries. One is a small subtle vertical-dots
 * menu icon. The other is sample content that renders one native-level language through the
 * LanguageItem composable.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel

@Suppress("ktlint:standard:function-naming", "FunctionNaming")
internal val languageMenuIcon: @Composable (() -> Unit) = {
    WarpIcon(
        iconResId = WarpIconResources.dotsVertical,
        size = WarpTheme.dimensions.icon.small,
        color = WarpTheme.colors.icon.subtle,
    )
}

/**
 * The outer LanguageItem call receives item and a positional empty lambda as its edit action. The
 * nested LanguageItem call builds the data value from a string id, a level and a name.
 */
@Suppress("ktlint:standard:filename")
internal val languagePreviewContent: @Composable (() -> Unit) = {
    LanguageItem(
        item = LanguageItem(
            id = "121L",
            languageLevel = LanguageLevel.NATIVE,
            languageName = "Norwegian",
        ),
        {},
    )
}
