/*
 * Base class for fragments with the same setup order as the bottom-sheet base. onCreateView
 * inflates the layout into fragmentView and runs initViews, then onViewCreated hands viewModel to
 * initViewModel. The observe extension binds observers to the view lifecycle rather than the
 * fragment's.
 */
package com.oblera.pulse.android.unicorn.mvvm.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

abstract class MvvmFragment<VM : ViewModel> : Fragment() {

    abstract fun getLayoutId(): Int

    protected abstract val viewModel: VM

    protected lateinit var fragmentView: View

    abstract fun initViews()

    abstract fun initViewModel(
        viewModel: VM
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // fragmentView is lateinit and assigned only here. Reading it from initViews works, but
        // reading it before onCreateView throws.
        fragmentView = LayoutInflater.from(requireContext()).inflate(
            getLayoutId(),
            container,
            false
        )

        initViews()
        return fragmentView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel(viewModel)
    }

    fun <T> LiveData<T>.observe(
        function: (T) -> Unit
    ) {
        // Must be called after onCreateView, because viewLifecycleOwner throws while the fragment
        // has no view.
        this.observe(viewLifecycleOwner, Observer { function(it) })
    }
}
