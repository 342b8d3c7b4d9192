/*
 * A finished photo whose id is the Uri's hash code as text, so two photos with equal Uris share an
 * id.
 */
package no.fenrivex.recommerce.camera.models

import android.net.Uri

import androidx.compose.runtime.Immutable

import no.fenrivex.camera.utils.PictureResult

@Immutable
data class PhotoLegacy(
    override val uri: Uri,
    override val pictureResult: PictureResult? = null,
) : PhotoDone {
    override val id: String
        get() = uri.hashCode().toString()
}
