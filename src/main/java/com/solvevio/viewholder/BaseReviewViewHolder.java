/*
 * Base RecyclerView holder for review rows. Subclasses bind an item; this class paints the like
 * and report state and turns taps into network actions or screen changes. One SingleClickListener
 * dispatches by view id. Likes go through ActionQueue with voteCallback, and reports go through
 * AppManager with reportCallback; both callbacks write back into the same item and views. The item
 * field and reviewType decide what a tap does. voteInProgress is shared between the click path and
 * voteCallback, so only one vote request is open at a time.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.data.ReviewData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.UserFulReviewData;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ReviewVoteAction;
import com.solvevio.network.request.ReviewActionParams;
import com.solvevio.network.response.ResponseVote;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.JsonFieldUtil;
import com.google.gson.JsonObject;

/**
 * Shared review row holder. Subclasses must call bindViews() before binding so the like and report
 * views exist; every view reference is null-checked, so layouts may omit any of them.
 */
public abstract class BaseReviewViewHolder<ITEM extends ReviewData> extends RecyclerView.ViewHolder {

	/**
	 * Taken from itemView in the constructor and used for strings, dialogs and navigation.
	 * Navigation casts it to Activity, so the row must be inflated with an Activity context.
	 */
	@NonNull
	protected Context context;
	@NonNull
	protected View itemView;

	/**
	 * Selects the branch taken by like, contents and photo taps. It stays 0 until setReviewType is
	 * called. With 0, contents and photo taps match no case, and a like tap takes the non-2 path
	 * through getProduct().
	 */
	private int reviewType;

	// 좋아요
	private LinearLayout likeLayout;
	/**
	 * The three like views are always given the same selected state from isVote(), in both
	 * bindReviewState and voteCallback.
	 */
	private ImageView likeImage;
	private TextView likeCountText;
	// 신고
	private TextView reportText;

	/**
	 * Last bound review, read by the click listener and network callbacks. Null until set, and
	 * every handler returns early while it is null.
	 */
	ITEM item = null;
	/**
	 * Blocks a second vote request until the current one succeeds or fails. Both callback paths
	 * reset it, as does the self-vote early return.
	 */
	private boolean voteInProgress = false;

	/**
	 * Keeps its own reference to itemView and its context for the bind methods and the click and
	 * network handlers below.
	 */
	BaseReviewViewHolder(@NonNull View itemView) {
		super(itemView);
		context = itemView.getContext();
		this.itemView = itemView;
	}

	/**
	 * Nothing in this class assigns item, so a subclass's binding is what lets the click and
	 * callback handlers act on a review.
	 */
	public abstract void onBindView(ITEM item);

	/**
	 * Counts above 999 show the capped string, so 1000 displays the max label, not "1000".
	 * Negative counts show 0.
	 */
	void bindReviewState(ReviewData data) {
		// 좋아요
		if (likeLayout != null) likeLayout.setSelected(data.isVote());
		if (likeImage != null) likeImage.setSelected(data.isVote());
		if (likeCountText != null) likeCountText.setSelected(data.isVote());
		if (likeCountText != null) {
			if (data.getN_vote_cnt() > 999) {
				likeCountText.setText(context.getString(R.string.str_review_like_max_cnt));
			} else {
				likeCountText.setText(String.valueOf(Math.max(0, data.getN_vote_cnt())));
			}
		}
		// 신고
		if (reportText != null) {
			// reportCallback sets the same success text and also flips item's report flag. A later
			// rebind of that item therefore keeps showing the reported text.
			if (data.isReport()) {
				reportText.setText(R.string.str_review_report_succ);
			} else {
				reportText.setText(R.string.str_review_report);
			}
		}
	}

	/**
	 * Only the report view gets the click listener here; the like layout and other clickable views
	 * must be wired elsewhere or taps on them do nothing.
	 */
	void bindViews() {
		// 좋아요
		likeLayout = itemView.findViewById(R.id.ll_review_like);
		likeImage = itemView.findViewById(R.id.img_like);
		likeCountText = itemView.findViewById(R.id.tv_like_count);

		// 신고
		reportText = itemView.findViewById(R.id.tv_review_report);
		if (reportText != null) {
			reportText.setOnClickListener(clickListener);
		}
	}

