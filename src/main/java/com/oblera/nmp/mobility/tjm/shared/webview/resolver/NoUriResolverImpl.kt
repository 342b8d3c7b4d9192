package com.oblera.nmp.mobility.tjm.shared.webview.resolver

/** The resolver of the flavors whose pages resolve no link themselves. */
object NoUriResolverImpl : UriResolver
