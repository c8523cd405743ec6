/*
 * Holds the fields every tracking builder shares and turns them into a model. Subclasses name
 * themselves as T, so each chained setter returns the subclass type through an unchecked cast. A
 * subclass build calls generateGADataModel first, which writes the standard numbered dimensions
 * from stored preferences into this builder's dimensions map. It then copies that map and the
 * metrics onto the model.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.PrefsUtil;
import com.elvelia.and.base.tracker.AmoreTracker;

import app.helpers.UiHelper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BasicBuilder<T> {

    public static final String DIMENSION = "dimension";
    public static final String METRIC = "metric";

    protected String type;
    protected String title;
    protected String breadCrumbTrail;
    protected String pageType;
    /**
     * Index-based calls use the DIMENSION prefix, so addDimension(14, "x") stores "x" under
     * "dimension14"; as a HashMap it does not keep key order.
     */
    protected Map<String, Object> dimensions;
    /**
     * Kept in insertion order and handed to the model by generateGADataModel.
     */
    protected Map<String, Object> properties;
    protected Map<String, Double> metrics;

    public BasicBuilder() {
    }

    public T setType(String type) {
        this.type = type;
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public T setBreadCrumbTrail(String breadCrumbTrail) {
        this.breadCrumbTrail = breadCrumbTrail;
        return (T) this;
    }

    public T setPageType(String pageType) {
        this.pageType = pageType;
        return (T) this;
    }

    public T addProperties(String key, String value) {
        if(properties == null)
            properties = new LinkedHashMap<>();
        // A null value is dropped, and a later non-null value for the same key overwrites the
        // earlier one.
        if(value != null)
            this.properties.put(key, value);
        return (T) this;
    }

    public T addDimension(int dimensionIndex, String value) {
        if(dimensions == null)
            dimensions = new HashMap<>();
        // Null or empty strings are skipped, so an absent preference adds nothing; the map is
        // created before this check either way.
        if(TextUtils.isEmpty(value))
            return (T) this;
        return addDimension(DIMENSION+dimensionIndex, value);
    }

    public T addDimension(String key, Object value) {
        if(dimensions == null)
            dimensions = new HashMap<>();
        if(value != null)
            dimensions.put(key, value);
        return (T) this;
    }

    public T addMetric(String key, double value) {
        if(metrics == null)
            metrics = new HashMap<>();
        metrics.put(key, value);
        return (T) this;
    }

    public T addDimension(int dimensionIndex, double value) {
        if(dimensions == null)
            dimensions = new HashMap<>();
        // Numbers are boxed as Double and never filtered, so zero is stored too.
        return addDimension(UiHelper.concatStringInt(DIMENSION, dimensionIndex), Double.valueOf(value));
    }

    public T addMetric(int metricIndex, double value) {
        if(dimensions == null)
            dimensions = new HashMap<>();
        return addMetric(METRIC+metricIndex, value);
    }

    /* Dimensions */

    protected GADataModel generateGADataModel() {
        // Writes into the builder's own map, so a second build overwrites the same keys; the map
        // exists afterward because dimension 11 is a non-empty constant.
        GADataModel data = new GADataModel();
        // User dimensions 1 to 9 are added only when the stored login status equals "Y"; with the
        // constant first, a null status simply skips them, and dimension 4 is therefore "Y"
        // whenever present.
        if("Y".equals(PrefsUtil.getTaggingLoginStatus(AmoreTracker.getContext()))) {
            addDimension(1, PrefsUtil.getTaggingUserLoginId(AmoreTracker.getContext()));
            addDimension(2, PrefsUtil.getTaggingUserBeautyNo(AmoreTracker.getContext()));
            addDimension(3, PrefsUtil.getTaggingBeautypointUser(AmoreTracker.getContext()));
            addDimension(4, PrefsUtil.getTaggingLoginStatus(AmoreTracker.getContext()));
            addDimension(5, PrefsUtil.getTaggingLoginType(AmoreTracker.getContext()));
            addDimension(6, PrefsUtil.getTaggingUserAge(AmoreTracker.getContext()));
            addDimension(7, PrefsUtil.getTaggingUserYearOfBirth(AmoreTracker.getContext()));
            addDimension(8, PrefsUtil.getTaggingUserGender(AmoreTracker.getContext()));
            addDimension(9, PrefsUtil.getTaggingCustomerLevel(AmoreTracker.getContext()));
        }
        addDimension(10, PrefsUtil.getTaggingSiteTitle(AmoreTracker.getContext()));
        addDimension(11, "APP"); //플랫폼 단순 식별자
        addDimension(12, PrefsUtil.getTaggingPageCountry(AmoreTracker.getContext()));
        addDimension(13, PrefsUtil.getTaggingPageLanguage(AmoreTracker.getContext()));
        // Title, breadcrumb and page type come from setters, so they must be set before build to
        // be included.
        addDimension(14, title);
        addDimension(15, PrefsUtil.getTaggingSite(AmoreTracker.getContext()));
        addDimension(17, breadCrumbTrail);
        addDimension(18, pageType);
        addDimension(25,PrefsUtil.getTaggingGACID(AmoreTracker.getContext()));
        data.properties = properties;
        return data;
    }

    public abstract GADataModel build();
}
