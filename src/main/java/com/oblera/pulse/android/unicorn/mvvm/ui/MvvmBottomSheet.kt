/*
 * Base class for bottom-sheet dialogs that bind a layout to a ViewModel. onCreateView inflates the
 * subclass's layout into bottomSheetView and runs initViews. onViewCreated then passes viewModel
 * to initViewModel, so views exist before any LiveData is observed. The observe helpers bind
 * observers to viewLifecycleOwner.
 */
package com.oblera.pulse.android.unicorn.mvvm.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class MvvmBottomSheet<VM : ViewModel> : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    protected abstract val viewModel: VM

    protected lateinit var bottomSheetView: View

    abstract fun initViews()

    abstract fun initViewModel(
        viewModel: VM
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The supplied inflater is ignored in favour of one from requireContext(). attachToRoot is
        // false, so the fragment system adds the returned view itself.
        bottomSheetView = LayoutInflater.from(requireContext()).inflate(
            getLayoutId(),
            container,
            false
        )
        initViews()
        return bottomSheetView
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
        // Valid only once the view exists; viewLifecycleOwner throws before onCreateView returns.
        // Observers are removed when the view is destroyed.
        observe(viewLifecycleOwner, Observer { function(it) })
    }

    /**
     * The extension above compiles to the same JVM signature, observe(LiveData, Function1), so
     * this overload needs its own JVM name to compile.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, function: (T) -> Unit) = liveData.observe(function)
}
