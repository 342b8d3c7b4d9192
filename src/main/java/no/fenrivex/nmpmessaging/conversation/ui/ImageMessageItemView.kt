/*
 * Shows an image attachment as a 256 dp square, cropped to fill, loaded through Glide with the
 * landscapist GlideImage wrapper. A failed load shows a no-image drawable, and previews show a
 * placeholder. A successful load hands the loaded url to attachmentHandler, keyed by the
 * attachment's objectId. A tap forwards the attachment and url to onClick only when the url is
 * non-null.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import android.graphics.drawable.Drawable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.nmpmessaging.conversation.AttachmentHandler
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

@Composable
fun ImageMessageItemView(
  url: String?,
  onClick: (MessageItemAttachment, String) -> Unit,
  attachment: MessageItemAttachment,
  attachmentHandler: AttachmentHandler,
) {
  // Converting the 256 dp box to pixels lets Glide decode at display size rather than full
  // resolution. For example, at density 2.0 this gives 512, and override(sizePx) asks for 512 by
  // 512 pixels.
  val sizePx = with(LocalDensity.current) { 256.dp.toPx().toInt() }
  GlideImage(
    imageModel = url,
    modifier = Modifier
      .width(256.dp)
      .height(256.dp)
      .clickable { url?.let { onClick(attachment, it) } },
    contentScale = ContentScale.Crop,
    contentDescription = stringResource(id = no.fenrivex.nmpmessaging.R.string.attachment),
    error = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image),
    requestOptions = { RequestOptions().override(sizePx) },
    requestListener = object : RequestListener<Drawable> {
      override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
      ): Boolean {
        // Returning false leaves failure handling to Glide, so the error painter is still shown.
        return false
      }

      // Remembers the loaded url for this attachment
      override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
      ): Boolean {
        // The model is the url passed as imageModel, which is why the String cast holds here.
        // Returning false lets Glide still deliver the drawable to the view.
        attachmentHandler.cacheUrl(attachment.objectId, model as String)
        return false
      }
    },
    previewPlaceholder = no.fenrivex.nmpmessaging.R.drawable.placeholder,
  )
}
