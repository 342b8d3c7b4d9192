package no.fenrivex.nmpmessaging.conversation.usecase

import android.content.ContentResolver
import android.net.Uri
import arrow.core.Either
import no.fenrivex.nmpmessaging.data.ConversationRepository
import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.MessagingUploadService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/** The file types and the largest file the messaging server accepts as attachments. */
data class MessagingConfiguration(val supportedFileTypes: List<String>, val maxFileSizeBytes: Long)

class GetMessagingConfigurationUseCase(private val conversationRepository: ConversationRepository) {
    suspend fun execute(): Either<Throwable, MessagingConfiguration> =
        conversationRepository.getConfigurations().map { response ->
            MessagingConfiguration(
                supportedFileTypes = response.supportedContentTypes.ifEmpty { DEFAULT_SUPPORTED_CONTENT_TYPES },
                maxFileSizeBytes = response.maxFileSizeBytes,
            )
        }

    companion object {
        val DEFAULT_SUPPORTED_CONTENT_TYPES = listOf("image/jpeg", "image/png", "application/pdf")
    }
}

data class UploadMessageAttachmentParams(
    val contentResolver: ContentResolver,
    val attachmentUri: Uri?,
    val contentType: String,
    val fileName: String?,
    val userId: String,
)

/**
 * Uploads a file to the place the server's credentials name and returns it as the message's
 * attachment; the local file is remembered under its new object id through [execute]'s onUrlCache,
 * so the sent message shows it at once.
 */
class UploadMessageAttachmentUseCase(
    private val conversationRepository: ConversationRepository,
    private val uploadService: MessagingUploadService,
) {
    suspend fun execute(
        params: UploadMessageAttachmentParams,
        onUrlCache: (objectId: String, path: String) -> Unit,
    ): List<ConversationMessageAttachment>? {
        val uri = params.attachmentUri ?: return null
        val bytes = params.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        val credentials = conversationRepository.getUploadCredentials(params.userId, params.contentType)
        uploadService.upload(credentials.uploadUrl, bytes.toRequestBody(params.contentType.toMediaTypeOrNull()))
        onUrlCache(credentials.objectId, uri.toString())
        return listOf(ConversationMessageAttachment(credentials.objectId, params.contentType, params.fileName))
    }
}
