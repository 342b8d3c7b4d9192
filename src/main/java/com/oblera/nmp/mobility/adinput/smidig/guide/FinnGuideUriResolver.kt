package com.oblera.nmp.mobility.adinput.smidig.guide

import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver

/** The guide page's resolver of the FINN flavor (mobilityAdInputModule's C2X_GUIDE_RESOLVER). */
class FinnGuideUriResolver : UriResolver
