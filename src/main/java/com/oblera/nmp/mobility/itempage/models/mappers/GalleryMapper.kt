package com.oblera.nmp.mobility.itempage.models.mappers

/**
 * Maps a vehicle ad's fields for the object page.
 */
class GalleryMapper
