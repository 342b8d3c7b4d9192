/*
 * Draws a section heading: a full-width row holding the title, aligned to the top start, in the
 * Title3 text style. The text is marked as an accessibility heading. The previews render it at
 * font scales 1 to 4, the two larger ones in night mode without a background.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.sectiontitle

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

@Composable
fun SectionTitle(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(
            text = title,
            modifier = Modifier.semantics { heading() },
            style = WarpTextStyle.Title3,
        )
    }
}

@Composable
@Preview(name = "Font size 1, bright mode", fontScale = 1f, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Font size 2, bright mode", fontScale = 2f, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Font size 3, dark mode", fontScale = 3f, showBackground = false, uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "Font size 4, dark mode", fontScale = 4f, showBackground = false, uiMode = UI_MODE_NIGHT_YES)
fun SectionTitlePreview() {
    // SectionTitle applies no theme of its own, so the preview wraps it in NMPTheme, the same way
    // SectionTitleWidget does.
    NMPTheme {
        SectionTitle("Section title")
    }
}
