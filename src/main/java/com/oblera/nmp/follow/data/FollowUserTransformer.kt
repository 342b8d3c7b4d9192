package com.oblera.nmp.follow.data

import com.oblera.nmp.follow.data.network.response.FollowUserData
import com.oblera.nmp.follow.data.network.response.FollowUsersResponse
import com.oblera.nmp.follow.model.FollowUserModel
import com.oblera.nmp.follow.model.PagingModel

/** Reads the follow service's users into the app's: a user without an id is left out, one without a name shows as anonymous. */
class FollowUserTransformer(private val anonymousName: String) {
    fun transformUser(data: FollowUserData): FollowUserModel? =
        data.userId?.let { FollowUserModel(it, data.name ?: anonymousName, data.avatarUrl) }

    fun transformPaging(response: FollowUsersResponse): PagingModel =
        PagingModel(response.page, response.pageCount, response.totalCount)
}
