/*
 * Adapter for a product-option Spinner that draws two kinds of row from OptionWithPriceData.
 * getView builds the collapsed row for the current option and records which position the spinner
 * has selected. getDropDownView builds each drop-down row, colours the one at that recorded
 * position and spaces the first and last rows with margins. Both paths reuse views through a
 * SpinnerItemHolder kept in the view's tag, and both end with applyColorTile, which shows a colour
 * swatch or tile image for colour options and hides the thumbnail otherwise.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.view.FrescoImageView;

import java.util.List;

/**
 * Class : DetailOptionSpinnerAdapter
 * description : 상품 상세 옵션 별 스피너 어댑터
 */
public class DetailOptionSpinnerAdapter extends ArrayAdapter<OptionWithPriceData>
{
    /**
     * Shared by the two row builders: getView writes it and getDropDownView reads it. It starts at
     * 0, so the first option is highlighted until getView has run.
     */
    private int selectedPosition = 0;

    /**
     * Caches the looked-up child views of one inflated row. The collapsed-row path fills only
     * nameView and thumbView and leaves layout null.
     */
    class SpinnerItemHolder
    {
        RelativeLayout layout = null;
        TextView nameView = null;
        FrescoImageView thumbView = null;
    }

    public DetailOptionSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<OptionWithPriceData> objects)
    {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        Logger.LogD(String.format("dropdown::::::::::::DetailOptionSpnAdapter::getDropDownView ============== start"));

        View spinnerItemView = convertView;
        SpinnerItemHolder holder = null;
        // Inflate and look up the children only for a new row; a recycled row gets its holder back
        // from the tag.
        if(spinnerItemView == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            spinnerItemView = inflater.inflate(R.layout.view_detail_option_spinner_drop_down, null);
            // 홀더 생성
            holder = new SpinnerItemHolder();
            holder.layout = ((RelativeLayout)spinnerItemView.findViewById(R.id.rl_root_layout));
            holder.nameView = ((TextView)spinnerItemView.findViewById(R.id.tv_option_name_text));
            holder.thumbView = ((FrescoImageView)spinnerItemView.findViewById(R.id.img_thumb));
            spinnerItemView.setTag(holder);
        }
        else
        {
            holder = (SpinnerItemHolder)spinnerItemView.getTag();
        }

        // 개별 아이템 데이터 set
        // 옵션명 넣어줘야 함
        holder.nameView.setText(getItem(position).getV_optionnm());
        // The row at the recorded selection gets the selected text colour and every other row gets
        // the normal colour. applyColorTile below sets the thumbnail's final visibility.
        if(selectedPosition == position)
        {
            holder.nameView.setTextColor(CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_drop_down_selected_text_color));
            holder.thumbView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.nameView.setTextColor(CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_normal_text_color));
            holder.thumbView.setVisibility(View.INVISIBLE);
        }

        // 아이템 간 간격 설정을 위해 레이아웃 파라미터 조절해줌
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        // Every branch sets both the top and bottom margins, because a recycled row may still
        // carry a margin from an earlier position. With getCount() of 1, the single row gets the
        // margin_size_10 offset above and below. With 3 rows, row 0 gets a top margin only, row 1
        // none, and row 2 a bottom margin only.
        if(position == 0)
        {
            if(position == getCount() - 1)
            {
                // 첫번째 아이템이면서 마지막 아이템인 경우, 위, 아래 마진 모두 적용한다.
                params.setMargins(params.leftMargin, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_size_10), params.rightMargin, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_size_10));
            }
            else
            {
                // 첫번째 아이템이면서 마지막 아이템이 아닌 경우, 상단 마진만 적용한다.
                params.setMargins(params.leftMargin, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_size_10), params.rightMargin, 0);
            }
        }
        else if(position == getCount() - 1)
        {
            // 첫번째 아이템이 아니면서 마지막 아이템인 경우, 하단 마진만 적용한다.
            params.setMargins(params.leftMargin, 0, params.rightMargin, getContext().getResources().getDimensionPixelOffset(R.dimen.margin_size_10));
        }
        else
        {
            // 첫번째 아이템도 아니면서 마지막 아이템도 아닌 경우, 위 아래 마진을 없앤다
            params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
        }
        // Assigning the params again makes the row lay out with the changed margins.
        holder.layout.setLayoutParams(params);

        // Runs last, so its thumbnail visibility replaces the one set by the selection branch
        // above.
        applyColorTile(getItem(position), holder.thumbView);

        return spinnerItemView;
    }

    /**
     * Builds the collapsed row from its own layout; it applies no selection colour and no margins.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View spinnerItemView = convertView;
        SpinnerItemHolder holder = null;
        if(spinnerItemView == null)
        {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            spinnerItemView = inflater.inflate(R.layout.view_detail_option_spinner_selected, null);
            // 홀더 생성
            holder = new SpinnerItemHolder();
            holder.nameView = ((TextView)spinnerItemView.findViewById(R.id.tv_option_name_text));
            holder.thumbView = ((FrescoImageView)spinnerItemView.findViewById(R.id.img_thumb));
            spinnerItemView.setTag(holder);
        }
        else
        {
            holder = (SpinnerItemHolder)spinnerItemView.getTag();
        }
        // The spinner also calls this for other positions while measuring, so the selection is
        // taken from the parent spinner when there is one.
        selectedPosition = (parent instanceof AdapterView) ? ((AdapterView<?>) parent).getSelectedItemPosition() : position;
        // 개별 아이템 데이터 set
        // 옵션명 넣어줘야 함
        holder.nameView.setText(getItem(position).getV_optionnm());

        applyColorTile(getItem(position), holder.thumbView);

        return spinnerItemView;
    }


    /**
     * A colour option (flag "y" in any letter case) always shows the thumbnail. With no RGB value,
     * the tile image is loaded over the base background and falls back to white if loading fails;
     * otherwise the RGB string becomes the background colour. Non-colour options hide the
     * thumbnail with GONE, which frees its space.
     */
    private void applyColorTile(OptionWithPriceData item, FrescoImageView thumbView)
    {
        if (item.getV_color_opt_yn().toLowerCase().equals("y"))
        {
            thumbView.setVisibility(View.VISIBLE);
            if (item.getV_opt_rgb() == null || item.getV_opt_rgb().equals(""))
            {
                thumbView.setBackgroundResource(R.color.base_window_background_color);
                ImageLoader.with()
                        .load(item.getV_tile_path())
                        .setFailureImage(R.color.default_white_color)
                        .showImage(thumbView);
            }
            else
            {
                // 색상 값 파싱 실패 시 기본 배경색 적용
                thumbView.setImageResource(R.color.base_window_background_color);
                // Color.parseColor throws IllegalArgumentException for a string it cannot read. A
                // value such as "#FF0000" becomes opaque red, while a malformed value falls back
                // to the base background colour.
                try
                {
                    thumbView.setBackgroundColor(Color.parseColor(item.getV_opt_rgb()));
                }
                catch (Exception e)
                {
                    thumbView.setBackgroundResource(R.color.base_window_background_color);
                }
            }
        }
        else
        {
            thumbView.setVisibility(View.GONE);
        }
    }

}
