/*
 * Feeds a horizontal list of flower drawables, drawing each into a card whose size is scaled from
 * a screen width. The card at Settings.selectedIndex gets the border drawable and every other card
 * gets border1, so the highlight follows the static index that Settings updates before calling
 * notifyDataSetChanged.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FlowerAdapter extends RecyclerView.Adapter<FlowerAdapter.FlowerViewHolder> {

    Context context;
    int screenWidth;
    int[] flowerImages;
    int itemWidth;
    List<RelativeLayout> rels;

    int lastBoundPosition = 0;

    FlowerAdapter(Context context, int[] appImages, int width, int screenWidth) {
        this.context = context;
        this.flowerImages = appImages;
        this.itemWidth = width;
        // Cell sizes in FlowerViewHolder come from this value, the fourth constructor argument,
        // not from itemWidth.
        this.screenWidth=screenWidth;
        rels = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return flowerImages.length;
    }

    @Override
    public void onBindViewHolder(FlowerViewHolder holder, final int position) {
        Glide.with(context).load(flowerImages[position]).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.imageView);
        lastBoundPosition = position;
        // Views are recycled, so the plain border is set first; otherwise a reused card could keep
        // an old highlight.
        holder.rel.setBackgroundResource(R.drawable.border1);
        if (position == Settings.selectedIndex) {
            holder.rel.setBackgroundResource(R.drawable.border);
        }
    }

    @Override
    public FlowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleradapter, parent, false);
        return new FlowerViewHolder(v);
    }

    public class FlowerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel;
        ImageView imageView;


        public FlowerViewHolder(View view) {
            super(view);
            rel = (RelativeLayout) view.findViewById(R.id.main_rel);
            imageView = (ImageView) view.findViewById(R.id.image_view);
            // For example, with 1080 px the card is 225 x 284 px and the image inside it 216 x 270
            // px.
            rel.getLayoutParams().width = (int) (screenWidth / 4.8);
            rel.getLayoutParams().height = (int) (screenWidth / 3.8);
            imageView.getLayoutParams().width = screenWidth/5;
            imageView.getLayoutParams().height = screenWidth/4;
        }
    }


}
