/*
 * Shows channel categories as a single-choice checkbox list whose choice is stored in
 * channelMediaRepository. Incoming lists go through an AsyncListDiffer. Once the list from set is
 * committed, the positions of the repository's checked categories are written into
 * checkedPositions and their rows are rebound. Ticking a box or clicking a row updates the
 * repository first and then rebuilds checkedPositions from it. bindCategoryItem reads
 * checkedPositions to set each checkbox and colour swatch.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.ChannelCategory

class ChannelCategoryRVAdapter(
    private val mContext: Context,
    private val shouldChangeChannelFilter: Boolean = true
) : RRRecyclerViewAdapter<ChannelCategoryRVAdapter.ViewHolder>(mContext),
    CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {

    companion object {
        private val TAG = "ChannelCategoryRVAdapter"

        private val diffCallback = object : DiffUtil.ItemCallback<ChannelCategory>() {
            override fun areItemsTheSame(oldItem: ChannelCategory, newItem: ChannelCategory): Boolean {
                // Categories count as the same item when their resource links hash alike; two
                // categories without a link both hash to 0 and so match.
                return (oldItem.resourceLink?.hashCode() ?: 0) ==
                        (newItem.resourceLink?.hashCode() ?: 0)
            }

            override fun areContentsTheSame(oldItem: ChannelCategory, newItem: ChannelCategory): Boolean {
                // Content is judged by the whole object's hashCode, so a row rebinds only when
                // that value differs.
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    /**
     * Owns the displayed list; currentList changes only after a submitted list's diff is done.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Maps an adapter position to true for the checked row; after setCheckedPosition it holds
     * exactly one entry.
     */
    private val checkedPositions: SparseBooleanArray = SparseBooleanArray(1)

    init {
        // Set in init because RecyclerView rejects this call once the adapter has observers; the
        // ids come from getItemId.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.bindCategoryItem(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(mMediaLayoutSelector.getLayout(viewType), parent, false)
        val holder =  ViewHolder(view)
        holder.cbCategoryName.setOnCheckedChangeListener(this)
        view.setOnClickListener(this)
        view.tag = holder
        return holder
    }

    private fun setCheckedPosition(position: Int) {
        // Each row marked before is rebound first so its checkbox clears, then the map is reset to
        // hold only the new position.
        val checkedItemCount = checkedPositions.size()
        for (i in 0 until checkedItemCount) {
            val checkedItemKey = checkedPositions.keyAt(i)
            try {
                // RecyclerView throws IllegalStateException when notified during layout or
                // scrolling; the rebind is then skipped.
                notifyItemChanged(checkedItemKey)
            } catch (ise: IllegalStateException) {
            }
        }
        checkedPositions.clear()
        checkedPositions.append(position, true)
        try {
            notifyItemChanged(position)
        } catch (ise: IllegalStateException) {
        }
    }

    override fun add(halResources: List<HalResource>) {
        differ.submitList(
            differ.currentList + halResources.filterIsInstance<ChannelCategory>()
        )
    }

    override fun addFromReadableRepresentation(readableRepresentations: List<ReadableRepresentation>) {
        throw IllegalStateException("Not implemented!")
    }

    override fun set(halResources: List<HalResource>) {
        // The given list is submitted as is when it only holds channel categories
        val categories = if (halResources.all { it is ChannelCategory }) halResources else halResources.filter { it is ChannelCategory }
        @Suppress("UNCHECKED_CAST")
        differ.submitList(categories as List<ChannelCategory>) {
            channelMediaRepository.checkedChannelCategoriesList.forEach {
                setCheckedPosition(differ.currentList.indexOf(it))
            }
        }
    }

    fun getItem(position : Int) : ChannelCategory {
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return differ.currentList[position].hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return mMediaLayoutSelector.getType(ChannelCategory::class.java)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The checkbox tag is the holder, set in bindCategoryItem before the checked state, so
        // this finds the bound category.
        val category = (buttonView.tag as ViewHolder).mediaItem
        if (category != null) {
            if (isChecked) {
                // Clearing before adding leaves exactly one checked category in the repository.
                channelMediaRepository.clearCheckedChannelCategories()
                channelMediaRepository.addCheckedChannelCategory(category)
            }
            else {
                channelMediaRepository.removeCheckedChannelCategory(category)
                checkedPositions.delete(differ.currentList.indexOf(category))
            }
            channelMediaRepository.checkedChannelCategoriesList.forEach { checkedItem ->
                setCheckedPosition(differ.currentList.indexOf(checkedItem))
            }
        }
    }

    /**
     * A row click always checks, never unchecks. Without shouldChangeChannelFilter (the channel
     * picker) the row instead reports its category to the adapter's click listener.
     */
    override fun onClick(v: View) {
        if (!shouldChangeChannelFilter) return super.onClick(v)
        onCheckedChanged(
            (v.tag as ViewHolder).cbCategoryName,
            true
        )
    }

    inner class ViewHolder constructor(val view: View) : MediaItemViewHolder<ChannelCategory>(view) {

        val cbCategoryName: CheckBox = view.findViewById(R.id.cb_category_name)!!
        var color: String? = null
        private val categoryColorView: View? = view.findViewById(R.id.category_color)
        private val dotView: ImageView? = view.findViewById(R.id.iv_dot)

        init {
            // Focusable for key navigation but not in touch mode, so a tap acts at once instead of
            // first moving focus.
            view.isFocusable = true
            view.isFocusableInTouchMode = false
        }

        fun bindCategoryItem(aCategory: ChannelCategory) {
            val v = view
            mediaItem = aCategory
            // Tag and mediaItem are set before isChecked below, because changing isChecked fires
            // onCheckedChanged, which reads them.
            cbCategoryName.tag = this
            color = aCategory.color

            cbCategoryName.run {
                text = aCategory.toString()
                isChecked = checkedPositions.get(layoutPosition, false)
            }
            
            if (mContext.resources.getBoolean(R.bool.hide_category_color_when_unchecked) &&
                categoryColorView != null
            ) {
                // The swatch hides for unchecked rows only when the boolean resource asks for it;
                // otherwise its visibility is left as it is.
                categoryColorView?.visibility =
                    if (!checkedPositions.get(layoutPosition, false)) View.INVISIBLE else View.VISIBLE
            }
            try {
                val background = GradientDrawable()
                val categoryColor = color
                if (!categoryColor.isNullOrEmpty()) {
                    // Color.parseColor takes forms such as "#FF0000"; an unknown value throws
                    // IllegalArgumentException, caught below, and the swatch and dot keep their
                    // old colours.
                    val parsedColor = Color.parseColor(categoryColor)
                    background.setColor(parsedColor)
                    dotView?.setColorFilter(parsedColor)
                } else {
                    // A null or empty color falls back to the accent colour for both swatch and
                    // dot.
                    background.setColor(v.context.getColorStateList(R.color.foreground_accent))
                    dotView?.setColorFilter(v.context.getColor(R.color.foreground_accent))
                }
                categoryColorView?.background = background
            } catch (iae: IllegalArgumentException) {
                Log.w(TAG, iae)
            }
        }
    }
}
