/*
 * Shows the search header of the beauty screen: a search box above a wrapped grid of content-type
 * chips. The constructor loads recent keywords and sets up the Flexbox layout for the chips. It
 * also wires the search button and the keyboard search action to the same check, save and navigate
 * steps. onBindView supplies the chip adapter from the bound data. Each accepted search is stored
 * at the front of a recent-keyword list in preferences, capped at 10 entries, before the product
 * search result screen opens.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.FlexboxSpacingItemDecoration;
import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.adapter.BeautyHeaderAdapter;
import com.solvevio.data.BeautyContentsTypesData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.listener.OnStringSelectedListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class SearchHeaderViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    /**
     * Held as a field but reloaded from preferences on every save, so the stored list is what gets
     * updated.
     */
    private List<String> recentKeywords;
    private PreferenceStore preferenceHelper;
    private OnStringSelectedListener searchEventListener;
    EditText searchEdit;
    private RecyclerView contentsRecycler;
    private List<BeautyContentsTypesData> beautyContentsTypes;

    private SearchHeaderViewHolder(View itemView, OnStringSelectedListener eventListener) {
        super(itemView);

        recentKeywords = new ArrayList<>();

        this.searchEventListener = eventListener;

        preferenceHelper = new PreferenceStore();
        recentKeywords = preferenceHelper.getList("PREFERENCE_RECENT_SEARCH_KEYWORD", String.class);
        searchEdit = rootView.findViewById(R.id.beauty_search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The method reference fits OnClickListener because hideKeyboard takes a View; tapping
        // anywhere on the header closes the keyboard.
        rootView.findViewById(R.id.beauty_whole_layout).setOnClickListener(this::hideKeyboard);
        searchEdit.setOnFocusChangeListener(new BeautyHeaderFocusListener(this));
        rootView.findViewById(R.id.beauty_search_btn).setOnClickListener(view -> {
            String word = searchEdit.getText().toString();
            // matches needs the whole string to be whitespace: "  " shows the dialog, while " lip
            // " passes and is saved and searched with its spaces intact.
            if(word.equals("") || TextUtils.isEmpty(word) || word.matches("\\s+")){
                AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.str_search_word), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }else{
                saveRecentKeyword(word);
                // The box is emptied before navigating, so it shows no query when the screen is
                // seen again.
                searchEdit.setText("");
                WebNavigator.getInstance().moveProductSearchResultActivity((Activity) context, word, true);
            }
        });
        // Same checks as the search button; returning true consumes the search action, while any
        // other action returns false and gets default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String word = searchEdit.getText().toString();
                if(word.equals("") || TextUtils.isEmpty(word) || word.matches("\\s+")){
                    AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.str_search_word), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }else {
                    saveRecentKeyword(word);
                    searchEdit.setText("");
                    WebNavigator.getInstance().moveProductSearchResultActivity((Activity) context, word, true);
                }
                handled = true;
            }
            return handled;         });

        /*
         * init contents
         * */
        contentsRecycler = rootView.findViewById(R.id.rv_beauty_content_select);
        // Nested scrolling is off and the size fixed, so the chip list lays out inside the outer
        // list without scrolling on its own; a null animator drops item change animations.
        contentsRecycler.setNestedScrollingEnabled(false);
        contentsRecycler.setHasFixedSize(true);
        contentsRecycler.setItemAnimator(null);
        FlexboxLayoutManager contentsLayoutManager = new FlexboxLayoutManager(context);
        // Chips flow left to right in rows, wrap onto new lines, stretch to the line height, and
        // each line is centred.
        contentsLayoutManager.setFlexWrap(FlexWrap.WRAP);
        contentsLayoutManager.setFlexDirection(FlexDirection.ROW);
        contentsLayoutManager.setAlignItems(AlignItems.STRETCH);
        contentsLayoutManager.setJustifyContent(JustifyContent.CENTER);
        contentsRecycler.setLayoutManager(contentsLayoutManager);
        contentsRecycler.addItemDecoration(new FlexboxSpacingItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.margin_size_5), context.getResources().getDimensionPixelSize(R.dimen.margin_size_10)));
    }

    /**
     * Reloads from preferences first, so entries written since construction are kept.
     */
    private void saveRecentKeyword(String word){
        recentKeywords = preferenceHelper.getList("PREFERENCE_RECENT_SEARCH_KEYWORD", String.class);
        if(recentKeywords == null){
            recentKeywords = new ArrayList<>();
        }
        // remove(Object) drops the first equal entry, so a repeat search moves to the front
        // instead of appearing twice: [a, b, c] searching b gives [b, a, c].
        recentKeywords.remove(word);
        recentKeywords.add(0, word);
        // An 11th entry pushes out the oldest: subList(0, 10) keeps the 10 newest, and that view
        // is what gets stored.
        if(recentKeywords.size() > 10){
            recentKeywords = recentKeywords.subList(0, 10);
        }

        preferenceHelper.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", recentKeywords);
    }

    public static SearchHeaderViewHolder newInstance(ViewGroup parent, OnStringSelectedListener eventListener) {
        View view = UiHelper.inflateView(parent, R.layout.view_beauty_header_layout, parent, false);
        return new SearchHeaderViewHolder(view, eventListener);
    }

    /**
     * Uses the search box's window token whatever view was tapped, then clears focus so the focus
     * listener sees the box lose focus.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchEdit.clearFocus();
    }

    /**
     * Clears the query and restores the search prompt as the hint.
     */
    public void searchReset() {
        if (searchEdit != null) {
            searchEdit.setText("");
            searchEdit.setHint(context.getResources().getString(R.string.str_search_word));
        }
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        // data must not be null; when it has no content types, any adapter set by an earlier bind
        // stays in place.
        beautyContentsTypes = data.getBeautyContentsTypesData();
        if (beautyContentsTypes != null) {
            BeautyHeaderAdapter contentsAdapter = new BeautyHeaderAdapter(context, beautyContentsTypes, searchEventListener);
            contentsRecycler.setAdapter(contentsAdapter);
        }
    }
}