	/**
	 * Stored as given. Values 1 to 5 each have a contents-tap branch, while photo taps handle only
	 * 1, 2 and 5.
	 */
	void setReviewType(int reviewType) {
		this.reviewType = reviewType;
	}

	/**
	 * Handles the response to the vote queued on a like tap. It copies the server's count and
	 * action type into item and repaints only the like views, without a full rebind.
	 */
	private final ResponseCallback<ResponseVote> voteCallback = new ResponseCallback<ResponseVote>() {

		@Override
		public void onResponseError(String errorDesc) {
			// An error only unlocks voting. item and the like views keep their pre-tap state,
			// because nothing changed them before the response.
			voteInProgress = false;
		}

		@Override
		public void onResponseResult(ResponseVote result) {
			// A null result skips the view update but still clears voteInProgress below, so the
			// button never stays locked.
			if (result != null) {
				int n_vote_cnt = result.getN_vote_cnt();
				// Returns before clearing voteInProgress, so with no item or count view the flag
				// stays true and later like taps are ignored.
				if (item == null || likeCountText == null) {
					return;
				}
				// The server count replaces the local one instead of adding or subtracting one, so
				// the row shows exactly what the server returned.
				item.setN_vote_cnt(n_vote_cnt);

				// Action type 1 means the vote was added; any other value is treated as removed.
				if (result.getActionType() == ReviewVoteAction.ACTION_TYPE_ADD) {
					item.setN_vote_yn("Y");
				} else {
					item.setN_vote_yn("N");
				}
				if (likeLayout != null) likeLayout.setSelected(item.isVote());
				if (likeImage != null) likeImage.setSelected(item.isVote());
				if (likeCountText != null) likeCountText.setSelected(item.isVote());
				if (item.getN_vote_cnt() > 999) {
					likeCountText.setText(context.getString(R.string.str_review_like_max_cnt));
				} else {
					// Unlike bindReviewState, a negative server count is shown as-is here.
					likeCountText.setText(String.valueOf(item.getN_vote_cnt()));
				}
			}
			voteInProgress = false;
		}
	};

	/**
	 * Handles the result of the report flow started by showReviewReport. Errors are ignored, so a
	 * failed report leaves the text and item unchanged and the user can tap again.
	 */
	private final ResponseCallback<JsonObject> reportCallback = new ResponseCallback<JsonObject>() {

		@Override
		public void onResponseError(String errorDesc) {
		}

		@Override
		public void onResponseResult(JsonObject result) {
			// The match ignores case, so a "succ" value also counts. "FAIL" or any other value
			// leaves item and the text as they were.
			String responseCode = JsonFieldUtil.getInstance().getStringField(result, "result", "FAIL");
			// A missing "result" field defaults to "FAIL", so only an explicit SUCC marks the
			// review reported.
			if (responseCode.equalsIgnoreCase("SUCC")) {
				if (item != null) {
					item.setIsReport(true);
				}
				if (reportText != null) {
					reportText.setText(R.string.str_review_report_succ);
				}
			}
		}
	};

