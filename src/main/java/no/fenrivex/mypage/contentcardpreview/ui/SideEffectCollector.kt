/*
 * Carries out the promo-card editor's side effects as a FlowCollector, so it can be passed
 * straight to sideEffect.collect. Mail, clipboard and message run directly inside emit. The
 * download is launched in scope, so the file is written on the IO dispatcher without holding up
 * the next effect, and its toast shows once the coroutine is back on the scope's dispatcher. Both
 * the mail and the file hold the card's extras, one "key: value" line each.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.getSystemService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.mypage.contentcardpreview.ContentCardEditorViewModel
import no.fenrivex.mypage.contentcardpreview.ContentCardSideEffect
import no.fenrivex.promotions.contentcard.ContentCard
import java.io.File

/**
 * Carries out the editor's side effects: the card's key-value extras go to a mail, to a file in the
 * app's downloads folder, or the ADB command to the clipboard. What it can't do itself goes back to
 * [onSideEffect].
 */
class SideEffectCollector(
    private val scope: CoroutineScope,
    private val context: Context,
    private val onSideEffect: (ContentCardSideEffect) -> Unit,
) : FlowCollector<ContentCardSideEffect> {

    override suspend fun emit(value: ContentCardSideEffect) {
        when (value) {
            is ContentCardSideEffect.SendContentCardEmail -> {
                // ACTION_SEND with text/plain lets any app that accepts shared text receive it;
                // the subject names the card by its cardId.
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, "Content card ${value.contentCard.cardId}")
                    .putExtra(Intent.EXTRA_TEXT, extrasText(value.contentCard))
                // The chooser asks which app to use each time; FLAG_ACTIVITY_NEW_TASK is needed
                // when context is not an activity.
                context.startActivity(Intent.createChooser(intent, "Export content card").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            is ContentCardSideEffect.DownloadContentCard -> scope.launch {
                val file = withContext(Dispatchers.IO) {
                    // App-specific external storage needs no permission; when it is unavailable
                    // the call returns null, and the file goes to internal storage instead.
                    val folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
                    // A cardId of "a/b" gives content-card-a_b.txt and an empty id gives
                    // content-card-new.txt; the '/' is replaced so the id cannot name a subfolder,
                    // and an existing file of the same name is overwritten.
                    File(folder, "content-card-${value.contentCard.cardId.ifEmpty { "new" }.replace('/', '_')}.txt").apply { writeText(extrasText(value.contentCard)) }
                }
                Toast.makeText(context, "Saved to ${file.path}", Toast.LENGTH_SHORT).show()
            }
            is ContentCardSideEffect.CopyToClipboard -> {
                context.getSystemService<ClipboardManager>()?.setPrimaryClip(ClipData.newPlainText("ADB command", value.text))
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
            }
            is ContentCardSideEffect.ShowMessage -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same keys and order as extras, for example "cardId: x" followed by "title: Hi".
     */
    private fun extrasText(card: ContentCard) =
        ContentCardEditorViewModel.extras(card).entries.joinToString("\n") { (key, value) -> "$key: $value" }
}
