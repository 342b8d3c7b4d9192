package no.fenrivex.favorites.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The favourites service that FavoritesModule binds: FavoriteService, under the name the module asks for. */
typealias FavoriteManagementService = FavoriteService

/** A folder as the service lists it (GET /favorites/): its item count and cover image. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoritesFolderData(
    val folderid: Long,
    val name: String,
    val defaultFolder: Boolean = false,
    val image: String? = null,
    val num: Int = 0,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteFolderCreateResponse(val folderid: Long)

data class FavoriteFolderDeleteRequest(val folderIds: List<Long>)

data class FavoriteItemDetails(val itemId: Long, val itemType: String)

data class FavoritesDeleteBodyRequest(val items: List<FavoriteItemDetails>)

data class FavoriteCreateCommentRequest(val comment: String)

/** Every favourite of the user, one row per item and folder (GET /favorites/v2/minimal). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoritesMinimalResponse(val items: List<RoomFavorite> = emptyList())

/** A notice a favourites list shows above its items. */
data class Message(val text: String)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SharingResponse(val shareId: String)

/** What an item's favourite holds besides its ids: a marketplace price or a job's details. */
interface FavoriteAttributes

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteItem(
    val itemId: Long,
    val itemType: String,
    val comment: String? = null,
    val heading: String? = null,
    val adType: String? = null,
    val status: String? = null,
    val created: Long = 0,
    val updated: Long = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteFolderApi(val folderid: Long, val name: String, val items: List<FavoriteItem> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteCount(val count: Int)

/** A folder as the favourite dialogs show it. */
data class FavoriteFolder(val folderId: Long, val folderName: String, val imageUrl: String?)

/** One item in one folder, as the favourite buttons and lists observe them. */
data class ToggleFavoriteItem(val itemId: Long, val folderId: Long, val itemType: String)
