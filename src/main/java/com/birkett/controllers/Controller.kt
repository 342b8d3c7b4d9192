package com.birkett.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * A piece of an activity's behaviour with its own share of the activity's callbacks.
 * [ActivityThatSupportsControllers] forwards each callback to every controller it holds, in the
 * order they were added.
 */
abstract class Controller {
    open fun onCreate(savedInstanceState: Bundle?) = Unit

    open fun onResume() = Unit

    open fun onPause() = Unit

    open fun onDestroy() = Unit

    open fun onSaveInstanceState(outState: Bundle?) = Unit

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    open fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) = Unit
}
