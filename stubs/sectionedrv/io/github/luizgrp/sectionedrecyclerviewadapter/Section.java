// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), which no
// registry serves. A section: an optional header followed by its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    private final Integer headerResourceId;
    private final Integer itemResourceId;
    private boolean visible = true;

    public Section(SectionParameters sectionParameters) {
        headerResourceId = sectionParameters.headerResourceId;
        itemResourceId = sectionParameters.itemResourceId;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean hasHeader() {
        return headerResourceId != null;
    }

    public final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    public final Integer getItemResourceId() {
        return itemResourceId;
    }

    /** Items plus the header row, if any. */
    public final int getSectionItemsTotal() {
        // No footer row and no single loading, failed or empty row are counted, unlike the
        // library, whose sections can have a footer and those states.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
