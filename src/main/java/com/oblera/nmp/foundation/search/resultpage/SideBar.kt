package com.oblera.nmp.foundation.search.resultpage

/** Whether a result page is shown as the side bar beside another page (on a tablet or in landscape). */
interface SideBar {
    val isSideBar: Boolean
}
