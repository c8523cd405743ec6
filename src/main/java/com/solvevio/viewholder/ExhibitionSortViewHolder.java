/*
 * Builds the header row for the exhibition list: a content count and a sort spinner filled from
 * the response's sort codes, with a changed sort choice reported to MainExhibitionAdapter's
 * SortOrderListener. onBindView fills the spinner with code names, filtering some out, then
 * selects the entry that matches the stored sort position. The selection listener compares the
 * picked name with the stored one; on a change it calls onSortOrder with the code and saves the
 * new index back into the response object. Because the spinner shows a filtered list, spinner
 * positions and sort-code indices are mapped by name through indexOfSortCode.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.network.response.ResponseMainExhibition;
import com.solvevio.network.response.ResponseMainExhibitionSortCodeList;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionSortViewHolder extends BaseItemViewHolder<ResponseMainExhibition> {
    private TextView countText = null;
    private TextView noDataSpinnerText = null;
    private ImageView sortIcon = null;
    private Spinner sortSpinner = null;

    private com.solvevio.adapter.MainExhibitionAdapter.SortOrderListener sortOrderListener = null;
    private com.solvevio.adapter.SortSpinnerAdapter sortAdapter = null;

    /**
     * Both are replaced on each non-null bind. The selection listener reads exhibition, so a
     * selection before the first bind is ignored.
     */
    private List<ResponseMainExhibitionSortCodeList> sortCodes;
    private ResponseMainExhibition exhibition;

    private int contentTotal = 0;

    private AdapterView.OnItemSelectedListener sortItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Logger.LogD("ExhibitionSortViewHolder onItemSelected Method Call!");
            if (exhibition == null) return;
            if (exhibition.getSortCdList() == null)  return;

            final int sortCdListSize = exhibition.getSortCdList().size();

            Logger.LogD(String.format("sortCdListSize: %d, position: %d", sortCdListSize, position));

            // Positions past the sort-code list are ignored. Since bind may drop entries when
            // building the spinner, spinner position and list index can differ, so the picked
            // name is looked up in the list.
            if(sortCdListSize > position) {
                // Name of the currently stored choice, read at the stored sort position in the
                // unfiltered sort-code list.
                String selectedSpinner = exhibition.getSortCdList()
                        .get(exhibition.getSortOrderPosition())
                        .getV_sub_codenm();

                String currentSpinner = String.valueOf(parent.getAdapter().getItem(position));
                // Maps the spinner entry back to its sort-code index by name. For example, with
                // codes [A, B, C] and B filtered out, spinner position 1 shows C and maps to index
                // 2.
                final int codeIndex = indexOfSortCode(currentSpinner, position);

                if(!selectedSpinner.equals(currentSpinner)) {
                    Logger.LogD("selectd spinner: " + selectedSpinner);
                    Logger.LogD("current spinner: " + currentSpinner);

                    if(sortOrderListener != null) {
                        // The code is reported before the index is saved, and only when the name
                        // actually changed, so re-selecting the stored entry triggers no request.
                        sortOrderListener.onSortOrder(exhibition.getSortCdList().get(codeIndex).getV_sub_code1());
                    } else {
                        Logger.LogD("ExhibitionSortViewHolder 생성자에서 초기화했으므로 null");
                    }

                    // Saved into the response object so the next bind re-selects this choice.
                    exhibition.setSortOrderPosition(codeIndex);
                } else {
                    Logger.LogD("before selectd spinner: " + selectedSpinner);
                    Logger.LogD("before current spinner: " + currentSpinner);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            Logger.LogD("ExhibitionSortViewHolder OnNothingSelected Method Call!");
        }
    };

    public static ExhibitionSortViewHolder newInstance(ViewGroup parent, com.solvevio.adapter.MainExhibitionAdapter.SortOrderListener sortOrderListener) {
        View view = UiHelper.inflateView(parent, R.layout.item_main_exhibition_header_sort_condition, parent, false);
        return new ExhibitionSortViewHolder(view, sortOrderListener);
    }

    private ExhibitionSortViewHolder(@NonNull View itemView, com.solvevio.adapter.MainExhibitionAdapter.SortOrderListener sortOrderListener) {
        super(itemView);

        this.sortOrderListener = sortOrderListener;

        countText = itemView.findViewById(R.id.tv_exhibition_content_count);
        noDataSpinnerText = itemView.findViewById(R.id.tv_view_no_data_spinner_textView);
        sortIcon = itemView.findViewById(R.id.img_sort);
        sortSpinner = itemView.findViewById(R.id.sp_exhibition_condition_sort);

        sortAdapter = new com.solvevio.adapter.SortSpinnerAdapter(context, R.layout.item_mileage_spinner_sort);
        sortAdapter.setDropDownViewResource(R.layout.item_mileage_spinner_sort_drop_down);

        // Writes the exhibition spinner key into the global AppGlobals.gSpinnerKey each time a
        // holder is constructed.
        AppGlobals.gSpinnerKey = context.getResources().getString(R.string.str_spinner_exhibition);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(sortItemListener);
    }

    /**
     * Redraws the count only when total differs from the total recorded at the last bind. Negative
     * totals are shown as 0.
     */
    public void setExhibitionContentTotal(int total) {
        if(contentTotal != total) {
            if (countText != null) {
                UiHelper.setFormattedHtmlText(context.getResources().getString(R.string.fmt_exhibition_content_count), new Object[]{Math.max(0, total)}, countText);
            }
        }
    }

    /**
     * Returns the first index whose name equals name, skipping null entries, or fallback when
     * nothing matches. It needs a bound exhibition with a non-null sort list, which onItemSelected
     * checks before calling it.
     */
    private int indexOfSortCode(String name, int fallback) {
        List<ResponseMainExhibitionSortCodeList> codes = exhibition.getSortCdList();
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i) != null && name.equals(codes.get(i).getV_sub_codenm())) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * Fills the zero-count format with itemCount and replaces whatever count text bind set.
     */
    public void setExhibitionTotalCountZero(int itemCount) {
        if(countText != null) {
            countText.setText(String.format(context.getResources().getString(R.string.fmt_exhibition_content_count_zero), itemCount));
        }
    }

    @Override
    public void onBindView(ResponseMainExhibition item) {
        // A null item keeps the previous content and the previous listener state.
        if (item == null) {
            return;
        }
        exhibition = item;
        sortCodes = item.getSortCdList();

        // The count and the spinner are set up only when the count view exists.
        if(countText != null) {
            int total = exhibition.getTotal();
            contentTotal = exhibition.getTotal();

            UiHelper.setFormattedHtmlText(context.getResources().getString(R.string.fmt_exhibition_content_count), new Object[]{Math.max(0, total)}, countText);

            if(sortSpinner != null) {
                if(exhibition.getSortCdList() != null) {
                    sortSpinner.setVisibility(View.VISIBLE);
                    noDataSpinnerText.setVisibility(View.INVISIBLE);
                    sortIcon.setVisibility(View.INVISIBLE);
                    List<String> list = new ArrayList<>();

                    for (ResponseMainExhibitionSortCodeList code : exhibition.getSortCdList()) {
                        if(code != null) {
                            if(StringValidator.getInstance().isValidString(code.getV_sub_codenm())){
                                // When isPassedJanuaryFirst returns true, the entry whose name
                                // matches option_sort_popular is left out of the spinner. Null
                                // codes and names that fail isValidString are always left out.
                                boolean isSalesEventTitleText = CommonUtil.getInstance().isPassedJanuaryFirst();
                                if (isSalesEventTitleText) {
                                    String codeName = code.getV_sub_codenm();
                                    if (!UiHelper.matchesStringResource(context, R.string.option_sort_popular, codeName)) {
                                        list.add(code.getV_sub_codenm());
                                    }
                                } else {
                                    list.add(code.getV_sub_codenm());
                                }
                            }
                        }
                    }

                    // Clears and refills the adapter, so a rebind replaces the old entries instead
                    // of appending to them.
                    CharSequence[] cs = list.toArray(new CharSequence[0]);
                    sortAdapter.clear();
                    sortAdapter.addAll(cs);

                    if (total != 0) {
                        sortSpinner.setClickable(false);
                    } else {
                        sortSpinner.setClickable(true);
                    }

                    // Selects the spinner entry whose name matches the stored code; for example,
                    // stored index 2 gives code C, which is spinner position 1 in [A, C]. It falls
                    // back to 0 when the stored index is out of range, its code is null, or its
                    // name was filtered out, because indexOf returns -1 and that is clamped to 0.
                    final int stored = exhibition.getSortOrderPosition();
                    final int selection = stored < sortCodes.size() && sortCodes.get(stored) != null
                            ? Math.max(0, list.indexOf(sortCodes.get(stored).getV_sub_codenm())) : 0;
                    sortSpinner.setSelection(selection);
                } else {
                    // Without a sort-code list, the no-data text and the sort icon are shown next
                    // to the spinner.
                    sortSpinner.setVisibility(View.VISIBLE);
                    noDataSpinnerText.setVisibility(View.VISIBLE);
                    sortIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
