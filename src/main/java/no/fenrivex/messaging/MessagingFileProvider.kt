/*
 * Module-internal FileProvider subclass that adds no behaviour of its own.
 */
package no.fenrivex.messaging

import androidx.core.content.FileProvider

internal class MessagingFileProvider : FileProvider()
