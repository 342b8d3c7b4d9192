/*
 * Redeclares Photo's id, uri and nullable pictureResult as a finished photo type.
 */
package no.fenrivex.recommerce.camera.models

import android.net.Uri

import no.fenrivex.camera.utils.PictureResult

interface PhotoDone : Photo {
    override val id: String
    override val uri: Uri
    override val pictureResult: PictureResult?
}
