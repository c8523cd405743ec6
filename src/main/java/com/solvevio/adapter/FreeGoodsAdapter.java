/*
 * Binds a list of free goods to RecyclerView rows, each showing an image loaded from its path and
 * the item's name.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.FreeGoodInfo;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import java.util.List;

public class FreeGoodsAdapter extends RecyclerView.Adapter<FreeGoodsAdapter.FreeGoodsViewHolder> {

    List<FreeGoodInfo> items;

    /**
     * The context argument is not kept; only the list reference is stored, and null is allowed
     * because getItemCount treats it as empty.
     */
    public FreeGoodsAdapter(Context mContext, List<FreeGoodInfo> freeGoodTypeList) {
        this.items = freeGoodTypeList;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FreeGoodsViewHolder holder, int position) {

        FreeGoodInfo freeGoodsItem = items.get(position);

        String imgPath = freeGoodsItem.getV_free_img_path();
        String name = freeGoodsItem.getV_freegoodnm();
        String articleID = freeGoodsItem.getV_freegoodcd();

        // The image and the name are set only when isValidString accepts them. Nothing is cleared
        // otherwise, so a reused holder keeps the image or text from the row it showed before.
        if (StringValidator.getInstance().isValidString(imgPath)) {
            ImageLoader.with()
                    .load(imgPath)
                    .showImage(holder.imageView);
        }

        if (StringValidator.getInstance().isValidString(name)) {
            holder.contentTextView.setText(name);
        }
    }

    @NonNull
    @Override
    public FreeGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_freegoods, parent, false);
        return new FreeGoodsViewHolder(view);
    }

    /**
     * Static holder that only caches the image view and the name text view looked up in initView.
     */
    public static class FreeGoodsViewHolder extends RecyclerView.ViewHolder {

        FrescoImageView imageView;
        TextView contentTextView;

        public FreeGoodsViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View itemView) {
            imageView = itemView.findViewById(R.id.freegood_imageview);
            contentTextView = itemView.findViewById(R.id.freegood_content_textview);
        }
    }
}
