/*
 * Shows a fixed list of instants as rows with an abbreviated weekday and date, and highlights one
 * selected row. The row a user clicks becomes selectedPosition. The whole list is then rebound, so
 * onBindViewHolder moves the selected state onto that row.
 */
package fi.lanrovia.hbx.api.hal.data.adapters

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.util.DateFormatHelper
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class DateTimeAdapter(
    private val mContext: Context,
    private val mDateList: List<Instant>,
    private val mLayoutResource: Int): RecyclerView.Adapter<DateTimeAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Starts at 0, so the first date shows as selected before any click.
     */
    private var selectedPosition: Int = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout's root must itself be a TextView, or this cast throws.
         */
        var text: TextView = itemView as TextView
        /**
         * Replaced with the row's date on every bind.
         */
        var dateTime = Clock.System.now()
    }

    interface OnDateClickListener {
        fun onDateClick(date: Instant)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.dateTime = mDateList[position]
        holder.text.text = DateFormatHelper.getDateString(
            mContext,
            holder.dateTime,
            DateUtils.FORMAT_ABBREV_MONTH or
                    DateUtils.FORMAT_SHOW_WEEKDAY or
                    DateUtils.FORMAT_SHOW_DATE
        )
        holder.text.isSelected = position == selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(mLayoutResource, parent, false)
        val holder = ViewHolder(view)
        view.setOnClickListener(this)
        view.tag = holder
        return holder
    }

    override fun getItemCount(): Int {
        return mDateList.size
    }

    override fun onClick(v: View) {
        val holder = v.tag as ViewHolder
        selectedPosition = holder.adapterPosition
        // Marks the tapped row at once; the full rebind that follows clears isSelected on the row
        // selected before.
        v.isSelected = true
        notifyDataSetChanged()
    }
}
