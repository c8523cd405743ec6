/*
 * Shows one brand entry in a category menu list and opens that brand's web page when tapped. The
 * adapter passes the whole brand list with a position. bindBrandMenuData keeps the list, stores
 * the position as the root layout's tag, and fills the name and a rounded image or hides the row.
 * The click listener reads that tag back to pick the item, so a bind must come before a click. A
 * tap on an item with a valid brand code and name navigates through the activity and then sends a
 * tagging event with the brand name.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.widget.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandMenuViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private ConstraintLayout rootLayout = null;
    private AppCompatImageView categoryImageView = null;
    private AppCompatTextView titleTextView = null;

    private Activity activity;

    /**
     * Starts empty and is replaced only when a non-empty list is bound; the click listener indexes
     * it with the position saved in the root layout's tag.
     */
    private List<NewBrandInformation> brandList = new ArrayList<>();

    public BrandMenuViewHolder(@NonNull View  view, Context context, Activity activity) {
        super(view);
        this.context = context;
        this.activity = activity;

        rootLayout = itemView.findViewById(R.id.cl_root_category_item);
        categoryImageView = itemView.findViewById(R.id.iv_category_item);
        titleTextView = itemView.findViewById(R.id.tv_category_title);

        // Attached once here; what a tap opens depends on the tag and list set by the latest bind.
        rootLayout.setOnClickListener(itemClickListener);
    }

    /**
     * Hides or shows the root and both children together; GONE is used, so a hidden row takes no
     * space.
     */
    private void setItemVisible(boolean visible){
        if(visible){
            rootLayout.setVisibility(View.VISIBLE);
            categoryImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
        }else{
            rootLayout.setVisibility(View.GONE);
            categoryImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
        }
    }


    public static BrandMenuViewHolder newInstance(ViewGroup parent, Context context, Activity activity) {
        View view = UiHelper.inflateView(parent, R.layout.item_category_menu_brand, parent, false);
        return new BrandMenuViewHolder(view, context, activity);
    }

    /**
     * A row is shown only when the list is non-empty and the item's display flag is a valid string
     * equal to Y, ignoring case; a missing flag, any other value or an empty list hides it.
     * position must lie within the list, since it is read with get and no bound check.
     */
    public void bindBrandMenuData(List<NewBrandInformation> list, int position){
        if(!CommonUtil.getInstance().isListEmpty(list)){
            brandList = list;

            if(StringValidator.getInstance().isValidString(list.get(position).getV_flag_exps())){
                if(list.get(position).getV_flag_exps().equalsIgnoreCase("Y")){
                    setItemVisible(true);
                    // The tag is the only link from a click back to the item, so it is set on
                    // every bind that shows the row.
                    if(rootLayout != null)
                        rootLayout.setTag(position);

                    // 카테고리명 설정
                    if(StringValidator.getInstance().isValidString(brandList.get(position).getV_brandnm()) && titleTextView != null){
                        String brandName = brandList.get(position).getV_brandnm();
                        titleTextView.setText(brandName);
                    }

                    // 이미지 연결
                    if(StringValidator.getInstance().isValidString(brandList.get(position).getV_recom_image_path())){
                        String url = brandList.get(position).getV_recom_image_path();
                        if(categoryImageView != null){
                            // Loads with a fail drawable and rounds the corners by the size_7
                            // dimension, resolved through the stored context.
                            GlideUtil.with()
                                    .load(url)
                                    .failDrawable(R.drawable.fail_image_1_1)
                                    .corner(context, R.dimen.size_7)
                                    .into(categoryImageView);
                        }
                    }
                }
                else{
                    setItemVisible(false);
                }
            }
            else{
                setItemVisible(false);
            }
        }
        else{
            setItemVisible(false);
        }
    }

    /**
     * Handles only the root layout id and takes the position from the tag set in
     * bindBrandMenuData; a tap on an item with an invalid code or name does nothing.
     */
    private SingleClickListener itemClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.cl_root_category_item: {
                    int position = (int) rootLayout.getTag();
                    if(brandList.get(position) == null || !StringValidator.getInstance().isValidString(brandList.get(position).getV_brandcd())) {
                        break;
                    }

                    if(!StringValidator.getInstance().isValidString(brandList.get(position).getV_brandnm())){
                        break;
                    }

                    String brandCode = brandList.get(position).getV_brandcd();
                    String brandName = brandList.get(position).getV_brandnm();
                    // Navigation happens first, then tagging, whose failure is only logged and
                    // does not affect the tap.
                    WebNavigator.getInstance().moveBrandWebActivity(activity, brandCode);
                    sendAmoreTagging(brandName);
                    break;
                }
            }
        }
    };

    /**
     * Sends a menu event with fixed category and action strings and the brand name as its label;
     * any exception is logged through UiHelper and swallowed.
     */
    private void sendAmoreTagging(String brandName) {
        try {
            AmoreTagger.getInstance().sendEvt(
                    "MENU",
                    "\ube0c\ub79c\ub4dc\uad00",
                    brandName);
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Menu Brand Amore Tagging Error\t"));
        }
    }
}
