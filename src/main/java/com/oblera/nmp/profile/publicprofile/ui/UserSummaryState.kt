package com.oblera.nmp.profile.publicprofile.ui

/** The head of a user's profile: name, verification, avatar, member-since year and description. */
data class UserSummaryState(
    val name: String? = null,
    val verified: Boolean = false,
    val avatarUrl: String? = null,
    val memberSince: String? = null,
    val description: String? = null,
)
