/*
 * Lists free goods in a RecyclerView inside a rounded popup with a close image. onCreate builds
 * the list with FreeGoodsAdapter over the goods passed to the constructor and adds
 * GoodsItemDecoration for spacing. Clicking the close image dismisses.
 */
package com.solvevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.FreeGoodsAdapter;
import com.solvevio.data.FreeGoodInfo;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

import app.helpers.UiHelper;
public class FreeGoodDialog extends Dialog implements View.OnClickListener {

    public static final int COMMON_DIALOG_OPTION_CLOSE_DIALOG = 1;
    /**
     * Kept because GoodsItemDecoration reads its margins through it.
     */
    private Context context;
    private List<FreeGoodInfo> goods;
    private ImageView closeImage;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    FreeGoodsAdapter adapter;

    public FreeGoodDialog(Context context, List<FreeGoodInfo> goods) {
        super(context);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/FreeGoodDialog", "onClick", v);
        switch (id) {
            case R.id.img_close:
                dismiss();
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/FreeGoodDialog", "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_freegoods);
        // Sets the background on the decor view rather than on the window itself.
        getWindow().getDecorView().setBackgroundResource(R.drawable.bg_round_popup_transparent);

        layoutManager = new LinearLayoutManager(context);
        adapter = new FreeGoodsAdapter(context, goods);
        recyclerView = (RecyclerView) findViewById(R.id.freegoods_recyclerview);
        // Declares that adapter changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GoodsItemDecoration());
        closeImage = findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);
    }

    /**
     * Inner rather than static, so it can use the outer context; it is created only in onCreate,
     * after context is set.
     */
    private class GoodsItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontalMargin;
        private int verticalMargin;

        /**
         * Margins are resolved once here and reused for every item.
         */
        GoodsItemDecoration() {
            horizontalMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.margin_size_19);
            verticalMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.margin_size_10);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each item gets the same left and right margin and a bottom margin. The last adapter
            // position gets the larger margin_size_20 bottom instead; for example, with 5 goods,
            // position 4 gets it.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = horizontalMargin;
            outRect.right = horizontalMargin;
            outRect.bottom = verticalMargin;

            // 마지막 항목은 아래 여백을 더 준다
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = context.getResources()
                        .getDimensionPixelOffset(R.dimen.margin_size_20);
            }
        }

    }
}
