/*
 * Shows a list of AppInfo entries as an icon and a label, loading each icon from its image URL
 * through Glide with a stub drawable while loading and on failure. The screen size is read once in
 * the constructor. The adapter keeps the list reference it was given, so changes to that list show
 * after a notify call.
 */
package com.midevex.Flower360DegreesLiveWallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {
    int screenWidth, screenHeight;
    Context context;
    ArrayList<AppInfo> apps;

    public MoreAppsAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        // Sizing happens on every bind, making the icon a square a fifth of the screen width, for
        // example 216 x 216 px on a 1080 px screen.
        holder.imageView.getLayoutParams().width = screenWidth / 5;
        holder.imageView.getLayoutParams().height = screenWidth / 5;
        holder.textView.setText(apps.get(position).getAppName());
        // Using the application context ties image requests to the application's lifecycle rather
        // than to the screen showing the list.
        Glide.with(context.getApplicationContext()).load(apps.get(position).getImgUrl()).placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_stub).into(holder.imageView);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.more_apps_adapter_text_image, parent, false);
        return new AppViewHolder(itemView);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout mainLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textInListView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_rel);
        }

    }


}
