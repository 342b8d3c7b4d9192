/*
 * Lets a notification's destination travel in an intent as a Parcelable. Each case writes only its
 * one string, and that case's CREATOR rebuilds it from the string read back. The uri is built
 * again from that string on every read, so a parcel round trip keeps the destination.
 */
package no.fenrivex.android.navigation

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Where a push notification leads; it travels in the intent extra "NOTIFICATION_DEEPLINK". Each
 * case parcels as its one text value.
 */
sealed class NotificationDeeplink(private val value: String) : Parcelable {
    abstract val uri: Uri

    /**
     * The pushed URL is itself the link, parsed as given.
     */
    data class Ad(val url: String) : NotificationDeeplink(url) {
        override val uri: Uri get() = Uri.parse(url)

        companion object {
            @JvmField
            val CREATOR = creator { Ad(it) }
        }
    }

    data class Messaging(val conversationId: String) : NotificationDeeplink(conversationId) {
        override val uri: Uri get() = Uri.parse("app://messaging/conversation/$conversationId")

        companion object {
            @JvmField
            val CREATOR = creator { Messaging(it) }
        }
    }

    /**
     * Has no value of its own, so it writes an empty string, and its creator ignores what it
     * reads.
     */
    data object MessagingList : NotificationDeeplink("") {
        override val uri: Uri get() = Uri.parse("app://messaging")

        @JvmField
        val CREATOR = creator { MessagingList }
    }

    override fun describeContents(): Int = 0

    /**
     * The case is not written, so only the CREATOR that reads the parcel decides which case comes
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }
}

private inline fun <T : NotificationDeeplink> creator(crossinline create: (String) -> T) =
    object : Parcelable.Creator<T> {
        // A null string reads back as empty rather than failing.
        override fun createFromParcel(source: Parcel): T = create(source.readString().orEmpty())

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = arrayOfNulls<NotificationDeeplink>(size) as Array<T?>
    }
