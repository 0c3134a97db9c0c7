/*
 * Shared base for list adapters that show either task rows or a single empty-state row. Subclasses
 * supply the row holder through getViewHolder and do their own binding. addData swaps in the list,
 * stamps current with the time and refreshes. Until addData is first called the list reports no
 * rows, so the empty placeholder appears only after a load.
 */
package com.cl.planmanager.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cl.library.utils.CalendarUtil
import com.cl.planmanager.R

public abstract class BaseTaskAdapter<T, V:RecyclerView.ViewHolder>(
    public val mCon: Context?,
    public var  isFirst: Boolean = true,
    public var mData: List<T>? = null,
    public var empty: Int = R.layout.empty_content_leijiri,
    public val mInflater: LayoutInflater = LayoutInflater.from(mCon)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by addData, so subclasses compare dates against the load time, not the bind time.
     */
    var current = ""

    class EmptyVH(root: View) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * View type 0 comes from getItemViewType when data is null or empty, and it gets the
         * placeholder layout held in empty.
         */
        if (viewType==0)
        {
            val view = mInflater.inflate(empty, parent, false)
            return EmptyVH(view)
        }
       return getViewHolder(parent, viewType)
    }

    fun addData(data: List<T>?){
        current=CalendarUtil.getCurrentTime()
        isFirst = false
        mData = data
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if ((mData?.size ?: 0)==0) 0 else 1
    }

    override fun getItemCount(): Int {
        if (isFirst){
            return 0
        }
        // Example: before addData there are 0 rows; after addData(emptyList()) there is 1 row of
        // type 0, the placeholder; with three items there are 3 rows of type 1.
        return if ((mData?.size ?: 0)==0) 1 else mData?.size?:0
    }

    abstract fun getViewHolder(parent: ViewGroup, viewType: Int): V

}
