/*
 * Binds one category tile: it shows the first-depth category name and image for one position of a
 * shared category list and opens the category detail screen when tapped. bindCategoryListData
 * keeps a reference to the whole list and stores the position as the root view's tag; the
 * single-click listener later reads that tag back to find the entry, so the list and the tag must
 * stay in step. Navigation happens only when both the category code and name are valid strings,
 * and a tagging event is sent after it.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.CategoryTree;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.widget.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 카테고리 아이템용 ViewHolder
 */
public class CategoryListViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;

    private ConstraintLayout categoryRoot = null;
    private AppCompatImageView categoryImage = null;
    private TextView categoryTitleText = null;

    /**
     * Starts empty and is replaced by each non-empty list passed to bindCategoryListData; the
     * click handler indexes into it.
     */
    private List<CategoryTree> categoryList =  new ArrayList<>();

    public CategoryListViewHolder(@NonNull View itemView, Context context, Activity activity) {
        super(itemView);
        this.activity = activity;
        categoryRoot = (ConstraintLayout) itemView.findViewById(R.id.cl_category_root);
        categoryImage = (AppCompatImageView) itemView.findViewById(R.id.iv_category);
        categoryTitleText = (TextView) itemView.findViewById(R.id.tv_category_title);

    }

    /**
     * Inflates with attachToRoot false, since the RecyclerView attaches the view itself.
     */
    public static CategoryListViewHolder newInstance(final ViewGroup parent, Context cont, Activity activity){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list_v2, parent, false);

        return new CategoryListViewHolder(view, cont, activity);
    }


    public void bindCategoryListData(List<CategoryTree> cList, int position){
        // An empty list binds nothing, so a recycled view keeps its previous title, image and
        // click target.
        if(!CommonUtil.getInstance().isListEmpty(cList)){
            categoryList = cList;

            if(categoryRoot !=null && clickListener !=null){
                categoryRoot.setOnClickListener(clickListener);
                // The position tag is how the shared click listener learns which entry was tapped.
                categoryRoot.setTag(position);
            }

            if(cList.get(position) != null && cList.get(position).getCategory1DepthData() !=null){
                CategoryInformation categoryInformation = cList.get(position).getCategory1DepthData();

                // Title and image are set independently, so an entry with a valid name but no
                // valid image path still gets its title.
                if(StringValidator.getInstance().isValidString(categoryInformation.getCategoryNm())){
                    String title = cList.get(position).getCategory1DepthData().getCategoryNm();

                    if(categoryTitleText !=null){
                        categoryTitleText.setText(title);
                    }
                }

                if(StringValidator.getInstance().isValidString(categoryInformation.getV_img_path())){
                    String imageURL = categoryInformation.getV_img_path();

                    if(categoryImage !=null){
                        //Glide Image Load
                        GlideUtil
                                .with()
                                .load(imageURL)
                                .failDrawable(R.drawable.fail_image_1_1)
                                .scaleType(GlideUtil.ScaleType.CENTER_CROP)
                                .into(categoryImage);

                    }
                }

            }

        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindCategoryListData checks it.
     */
    private SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onSingleClick(View v) {

            if(v !=null) {

                switch (v.getId()) {
                    case R.id.cl_category_root: {

                        //카테고리 상세 페이지로 이동한다.
                        Logger.LogD("카테고리 상세 페이지로 이동");
                        // The tag holds the position stored at bind time; for example, tapping the
                        // tile bound at position 2 opens categoryList.get(2).
                        int index = (int) v.getTag();
                        String categoryCode = "";
                        String categoryTitle = "";
                        if(categoryList.get(index) !=null && categoryList.get(index).getCategory1DepthData() !=null){

                            if(StringValidator.getInstance().isValidString(categoryList.get(index).getCategory1DepthData().getCategoryCd())
                            && StringValidator.getInstance().isValidString(categoryList.get(index).getCategory1DepthData().getCategoryNm()))
                            {
                                categoryCode = categoryList.get(index).getCategory1DepthData().getCategoryCd();
                                categoryTitle = categoryList.get(index).getCategory1DepthData().getCategoryNm();

                                //카테고리 상세 페이지로 이동
                                WebNavigator.getInstance().moveCategoryDetailActivity(activity, categoryCode, index, categoryTitle);

                                try {
                                    // Tagging runs after navigation has been requested, and any
                                    // exception it throws is caught and logged, so a tagging
                                    // failure cannot stop the screen change.
                                    AmoreTagger.getInstance().sendEvt("MENU", "PRD_CATEGORY", categoryTitle);
                                } catch(Exception e) {
                                    Logger.LogE("Category Menu Header AmoreTagging sendEvtCommon Error\t" + e.getMessage());
                                }

                            }


                        }
                        break;
                    }


                }

            }

        }
    };
}
