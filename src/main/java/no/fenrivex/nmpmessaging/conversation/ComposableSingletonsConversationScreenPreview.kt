/*
 * Supplies two preview lambdas that render ConversationPreview, one with text messages and one
 * with image messages.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.runtime.Composable

internal val textMessagesPreviewLambda: @Composable () -> Unit = { ->
    ConversationPreview(messages = createPreviewTextMessages())
}

internal val imageMessagesPreviewLambda: @Composable () -> Unit = { ->
    ConversationPreview(messages = createPreviewImageMessages())
}
