package no.fenrivex.stories.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A saved search with its latest notification, as the story screen's navigation argument. */
@Parcelize
data class Story(
    val savedSearch: StoriesSavedSearch,
    val notification: StoriesNotification,
) : Parcelable

@Parcelize
data class StoriesSavedSearch(
    val id: Long,
    val name: String,
) : Parcelable

@Parcelize
data class StoriesNotification(
    val id: Long,
    val image: String?,
    val read: Boolean,
    val timestamp: Long,
) : Parcelable
