/*
 * Shows a product option spinner with a block of titled notice rows for the selected option below
 * it. initData loads the options, sizes the dropdown and selects the first one. Each selection
 * runs showOptionInfo, which gathers option fields and notice-level fallbacks into an ordered
 * title-to-lines map and rebuilds titleContainer from it. The notice data comes from setNoticeData
 * and is read during that rebuild, so it should be set before options are selected. The dropdown
 * height is controlled through the Spinner's private popup, reached by reflection once in
 * initView.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.adapter.DetailOptionSpinnerAdapter;
import com.solvevio.data.NoticeData;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.network.response.ResponseProductDetail;
import com.solvevio.utils.StringValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class OptionInfoLayout extends LinearLayout
{
	CustomSpinner spinner  = null;
	LinearLayout  titleContainer = null;
	ImageView     arrowImage     = null;

	/**
	 * This is non-null only when the reflection in initView succeeded; initData checks it before
	 * resizing.
	 */
	ListPopupWindow       popupWindow = null;
	/**
	 * Set by setNoticeData and read by showOptionInfo and the two add helpers for the type code
	 * and the fallback manufacturer and origin values.
	 */
	private NoticeData                noticeData  = null;

	private DetailOptionSpinnerAdapter adapter = null;

	/**
	 * Swaps the arrow image to the up icon while the dropdown is open and back to the drop icon
	 * when it closes.
	 */
	CustomSpinner.SpinnerEventsListener spinnerListener = new CustomSpinner.SpinnerEventsListener()
	{
		@Override
		public void onSpinnerOpened(Spinner spinner)
		{
			arrowImage.setImageResource( R.drawable.iconselectup);
		}

		@Override
		public void onSpinnerClosed(Spinner spinner)
		{
			arrowImage.setImageResource( R.drawable.iconselectdrop);
		}
	};

	public OptionInfoLayout(Context context)
	{
		super(context);

		initView(context);
	}

	public OptionInfoLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	public OptionInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	@TargetApi(21)
	public OptionInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflatedView = inflater.inflate(R.layout.view_detail_option_layout, this, false);

		RelativeLayout rootLayout = inflatedView.findViewById(R.id.rl_root_layout);

		spinner = inflatedView.findViewById(R.id.spn_option_list);
		titleContainer = inflatedView.findViewById(R.id.ll_add_layout);
		arrowImage = inflatedView.findViewById(R.id.img_arrow);

		// Reads Spinner's private mPopup field to give the dropdown a fixed height. If the field
		// is missing, not accessible or not a ListPopupWindow, the exception is swallowed,
		// popupWindow stays null and the spinner keeps its default popup size.
		try {
			Field popup = Spinner.class.getDeclaredField("mPopup");
			popup.setAccessible(true);

			// Get private mPopup member variable and try cast to ListPopupWindow
			popupWindow = (ListPopupWindow) popup.get(spinner);

			// Limit the popup height
			int popupHeight = getResources().getDimensionPixelOffset(R.dimen.height_size_255);

			popupWindow.setHeight(popupHeight);
		}
		catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
			// silently fail...
		}

		spinner.setSpinnerEventsListener(spinnerListener);

		// The adapter starts with an empty list, which initData fills later.
		adapter = new DetailOptionSpinnerAdapter(getContext(), R.layout.view_detail_option_spinner_selected, new ArrayList<>());
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int nPos, long id)
			{
				// Ignores positions for which the adapter returns no item, so only real options
				// reach showOptionInfo.
				if(adapter != null && adapter.getItem(nPos) != null)
					showOptionInfo(OptionInfoLayout.this, adapter.getItem(nPos));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Inserted at index 0 so the option block stays the first child.
		addView(inflatedView, 0);

	}

	/**
	 * Replaces the options, sizes the popup and selects the first item. The popup is sized only
	 * when the reflection in initView has succeeded.
	 */
	public void initData(List<OptionWithPriceData> list)
	{
		// Clearing before addAll replaces the options rather than appending, so calling initData
		// again with a new list drops the old options.
		adapter.clear();
		adapter.addAll(list);
		adapter.notifyDataSetChanged();

		// Cap the popup height when the items don't fit, otherwise wrap the content
		int popupHeight = getResources().getDimensionPixelOffset(R.dimen.height_size_255);
		int itemHeight = getResources().getDimensionPixelOffset(R.dimen.height_size_38);

		// Example with a 300 px cap, 40 px items and a 20 px margin: 7 items give 280 + 20 = 300,
		// which does not exceed the cap, so the popup wraps its content; 8 items give 340, so the
		// cap is used.
		int nDataHeight = itemHeight * adapter.getCount();

		if(popupWindow != null)
		{
			if(popupHeight < (nDataHeight + getResources().getDimensionPixelOffset(R.dimen.margin_size_20)))
				popupWindow.setHeight(popupHeight);
			else
				popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		}

		// Selects the first option; the item-selected listener from initView is what turns a
		// selection into a rebuilt notice block.
		spinner.setSelection(0);
	}

	/**
	 * Always puts exactly one line under TitleStr. It uses the option's own manufacturer if valid,
	 * otherwise the notice-wide manufacturer, otherwise the common description string. noticeData
	 * must be non-null whenever the option's value is not valid.
	 */
	private void addManufacturerInfo(String TitleStr, OptionWithPriceData data, LinkedHashMap<String, ArrayList<String>> map, ArrayList<String> dataList)
	{
		if(StringValidator.getInstance().isValidString(data.getV_manufacture()))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_manufacture());
			map.put(TitleStr, dataList);
		}
		else
		{
			if(StringValidator.getInstance().isValidString(noticeData.getV_manufacture_all()))
			{
				dataList = new ArrayList<String>();
				dataList.add(noticeData.getV_manufacture_all());
				map.put(TitleStr, dataList);
			}
			else
			{
				dataList = new ArrayList<String>();
				dataList.add(getContext().getString(R.string.str_notice_common_desc_explain));
				map.put(TitleStr, dataList);
			}
		}
	}

	/**
	 * Uses the same three-step fallback as addManufacturerInfo, but for origin: the option's
	 * origin, then the notice's origin_all, then the common description text, always as a single
	 * line under TitleStr.
	 */
	private void addOriginInfo(String TitleStr, OptionWithPriceData data, LinkedHashMap<String, ArrayList<String>> map, ArrayList<String> dataList)
	{
		if(StringValidator.getInstance().isValidString(data.getV_origin()))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_origin());
			map.put(TitleStr, dataList);
		}
		else
		{
			if(StringValidator.getInstance().isValidString(noticeData.getV_origin_all()))
			{
				dataList = new ArrayList<String>();
				dataList.add(noticeData.getV_origin_all());
				map.put(TitleStr, dataList);
			}
			else
			{
				dataList = new ArrayList<String>();
				dataList.add(getContext().getString(R.string.str_notice_common_desc_explain));
				map.put(TitleStr, dataList);
			}
		}
	}

	/**
	 * Entries are added in a fixed order that LinkedHashMap keeps, so rows appear in the order the
	 * checks run. Each option field adds a row only when it is non-null and non-empty, except
	 * capacity and the manufacturer and origin pair, which follow noticeData's type code. If two
	 * steps resolve to the same title string, the later list replaces the earlier one but keeps
	 * the first position.
	 */
	static void showOptionInfo(OptionInfoLayout optionInfoLayoutView, OptionWithPriceData data)
	{
		// 각 지정된 타이틀 별 데이터를 추가하기 위해 LinkedHashMap 사용
		LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<>();

		ArrayList<String> dataList = null;

		// 텍스쳐 정보
		if(data.getV_opt_texturenm() != null && !data.getV_opt_texturenm().equals(""))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_opt_texturenm());
			map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_makeup_title_01), dataList);
		}

		// 메이크업효과 정보
		if(data.getV_opt_makeupeft() != null && !data.getV_opt_makeupeft().equals(""))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_opt_makeupeft());
			map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_makeup_title_02), dataList);
		}

		// 메이크업사용법 정보
		if(data.getV_opt_makeupdir() != null && !data.getV_opt_makeupdir().equals(""))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_opt_makeupdir());
			map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_makeup_title_03), dataList);
		}

		// 용량정보
		if(data.getV_capacity() != null && !data.getV_capacity().equals(""))
		{
			// The capacity row depends on noticeData's type code: with no valid code nothing is
			// added, and PI_002 uses a different title resource from every other code. noticeData
			// must be non-null by this point.
			if(StringValidator.getInstance().isValidString(optionInfoLayoutView.noticeData.getV_info_typecd()))
			{
				if(optionInfoLayoutView.noticeData.getV_info_typecd().equals("PI_002"))
				{
					dataList = new ArrayList<String>();
					dataList.add(data.getV_capacity());
					map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_food), dataList);
				}
				else
				{
					dataList = new ArrayList<String>();
					dataList.add(data.getV_capacity());
					map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_01), dataList);
				}
			}
		}
		else
		{
			// With an empty capacity, PI_002 still adds a row holding the capacity value as it
			// stands, while other codes put the common description text under title_01.
			if(StringValidator.getInstance().isValidString(optionInfoLayoutView.noticeData.getV_info_typecd()))
			{
				if(optionInfoLayoutView.noticeData.getV_info_typecd().equals("PI_002"))
				{
					dataList = new ArrayList<String>();
					dataList.add(data.getV_capacity());
					map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_food), dataList);
				}
				else
				{
					dataList = new ArrayList<String>();
					dataList.add(optionInfoLayoutView.getContext().getString(R.string.str_notice_common_desc_explain));
					map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_01), dataList);
				}
			}
		}

		// 포장타입
		if(data.getV_pack_dt() != null && !data.getV_pack_dt().equals(""))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_pack_dt());
			map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_02), dataList);
		}

		// 피부타입
		if(data.getV_skin_typenm() != null && !data.getV_skin_typenm().equals(""))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_skin_typenm());
			map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_03), dataList);
		}

		// 주요기능(피부고민)
		if(data.getV_skin_trouble() != null && !data.getV_skin_trouble().equals(""))
		{
			dataList = new ArrayList<String>();
			dataList.add(data.getV_skin_trouble());
			map.put(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_04), dataList);
		}

		// The switch picks the manufacturer and origin title pair by exact, case-sensitive code.
		// PI_001, PI_002 and PI_004 each have their own pair, and any other valid code falls to
		// default. With no valid code, neither row is added.
		if(optionInfoLayoutView.noticeData != null && StringValidator.getInstance().isValidString(optionInfoLayoutView.noticeData.getV_info_typecd()))
		{
			switch (optionInfoLayoutView.noticeData.getV_info_typecd())
			{
				case "PI_001" :
					optionInfoLayoutView.addManufacturerInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_title_manufacturer), data, map, null);
					optionInfoLayoutView.addOriginInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_07), data, map, null);
					break;

				case "PI_002" :
					optionInfoLayoutView.addManufacturerInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_title_producer), data, map, null);
					optionInfoLayoutView.addOriginInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_title_location_temporary), data, map, null);
					break;

				case "PI_004" :
					optionInfoLayoutView.addManufacturerInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_title_manufacturer_firm), data, map, null);
					optionInfoLayoutView.addOriginInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_06), data, map, null);
					break;

				default :
					optionInfoLayoutView.addManufacturerInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_title_manufacturer_firm), data, map, null);
					optionInfoLayoutView.addOriginInfo(optionInfoLayoutView.getContext().getString(R.string.str_notice_option_info_title_07), data, map, null);
					break;
			}
		}

		// 실제 과업을 처리하는 부분
		optionInfoLayoutView.titleContainer.removeAllViews();

		// The container was emptied just above so rows from the previous option do not remain;
		// keySet iterates in insertion order, matching the order in which the checks ran.
		Set<String> keySet = map.keySet();

		NotiTitleLayout notiDetailTitle = null;

		// 타이틀 동적 생성해 ( 해당 데이터가 있을 경우의 타이틀만 노출 )
		// 하부 데이터도 각 타이틀 & LinkedHashMap에 지정된 순서에 맞게 지정
		for(String strKey : keySet)
		{
			// Each key gets a fresh NotiTitleLayout holding the title and that title's lines,
			// which is then appended, so the container ends with one row per map entry.
			notiDetailTitle = new NotiTitleLayout(optionInfoLayoutView.getContext());
			notiDetailTitle.setTitleText(strKey, NotiTitleLayout.NoticeType.OPTION_TYPE, null, "");
			notiDetailTitle.addDescText( false, strKey, map.get(strKey));

			// 각 타이틀 레이아웃 추가
			optionInfoLayoutView.titleContainer.addView(notiDetailTitle);
		}
	}

	/**
	 * Stores the notice data only; no rows are rebuilt here, so a new notice takes effect at the
	 * next option selection.
	 */
	public void setNoticeData(NoticeData _noticeData, ResponseProductDetail responseProductDetail)
	{
		noticeData = _noticeData;
	}
}
