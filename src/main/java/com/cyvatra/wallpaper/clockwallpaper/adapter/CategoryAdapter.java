/*
 * Lists categories vertically, with each row showing the category name and its own horizontal list
 * of clocks, driven by a fresh ClockAdapter. Clicks from a nested clock and from a row's "more"
 * icon both go to the single listener set with setClickListener. When no listener is set, those
 * clicks are ignored. notifyData replaces the whole list and redraws every row.
 */
package com.cyvatra.wallpaper.clockwallpaper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.ImageView;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.model.Category;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private ArrayList<Category> dataList;
    private Context mContext;

    public CategoryAdapter(Context mContext, ArrayList<Category> list) {
        this.mContext = mContext;
        this.dataList = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textName;
        private RecyclerView recyclerView;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rcvData);
            imageView = itemView.findViewById(R.id.imageView_more);
            textName = itemView.findViewById(R.id.textView_name);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The list reference is kept, not copied, so later changes the caller makes to it show up only
     * after another notify call.
     */
    public void notifyData(ArrayList<Category> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is replaced by the parent's context, which the nested adapters and layout
        // managers built during binding then use.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Category category = dataList.get(position);
        holder.textName.setText(category.getName());

        // A new ClockAdapter and LinearLayoutManager are created on every bind, so a recycled row
        // never keeps the previous category's clocks or listener.
        ClockAdapter clockAdapter = new ClockAdapter(mContext, category.getClocks());
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(clockAdapter);
        clockAdapter.setClickListener(new ClockAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Clock clock) {
                // mClickListener is read at click time, not bind time, so a listener set after the
                // rows were bound still receives the clicks.
                if (mClickListener != null) {
                    mClickListener.onItemClick(clock);
                }
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // Passes the position captured when the row was bound, which the listener can
                    // use as an index into the category list.
                    mClickListener.onMoreItem(position);
                }
            }
        });
    }

    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onItemClick(Clock clock);

        void onMoreItem(int pos);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
