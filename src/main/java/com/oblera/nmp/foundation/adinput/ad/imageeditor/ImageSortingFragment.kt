/*
 * Reads the image list once from the arguments and shares it with the adapter, the touch helper
 * and `move`. Every move changes that list, tells the adapter, and publishes the whole new order
 * as the fragment result. Rows can be dragged up and down but never swiped. A drag starts when a
 * row's handle is touched, and the accessibility action moves a row up by one.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.oblera.nmp.foundation.adinput.R

/**
 * The destination image_sorting of the image_sorting_graph nav graph, which an ad editor's toImageSorting action opens
 * with the ad's images (imageItems): the images in their order, which the user drags by their handle (or moves up, by
 * an image's accessibility action) into a new order. Each new order goes back to the editor as the fragment result
 * [REQUEST_KEY] (the images' paths under [KEY_PATHS]), which the editor takes as its images value.
 */
class ImageSortingFragment : Fragment(R.layout.adinput_image_sorting) {
    /**
     * Read lazily on first use. A missing array gives an empty list, and entries that aren't
     * ImageItems are dropped.
     */
    private val items: MutableList<ImageItem> by lazy {
        BundleCompat.getParcelableArray(requireArguments(), "imageItems", ImageItem::class.java).orEmpty()
            .filterIsInstance<ImageItem>().toMutableList()
    }

    /**
     * The swipe flags are 0, so onSwiped is never needed.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            // Returning true tells the helper that the move took place.
            move(recyclerView, from.bindingAdapterPosition, to.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.image_sorting_recyclerview)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ImageAdapter()
        touchHelper.attachToRecyclerView(list)
    }

    private fun move(list: RecyclerView, from: Int, to: Int) {
        // A position outside the list, such as that of a holder with no bound position, is
        // ignored.
        if (from !in items.indices || to !in items.indices) return
        // Removes first, then inserts at `to`. For example, [A, B, C] moved from 0 to 2 becomes
        // [B, C] and then [B, C, A].
        items.add(to, items.removeAt(from))
        list.adapter?.notifyItemMoved(from, to)
        // Rebinds every row between the two positions, so that their numbered content descriptions
        // match their new places; from 0 to 2 this gives start 0 and count 3.
        list.adapter?.notifyItemRangeChanged(minOf(from, to), Math.abs(from - to) + 1)
        // The whole order is sent again after each move, as a new list.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_PATHS to ArrayList(items.map { it.path })))
    }

    private inner class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image_sorting_item_image)
        val description: TextView = view.findViewById(R.id.image_sorting_item_description)
        val handle: View = view.findViewById(R.id.image_sorting_item_drag_handle)
        /**
         * The row's pending picture load, kept so that the next bind can clear it.
         */
        var load: CustomTarget<Drawable>? = null
    }

    private inner class ImageAdapter : RecyclerView.Adapter<ImageHolder>() {
        override fun getItemCount() = items.size

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val holder = ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.adinput_image_sorting_item, parent, false))
            // Returns false, so the touch is not consumed once the drag has started.
            holder.handle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
                false
            }
            // Returns true only when the row moved; the first row stays where it is. `parent` is
            // the RecyclerView the holder is created for.
            ViewCompat.addAccessibilityAction(holder.itemView, getString(R.string.ad_editor_image_sorting_move_accessibility)) { _, _ ->
                val at = holder.bindingAdapterPosition
                (at > 0).also { if (it) move(parent as RecyclerView, at, at - 1) }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            // The row's earlier load is cleared, so that it can't show another image's picture.
            holder.load?.let { Glide.with(holder.image).clear(it) }
            holder.load = holder.image.loadPicture(items[position].path)
            // One-based: the first row is image 1.
            holder.image.contentDescription = getString(R.string.ad_editor_image_sorting_image_accessibility, position + 1)
            // Every row shows the same no-description text.
            holder.description.setText(R.string.ad_editor_image_sorting_no_description)
        }
    }

    companion object {
        const val REQUEST_KEY = "image_sorting"
        const val KEY_PATHS = "paths"
    }
}
