/*
 * Declares TjmDto as a FrontpageComponentDto subtype that adds no members.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout.dtos

class TjmDto : FrontpageComponentDto()
