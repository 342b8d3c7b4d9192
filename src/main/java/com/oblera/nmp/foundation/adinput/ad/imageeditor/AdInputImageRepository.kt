package com.oblera.nmp.foundation.adinput.ad.imageeditor

/**
 * The ad editor's image repository that its presenter holds (the vehicle ad input's module hands it in). The editor
 * kit (issue 15) holds its members; nothing in the build calls one yet.
 */
class AdInputImageRepository
