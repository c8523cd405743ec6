package com.solvevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.SortingMenuAdapter;
import com.solvevio.data.SkinProfile;
import com.solvevio.listener.SortMenuOptionListener;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 베이스 피커 옵션 선택 메뉴 (제형 / 밝기 / 톤).
 * Three menus, one per SortingMenuType. Tapping a menu opens its drop-down list (and closes the
 * others); a choice goes to the listener, which shows it with setSortingMenuMainText.
 */
public class BasePickerSortMenuView extends LinearLayout {

    public enum SortingMenuType {
        /** 제형: the values of the profile's dsForm map, in map order */
        PRODUCT_OPTION,
        /** 밝기 */
        SECOND_OPTION,
        /** 톤 */
        THIRD_OPTION
    }

    /**
     * Indexed by SortingMenuType ordinal. The constructor fills every entry, except in edit mode,
     * where all entries stay null.
     */
    private final Menu[] menus = new Menu[SortingMenuType.values().length];
    private SortMenuOptionListener listener = null;

    public BasePickerSortMenuView(@NonNull Context context) {
        this(context, null);
    }

    public BasePickerSortMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePickerSortMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        if (isInEditMode()) {
            return;
        }

        // Hint strings are in SortingMenuType order. A new type needs a string here too, or the
        // lookup by ordinal runs past the array.
        int[] hintRes = {R.string.str_base_picker_sort_menu_option, R.string.str_base_picker_sort_menu_bright, R.string.str_base_picker_sort_menu_tone};
        for (SortingMenuType type : SortingMenuType.values()) {
            menus[type.ordinal()] = new Menu(context, type, hintRes[type.ordinal()]);
        }
    }

    /**
     * Fills the three lists from the profile. Must be called before a menu can open; a null
     * profile leaves the lists empty.
     */
    public void setSortingMenuData(SkinProfile basePickerData, SortMenuOptionListener listener) {
        this.listener = listener;

        List<String> forms = new ArrayList<>();
        List<String> brights = new ArrayList<>();
        List<String> tones = new ArrayList<>();
        if (basePickerData != null) {
            if (basePickerData.getDsForm() != null) {
                // Only the map's values are listed, in the map's iteration order. The keys are not
                // kept.
                forms.addAll(basePickerData.getDsForm().values());
            }
            if (basePickerData.getBrightList() != null) {
                brights.addAll(basePickerData.getBrightList());
            }
            if (basePickerData.getToneList() != null) {
                tones.addAll(basePickerData.getToneList());
            }
        }

        // Each setItems closes its list, so new data always starts with all three menus closed.
        menus[SortingMenuType.PRODUCT_OPTION.ordinal()].setItems(forms);
        menus[SortingMenuType.SECOND_OPTION.ordinal()].setItems(brights);
        menus[SortingMenuType.THIRD_OPTION.ordinal()].setItems(tones);
    }

    /**
     * Shows the chosen text on the menu of that type, marks the row at index as chosen and closes
     * the list.
     */
    public void setSortingMenuMainText(SortingMenuType type, String text, int index) {
        if (type == null) {
            return;
        }
        menus[type.ordinal()].select(text, index);
    }

    /**
     * Closes every other menu, so at most one list is visible at a time.
     */
    private void openOnly(Menu opened) {
        for (Menu menu : menus) {
            if (menu != opened) {
                menu.setOpen(false);
            }
        }
        // Toggles, so a second tap on an open menu closes it.
        opened.setOpen(!opened.isOpen());
    }

    /** One menu: a title row with the chosen value and an arrow, and its drop-down list. */
    private final class Menu {
        final SortingMenuType type;
        final TextView mainText;
        final ImageView arrowImage;
        final RecyclerView listView;
        final SortingMenuAdapter adapter;
        List<String> items = new ArrayList<>();

        Menu(Context context, SortingMenuType type, int hintRes) {
            this.type = type;

            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setOrientation(HORIZONTAL);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_14);
            titleRow.setPadding(padding, padding, padding, padding);

            mainText = new TextView(context);
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mainText.setHint(hintRes);
            // Weight 1 with width 0 lets the text take the leftover width and keeps the arrow at
            // the right end.
            titleRow.addView(mainText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            arrowImage = new ImageView(context);
            arrowImage.setImageResource(R.drawable.iconselectdrop);
            titleRow.addView(arrowImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Instance field initialisers run before the constructor body, so selectListener is
            // already set here. An index of -1 marks no row as chosen.
            adapter = new SortingMenuAdapter(context, selectListener);
            adapter.setSortingMenuType(type, -1);

            listView = new RecyclerView(context);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setAdapter(adapter);
            listView.setVisibility(GONE);

            titleRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list has nothing to choose from, so it does not open.
                    if (!items.isEmpty()) {
                        openOnly(Menu.this);
                    }
                }
            });

            addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setItems(List<String> items) {
            // The list is kept by reference, not copied. The tap handler only checks it for
            // emptiness.
            this.items = items;
            adapter.setData(items);
            adapter.notifyDataSetChanged();
            setOpen(false);
        }

        boolean isOpen() {
            return listView.getVisibility() == VISIBLE;
        }

        void setOpen(boolean open) {
            listView.setVisibility(open ? VISIBLE : GONE);
            arrowImage.setImageResource(open ? R.drawable.iconselectup : R.drawable.iconselectdrop);
        }

        void select(String text, int index) {
            // An invalid text keeps the previous title or hint, but the row mark still moves to
            // index.
            if (StringValidator.getInstance().isValidString(text)) {
                mainText.setText(text);
            }
            // The rows take the chosen index when they are created, so they are made again.
            adapter.setSortingMenuType(type, index);
            listView.setAdapter(adapter);
            setOpen(false);
        }
    }

    /** Forwards a row tap to the dialog's listener; the dialog decides whether the value changes. */
    private final SortMenuOptionListener selectListener = new SortMenuOptionListener() {
        @Override
        public void onSelectOption(SortingMenuType sortingMenuType, String selectId, int position) {
            // Null until setSortingMenuData runs. A tap then only closes the list.
            if (listener != null) {
                listener.onSelectOption(sortingMenuType, selectId, position);
            }
            if (sortingMenuType != null) {
                menus[sortingMenuType.ordinal()].setOpen(false);
            }
        }
    };
}
