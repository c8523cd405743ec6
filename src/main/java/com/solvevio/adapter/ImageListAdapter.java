/*
 * Feeds a RecyclerView grid from a list of Row wrappers. Content rows (type 1) wrap ImagesData and
 * bind to ReviewImageViewHolder; rows of type 999 are loading rows and bind to LoadingViewHolder.
 * The add methods notify observers, while setItems and removeProgress only change the list.
 * setRecyclerView installs a span lookup so loading rows are wider than content rows.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.adapter.BaseRowAdapter.Row;
import com.solvevio.data.ImagesData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.ReviewImageViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 상품 상세 하단 이미지 교체 adapter
 */
public class ImageListAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
	public final int					ROW_TYPE_CONTENT		= 1;				// 컨텐츠 보기
	/**
	 * May be rebuilt by the add methods if it is ever null.
	 */
	protected List<BaseRowAdapter.Row<?>>		items 				= new ArrayList<>();		// 데이터 리스트
	/**
	 * Image width and height are passed to every content holder when it is created.
	 */
	private final int					imageWidth;
	private final int					imageHeight;
	private String						productCode;

	/**
	 * 생성자
	 */
	public ImageListAdapter(final Context context, final int imageWidth, final int imageHeight, String productCode) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.productCode = productCode;
	}

	/**
	 * 리스트 추가
	 */
	public void add(final Row<?> row) {
		// Null rows are ignored; a non-null row is appended and triggers a full refresh.
		if(row == null) {
			return;
		}

		if(items == null) {
			items = new ArrayList<>();
		}

		items.add(row);
		notifyDataSetChanged();
	}

	/**
	 * 지정 위치에 추가
	 */
	public void add(final Row<?> row, final int rawIndex) {
		if(row == null) {
			return;
		}

		if(items == null) {
			items = new ArrayList<>();
		}

		// rawIndex must be between 0 and the current size, or ArrayList throws
		// IndexOutOfBoundsException; only that one insertion is reported.
		items.add(rawIndex, row);
		notifyItemInserted(rawIndex);
	}

	/**
	 * Progress 추가
	 */
	public void addProgress(final Row<?> row) {
		// Does nothing on an empty list, so a loading row is only added after some content exists.
		// Any old loading rows are removed first, and the new row is appended last.
		if(getItemCount() == 0) {
			return;
		}

		removeProgress();
		add(row);
	}

	/**
	 * ROW 데이터 리턴
	 */
	public <ITEM> ITEM getItem(final int position) {
		final Row<?> item = items.get(position);

		// Unchecked cast: the caller's expected type decides ITEM, and a wrong type fails only
		// where the value is used.
		return (ITEM) item.getItem();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(final int position) {
		return items.get(position).getItemViewType();
	}

	/**
	 * Progress 여부
	 */
	public boolean isProgress() {
		if(getItemCount() == 0) {
			return false;
		}

		// Scans from the end for any row of type 999.
		for(int i = items.size() - 1; i >= 0; --i) {
			if(items.get(i).getItemViewType() == 999) {
				return true;
			}
		}

		return false;
	}
	/**
	 * Progress 건 수
	 */
	public int isProgressCount() {
		if(getItemCount() == 0) {
			return 0;
		}

		// Returns 1 if at least one row has type 999, else 0, even when several do.
		for(int i = items.size() - 1; i >= 0; --i) {
			if(items.get(i).getItemViewType() == 999) {
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Progress 삭제
	 */
	public boolean removeProgress() {
		if(getItemCount() == 0) {
			return false;
		}

		// Walks backwards so that removing a row doesn't shift indices not yet visited. Returns
		// true for any non-empty list, even if nothing was removed, and notifies no observer.
		for(int i = items.size() - 1; i >= 0; --i) {
			if(items.get(i).getItemViewType() == 999) {
				items.remove(i);
			}
		}

		return true;
	}
	/**
	 * 데이터 설정
	 */
	public void setItems(final ArrayList<ImagesData> items)
	{
		if(items == null) { return; }

		final ArrayList<Row<?>> rows = new ArrayList<>();

		// Each ImagesData becomes a content row of type 1.
		for(int i = 0; items.size() > i; ++i) {
			rows.add(Row.create(items.get(i), ROW_TYPE_CONTENT));
		}

		if(getItemCount() == 0) {
			this.items.clear();
			this.items.addAll(rows);
		}else {
			// Inserting at getItemCount() appends, so a trailing loading row stays ahead of the
			// new rows: [A, B, loading] plus [C] gives [A, B, loading, C].
			this.items.addAll(getItemCount(), rows);
		}
	}
	/**
	 * GridView 설정
	 */
	public void setRecyclerView(RecyclerView recyclerView) {
		// The RecyclerView must already have a GridLayoutManager, or the cast fails.
		GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int viewType = getItemViewType(position);
				// A loading row takes 3 spans and each other row takes 1.
				return viewType != 999 ? 1 : 3;
			}
		});
	}

	@Override
	public void onBindViewHolder(@NonNull final BaseItemViewHolder holder, final int position) {
		holder.onBindView(getItem(position));
	}

	@Override
	@NonNull
	public BaseItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		switch(viewType) {
			case ROW_TYPE_CONTENT: {
				final ReviewImageViewHolder holder = ReviewImageViewHolder.newInstance(parent, imageWidth, imageHeight);
				// Each content holder is also given the product code.
				holder.setProductCd(productCode);
				return holder;
			}

			case 999: {
				return LoadingViewHolder.newInstance(parent);
			}

			default: {
				// Any type other than 1 or 999 gets an EmptyViewHolder.
				return EmptyViewHolder.newInstance(parent);
			}
		}
	}
}
