package no.fenrivex.camera.composables

/** Asks for a permission again (the rationale screens' action). */
typealias PermissionStateSetup = () -> Unit

/** Opens the app's system settings (the denied screens' action). */
typealias OpenSettings = () -> Unit
