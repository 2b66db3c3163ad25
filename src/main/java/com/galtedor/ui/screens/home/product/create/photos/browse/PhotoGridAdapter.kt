/*
 * Builds the loading row that the paginated list shows while a page loads, inflating a grid or
 * list layout to match isGridLayout. Changing that flag affects only rows created afterwards.
 */
package com.galtedor.ui.screens.home.product.create.photos.browse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.R
import com.paginate.recycler.LoadingListItemCreator

class PhotoGridAdapter(ctx: Context, var isGridLayout: Boolean): LoadingListItemCreator {

    private val layoutInflater = LayoutInflater.from(ctx)

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val layoutId = if (this.isGridLayout) R.layout.item_photo_grid else R.layout.item_photo_list
        val view = layoutInflater.inflate(layoutId, parent, false)
        return PhotoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // the loading item has no data to bind
    }

    /**
     * A bare holder, since the loading row has no fields to bind.
     */
    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
