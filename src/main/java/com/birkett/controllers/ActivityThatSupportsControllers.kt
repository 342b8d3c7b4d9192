package com.birkett.controllers

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import org.koin.androidx.scope.ScopeActivity

/**
 * An activity whose behaviour is split into [Controller]s: each controller added (before
 * [onCreate]) gets the activity's callbacks in the order it was added. The activity owns a Koin
 * scope of its own ([scope]) and shows the layout of [getContentViewResId].
 */
abstract class ActivityThatSupportsControllers : ScopeActivity() {
    private val controllers = mutableListOf<Controller>()

    @LayoutRes
    abstract fun getContentViewResId(): Int

    fun addController(controller: Controller) {
        controllers += controller
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewResId())
        controllers.forEach { it.onCreate(savedInstanceState) }
    }

    override fun onResume() {
        super.onResume()
        controllers.forEach { it.onResume() }
    }

    override fun onPause() {
        controllers.forEach { it.onPause() }
        super.onPause()
    }

    override fun onDestroy() {
        controllers.forEach { it.onDestroy() }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        controllers.forEach { it.onSaveInstanceState(outState) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controllers.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        @Suppress("UNCHECKED_CAST")
        controllers.forEach { it.onRequestPermissionsResult(this, requestCode, permissions as Array<String>, grantResults) }
    }
}
