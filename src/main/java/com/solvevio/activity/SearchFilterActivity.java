/*
 * Shows the product or review filter options passed in the launching intent, lets the user toggle,
 * reset and apply them, and returns the resulting lists as an activity result. onCreate uses
 * tabType to pick one of two halves. The product tab uses the category, brand and benefit lists
 * with selectedProductOptions; any other tab uses the rating, keyword and board-type lists with
 * selectedReviewOptions. Each option tap goes through optionSelectListener into
 * applyOptionSelection, which flips the "same" suffix on the entry's keyPositionStr, rebuilds that
 * key's entry in the selected list and repaints SearchFilterView; updateApplyButton then enables
 * Apply when any entry carries the suffix. The reset area strips every suffix through
 * resetFilterView, and Apply (or close after a reset, when the caller set selectOptionFlag)
 * returns all lists through finishWithResult. tabType must come from the intent before any other
 * method runs, because every method branches on it.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.Bucket;
import com.solvevio.data.PagingInfo;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.SearchFilterView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchFilterActivity extends AppCompatActivity {
    /**
     * Option-type labels compared with the type string that arrives in onSelectOption. MAJOR,
     * MIDDLE and SUB belong to the product tab; RATING, KEYWORD and ATTRIBUTE belong to the review
     * tab. TOTAL is passed to updateSelectOptionColor only after a reset.
     */
    public static final String SEARCH_FILTER_OPTIONS_TYPE_TOTAL = "초기화";
    public static final String SEARCH_FILTER_OPTIONS_TYPE_MAJOR = "카테고리";
    public static final String SEARCH_FILTER_OPTIONS_TYPE_MIDDLE = "브랜드";
    public static final String SEARCH_FILTER_OPTIONS_TYPE_SUB = "혜택";
    public static final String SEARCH_FILTER_OPTIONS_TYPE_RATING = "별점";
    public static final String SEARCH_FILTER_OPTIONS_TYPE_KEYWORD = "키워드";
    public static final String SEARCH_FILTER_OPTIONS_TYPE_ATTRIBUTE = "유형";

    /**
     * Suffix appended to an entry's keyPositionStr to mark it selected: a count of 3 is stored as
     * "3" when off and "3same" when on. Every selected-state check in this class is a contains()
     * test on this suffix.
     */
    public static final String SEARCH_FILTER_TAG_SAME_STR = "same";
    private Context context;
    private Activity activity;
    private SearchFilterView filterView;
    private ImageView closeButton;
    private ConstraintLayout deactiveLayout;
    private TextView applyButton;
    private TextView invalidInfoText;
    /**
     * Selected entries for the product tab, taken from the three product lists when their
     * keyPositionStr carries the suffix. onCreate may replace this list with the one passed in the
     * intent, and finishWithResult returns it as the selected-options extra.
     */
    private ArrayList<Bucket> selectedProductOptions = new ArrayList<>();
    /**
     * Review-tab counterpart of the selected list. Rating entries are copied into new Bucket
     * objects before they are added here, because ratingFilters holds PagingInfo rather than
     * Bucket.
     */
    private ArrayList<Bucket> selectedReviewOptions = new ArrayList<>();
    private ArrayList<Bucket> categoryFilters = new ArrayList<>();
    private ArrayList<Bucket> brandFilters = new ArrayList<>();
    private ArrayList<Bucket> benefitFilters = new ArrayList<>();
    /**
     * Rating options use PagingInfo with an integer key. Comparisons against the string key
     * therefore go through String.valueOf, and new entries parse the key with Integer.parseInt.
     */
    private ArrayList<PagingInfo> ratingFilters = new ArrayList<>();
    private ArrayList<Bucket> keywordFilters = new ArrayList<>();
    private ArrayList<Bucket> boardTypeFilters = new ArrayList<>();
    /**
     * Chooses which half of the state is live. Every method compares it with PRODUCT_TAB and
     * treats any other value as the review tab; onCreate reads it from the intent and calls equals
     * on it without a null check.
     */
    private SearchPlatformResultActivity.SearchTabType tabType;
    /**
     * Type and key of the last option tapped, stored by the listener before applyOptionSelection
     * runs. Its second switch uses them to decide which list the selected entries are copied from.
     */
    private String selectedOptionType = "";
    private String selectedOptionKey = "";
    /**
     * hasSelection is cleared on each option tap and set only when a reset actually cleared a
     * non-empty selected list. Together with selectOptionFlag from the intent, it decides whether
     * the close button also returns a result.
     */
    private boolean hasSelection = false;
    private boolean selectOptionFlag = false;

    /**
     * Handed to SearchFilterView in setData, so option taps in the view arrive here.
     */
    private final OptionListener optionSelectListener = new OptionListener() {
        // Records the tapped option and clears hasSelection, so a close right afterwards only
        // finishes without a result. It then toggles the entry through applyOptionSelection,
        // passing DocCount as the stored doc count and initFlag as false, and finally recomputes
        // the Apply button state.
        @Override
        public void onSelectOption(Object key, String type, int count, String keyPositionStr, int DocCount) {
            selectedOptionType = type;
            selectedOptionKey = String.valueOf(key);
            hasSelection = false;
            applyOptionSelection(type, String.valueOf(key), count, keyPositionStr, DocCount,false);
            updateApplyButton();
        }

        @Override
        public void onDeleteOption(String type, String key, int count, String keyPositionStr, int DocCount) {

        }
    };


    //키워드/유형/별점 비교를 위한 필터 업데이트 PRODCT & PRODUCT_REVIEW 별도 가능
    private void applyOptionSelection(String type, String key, int count, String keyPositionStr, int markIndex, boolean initFlag) {
        // Toggles one option's selected state and acts only when StringValidator accepts both type
        // and key; otherwise no list changes and the view is not repainted. A type outside the
        // three cases for the current tab skips the first switch but still runs the sync step and
        // the repaint below.
        if (StringValidator.getInstance().isValidString(type) && StringValidator.getInstance().isValidString(key)) {
            // The product branch edits only categoryFilters, brandFilters and benefitFilters; the
            // review branch below edits the other three option lists.
            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                // duplicateFlag becomes true only when the incoming keyPositionStr already has the
                // suffix and the target list is non-empty, which means the tap turns a selected
                // entry off. changeOriginalPosition keeps the index of the last removed entry so
                // the replacement lands in the old slot, or at 0 when nothing matched.
                boolean duplicateFlag = false;
                int changeOriginalPosition = 0;
                boolean overwriteOriginalFlag;
                Bucket buckets;
                //동일 옵션 필터 데이터 존재시 제거후 기존 데이터 오버라이트 로직(visible 시)
                switch (type) {
                    case SEARCH_FILTER_OPTIONS_TYPE_MAJOR:

                        // Removes the old entry. A selected entry is matched by its whole
                        // keyPositionStr, an unselected one by key. After each remove the index
                        // steps back, so the element that shifted into that slot is still checked.
                        for (int firstItemIndex = 0; firstItemIndex < categoryFilters.size(); firstItemIndex++) {
                            if (keyPositionStr.contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                duplicateFlag = true;
                                if (categoryFilters.get(firstItemIndex).getKeyPositionStr().equals(keyPositionStr)) {
                                    categoryFilters.remove(firstItemIndex);
                                    changeOriginalPosition = firstItemIndex;
                                    firstItemIndex--;
                                }
                            } else {
                                // Unselected taps match by key, so every category entry sharing
                                // this key is removed; changeOriginalPosition ends up at the last
                                // one's index.
                                if (categoryFilters.get(firstItemIndex).getKey().equals(key)) {
                                    categoryFilters.remove(firstItemIndex);
                                    changeOriginalPosition = firstItemIndex;
                                    firstItemIndex--;
                                }
                            }
                        }

                        // Drops any selected copy with this key, so the sync step below can add
                        // the fresh entry without leaving a stale one behind.
                        for (int secondItemIndex = 0; secondItemIndex < selectedProductOptions.size(); secondItemIndex++) {
                            if (selectedProductOptions.get(secondItemIndex).getKey().equals(key)) {
                                selectedProductOptions.remove(secondItemIndex);
                                secondItemIndex--;
                            }
                        }

                        overwriteOriginalFlag = duplicateFlag;

                        // The replacement keeps the key, stores markIndex as its doc count and
                        // tags itself with its option type. The keyPositionStr set here is
                        // replaced by the if/else just below.
                        buckets = new Bucket();
                        buckets.setKey(key);
                        buckets.setDoc_count(markIndex);
                        buckets.setKeyPositionStr(keyPositionStr);
                        buckets.setFilterMenuTagStr(SEARCH_FILTER_OPTIONS_TYPE_MAJOR);

                        //동일 옵션 필터 데이터 존재시 원래 수치대로 없을시 맨앞에 insert
                        if (overwriteOriginalFlag) {
                            // Worked toggle: an entry at index 2 stored as "3" is tapped with
                            // keyPositionStr "3". It is removed by key, duplicateFlag stays false,
                            // and "3same" goes back in at index 2. A second tap sends "3same",
                            // which matches by equality and sets duplicateFlag, so "3" is
                            // reinserted at index 2.
                            buckets.setKeyPositionStr(String.valueOf(count));
                        } else {
                            buckets.setKeyPositionStr(count + SEARCH_FILTER_TAG_SAME_STR);
                        }
                        // Inserts at the remembered index. After removing index i the list still
                        // has at least i elements, so the add stays in range; with no match, the
                        // new entry goes to the front.
                        categoryFilters.add(changeOriginalPosition, buckets);
                        break;
                    // Brand options follow the same toggle steps as the category case, applied to
                    // brandFilters.
                    case SEARCH_FILTER_OPTIONS_TYPE_MIDDLE:
                        //브랜드 옵션

                        for (int i = 0; i < brandFilters.size(); i++) {
                            if (keyPositionStr.contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                duplicateFlag = true;
                                if (brandFilters.get(i).getKeyPositionStr().equals(keyPositionStr)) {
                                    brandFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            } else {
                                if (brandFilters.get(i).getKey().equals(key)) {
                                    brandFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            }
                        }

                        // Keeps selectedProductOptions free of this brand key before the sync step
                        // adds it back when it is now selected.
                        for (int i = 0; i < selectedProductOptions.size(); i++) {
                            if (selectedProductOptions.get(i).getKey().equals(key)) {
                                selectedProductOptions.remove(i);
                                i--;
                            }
                        }


                        // A brand whose tapped keyPositionStr had the suffix is written back as
                        // the plain count; otherwise it gets count plus the suffix.
                        overwriteOriginalFlag = duplicateFlag;

                        buckets = new Bucket();
                        buckets.setKey(key);
                        buckets.setDoc_count(markIndex);
                        buckets.setKeyPositionStr(keyPositionStr);
                        buckets.setFilterMenuTagStr(SEARCH_FILTER_OPTIONS_TYPE_MIDDLE);
                        //동일 옵션 필터 데이터 존재시 원래 수치대로 없을시 맨앞에 insert
                        if (overwriteOriginalFlag) {
                            buckets.setKeyPositionStr(String.valueOf(count));
                        } else {
                            buckets.setKeyPositionStr(count + SEARCH_FILTER_TAG_SAME_STR);
                        }
                        brandFilters.add(changeOriginalPosition, buckets);
                        break;
                    // Benefit options follow the same toggle steps, applied to benefitFilters.
                    case SEARCH_FILTER_OPTIONS_TYPE_SUB:
                        //혜택 옵션

                        for (int i = 0; i < benefitFilters.size(); i++) {
                            if (keyPositionStr.contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                duplicateFlag = true;
                                if (benefitFilters.get(i).getKeyPositionStr().equals(keyPositionStr)) {
                                    benefitFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            } else {
                                if (benefitFilters.get(i).getKey().equals(key)) {
                                    benefitFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            }
                        }

                        for (int i = 0; i < selectedProductOptions.size(); i++) {
                            if (selectedProductOptions.get(i).getKey().equals(key)) {
                                selectedProductOptions.remove(i);
                                i--;
                            }
                        }

                        overwriteOriginalFlag = duplicateFlag;

                        buckets = new Bucket();
                        buckets.setKey(key);
                        buckets.setDoc_count(markIndex);
                        buckets.setKeyPositionStr(keyPositionStr);
                        buckets.setFilterMenuTagStr(SEARCH_FILTER_OPTIONS_TYPE_SUB);

                        //동일 옵션 필터 데이터 존재시 원래 수치대로 없을시 맨앞에 insert
                        if (overwriteOriginalFlag) {
                            buckets.setKeyPositionStr(String.valueOf(count));
                        } else {
                            buckets.setKeyPositionStr(count + SEARCH_FILTER_TAG_SAME_STR);
                        }
                        // Same insert-at-old-position rule as the category and brand lists.
                        benefitFilters.add(changeOriginalPosition, buckets);
                        break;
                }

                // Sync step. After a known product type was inserted above, this condition holds.
                // The switch then adds back to selectedProductOptions the entry of the tapped type
                // whose key matches and whose keyPositionStr now carries the suffix. A toggle on
                // therefore re-adds the entry, and a toggle off adds nothing. selectedOptionType
                // equals type when the call comes from the listener.
                if (!CommonUtil.getInstance().isListEmpty(categoryFilters) || !CommonUtil.getInstance().isListEmpty(brandFilters) || !CommonUtil.getInstance().isListEmpty(benefitFilters)) {
                    //캔슬 기능작동시 변경사항 리스트에 추가
                    switch (selectedOptionType) {
                        case SEARCH_FILTER_OPTIONS_TYPE_MAJOR:
                            //단순 개별 옵션클릭시 apply 버튼 시 or cancel 버튼 경우 동일 단순 리스트 시에만 동기화
                            for (Bucket data : categoryFilters) {
                                if (data.getKey().equals(selectedOptionKey) && data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                    // The same Bucket object is held by both the option list and
                                    // the selected list. In-place changes to it, such as the
                                    // suffix stripping in resetFilterView, therefore show through
                                    // both lists while both hold it.
                                    selectedProductOptions.add(data);
                                }
                            }
                            break;
                        case SEARCH_FILTER_OPTIONS_TYPE_MIDDLE:
                            for (Bucket data : brandFilters) {
                                if (data.getKey().equals(selectedOptionKey) && data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                    selectedProductOptions.add(data);
                                }
                            }
                            break;
                        case SEARCH_FILTER_OPTIONS_TYPE_SUB:
                            for (Bucket data : benefitFilters) {
                                if (data.getKey().equals(selectedOptionKey) && data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                    selectedProductOptions.add(data);
                                }
                            }
                            break;
                    }
                }
                // Repaints with the tapped type, the three product lists, and empty lists in the
                // three review slots.
                filterView.updateSelectOptionColor(type, categoryFilters, brandFilters, benefitFilters, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), tabType);

            } else {
                //review
                boolean duplicateFlag = false;
                // Review tab: the same toggle scheme applied to ratingFilters, keywordFilters and
                // boardTypeFilters, with selectedReviewOptions as the selected list.
                int changeOriginalPosition = 0;
                boolean overwriteOriginalFlag;
                PagingInfo pageRatingBuckets;
                Bucket buckets;
                //동일 옵션 필터 데이터 존재시 제거후 기존 데이터 오버라이트 로직(visible 시)
                switch (type) {
                    case SEARCH_FILTER_OPTIONS_TYPE_RATING:
                        // Rating keys are integers and are compared as strings, so key 4 matches
                        // the incoming "4". The suffix case still matches on the whole
                        // keyPositionStr.
                        for (int i = 0; i < ratingFilters.size(); i++) {
                            if (keyPositionStr.contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                duplicateFlag = true;
                                if (ratingFilters.get(i).getKeyPositionStr().equals(keyPositionStr)) {
                                    ratingFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            } else {
                                if (String.valueOf(ratingFilters.get(i).getKey()).equals(key)) {
                                    ratingFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            }
                        }

                        // selectedReviewOptions holds Bucket objects with string keys, so stale
                        // rating copies are matched here by the string key directly.
                        for (int i = 0; i < selectedReviewOptions.size(); i++) {
                            if (selectedReviewOptions.get(i).getKey().equals(key)) {
                                selectedReviewOptions.remove(i);
                                i--;
                            }
                        }

                        overwriteOriginalFlag = duplicateFlag;

                        pageRatingBuckets = new PagingInfo();
                        // The key must parse as an int. A non-numeric key throws
                        // NumberFormatException out of this handler before any list is changed
                        // further.
                        pageRatingBuckets.setKey(Integer.parseInt(key));
                        pageRatingBuckets.setDoc_count(markIndex);
                        pageRatingBuckets.setKeyPositionStr(keyPositionStr);
                        pageRatingBuckets.setFilterMenuTagStr(SEARCH_FILTER_OPTIONS_TYPE_RATING);

                        //동일 옵션 필터 데이터 존재시 원래 수치대로 없을시 맨앞에 insert
                        if (overwriteOriginalFlag) {
                            // As on the product tab, the plain count means deselected and count
                            // plus the suffix means selected.
                            pageRatingBuckets.setKeyPositionStr(String.valueOf(count));
                        } else {
                            pageRatingBuckets.setKeyPositionStr(count + SEARCH_FILTER_TAG_SAME_STR);
                        }
                        // Same insert-at-old-position rule as the product lists.
                        ratingFilters.add(changeOriginalPosition, pageRatingBuckets);
                        break;
                    // Keyword options: the same steps as the brand case, applied to
                    // keywordFilters.
                    case SEARCH_FILTER_OPTIONS_TYPE_KEYWORD:
                        //키워드 옵션

                        for (int i = 0; i < keywordFilters.size(); i++) {
                            if (keyPositionStr.contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                duplicateFlag = true;
                                if (keywordFilters.get(i).getKeyPositionStr().equals(keyPositionStr)) {
                                    keywordFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            } else {
                                if (keywordFilters.get(i).getKey().equals(key)) {
                                    keywordFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            }
                        }

                        for (int i = 0; i < selectedReviewOptions.size(); i++) {
                            if (selectedReviewOptions.get(i).getKey().equals(key)) {
                                selectedReviewOptions.remove(i);
                                i--;
                            }
                        }

                        overwriteOriginalFlag = duplicateFlag;

                        buckets = new Bucket();
                        buckets.setKey(key);
                        buckets.setDoc_count(markIndex);
                        buckets.setKeyPositionStr(keyPositionStr);
                        buckets.setFilterMenuTagStr(SEARCH_FILTER_OPTIONS_TYPE_KEYWORD);

                        //동일 옵션 필터 데이터 존재시 원래 수치대로 없을시 맨앞에 insert
                        if (overwriteOriginalFlag) {
                            buckets.setKeyPositionStr(String.valueOf(count));
                        } else {
                            buckets.setKeyPositionStr(count + SEARCH_FILTER_TAG_SAME_STR);
                        }
                        // Reinserts the toggled keyword where the old one stood, or at the front
                        // when no entry matched.
                        keywordFilters.add(changeOriginalPosition, buckets);
                        break;
                    // Board-type options: the same steps, applied to boardTypeFilters.
                    case SEARCH_FILTER_OPTIONS_TYPE_ATTRIBUTE:
                        //유형 옵션

                        for (int i = 0; i < boardTypeFilters.size(); i++) {
                            if (keyPositionStr.contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                duplicateFlag = true;
                                if (boardTypeFilters.get(i).getKeyPositionStr().equals(keyPositionStr)) {
                                    boardTypeFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            } else {
                                if (boardTypeFilters.get(i).getKey().equals(key)) {
                                    boardTypeFilters.remove(i);
                                    changeOriginalPosition = i;
                                    i--;
                                }
                            }
                        }

                        for (int i = 0; i < selectedReviewOptions.size(); i++) {
                            if (selectedReviewOptions.get(i).getKey().equals(key)) {
                                selectedReviewOptions.remove(i);
                                i--;
                            }
                        }

                        overwriteOriginalFlag = duplicateFlag;

                        buckets = new Bucket();
                        buckets.setKey(key);
                        buckets.setDoc_count(markIndex);
                        buckets.setKeyPositionStr(keyPositionStr);
                        buckets.setFilterMenuTagStr(SEARCH_FILTER_OPTIONS_TYPE_ATTRIBUTE);

                        //동일 옵션 필터 데이터 존재시 원래 수치대로 없을시 맨앞에 insert
                        if (overwriteOriginalFlag) {
                            buckets.setKeyPositionStr(String.valueOf(count));
                        } else {
                            buckets.setKeyPositionStr(count + SEARCH_FILTER_TAG_SAME_STR);
                        }
                        boardTypeFilters.add(changeOriginalPosition, buckets);
                        break;
                }

                // Review sync step, keyed by the tapped type and key like the product one.
                if (!CommonUtil.getInstance().isListEmpty(ratingFilters) || !CommonUtil.getInstance().isListEmpty(keywordFilters) || !CommonUtil.getInstance().isListEmpty(boardTypeFilters)) {
                    //캔슬 기능작동시 변경사항 리스트에 추가
                    switch (selectedOptionType) {
                        case SEARCH_FILTER_OPTIONS_TYPE_RATING:
                            //단순 개별 옵션클릭시 apply 버튼 시 or cancel 버튼 경우 동일 단순 리스트 시에만 동기화
                            for (PagingInfo data : ratingFilters) {
                                // A rating entry that is now selected is converted into a new
                                // Bucket with the key as a string and the doc count,
                                // keyPositionStr and menu tag copied over, because the selected
                                // list holds Bucket. Unlike keyword and board-type entries, this
                                // copy is not shared with ratingFilters.
                                if (String.valueOf(data.getKey()).equals(selectedOptionKey) && data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                    Bucket bucket = new Bucket();
                                    bucket.setKey(String.valueOf(data.getKey()));
                                    bucket.setDoc_count(data.getDoc_count());
                                    bucket.setKeyPositionStr(data.getKeyPositionStr());
                                    bucket.setFilterMenuTagStr(data.getFilterMenuTagStr());
                                    selectedReviewOptions.add(bucket);
                                }
                            }

                            break;
                        case SEARCH_FILTER_OPTIONS_TYPE_KEYWORD:
                            for (Bucket data : keywordFilters) {
                                if (data.getKey().equals(selectedOptionKey) && data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                    // Keyword and board-type entries are added as the same objects
                                    // held in their option lists.
                                    selectedReviewOptions.add(data);
                                }
                            }
                            break;
                        case SEARCH_FILTER_OPTIONS_TYPE_ATTRIBUTE:
                            for (Bucket data : boardTypeFilters) {
                                if (data.getKey().equals(selectedOptionKey) && data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                                    selectedReviewOptions.add(data);
                                }
                            }
                            break;
                    }
                }
                // Repaints with the tapped type, empty lists in the product slots, and the three
                // review lists.
                filterView.updateSelectOptionColor(type, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), ratingFilters, keywordFilters, boardTypeFilters, tabType);
            }
        }
    }

    /**
     * Ends this screen, passes this class's simple name to
     * ActivityStackManager.finishParentActivity, and swaps the exit transition for the hold-in and
     * slide-out-right animations. finishWithResult also reaches this override through ((Activity)
     * context).finish(), so results leave with the same animation.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStackManager.getInstance().finishParentActivity(getClass().getSimpleName());
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // startRender and endRender with the CREATED marker bracket all of onCreate, including
        // layout inflation and data binding.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);//Run Initial Render
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_search_result_filter);

        // context and activity both refer to this activity; finishWithResult and updateApplyButton
        // use context, and setData receives activity.
        context = this;
        activity = this;

        AppManager.getInstance().setCurrentActivity(SearchFilterActivity.this);

        // All option lists come from the launching intent. A list extra is used only when it is an
        // ArrayList, and elements of the wrong class are skipped instead of causing a failure.
        if (getIntent() != null) {
            // The tab-type extra must be present, because equals is called on it right away.
            tabType = (SearchPlatformResultActivity.SearchTabType) getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_TAB_TYPE");

            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                // Each product list starts fresh, so only the intent's entries are shown.
                categoryFilters = new ArrayList<>();
                brandFilters = new ArrayList<>();
                benefitFilters = new ArrayList<>();
                // Category buckets; their keyPositionStr values may already carry the suffix,
                // which then sets the initial Apply state.
                if (getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_MAJOR_OPTIONS") != null) {
                    Serializable serializable = getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_MAJOR_OPTIONS");
                    if (serializable instanceof ArrayList<?>) {
                        for (Object object : (ArrayList<?>) serializable) {
                            if (object instanceof Bucket) {
                                categoryFilters.add((Bucket) object);
                            }
                        }
                    }
                }

                if (getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_MIDDLE_OPTIONS") != null) {
                    Serializable serializable = getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_MIDDLE_OPTIONS");
                    if (serializable instanceof ArrayList<?>) {
                        for (Object object : (ArrayList<?>) serializable) {
                            if (object instanceof Bucket) {
                                brandFilters.add((Bucket) object);
                            }
                        }
                    }
                }

                if (getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_SUB_OPTIONS") != null) {
                    Serializable serializable = getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_SUB_OPTIONS");
                    if (serializable instanceof ArrayList<?>) {
                        for (Object object : (ArrayList<?>) serializable) {
                            if (object instanceof Bucket) {
                                benefitFilters.add((Bucket) object);
                            }
                        }
                    }
                }
                // The selected list is cast without element checks and starts empty when absent.
                // The extra key must match the sender's spelling exactly.
                if (getIntent().getSerializableExtra("INTNET_TYPE_PRODUCT_OPTION_LIST") != null) {
                    selectedProductOptions = (ArrayList<Bucket>) getIntent().getSerializableExtra("INTNET_TYPE_PRODUCT_OPTION_LIST");
                } else {
                    selectedProductOptions = new ArrayList<>();
                }
                // Defaults to false; together with hasSelection it decides whether closing returns
                // a result.
                selectOptionFlag = getIntent().getBooleanExtra("INTENT_TYPE_SELECT_OPTION_FLAG", false);
            } else {
                // Review lists start fresh, so only the intent's entries are shown.
                ratingFilters = new ArrayList<>();
                keywordFilters = new ArrayList<>();
                boardTypeFilters = new ArrayList<>();
                // Rating options are accepted only as PagingInfo elements.
                if (getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_RATING_OPTIONS") != null) {
                    Serializable serializable = getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_RATING_OPTIONS");
                    if (serializable instanceof ArrayList<?>) {
                        for (Object object : (ArrayList<?>) serializable) {
                            if (object instanceof PagingInfo) {
                                ratingFilters.add((PagingInfo) object);
                            }
                        }
                    }
                }

                // The review tab reuses the MIDDLE and SUB extra keys for keywords and board types
                // respectively.
                if (getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_MIDDLE_OPTIONS") != null) {
                    Serializable serializable = getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_MIDDLE_OPTIONS");
                    if (serializable instanceof ArrayList<?>) {
                        for (Object object : (ArrayList<?>) serializable) {
                            if (object instanceof Bucket) {
                                keywordFilters.add((Bucket) object);
                            }
                        }
                    }
                }

                if (getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_SUB_OPTIONS") != null) {
                    Serializable serializable = getIntent().getSerializableExtra("INTENT_TYPE_SEARCH_SUB_OPTIONS");
                    if (serializable instanceof ArrayList<?>) {
                        for (Object object : (ArrayList<?>) serializable) {
                            if (object instanceof Bucket) {
                                boardTypeFilters.add((Bucket) object);
                            }
                        }
                    }
                }
                // Same unchecked cast and empty default as the product selected list.
                if (getIntent().getSerializableExtra("INTNET_TYPE_REVIEW_OPTION_LIST") != null) {
                    selectedReviewOptions = (ArrayList<Bucket>) getIntent().getSerializableExtra("INTNET_TYPE_REVIEW_OPTION_LIST");
                } else {
                    selectedReviewOptions = new ArrayList<>();
                }
                selectOptionFlag = getIntent().getBooleanExtra("INTENT_TYPE_SELECT_OPTION_FLAG", false);
            }
        }

        closeButton = findViewById(R.id.iv_close_filter);
        deactiveLayout = findViewById(R.id.cl_filter_deactive);
        applyButton = findViewById(R.id.tv_apply_filter);
        filterView = findViewById(R.id.view_search_filter);
        invalidInfoText = findViewById(R.id.tv_not_valid_filter_info);

        // All three clickable views share clickListener, which dispatches on the view id.
        closeButton.setOnClickListener(clickListener);
        deactiveLayout.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        // Apply starts disabled; updateApplyButton at the end of onCreate enables it when any
        // loaded entry already carries the suffix.
        applyButton.setEnabled(false);

        //visible 가능한 조건 확인후 visible 제어
        if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            // With no options for this tab, the filter view is hidden and the not-valid info text
            // is shown instead.
            if (CommonUtil.getInstance().isListEmpty(categoryFilters) && CommonUtil.getInstance().isListEmpty(brandFilters) && CommonUtil.getInstance().isListEmpty(benefitFilters)) {
                //상품 옵션 없음
                filterView.setVisibility(View.GONE);
                invalidInfoText.setVisibility(View.VISIBLE);
            } else {
                //등록된 데이터 적용
                filterView.setData(activity, categoryFilters, brandFilters, benefitFilters, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), tabType, optionSelectListener);
                // Otherwise the view has been given this tab's lists, empty lists in the other
                // tab's slots, and the selection listener, and it is shown while the info text is
                // hidden.
                filterView.setVisibility(View.VISIBLE);
                invalidInfoText.setVisibility(View.GONE);
            }
        } else {
            // Same visibility rule for the review tab's three lists.
            if (CommonUtil.getInstance().isListEmpty(ratingFilters) && CommonUtil.getInstance().isListEmpty(keywordFilters) && CommonUtil.getInstance().isListEmpty(boardTypeFilters)) {
                //리뷰 옵션 없음
                filterView.setVisibility(View.GONE);
                invalidInfoText.setVisibility(View.VISIBLE);
            } else {
                //등록된 데이터 적용
                filterView.setData(activity, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), ratingFilters, keywordFilters, boardTypeFilters, tabType, optionSelectListener);
                filterView.setVisibility(View.VISIBLE);
                invalidInfoText.setVisibility(View.GONE);
            }
        }
        // Computes the initial Apply state from the suffixes present in the loaded lists.
        updateApplyButton();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onResume() {
        // Lifecycle callbacks are wrapped in render markers, RESUMED here and STARTED in onStart.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * onClickListener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // startEvent and endEvent bracket the click handling under a fixed class-and-method
            // label.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/activity/SearchFilterActivity$2","onClick");
            if (v != null) {
                switch (v.getId()) {
                    case R.id.iv_close_filter: //상단 필터 닫기
                        // Close returns a result only when the caller passed selectOptionFlag and
                        // the last action was a reset that cleared selections. finish() runs in
                        // both cases; when a result was set first, the screen ends carrying it.
                        if (selectOptionFlag && hasSelection) {
                            finishWithResult();
                        }
                        finish();
                        break;
                    // Reset area: it resets only when the tab's selected list is non-empty, then
                    // sets hasSelection so a following close can report the cleared state. With
                    // nothing selected it just clears hasSelection.
                    case R.id.cl_filter_deactive:
                        //필터 옵션 초기화 버튼
                        if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                            if (!CommonUtil.getInstance().isListEmpty(selectedProductOptions)) {
                                resetFilterView();
                                hasSelection = true;
                            } else {
                                hasSelection = false;
                            }
                        } else {
                            if (!CommonUtil.getInstance().isListEmpty(selectedReviewOptions)) {
                                resetFilterView();
                                hasSelection = true;
                            } else {
                                hasSelection = false;
                            }
                        }
                        // After a reset, no entry carries the suffix, so this disables Apply.
                        updateApplyButton();
                        break;
                    // Apply sends the current lists back; the button is enabled only while some
                    // entry carries the suffix.
                    case R.id.tv_apply_filter: //필터적용 Callback
                        finishWithResult();
                        break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/activity/SearchFilterActivity$2","onClick");
        }
    };


    /**
     * 필터 초기화
     */
    private void resetFilterView() {
        //탭상태에 따른 option 초기화 구분
        if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            //상품탭일 경우
            selectedProductOptions = new ArrayList<>();
            // Strips the suffix in place from each product entry, so "5same" becomes "5" and every
            // option reads as unselected; the selected list was replaced with an empty one just
            // above. Because the Bucket objects are changed in place, any other list holding the
            // same objects sees the change too.
            for (Bucket data : categoryFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    data.setKeyPositionStr(data.getKeyPositionStr().replace(SEARCH_FILTER_TAG_SAME_STR, ""));
                }
            }
            for (Bucket data : brandFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    data.setKeyPositionStr(data.getKeyPositionStr().replace(SEARCH_FILTER_TAG_SAME_STR, ""));
                }
            }
            for (Bucket data : benefitFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    data.setKeyPositionStr(data.getKeyPositionStr().replace(SEARCH_FILTER_TAG_SAME_STR, ""));
                }
            }
            // Repaints with TOTAL as the type and the cleared product lists.
            filterView.updateSelectOptionColor(SEARCH_FILTER_OPTIONS_TYPE_TOTAL, categoryFilters, brandFilters, benefitFilters, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), tabType);
        } else {
            //리뷰 탭일 경우
            selectedReviewOptions = new ArrayList<>();
            // Same in-place stripping for rating, keyword and board-type entries after the review
            // selected list is emptied.
            for (PagingInfo data : ratingFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    data.setKeyPositionStr(data.getKeyPositionStr().replace(SEARCH_FILTER_TAG_SAME_STR, ""));
                }
            }
            for (Bucket data : keywordFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    data.setKeyPositionStr(data.getKeyPositionStr().replace(SEARCH_FILTER_TAG_SAME_STR, ""));
                }
            }
            for (Bucket data : boardTypeFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    data.setKeyPositionStr(data.getKeyPositionStr().replace(SEARCH_FILTER_TAG_SAME_STR, ""));
                }
            }
            // Repaints with TOTAL as the type and the cleared review lists.
            filterView.updateSelectOptionColor(SEARCH_FILTER_OPTIONS_TYPE_TOTAL, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), ratingFilters, keywordFilters, boardTypeFilters, tabType);
        }
    }

    private void finishWithResult() {
        // Packs the selected list and the tab's three option lists into the result intent under
        // tab-specific keys and result code, then finishes through context, which is this
        // activity. The option lists keep their suffixes, so the caller receives both the full
        // option set and which entries are selected.
        if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            // 전달 데이터 리스트 적용 카테고리,브랜드,혜택 리스트 등
            Intent intent = new Intent();
            intent.putExtra("INTENT_TYPE_SEARCH_SELECTED_PRODUCT_OPTIONS", selectedProductOptions);
            intent.putExtra("INTENT_TYPE_FILTER_CATEGORY_LIST", categoryFilters);//카테고리 리스트 데이터 적용 저장
            intent.putExtra("INTENT_TYPE_FILTER_BRAND_LIST", brandFilters);//브랜드 리스트 데이터 적용 저장
            intent.putExtra("INTENT_TYPE_FILTER_BENEFIT_LIST", benefitFilters);//혜택 리스트 데이터 적용 저장
            ((Activity) context).setResult(CommonConstants.RESULT_CODE_REFRESH_PRODUCT_FILTER_OPTIONS, intent);
            ((Activity) context).finish();
        } else {
            Intent intent = new Intent();
            // Review result: the rating list goes under its own REVIEW_RATING key, and keywords
            // and board types go under FILTER keys.
            intent.putExtra("INTENT_TYPE_SEARCH_SELECTED_REVIEW_OPTIONS", selectedReviewOptions);
            intent.putExtra("INTENT_TYPE_REVIEW_RATING_DATA_LIST", ratingFilters);//별점 리스트 데이터 적용 저장
            intent.putExtra("INTENT_TYPE_FILTER_KEYWORD_LIST", keywordFilters);//키워드 리스트 데이터 적용 저장
            intent.putExtra("INTENT_TYPE_FILTER_BOARD_TYPE_LIST", boardTypeFilters);//유형 리스트 데이터 적용 저장
            ((Activity) context).setResult(CommonConstants.RESULT_CODE_REFRESH_REVIEW_FILTER_OPTIONS, intent);
            ((Activity) context).finish();
        }
    }

    private void updateApplyButton() {
        // Enables Apply when at least one entry in the tab's lists has the suffix. The loops do
        // not stop at the first match, so every list is scanned in full.
        if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            boolean enableFlag = false;
            for (Bucket data : categoryFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    //하나만 체크되도 버튼 활성화
                    enableFlag = true;
                }
            }

            for (Bucket data : brandFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    //하나만 체크되도 버튼 활성화
                    enableFlag = true;
                }
            }

            for (Bucket data : benefitFilters) {
                if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                    //하나만 체크되도 버튼 활성화
                    enableFlag = true;
                }
            }
            //리스트적용 버튼 활성화 비활성화 처리
            if (enableFlag) {
                // The enabled state uses the color_ee2d7a background and the disabled state
                // color_cccccc, so the look always follows the enabled flag.
                applyButton.setBackgroundColor(context.getResources().getColor(R.color.color_ee2d7a));
                applyButton.setEnabled(true);
            } else {
                applyButton.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));
                applyButton.setEnabled(false);
            }

        } else {
            boolean enableFlag = false;

            // When all review lists are empty, enableFlag stays false, the same outcome the loops
            // would give.
            if (CommonUtil.getInstance().isListEmpty(ratingFilters) && CommonUtil.getInstance().isListEmpty(keywordFilters) && CommonUtil.getInstance().isListEmpty(boardTypeFilters)) {
                //데이터 전부 없을시 아무런 작동(비활성화) 명시적으로 작성
            } else {
                // Any single suffixed rating, keyword or board-type entry is enough to enable
                // Apply.
                for (PagingInfo data : ratingFilters) {
                    if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                        //하나만 체크되도 버튼 활성화
                        enableFlag = true;
                    }
                }

                for (Bucket data : keywordFilters) {
                    if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                        //하나만 체크되도 버튼 활성화
                        enableFlag = true;
                    }
                }

                for (Bucket data : boardTypeFilters) {
                    if (data.getKeyPositionStr().contains(SEARCH_FILTER_TAG_SAME_STR)) {
                        //하나만 체크되도 버튼 활성화
                        enableFlag = true;
                    }
                }
            }

            //리스트적용 버튼 활성화 비활성화 처리
            if (enableFlag) {
                // Same colour and enabled pairing as the product branch.
                applyButton.setBackgroundColor(context.getResources().getColor(R.color.color_ee2d7a));
                applyButton.setEnabled(true);
            } else {
                applyButton.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));
                applyButton.setEnabled(false);
            }
        }
    }
}
