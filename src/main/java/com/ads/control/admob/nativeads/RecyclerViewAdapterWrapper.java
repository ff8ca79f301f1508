/*
 * Delegates every adapter call to a wrapped adapter and mirrors its change notices as its own. The
 * constructor registers an observer on the wrapped adapter at once, so the wrapped adapter must
 * not be null, and nothing here unregisters it. Positions pass through unchanged, so a subclass
 * that inserts rows must override the count, view type, create and bind methods to map its own
 * positions before delegating.
 */
package com.ads.control.admob.nativeads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that hands counts, view types and holders to the adapter it wraps, and passes the
 * wrapped adapter's change notices on as its own. A subclass may place extra rows between the
 * wrapped rows, so the wrapped adapter's positions are not this adapter's: its notices are passed
 * on as a whole-list change.
 */
public class RecyclerViewAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final RecyclerView.Adapter wrapped;

    public RecyclerViewAdapterWrapper(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        // Each fine-grained notice becomes notifyDataSetChanged, which drops item animations and
        // rebinds every visible row.
        this.wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    /**
     * Raw call: the holder must be one the wrapped adapter created, so a subclass binding its own
     * row types must handle them before reaching here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    /**
     * Lets callers refresh this adapter directly, for rows the wrapped adapter knows nothing
     * about.
     */
    public void dataChange() {
        notifyDataSetChanged();
    }

    /**
     * position is in this adapter's numbering, not the wrapped adapter's.
     */
    public void dataChange(int position) {
        notifyItemChanged(position);
    }
}
