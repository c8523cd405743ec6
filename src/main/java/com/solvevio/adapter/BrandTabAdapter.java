/*
 * Builds a two-level brand list for a multi-type RecyclerView. setBrandData reads the first two
 * depth-one brand groups from the Realm-backed store and appends a title row (view type 1) for
 * each. Under each title it appends one tab row (view type 2) per depth-two group, carrying that
 * group's name and its depth-three brands. onCreateViewHolder turns these two types into title and
 * tab holders. Each tab row is also recorded in the inherited viewIndexMap, and the inherited
 * itemCount is set before the refresh.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.data.BrandTabData;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.viewholder.BrandTitleViewHolder;
import com.solvevio.viewholder.BrandTabViewHolder;
import com.solvevio.viewholder.IndexedViewHolder;

import java.util.List;

public class BrandTabAdapter extends BaseMultiTypeAdapter
{
    public BrandTabAdapter(@NonNull Context context)
    {
        super(context);
    }

    @NonNull
    @Override
    public IndexedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Only the two types that setBrandData adds are handled here; any other view type yields
        // null.
        switch (viewType)
        {
            case 1:
                return BrandTitleViewHolder.newInstance(parent);
            case 2:
                return BrandTabViewHolder.newInstance(parent);
        }
        return null;
    }

    public void setBrandData()
    {
        // 1뎁스
        List<NewBrandInformation> firstDepth = RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.ONE);
        if (null != firstDepth)
        {
            // Counts tab rows across both groups rather than per group, so indexes carry on after
            // the second title. Example: three subgroups and then two give items [title, tab, tab,
            // tab, title, tab, tab] and viewIndexMap 1→0, 2→1, 3→2, 5→3, 6→4; title rows get no
            // entry.
            int depth1Index = 0;
            if (firstDepth.size() > 0)
            {
                NewBrandInformation firstDepInfo = firstDepth.get(0);
                items.add(AdapterItem.create(firstDepInfo, 1));

                List<NewBrandInformation> secondDepth = RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.TWO, firstDepInfo.getV_brand_mst());
                for (NewBrandInformation item : secondDepth)
                {
                    synchronized (this)
                    {
                        BrandTabData tabData = new BrandTabData(item.getV_brand_groupnm(), RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.THREE, item.getV_brand_groupcd()));
                        // The key is read before the add, so it is the adapter position the new
                        // tab row will occupy.
                        viewIndexMap.put(items.size(), depth1Index);
                        items.add(AdapterItem.create(tabData, 2));
                        depth1Index++;

                    }
                }
            }
            // Only indexes 0 and 1 of the depth-one list are used, so further groups are not
            // shown; a single entry yields one group.
            if (firstDepth.size() > 1)
            {
                NewBrandInformation firstDepInfo = firstDepth.get(1);
                items.add(AdapterItem.create(firstDepInfo, 1));

                List<NewBrandInformation> secondDepth = RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.TWO, firstDepInfo.getV_brand_mst());
                for (NewBrandInformation item : secondDepth)
                {
                    synchronized (this)
                    {
                        BrandTabData tabData = new BrandTabData(item.getV_brand_groupnm(), RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.THREE, item.getV_brand_groupcd()));
                        viewIndexMap.put(items.size(), depth1Index);
                        items.add(AdapterItem.create(tabData, 2));
                        depth1Index++;

                    }
                }
            }
        }

        // itemCount is refreshed before notifyDataSetChanged so that the list sees the new size.
        itemCount = items.size();
        notifyDataSetChanged();
    }
}
