/*
 * Lists autocomplete keyword suggestions, highlights the typed keyword inside each one and reports
 * taps with the row position and suggestion text. addData replaces the list and refreshes the
 * view. setKeyword only stores the highlight term, so the new term takes effect on the next bind.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.AutoKeywordItem;
import com.solvevio.listener.IndexValueClickListener;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoKeywordAdapter extends RecyclerView.Adapter<SearchAutoKeywordAdapter.KeywordViewHolder> {

	private List<AutoKeywordItem> items = new ArrayList<AutoKeywordItem>();
	private LayoutInflater inflater;
	private String keyword;
	private Context context;

	private IndexValueClickListener listener;

	public SearchAutoKeywordAdapter(Context context, IndexValueClickListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void addData(List<AutoKeywordItem> items){
		if(items == null){
			// The caller's list is kept as is rather than copied, so resetData later clears that
			// same list in place.
			this.items = new ArrayList<AutoKeywordItem>();
		}else{
			this.items = items;
		}
		notifyDataSetChanged();
	}

	public AutoKeywordItem getItem(int position){
		return items.get(position);
	}

	/**
	 * No change is notified here, so the screen keeps its old rows until addData or another
	 * refresh runs.
	 */
	public void resetData(){
		if(items != null) {
			items.clear();
		}
		items = new ArrayList<AutoKeywordItem>();
	}

	@Override
	public int getItemCount() {
		return ( items == null ) ? 0 : items.size();
	}

	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	@Override
	public void onBindViewHolder(KeywordViewHolder holder, final int position) {
		final AutoKeywordItem item = items.get(position);
		// The highlight colour is read from resources on every bind, and the stored keyword is
		// passed along even if setKeyword was never called.
		StringValidator.getInstance().setKeywordColor(holder.wordText, item.getKeyword(), keyword, context.getResources().getColor(R.color.color_ee2d7a));
		// A new listener is attached on each bind, capturing that bind's position and item, so a
		// row moved without rebinding reports its old position.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if( listener != null ){
					listener.onClick(position, item.getKeyword());
				}
			}
		});
	}

	@Override
	public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.view_search_auto_keyword_row, parent, false);
		return new KeywordViewHolder(view);
	}

	public class KeywordViewHolder extends RecyclerView.ViewHolder {
		TextView wordText;
		LinearLayout rootView;

		KeywordViewHolder(View wordView) {
			super(wordView);
			rootView = (LinearLayout) wordView.findViewById(R.id.root);
			wordText = (TextView) wordView.findViewById(R.id.word_name_text_view);
		}
	}
}
