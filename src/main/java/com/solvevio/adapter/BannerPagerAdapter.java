/*
 * Turns each String item of a looping banner into a page. The item is used as an image URL, and a
 * URL that passes the string check gets an inflated layout. Its image view loads the URL with a
 * failure image and uses the click listener given to setDataList.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

public class BannerPagerAdapter extends LoopPagerAdapter<String> {

    public BannerPagerAdapter(Context context) {
        super(context);
    }

    @Nullable
    @Override
    protected View createItemView(int pos, String item, View.OnClickListener listener) {
        String url = item;

        if (url == null || !StringValidator.getInstance().isValidString(url)) {
            return null;
        }

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        ).inflate(R.layout.view_home_plan_event, null);

        FrescoImageView imageView = view.findViewById(R.id.banner_image_view);
        imageView.setOnClickListener(listener);
        // The tag is the data position chosen by LoopPagerAdapter, so each end copy carries the
        // index of the item it repeats; with three items, the leading copy is tagged 2.
        imageView.setTag(pos);
        ImageLoader
                .with()
                .load(item)
                .setFailureImage(R.drawable.fail_image_4_3)
                .showImage(imageView);

        return view;
    }
}
