/*
 * Shows pick-buyer rows in a RecyclerView: users, headers and a single "none of these" row. A tap
 * on a user row calls userClickListener with that UserItem, and a tap on the "none of these" row
 * calls noneOfTheseClickListener. Each row's view type is its layout resource ID, so
 * onCreateViewHolder inflates the type directly and chooses the holder class from it. Assigning
 * items redraws the whole list.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.trust.R
import no.fenrivex.ui.components.avatar.AvatarView

class PickBuyerAdapter(
    private val userClickListener: (UserItem) -> Unit,
    private val noneOfTheseClickListener: () -> Unit
) :
    RecyclerView.Adapter<PickBuyerAdapter.ViewHolder<in PickBuyerItem>>(),
    SeparatorDecorationAdapter {

    /**
     * Every assignment triggers a full rebind through notifyDataSetChanged, with no diffing
     * between the old and new lists.
     */
    var items: List<PickBuyerItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        // Stable IDs must be enabled before the adapter has observers; getItemId supplies the IDs.
        setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        // No else branch is needed because PickBuyerItem is sealed, so a new subtype forces a new
        // branch here.
        return when (items[position]) {
            is UserItem -> TYPE_USER
            is HeaderItem -> TYPE_HEADER
            is NoneOfTheseUsersItem -> TYPE_NONE_OF_THESE
        }
    }

    override fun getItemId(position: Int): Long {
        // User rows use their own id; headers and the "none of these" row fall back to their
        // hashCode widened to Long.
        return when (val item = items[position]) {
            is UserItem -> item.id
            else -> item.hashCode().toLong()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<PickBuyerItem> {
        // The view type is itself a layout resource, so it can be passed straight to inflate.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            // The holder reports only a position, and the item is looked up in the current items
            // at click time, so a tap after the list is replaced resolves against the new list.
            TYPE_USER -> UserViewHolder(itemView) {
                userClickListener(items[it] as UserItem)
            }
            TYPE_HEADER -> HeaderViewHolder(itemView)
            TYPE_NONE_OF_THESE -> NoneOfTheseViewHolder(itemView, noneOfTheseClickListener)
            else -> throw IllegalArgumentException("Item viewType $viewType not registered, did you forget to add it?")
        } as ViewHolder<PickBuyerItem>
    }

    override fun onBindViewHolder(holder: ViewHolder<in PickBuyerItem>, position: Int) {
        // The item at this position is the one whose type chose this holder, so its bindItem
        // receives the subtype it expects.
        holder.bindItem(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Separators may appear beside user rows and the "none of these" row, but not beside headers.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean {
        return when (getItemViewType(position)) {
            TYPE_USER, TYPE_NONE_OF_THESE -> true
            else -> false
        }
    }

    abstract class ViewHolder<T : PickBuyerItem>(view: View) :
        RecyclerView.ViewHolder(view) {
        abstract fun bindItem(item: T)
    }

    class NoneOfTheseViewHolder(view: View, private val clickListener: () -> Unit) :
        ViewHolder<NoneOfTheseUsersItem>(view) {
        override fun bindItem(item: NoneOfTheseUsersItem) {
            // The listener is reset on every bind; the item itself carries nothing this row needs.
            itemView.setOnClickListener {
                clickListener()
            }
        }
    }

    class UserViewHolder(view: View, private val clickListener: (Int) -> Unit) :
        ViewHolder<UserItem>(view) {

        private val nameView: TextView = view.findViewById(R.id.user_name)
        private val avatarView: AvatarView = view.findViewById(R.id.user_avatar)

        override fun bindItem(item: UserItem) {
            nameView.text = item.name
            // A null avatarUrl sets the default drawable explicitly, which also replaces any image
            // left from a recycled user row.
            item.avatarUrl?.also {
                avatarView.load(it)
            } ?: run {
                avatarView.setImageResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default)
            }
            itemView.setOnClickListener {
                // The position is read when the tap happens, not when the row is bound;
                // NO_POSITION during pending adapter updates makes the tap do nothing.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.invoke(position)
                }
            }
        }
    }

    class HeaderViewHolder(view: View) : ViewHolder<HeaderItem>(view) {
        /**
         * The header layout's root must be a TextView, since itemView is cast to one.
         */
        override fun bindItem(item: HeaderItem) {
            (itemView as TextView).text = item.text
        }
    }

    // View types are the layout resources inflated for them.
    private companion object {
        /**
         * For example, a UserItem row has view type R.layout.pickbuyer_user, and that layout is
         * what gets inflated.
         */
        val TYPE_USER = R.layout.pickbuyer_user
        val TYPE_HEADER = R.layout.pickbuyer_header
        val TYPE_NONE_OF_THESE = R.layout.pickbuyer_none_of_these_item
    }
}
