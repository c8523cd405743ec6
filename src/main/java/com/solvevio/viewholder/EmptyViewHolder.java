/*
 * Inflates the empty layout into a holder whose bind step does nothing, so any item, including
 * null, leaves the view unchanged.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import app.helpers.UiHelper;
public class EmptyViewHolder extends BaseItemViewHolder<Object> {
	private EmptyViewHolder(View itemView) {
		super(itemView);
	}

	public static EmptyViewHolder newInstance(ViewGroup parent) {
		View view = UiHelper.inflateView(parent, R.layout.empty_layout, parent, false);
		return new EmptyViewHolder(view);
	}

	@Override
	public void onBindView(Object item) {
	}
}
