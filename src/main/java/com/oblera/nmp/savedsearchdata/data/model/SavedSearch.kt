package com.oblera.nmp.savedsearchdata.data.model

/** Where the user is told of new results of a saved search: push, e-mail, the notification centre. */
enum class Notification { PUSH, EMAIL, NC }

/** The kind of saved search the service lists; the saved-searches list asks for alerts. */
enum class SearchType { ALERT }

/** A search the user saved: [New] before the service has stored it, [Existing] once it has an id. */
sealed class SavedSearch {
    abstract val description: String
    abstract val searchKey: String
    abstract val params: Map<String, List<String>>
    abstract val inputNotifications: Set<Notification>

    data class New(
        override val description: String,
        override val searchKey: String,
        override val params: Map<String, List<String>>,
        override val inputNotifications: Set<Notification> = emptySet(),
    ) : SavedSearch()

    data class Existing(
        val id: Long,
        override val description: String,
        override val searchKey: String,
        override val params: Map<String, List<String>>,
        override val inputNotifications: Set<Notification> = emptySet(),
        val vertical: String? = null,
        val verticalDescription: String? = null,
        val created: Long = 0,
    ) : SavedSearch() {
        fun toSavedSearchDb() = SavedSearchDb(id, description, searchKey, inputNotifications, params, vertical, verticalDescription, created)
    }

    /** The same search under another name. */
    fun copyDescription(description: String): SavedSearch = when (this) {
        is New -> copy(description = description)
        is Existing -> copy(description = description)
    }

    /** The form the service reads and answers. */
    fun toApiItem() = SavedSearchApiItem(
        id = (this as? Existing)?.id,
        description = description,
        searchKey = searchKey,
        parameters = params,
        notifications = inputNotifications.map { it.name },
        vertical = (this as? Existing)?.vertical,
        verticalDescription = (this as? Existing)?.verticalDescription,
        created = (this as? Existing)?.created,
    )
}

/** A saved search as the service sends it. */
data class SavedSearchApiItem(
    val id: Long? = null,
    val description: String = "",
    val searchKey: String = "",
    val parameters: Map<String, List<String>> = emptyMap(),
    val notifications: List<String> = emptyList(),
    val vertical: String? = null,
    val verticalDescription: String? = null,
    val created: Long? = null,
)

/** The service's answer to a look-up: the saved searches that match it. */
data class SavedSearchesResponse(val savedSearches: List<SavedSearchApiItem> = emptyList())

fun SavedSearchesResponse.toSavedSearch(): List<SavedSearch.Existing> = savedSearches.mapNotNull { item ->
    item.id?.let { id ->
        SavedSearch.Existing(
            id = id,
            description = item.description,
            searchKey = item.searchKey,
            params = item.parameters,
            inputNotifications = item.notifications.mapNotNull { name -> Notification.entries.firstOrNull { it.name == name } }.toSet(),
            vertical = item.vertical,
            verticalDescription = item.verticalDescription,
            created = item.created ?: 0,
        )
    }
}

fun SavedSearchDb.toSavedSearch() =
    SavedSearch.Existing(id, title, searchKey, params, notifications, vertical, verticalDescription, created)

/** The outcome of a look-up of one saved search. */
sealed interface SavedSearchResult
data class SavedSearchSuccess(val savedSearch: SavedSearch.Existing) : SavedSearchResult
data class SavedSearchIoError(val exception: java.io.IOException) : SavedSearchResult
data class SavedSearchHttpError(val code: String) : SavedSearchResult
data class SavedSearchGenericError(val message: String) : SavedSearchResult
