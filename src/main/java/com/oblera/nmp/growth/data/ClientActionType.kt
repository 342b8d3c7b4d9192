package com.oblera.nmp.growth.data

/** What the app does itself for an action, in place of following its link: start a new listing. */
enum class ClientActionType { CREATE_NEW_LISTING }
