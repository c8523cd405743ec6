/*
 * Shows a list of sale entries in a vertical RecyclerView inside a rounded dialog with no title
 * bar. The entry whose row position matches the selected position is drawn in bold black, and the
 * others in grey regular type. The constructor builds the whole view tree, so the dialog is ready
 * as soon as it is constructed. The inner adapter reads the context and the selected position from
 * the enclosing dialog. Each bound row gets its own click listener, and the close button goes
 * through onClick, which only dismisses.
 */
package com.solvevio.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BigSalePopupData;
import com.solvevio.listener.DoubleIndexSelectListener;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

public class MainBigSaleDialog extends BaseDialog implements View.OnClickListener{
    private Context context = null;
    private LinearLayout closeButton = null;
    private RecyclerView recyclerView;
    private BigSaleAdapter adapter;
    /**
     * Stays null unless the caller passes a non-empty list, so a null list and an empty list both
     * give the adapter zero rows.
     */
    private List<BigSalePopupData> salePopupDataList = null;
    /**
     * This is matched against each entry's getRowPosition() value, not its adapter index. For
     * example, selectedPos 3 highlights the entry whose row position is 3, wherever that entry
     * sits in the list.
     */
    private int selectedRowPosition = -1;
    DoubleIndexSelectListener listener = null;

    public MainBigSaleDialog(Context context, List<BigSalePopupData> bigSalePopupDataList, int selectedPos, DoubleIndexSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.selectedRowPosition = selectedPos;
        if(bigSalePopupDataList != null && bigSalePopupDataList.size() > 0){
            this.salePopupDataList = bigSalePopupDataList;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_big_sale);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);
        closeButton = (LinearLayout) findViewById(R.id.btn_close);
        recyclerView = (RecyclerView)findViewById(R.id.dialog_big_sale_recycler_view);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this.context);
        recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Every item, including the first, gets a top gap of margin_size_1. getDimension returns a
        // float, and the int cast truncates it to whole pixels.
        recyclerView.addItemDecoration(new TopOffsetDecoration((int) this.context.getResources().getDimension(R.dimen.margin_size_1)));
        recyclerView.setHasFixedSize(true);
        // With no item animator, a rebound row switches colour and typeface at once, with no
        // change animation.
        recyclerView.setItemAnimator(null);
        adapter = new BigSaleAdapter(this.salePopupDataList);
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // trackEventAndGetViewId returns the clicked view id, and endEvent below must run on every path
        // so each started click event is closed.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/MainBigSaleDialog", "onClick", v)){
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/MainBigSaleDialog", "onClick");
    }
    class BigSaleAdapter extends RecyclerView.Adapter<BigSaleAdapter.BigSaleViewHolder> {
        private List<BigSalePopupData> items = null;
        final MainBigSaleDialog dialog = MainBigSaleDialog.this;

        public BigSaleAdapter(List<BigSalePopupData> list) {
            this.items = list;
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getItemCount() {
            // the list stays null when the dialog was given no entries
            return items == null ? 0 : items.size();
        }

        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public void updateListData(List<BigSalePopupData> arr) {
            items = arr;
        }

        @Override
        public void onBindViewHolder(@NonNull BigSaleViewHolder holder, int position) {
           // Rows whose entry name is null or empty get no text, tag or click listener from this
           // method.
           if(!TextUtils.isEmpty(this.items.get(position).getName())){
                // The tag stores the entry's row position, so the view records which row it shows.
                holder.textView.setTag(this.items.get(position).getRowPosition());
                if(this.items.get(position).getRowPosition() == selectedRowPosition){
                    holder.textView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.default_black_color));
                    holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    holder.textView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_666666));
                    holder.textView.setTypeface(Typeface.DEFAULT);
                }
                holder.textView.setText(this.items.get(position).getName());
               // A new listener is made on each bind and captures this adapter and the adapter
               // index at bind time.
               holder.textView.setOnClickListener(new SelectionClickListener(this, position));
           }
        }

        @NonNull
        @Override
        public BigSaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = UiHelper.inflateView(parent, R.layout.dialog_big_sale_item, parent, false);
            return new BigSaleViewHolder(v);
        }

        public class BigSaleViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public BigSaleViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.group_name_text_view);
            }
        }
    }
    public class TopOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int offset;

        public TopOffsetDecoration(int top) {
            offset = top;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the top edge is overwritten after the superclass call, so the left, right and
            // bottom offsets keep whatever the superclass set.
            outRect.top = offset;
        }
    }
}
