/*
 * Draws one row of the acknowledgements list for a Library: its name and licence name on the left,
 * and an external-link button on the right. The row opens nothing itself. A tap on the licence
 * line hands the library's License to licenseClicked, and the button hands the Library to
 * projectClicked, so the caller decides what each tap does.
 */
package no.fenrivex.about

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** A third-party library: its name, its licence (tap to read) and a link to its project page. */
@Composable
fun LibraryItem(
    library: Library,
    projectClicked: (library: Library) -> Unit,
    licenseClicked: (license: License) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column the width the icon button leaves, so the button keeps
        // its place at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            WarpText(text = library.libraryName, style = WarpTextStyle.BodyStrong)
            // Only this licence line is clickable, not the whole row, and it takes the link text
            // colour to show that.
            WarpText(
                text = library.license.licenseName,
                color = WarpTheme.colors.text.link,
                modifier = Modifier.clickable { licenseClicked(library.license) },
            )
        }
        IconButton(onClick = { projectClicked(library) }) {
            // The about_project_website string is the button's only label for screen readers,
            // since the icon has no visible text.
            Icon(
                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_external_link_16dp),
                contentDescription = stringResource(R.string.about_project_website),
            )
        }
    }
}
