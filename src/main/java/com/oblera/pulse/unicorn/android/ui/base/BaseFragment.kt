package com.oblera.pulse.unicorn.android.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmFragment
import com.oblera.pulse.android.unicorn.mvvm.viewmodel.ViewModelShared

/**
 * Base class that provides the ViewModel shared with the hosting activity.
 */
abstract class BaseFragment<VM : ViewModel> : MvvmFragment<VM>() {

    /**
     * Scoped to the activity, so every fragment in the same activity gets the same ViewModelShared
     * instance.
     */
    protected val sharedViewModel: ViewModelShared by activityViewModels()

    /**
     * All fragments that have a `Toolbar` should override this method and use their own
     * `Toolbar` ID.
     *
     * @return The `Toolbar` in the Fragment's layout that Navigation's `AppBarConfiguration`
     * library will use to show its `back arrow` button.
     */
    abstract fun getToolbar(): Toolbar?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the layout's Toolbar exists, and before the ViewModel
        // observers are attached.
        setupToolbar()
        initViewModel(viewModel)
    }

    /**
     * Configure the Fragment's `Toolbar` for the Navigation library to show its `back arrow`
     * button.
     */
    protected open fun setupToolbar() {
        // A null Toolbar skips the whole setup, so no navigate-up arrow and no support action bar.
        getToolbar()?.let { toolbar ->
            val startDestinations = setOf(
                R.id.fragmentUnicornEventList)
            // The event list is a top-level destination, so no back arrow shows there.
            val appBarConfig = AppBarConfiguration.Builder(startDestinations)
                .setOpenableLayout(null) // Disable hamburger menu (top left).
                .setFallbackOnNavigateUpListener { false } // Nothing else handles a failed navigate up.
                .build()
            NavigationUI.setupWithNavController(toolbar, NavHostFragment.findNavController(this), appBarConfig)
            // Without this, the fragment would not get options menu callbacks for the toolbar.
            setHasOptionsMenu(true)
            (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        }
    }
}
