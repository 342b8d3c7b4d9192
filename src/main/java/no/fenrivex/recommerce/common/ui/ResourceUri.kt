package no.fenrivex.recommerce.common.ui

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/** The android.resource:// address of one of the app's own resources, for loaders that take a uri. */
fun resourceUri(context: Context, resourceId: Int): Uri = Uri.Builder()
    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
    .authority(context.resources.getResourcePackageName(resourceId))
    .appendPath(context.resources.getResourceTypeName(resourceId))
    .appendPath(context.resources.getResourceEntryName(resourceId))
    .build()
