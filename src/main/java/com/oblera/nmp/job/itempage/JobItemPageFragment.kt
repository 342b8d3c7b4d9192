package com.oblera.nmp.job.itempage

import android.net.Uri
import androidx.fragment.app.Fragment
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageFragment

/**
 * Argument key for the item page. Whoever writes and reads the arguments must share this exact
 * string.
 */
const val OBJECTPAGE_ARGS = "OBJECTPAGE_ARGS"

/**
 * The job ad page that the router opens for GlobalScreens.JobItemPage (from job search, the
 * application history and recommendations). The legacy page (JobItemPageView) stays out of the
 * build, since its layouts and strings are named in no R.java, so the link opens the job ad page
 * that the app holds: the new page (app://job/item_page).
 */
class JobItemPageFragment : Fragment() {
    companion object {
        fun createDeeplink(adId: Long): Uri = NewJobItemPageFragment.createDeeplink(adId)
    }
}
