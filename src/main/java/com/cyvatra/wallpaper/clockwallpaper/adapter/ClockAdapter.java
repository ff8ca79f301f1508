/*
 * Shows each Clock as a card with a thumbnail and a face image, both loaded from URLs with Glide.
 * The hour, minute and second hand drawables are picked by the face's id through static FaceClock
 * lookups. A tap on the select button hands that Clock to the listener set with setClickListener.
 * CategoryAdapter uses this adapter for the horizontal clock list inside each category row.
 */
package com.cyvatra.wallpaper.clockwallpaper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rey.material.widget.RelativeLayout;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;

import java.util.ArrayList;

public class ClockAdapter extends RecyclerView.Adapter<ClockAdapter.ViewHolder> {

    private ArrayList<Clock> dataList;
    private Context mContext;

    public ClockAdapter(Context mContext, ArrayList<Clock> list) {
        this.mContext = mContext;
        this.dataList = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView imageFace;
        private ImageView imageHour;
        private ImageView imageMin;
        private ImageView imageSec;
        private RelativeLayout btnSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageFace = itemView.findViewById(R.id.image_face);
            imageHour = itemView.findViewById(R.id.image_hour);
            imageMin = itemView.findViewById(R.id.image_min);
            imageSec = itemView.findViewById(R.id.image_sec);
            btnSelect = itemView.findViewById(R.id.btn_select);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the list and redraws every item; the caller's list is kept by reference.
     */
    public void notifyData(ArrayList<Clock> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's one and is the one Glide uses in
        // onBindViewHolder.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_clock, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Clock clock = dataList.get(position);
        // DiskCacheStrategy.DATA keeps the downloaded source data on disk, and
        // skipMemoryCache(true) bypasses Glide's memory cache. As a result, rows scrolled back
        // into view reload from disk instead of holding bitmaps in memory.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true);
        Glide.with(mContext).load(clock.getLinkThumb()).apply(requestOptions).into(holder.imageView);

        // getFaceClock() is dereferenced with no null check, so every Clock in this list must
        // carry a face.
        Glide.with(mContext).load(clock.getFaceClock().getLinkFaceUrl()).apply(requestOptions).into(holder.imageFace);
        // The hand images are local resource ids keyed by the face id and are set directly rather
        // than through Glide, so they appear at once while the face image is still loading.
        holder.imageHour.setImageResource(FaceClock.getHour(clock.getFaceClock().getId()));
        holder.imageMin.setImageResource(FaceClock.getMinute(clock.getFaceClock().getId()));
        holder.imageSec.setImageResource(FaceClock.getSecond(clock.getFaceClock().getId()));

        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // clock is captured from this bind call, so each tap reports the Clock shown
                    // when this row was last bound.
                    mClickListener.onItemClick(clock);
                }
            }
        });
    }

    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onItemClick(Clock clock);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
