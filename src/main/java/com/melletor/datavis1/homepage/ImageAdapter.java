/*
 * Feeds a grid-style view one square ImageView per drawable resource id in the supplied list,
 * reusing views the parent hands back.
 */
package com.melletor.datavis1.homepage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each entry goes to setImageResource, so it must be a drawable resource id, and the list size
     * sets the item count.
     */
    List<Integer> images = null;
    // Constructor
    public ImageAdapter(HomeActivity mContext,List<Integer> images) {

        this.mContext = mContext;

        this.images = images;
        Log.i("DevTag","images adapter"+images);

    }
    public int getCount() {
        return images.size();

    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageview;
        // New views get a fixed 380 by 380 pixel cell, center-crop scaling and padding; reused
        // views keep these settings and only receive a new image.
        if (convertView == null) {
            imageview = new ImageView(mContext);
            imageview.setLayoutParams(new AbsListView.LayoutParams(380,
                    380));
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageview.setPadding(15, 40, 15, 8);
        } else {
            imageview = (ImageView) convertView;
        }

        imageview.setImageResource(images.get(position));
        return imageview;
    }


}
