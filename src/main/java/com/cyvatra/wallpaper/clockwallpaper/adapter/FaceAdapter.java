/*
 * Lists clock faces, each drawn from a face image loaded with Glide plus hour, minute and second
 * hand drawables looked up by the face id through FaceClock. A tap on the select button passes
 * that FaceClock to the listener set with setClickListener. When no listener is set, the tap does
 * nothing. notifyData swaps the whole list and rebinds every item.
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
import com.rey.material.widget.RelativeLayout;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;

import java.util.ArrayList;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ViewHolder> {

    private ArrayList<FaceClock> dataList;
    private Context mContext;

    public FaceAdapter(Context mContext, ArrayList<FaceClock> list) {
        this.mContext = mContext;
        this.dataList = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageFace;
        private ImageView imageHour;
        private ImageView imageMin;
        private ImageView imageSec;
        private RelativeLayout btnSelect;

        public ViewHolder(View itemView) {
            super(itemView);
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
     * Keeps the given list by reference and redraws every item.
     */
    public void notifyData(ArrayList<FaceClock> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's one and is the one Glide uses during
        // binding.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_face, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        FaceClock faceClock = dataList.get(position);
        // No RequestOptions are applied here, unlike the clock adapters, so Glide's default memory
        // and disk caching hold for these face images.
        Glide.with(mContext).load(faceClock.getLinkFaceUrl()).into(holder.imageFace);
        // The three hands are local drawables chosen by the face id, set straight onto the views
        // without Glide.
        holder.imageHour.setImageResource(FaceClock.getHour(faceClock.getId()));
        holder.imageMin.setImageResource(FaceClock.getMinute(faceClock.getId()));
        holder.imageSec.setImageResource(FaceClock.getSecond(faceClock.getId()));
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // faceClock is captured at bind time, so a tap reports the face shown when
                    // this row was last bound.
                    mClickListener.onItemClick(faceClock);
                }
            }
        });
    }

    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onItemClick(FaceClock faceClock);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