	/**
	 * Package-private, so subclasses can attach it to the like layout, root, contents, profile and
	 * photo views; each of those ids has a case below.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			switch (view.getId()) {
				case R.id.ll_review_like: {
					// A logged-out user gets the login dialog instead, and voteInProgress is left
					// as it was.
					if (AppGlobals.gIsLoginStatus) {
						if (item == null || voteInProgress) {
							return;
						}

						// Set before the self-vote check and before the request, so a second tap
						// arriving meanwhile returns at the check above.
						voteInProgress = true;

						// 2 undoes an existing vote, 1 adds one.
						int voteFlag = "Y".equalsIgnoreCase(item.getN_vote_yn()) ? ReviewVoteAction.ACTION_TYPE_CANCEL : ReviewVoteAction.ACTION_TYPE_ADD;
						// These empty defaults are what gets sent when reviewType is 2 but item is
						// not a ReviewDetailData.
						String productId = "";
						String reviewCode = "";
						String typeCode = "";

						// Type 2 items carry product and codes directly; others go through
						// getProduct(), which must be non-null here.
						if (reviewType == 2) {
							if (item instanceof ReviewDetailData) {
								ReviewDetailData reviewData = (ReviewDetailData) item;
								productId = reviewData.getV_productcd();
								reviewCode = reviewData.getV_reviewcd();
								typeCode = reviewData.getV_typecd();
							}
						} else { // 그외
							productId = item.getProduct().getV_productcd();
							reviewCode = item.getV_reviewcd();		// 리뷰코드
							typeCode = item.getV_typecd();			// 리뷰타입코드
						}

						// The stored user id is a SHA-512 hash, so the reviewer id is hashed
						// before comparing; voting on your own review is refused.
						if (CommonUtil.getInstance().encodeSha512(item.getV_userid()).equals(AppGlobals.gUserId)) {
							voteInProgress = false;
							AppManager.getInstance().showCommonOneButtonDialog(context, context.getString(R.string.your_id_str), context.getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
							return;
						}

						// The adapter position goes with the request.
						ActionQueue.getInstance().addAction(new ReviewVoteAction(context, voteCallback, new ReviewActionParams(voteFlag, productId, reviewCode, typeCode, getAdapterPosition())));
						// The vote is queued, then runNext is called on the same shared
						// ActionQueue. The result comes back through voteCallback, which clears
						// voteInProgress.
						ActionQueue.getInstance().runNext();
					} else {
						AppManager.getInstance().showLoginDialog(context);
					}
					break;
				}
				// The reported-state check comes before the login check, so a review that is
				// already reported ignores taps even from a logged-out user.
				case R.id.tv_review_report: {
					// An already reported review ignores further taps.
					if (item == null || item.isReport()) {
						return;
					}
					if (AppGlobals.gIsLoginStatus) {
						AppManager.getInstance().showReviewReport(context, item.getV_reviewcd(), reportCallback);
					} else {
						AppManager.getInstance().showLoginDialog(context);
					}
					break;
				}
				case R.id.cl_root:
				case R.id.tv_review_contents: {
					if (item == null) {
						return;
					}
					// Type 1 reads the product through getProduct(). Types 2, 3 and 5 need a
					// ReviewDetailData, and type 4 needs a UserFulReviewData. An item of any other
					// class, or any other type value, opens nothing.
					switch (reviewType) {
						case 1: {
							// Opens only when product, review code and type code are all present.
							if (!(item.getProduct() == null || item.getV_reviewcd() == null || item.getV_typecd() == null)) {
								WebNavigator.getInstance().moveReviewWebActivity((Activity) context, item.getProduct().getV_productcd(), item.getV_reviewcd(), item.getV_typecd());
							}
							break;
						}
						case 2:
						case 3:
						case 5: {
							if (item instanceof ReviewDetailData) {
								ReviewDetailData reviewData = (ReviewDetailData) item;
								WebNavigator.getInstance().moveReviewWebActivity((Activity) context, reviewData.getV_productcd(), reviewData.getV_reviewcd(), reviewData.getV_typecd());
							}
							break;
						}
						case 4: {
							if (item instanceof UserFulReviewData) {
								UserFulReviewData reviewData = (UserFulReviewData) item;
								WebNavigator.getInstance().moveReviewWebActivity((Activity) context, reviewData.getV_productcd(), reviewData.getV_reviewcd(), reviewData.getV_typecd());
							}
							break;
						}
					}

					break;
				}
				case R.id.img_profile:
				case R.id.ll_user_profile:
				case R.id.tv_user_skin_info:
				case R.id.tv_user_name: {
					// All four profile views lead to the same reviewer profile. A review with no
					// reviewer code opens nothing.
					if (item == null || item.getReviewerCd() == null) {
						return;
					}
					WebNavigator.getInstance().moveReviewProfileActivity((Activity) context, item.getReviewerCd());
					break;
				}
				// Only review types 1, 2 and 5 open the image viewer; any other type ignores the
				// tap.
				case R.id.img_review_photo: {
					switch (reviewType) {
						case 1:
						case 5: {
							// Reviews without images do nothing; the viewer always starts at the
							// first image.
							if (item.getImages() == null || item.getImages().size() <= 0)
								return;
							WebNavigator.getInstance().moveReviewImagesActivity((Activity) context, item.getImages(), 0);
							break;
						}
						case 2: {
							if (item instanceof ReviewDetailData) {
								ReviewDetailData reviewData = (ReviewDetailData) item;
								// Type 2 passes the detail record's own image list instead of
								// getImages(), and it also starts at index 0.
								WebNavigator.getInstance().moveReviewImagesActivity((Activity) context, reviewData.getReview_img_list(), 0);
							}
							break;
						}
					}
					break;
				}
			}
		}
	};
}
