/*
 * Shows brand search results as BaseRowAdapter rows of view type 81, one per NewBrandInformation,
 * all built as SearchBrandViewHolder. The item count comes from brandList rather than from the
 * rows, so the two must be set together; setBrandInfoDataList does this for non-empty input.
 * Binding is left to the base class.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.SearchBrandViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand list adapter where each brand becomes a row of view type 81.
 */
public class SearchPlatformBrandAdapter extends BaseRowAdapter {
    /**
     * The same list object that was given to setBrandInfoDataList. setBrandInfoDataList may set it
     * to null.
     */
    private List<NewBrandInformation> brandList = new ArrayList<>();
    /**
     * Both are passed unchanged to every holder built here.
     */
    private Context context;
    private Activity activity;

    /**
     * 브랜드 리스트 사용을 위한 어댑터 데이터를 설정한다.
     * @param context
     * @param activity
     */
    public SearchPlatformBrandAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Null or empty list counts as zero, so this count ignores rows kept in the base class.
        if (!CommonUtil.getInstance().isListEmpty(brandList)) {
            return brandList.size();
        }

        return 0;
    }

    /**
     * Empties the brand list only; rows set in the base class stay.
     */
    @Override
    public void resetData() {
        if (brandList != null) {
            brandList.clear();
        }
        // No notify call is made here.
        brandList = new ArrayList<>();
    }

    /**
     * 브랜드 데이터를 설정한다.
     * @param brandDataList
     */
    public void setBrandInfoDataList(List<NewBrandInformation> brandDataList) {
        // Empty or null input sets the list to null and leaves the old rows in place.
        if (!CommonUtil.getInstance().isListEmpty(brandDataList)) {
            this.brandList = brandDataList;
            List<Row> rows = new ArrayList<>();
            for (int i = 0; i < brandDataList.size(); i++) {
                rows.add(Row.create(
                        brandDataList.get(i)
                        , 81
                ));
            }

            // For example, 3 brands give 3 rows, and the count reports 3 from brandList.
            setRows(rows);
        } else {
            this.brandList = null;
        }
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public SearchBrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same holder, since this class only ever creates type 81 rows.
        return SearchBrandViewHolder.newInstance(parent, context, activity);
    }

}
