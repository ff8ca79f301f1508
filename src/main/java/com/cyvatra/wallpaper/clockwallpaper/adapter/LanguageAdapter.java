/*
 * Shows the selectable languages, each with a flag, a name and a tick that marks the one whose
 * code equals langSelect. A tap reports the tapped Language to the ItemLanguageListener but does
 * not move the tick itself. The caller must pass the new code to notifyLangSelect, which stores it
 * and rebinds every row so exactly the matching rows show a tick.
 */
package com.cyvatra.wallpaper.clockwallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.RelativeLayout;
import com.cyvatra.wallpaper.clockwallpaper.R;
import com.cyvatra.wallpaper.clockwallpaper.model.Language;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Language> detailLanguages;
    /**
     * Code of the currently chosen language; compared with each row's code in onBindViewHolder and
     * updated only through notifyLangSelect.
     */
    private String langSelect;
    private ItemLanguageListener itemLanguageListener;

    public void setItemLanguageListener(ItemLanguageListener itemLanguageListener) {
        this.itemLanguageListener = itemLanguageListener;
    }

    public LanguageAdapter(Context context, ArrayList<Language> detailLanguages, String langSelect) {
        this.context = context;
        this.detailLanguages = detailLanguages;
        this.langSelect = langSelect;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language detailLanguage = detailLanguages.get(position);
        // An empty code gets a fixed flag drawable instead of one looked up by name.
        if (detailLanguage.getCode().equals("")) {
            holder.ivLanguage.setImageResource(R.drawable.ic_flag_my);
        } else {
            // The flag is found by name at run time, so code "fr" looks up the drawable
            // ic_flag_fr. getIdentifier returns 0 when no drawable by that name exists, so every
            // non-empty code needs a matching flag resource.
            int res = context.getResources().getIdentifier("ic_flag_" + detailLanguage.getCode(), "drawable", context.getPackageName());
            holder.ivLanguage.setImageResource(res);
        }
        holder.tvName.setText(detailLanguage.getName());

        // langSelect must not be null, since equals is called on it. The match is exact and
        // case-sensitive, so "FR" would not tick the "fr" row.
        if (langSelect.equals(detailLanguage.getCode())) {
            holder.ivTick.setImageResource(R.drawable.ic_tick);
        } else {
            holder.ivTick.setImageResource(R.drawable.ic_untick);
        }
        holder.rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLanguageListener != null) {
                    // detailLanguage is captured at bind time, so the listener receives the
                    // Language shown in this row.
                    itemLanguageListener.select(detailLanguage);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return detailLanguages.size();
    }

    /**
     * Every row is rebound, so the old tick is cleared and the new one drawn in a single pass.
     */
    public void notifyLangSelect(String langSelect) {
        this.langSelect = langSelect;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLanguage;
        private TextView tvName;
        private ImageView ivTick;
        private RelativeLayout rl1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLanguage = itemView.findViewById(R.id.iv_language);
            tvName = itemView.findViewById(R.id.tv_name);
            ivTick = itemView.findViewById(R.id.iv_tick);
            rl1 = itemView.findViewById(R.id.rl_1);

        }
    }

    public interface ItemLanguageListener {
        void select(Language language);
    }
}
