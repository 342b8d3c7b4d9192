package com.oblera.nmp.profile.privateprofile

/** What the user does on the private profile header. */
interface PrivateProfileEvent

data object OnAvatarClick : PrivateProfileEvent

data object OpenProfile : PrivateProfileEvent

data object OpenEditProfile : PrivateProfileEvent

data object Refresh : PrivateProfileEvent

data object OpenVerification : PrivateProfileEvent
