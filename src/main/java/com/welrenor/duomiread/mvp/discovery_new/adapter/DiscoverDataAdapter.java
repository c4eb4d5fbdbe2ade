/*
 * RecyclerView adapter that shows each ActiveModel's image with rounded corners and forwards item
 * taps to a single OnItemClickListener along with the tapped position. It reads the list it was
 * given directly, so its size and contents follow that list.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;

import java.util.List;

public class DiscoverDataAdapter extends RecyclerView.Adapter<DiscoverDataAdapter.ViewHolder> {

    /**
     * Public and also set through setOnItemClickListener. Clicks are ignored while it is null.
     */
    public OnItemClickListener onItemClickListener;
    private List<ActiveModel> list;
    private Context ctx;

    public DiscoverDataAdapter(List<ActiveModel> list, Context ctx) {
        // The list reference is kept and not copied, so getItemCount and binding reflect any later
        // change to the caller's list.
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the image is bound here; the click listener is attached once per holder in its
        // constructor.
        ImageLoadUtils.loadImageWithRound(ctx, list.get(position).getUrl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView image_rank;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            image_rank = itemView.findViewById(R.id.image_rank);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
