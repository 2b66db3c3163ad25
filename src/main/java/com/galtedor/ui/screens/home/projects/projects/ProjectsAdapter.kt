/*
 * Lists saved projects in a RecyclerView, with each row inflated from item_project and filled
 * through synthetic view lookups. A row shows the product cover image, the title, a last-edited
 * line and a product description. There are two click paths: tapping the row reports its adapter
 * position through the inherited item click listener, and tapping the options button calls
 * onItemClickListener with the bound item. Both callbacks are read when the tap happens, so they
 * can be set after the rows are bound.
 */
package com.galtedor.ui.screens.home.projects.projects

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.App
import com.galtedor.R
import com.galtedor.domain.model.BaseProduct
import com.galtedor.ui.productthumbnail.loadProductInto
import com.galtedor.ui.screens.base.ClickableListAdapter
import com.galtedor.ui.utils.description.getProductDescription
import com.galtedor.ui.utils.extensions.formatDate
import kotlinx.android.synthetic.main.item_project.view.*

class ProjectsAdapter : ClickableListAdapter<BaseProduct, ProjectsAdapter.ProjectViewHolder>
    (ProductDiffCallback()) {

    // Receives the bound project when its options button is tapped; while it is null, those taps
    // do nothing.
    var onItemClickListener: ((item: BaseProduct) -> Unit)? = null

    private fun dispatchItemClick(view: View, position: Int) = itemClickListener?.onPositionClick(view, position)

    override fun onCreateViewHolder(parent: ViewGroup, position: Int) = ProjectViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_project, parent, false)
    )

    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }

    inner class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Read at click time so a row that moved after binding reports its current
                // position, and NO_POSITION is skipped.
                val position = absoluteAdapterPosition
                if (RecyclerView.NO_POSITION != position) {
                    dispatchItemClick(itemView, position)
                }
            }
        }

        private fun bindItem(item: BaseProduct) {
            val productImageView = itemView.productCoverImageView
            productImageView.loadProductInto(item) {
                allowHardware(false)
            }

            val projectTitleTextView = itemView.projectTitleTextView
            projectTitleTextView.text = item.title

            val projectLastEditedTextView = itemView.projectLastEditedTextView
            // The string resource is a format pattern, and the formatted last-edited date is
            // substituted into it with String.format.
            val string =
                App.instance.applicationContext.resources.getString(R.string.project_list_last_edited)
            projectLastEditedTextView.text = string.format(item.lastEdited.formatDate())

            val projectPropertiesTextView = itemView.projectPropertiesTextView
            projectPropertiesTextView.text = item.getProductDescription(false)
        }

        fun bind(item: BaseProduct) {
            bindItem(item)

            val optionsButton = itemView.openMenuButton
            // The listener is replaced on every bind, so a recycled row's button reports the item
            // it now shows rather than an earlier one.
            optionsButton.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
        }
    }
}
