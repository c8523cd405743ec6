/*
 * Shows a picker popup that cannot be cancelled, where the user picks a product option plus a
 * second and third option and then asks the server for the ingredient text of that choice. Callers
 * pass the profile and extra search data through setBasePickerOptionData before the dialog is
 * first shown, because onCreate hands that profile to the sort menu view. Each menu choice goes
 * through sortMenuListener into the selected-option fields, which decide whether confirm is
 * enabled. Confirm queues a network action, and its callback hides the loading image and shows
 * either the returned text or the invalid-ingredient message.
 */
package com.solvevio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.data.SkinProfile;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SortMenuOptionListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.BasePickerIngredientInfoAction;
import com.solvevio.network.response.ResponseBasePickerIngredientInfoData;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.BasePickerSortMenuView;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class BasePickerOptionSearchDialog extends BaseDialog {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only by setBasePickerOptionData with a non-null value; onCreate passes it to the sort
     * menu as it stands, so it must be set before the first show.
     */
    private SkinProfile basePickerData;

    // 선택한 상품 옵션 text
    private TextView selectedOptionText;
    private Space bottomSpace;
    // 확인
    private TextView confirmButton;
    // 유효하지 않은 성분입니다.
    private TextView invalidIngredientsText;
    // 선택 옵션 상세 레이아웃
    private ConstraintLayout selectedOptionLayout;
    private BasePickerSortMenuView sortMenuView;

    // 상세정보 view
    private ScrollView detailScrollView;

    /**
     * Both lists are copied from the same getDsForm map and are read with the same click index in
     * sortMenuListener, so index i of each list belongs to one map entry.
     */
    private List<String> optionKeys = new ArrayList<>();
    private List<String> optionValues = new ArrayList<>();
    /**
     * Current menu choices, where empty means not chosen yet; selectedOptionKey, secondOption and
     * thirdOption are what the request sends, and all three must be non-empty for confirm to be
     * enabled.
     */
    private String selectedOptionValue = "";
    private String selectedOptionKey = "";
    private String secondOption = "";
    private String thirdOption = "";
    private ImageView closeButton;
    // 로딩 이미지
    private FrescoImageView loadingImage;

    // 검색 요청시 필요한 데이터
    private String extraData = "";

    /**
     * Handles the close and confirm buttons, with each click wrapped in one start/end event pair
     * of the performance agent under the same name.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/dialog/BasePickerOptionSearchDialog$1", "onClick");
            if (v != null) {
                switch (v.getId()) {
                    case R.id.iv_close_popup:
                        dismiss();
                        // 태깅 (사용자 행동 수집)
                        sendEvtCommon(v.getId());
                        break;
                    case R.id.tv_confirm:
                        // 확인 클릭 -> 자사 성분 정보 있는지 물어봐야함
                        showLoading();
                        // Confirm is clickable only after updateConfirmButton has enabled it, so
                        // the three option fields are non-empty when this runs.
                        submitOptionSearch();
                        // 태깅 (사용자 행동 수집)
                        sendEvtCommon(v.getId());
                        break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/dialog/BasePickerOptionSearchDialog$1", "onClick");
        }
    };

    // 태깅 전송, 실패는 무시
    private void sendEvtCommon(int id) {
        // Tagging errors are caught and printed, so they never interrupt the dismiss or the search
        // that the click already started.
        try {
            AmoreTagger.getInstance().sendEvtCommon(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBasePickerOptionData(SkinProfile basePickerData, String extraData) {

        // A null profile is ignored and the earlier state is kept; a profile without a getDsForm
        // map keeps the previous option lists; extraData is replaced only when StringValidator
        // accepts it, otherwise the earlier value (initially empty) stays.
        if (basePickerData != null) {
            this.basePickerData = basePickerData;
            if (this.basePickerData.getDsForm() != null) {
                optionKeys = new ArrayList<>(this.basePickerData.getDsForm().keySet());
                optionValues = new ArrayList<>(this.basePickerData.getDsForm().values());
            }

            if (StringValidator.getInstance().isValidString(extraData)) {
               this.extraData = extraData;
            }
        }
    }
    // 자사 성분 정보 있는지 누를때마다 서버 통신
    private void submitOptionSearch() {
        // The loading state also blocks touches until ingredientInfoListener hides it.
        showLoading();
        //옵션 검색에서 옵션을 변경하고 '확인'을 누를 때 실제 검색을 하기 때문에 성분명 reset이 필요.
        if (selectedOptionText.getText() != null && StringValidator.getInstance().isValidString(selectedOptionText.getText().toString())) {
            selectedOptionText.setText("");
        }
        // Queued with the current key, second and third options and extraData; runNext starts the
        // queue, and the reply comes back through ingredientInfoListener.
        ActionQueue.getInstance().addAction((new BasePickerIngredientInfoAction(context, ingredientInfoListener, selectedOptionKey, secondOption, thirdOption, extraData)));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Both paths call hideLoading first so the window takes touches again; a null response, or one
     * whose ingredient text fails StringValidator, is handled like an error and shows the
     * invalid-ingredient message.
     */
    private ResponseCallback<ResponseBasePickerIngredientInfoData> ingredientInfoListener = new ResponseCallback<ResponseBasePickerIngredientInfoData>() {
        @Override
        public void onResponseError(String errorMsg) {
            hideLoading();
            showInvalidIngredients();

        }

        @Override
        public void onResponseResult(ResponseBasePickerIngredientInfoData responseObject) {
            hideLoading();
            if (responseObject != null && StringValidator.getInstance().isValidString(responseObject.getIngredientInfo())) {
                ingredientInfo = responseObject.getIngredientInfo();
                showIngredientInfo();
            } else {
                showInvalidIngredients();
            }
        }
    };
    /**
     * Latest ingredient text from the server; written only on the success path and read by
     * showIngredientInfo.
     */
    private String ingredientInfo = "";

    /**
     * This and showIngredientInfo set the same five views to opposite states for the message view,
     * the result text and the scroll view, while the layout and bottom space are visible in both.
     */
    private void showInvalidIngredients() {
        selectedOptionLayout.setVisibility(View.VISIBLE);
        invalidIngredientsText.setVisibility(View.VISIBLE);
        bottomSpace.setVisibility(View.VISIBLE);

        detailScrollView.setVisibility(View.GONE);
        selectedOptionText.setVisibility(View.GONE);
    }

    private void showIngredientInfo() {
        if (selectedOptionText != null) {
            selectedOptionText.setText(ingredientInfo);
            selectedOptionText.setVisibility(View.VISIBLE);
            invalidIngredientsText.setVisibility(View.GONE);

            selectedOptionLayout.setVisibility(View.VISIBLE);
            detailScrollView.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables confirm only when all three choices pass StringValidator; for example key "A",
     * second "x" and third "" leave it disabled. Runs after every menu selection and once at the
     * end of onCreate.
     */
    private void updateConfirmButton() {

        if (StringValidator.getInstance().isValidString(selectedOptionKey) && StringValidator.getInstance().isValidString(secondOption)
                && StringValidator.getInstance().isValidString(thirdOption)) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    /**
     * Keeps the enabled state and background color in step: color_ee2d7a when enabled,
     * color_cccccc when disabled, the same gray onCreate sets first; does nothing before onCreate
     * has found the button.
     */
    private void setConfirmEnabled(boolean isEnabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnabled);
            if (isEnabled) {
                confirmButton.setBackgroundColor(context.getResources().getColor(R.color.color_ee2d7a));
            } else {
                confirmButton.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));
            }
        }
    }

    /**
     * 선택 상품 ingredient data 조회 로딩 진행 다이얼로그 노출
     */
    private void showLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
            if (context != null) {
                // FLAG_NOT_TOUCHABLE stops the window from getting touches, so close and confirm
                // can't be pressed while a request runs; hideLoading clears it again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * 선택 상품 ingredient data 조회 로딩 진행 다이얼로그 사라짐
     */
    private void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);


            if (context != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * 생성자
     *
     * @param context
     */
    public BasePickerOptionSearchDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither outside touches nor back can cancel the dialog, so it closes only through the
        // close button or code.
        setCanceledOnTouchOutside(false);

        setCancelable(false);

        // 다이얼로그에 background 투명화
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // 다이얼로그 위치 조정
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Moves the window down by the size_61 dimension from the position its gravity gives it.
        layoutParams.y = context.getResources().getDimensionPixelOffset(R.dimen.size_61);
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.dialog_base_picker_product_search_ingredient_popup);
        closeButton = findViewById(R.id.iv_close_popup);
        confirmButton = findViewById(R.id.tv_confirm);
        selectedOptionLayout = findViewById(R.id.cl_selected_product_option_detail);
        detailScrollView = findViewById(R.id.sv_selected_product_option_detail);
        sortMenuView = findViewById(R.id.view_base_picker_sort_menu);
        selectedOptionText = findViewById(R.id.tv_selected_product_option_detail);
        invalidIngredientsText = findViewById(R.id.tv_not_valid_ingredients);
        bottomSpace = findViewById(R.id.space_option_detail_bottom);
        loadingImage = (FrescoImageView) findViewById(R.id.iv_loading);

        // 확인버튼 배경 색상을 초기에 회색으로 노출.
        confirmButton.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));

        // The loading animation is loaded into loadingImage once here; after that only its
        // visibility is toggled.
        ImageLoader.with().load(R.drawable.web_page_loading)
                .setLoadingImage(false)
                .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setPlaceHolderRes(R.color.base_window_background_color)
                .showImage(loadingImage);

        closeButton.setOnClickListener(clickListener);

        confirmButton.setOnClickListener(clickListener);

        // Reads basePickerData, which is why setBasePickerOptionData must come before the dialog
        // is shown; with all choices still empty, updateConfirmButton then leaves confirm
        // disabled.
        sortMenuView.setSortingMenuData(basePickerData, sortMenuListener);
        updateConfirmButton();
    }

    /**
     * Routes each menu choice by type. PRODUCT_OPTION looks up the key and value lists with
     * clickedIdx, which must be a valid index into them, and does not use optionValue; the second
     * and third menus store optionValue directly. Menu text is refreshed only when the stored
     * value changes, and confirm is re-evaluated after every choice.
     */
    private SortMenuOptionListener sortMenuListener = new SortMenuOptionListener() {
        @Override
        public void onSelectOption(BasePickerSortMenuView.SortingMenuType type, String optionValue, int clickedIdx) {
            Logger.LogD("소팅 메뉴 타입 : " + type + " 선택된 옵션 문자열 : " + optionValue);

            switch (type) {
                case PRODUCT_OPTION:
                    if (optionValues.get(clickedIdx) != null && optionValues.get(clickedIdx) != null) {
                        if (!selectedOptionKey.equals(optionKeys.get(clickedIdx)) && !selectedOptionValue.equals(optionValues.get(clickedIdx))) {

                            selectedOptionKey = optionKeys.get(clickedIdx);
                            selectedOptionValue = optionValues.get(clickedIdx);

                            sortMenuView.setSortingMenuMainText(type, selectedOptionValue, clickedIdx);
                        }
                    }
                    break;
                case SECOND_OPTION:
                    if (!secondOption.equals(optionValue)) {
                        secondOption = optionValue;
                        sortMenuView.setSortingMenuMainText(type, secondOption, clickedIdx);
                    }
                    break;
                case THIRD_OPTION:
                    if (!thirdOption.equals(optionValue)) {
                        thirdOption = optionValue;
                        sortMenuView.setSortingMenuMainText(type, thirdOption, clickedIdx);
                    }
                    break;
            }
            updateConfirmButton();
        }
    };


}
