/*
 * Keeps one flat list of displayed rows built from the parent items: each parent becomes a wrapper
 * that remembers its place among parents and whether it is open, followed by its raw child objects
 * while open. The RecyclerView callbacks read that list, tell parent from child by the wrapper's
 * type, and hand each row to the subclass's create and bind methods. A click on a parent view
 * calls toggle, which splices the children in or out after the parent, reports the range, then
 * tells the holder and any listener.
 */
package com.zenrinor.weather.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.weather.view.model.ParentListItem;
import com.zenrinor.weather.view.viewholder.ChildViewHolder;
import com.zenrinor.weather.view.viewholder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter for a two-level list: each parent row is followed by the rows of its children
 * while it is expanded. A tap on a parent row expands or collapses it.
 */
public abstract class ExpandableRecyclerAdapter<P extends ParentViewHolder, C extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The rows as shown: a ParentRow for each parent, followed by its child objects when expanded.
     */
    private final List<Object> mRows = new ArrayList<>();
    private ExpandCollapseListener mExpandCollapseListener;

    /**
     * Builds the rows in list order: for parents A (two children, starting open) and B (three
     * children, closed) the list becomes [A, a1, a2, B], with A numbered 0 and B numbered 1.
     */
    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        int index = 0;
        for (ParentListItem item : parentItemList) {
            ParentRow row = new ParentRow(item, index++);
            row.expanded = item.isInitiallyExpanded();
            mRows.add(row);
            if (row.expanded) {
                mRows.addAll(item.getChildItemList());
            }
        }
    }

    public abstract P onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract C onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(P parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(C childViewHolder, int position, Object childListItem);

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a parent wrapper is treated as a child row.
        return mRows.get(position) instanceof ParentRow ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            final P holder = onCreateParentViewHolder(viewGroup);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, because
                    // inserts and removals above the row shift it; NO_POSITION during a pending
                    // layout update makes the click do nothing.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(holder, position);
                    }
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = mRows.get(position);
        if (row instanceof ParentRow) {
            ParentRow parentRow = (ParentRow) row;
            // Activated follows the stored state on every bind, so a recycled holder does not keep
            // the look of the row it showed before.
            holder.itemView.setActivated(parentRow.expanded);
            onBindParentViewHolder((P) holder, position, parentRow.item);
        } else {
            onBindChildViewHolder((C) holder, position, row);
        }
    }

    /**
     * In the example, tapping B at position 3 inserts its three children at 4 to 6 and notifies
     * that range; tapping A at 0 removes index 1 twice, as each removal shifts the next child
     * there. The removal count is the child list's size as read now, so it must match what was
     * inserted.
     */
    private void toggle(P holder, int position) {
        ParentRow row = (ParentRow) mRows.get(position);
        List<?> children = row.item.getChildItemList();
        row.expanded = !row.expanded;
        if (row.expanded) {
            mRows.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            for (int i = 0; i < children.size(); i++) {
                mRows.remove(position + 1);
            }
            notifyItemRangeRemoved(position + 1, children.size());
        }
        // The listener gets the parent's index among parents, not its row position: B is reported
        // as 1 whatever is open above it.
        holder.onExpansionToggled(row.expanded);
        if (mExpandCollapseListener != null) {
            if (row.expanded) {
                mExpandCollapseListener.onListItemExpanded(row.index);
            } else {
                mExpandCollapseListener.onListItemCollapsed(row.index);
            }
        }
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    /**
     * Told which parent (its index among the parents) the user expanded or collapsed.
     */
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    private static class ParentRow {
        final ParentListItem item;
        final int index;
        boolean expanded;

        ParentRow(ParentListItem item, int index) {
            this.item = item;
            this.index = index;
        }
    }
}
