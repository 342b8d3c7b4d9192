/*
 * Creates empty temporary JPEG files in an images folder under the app cache and returns content
 * URIs for them through this FileProvider. The authority is the package name plus a fixed suffix.
 */
package no.fenrivex.nmpmessaging.conversation.data

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

internal class AttachmentFileProvider : FileProvider() {

  @Suppress("ktlint")
  companion object {

    private const val IMAGE_DIRECTORY = "images"
    private const val IMAGE_PREFIX = "selected_image_"
    private const val IMAGE_SUFFIX = ".jpg"

    fun createImageFileUri(context: Context): Uri {
      val imagesCacheFolder = File(context.cacheDir, IMAGE_DIRECTORY)
      imagesCacheFolder.mkdirs()
      // createTempFile puts a random part between the prefix and the suffix, so each call gets a
      // new file.
      val file = File.createTempFile(IMAGE_PREFIX, IMAGE_SUFFIX, imagesCacheFolder)
      return getUriForFile(context, getFileProviderAuthority(context), file)
    }

    fun getFileProviderAuthority(context: Context) = context.packageName + ".fileprovider"
  }
}
