/*
 * Groups a category list, a banner, a total and an update-time string into one Serializable bean.
 * All four fields start null and are stored as given.
 */
package com.solvevio.data;

import com.solvevio.storage.database.models.CategoryInformation;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable {
    private CategoryImageBannerData cate_evt_banner;
    private List<CategoryInformation>list;
    /**
     * total is kept as a String, not a number, so callers must parse it before any arithmetic.
     */
    private String total;
    private String v_update_dtm;

    public CategoryImageBannerData getCate_evt_banner() {
        return cate_evt_banner;
    }

    public List<CategoryInformation> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    /**
     * The accessor pair is named UpdateDtm while the field is v_update_dtm, so code that looks for
     * getV_update_dtm will not find it.
     */
    public String getUpdateDtm() {
        return v_update_dtm;
    }

    public void setCate_evt_banner(CategoryImageBannerData cate_evt_banner) {
        this.cate_evt_banner = cate_evt_banner;
    }

    public void setList(List<CategoryInformation> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUpdateDtm(String updateDtm) {
        this.v_update_dtm = updateDtm;
    }

}
