/*
 * Shows the footer row of a list and sends its many taps to web pages, the browser, the dialer or
 * a login flow. The constructor reads a notice title, a notice URL and a payment-check URL from
 * PreferenceStore, looks up the views, sets the login label from AppGlobals.gIsLoginStatus and
 * registers this holder as the click listener for every tappable view. onBindView may later
 * replace the notice title and URL with values from a FooterData item. onClick picks a branch by
 * view id; most branches send a tagging event first and then navigate, and one branch expands or
 * collapses a business-info panel. Every click ends with IMQAMpmAgent.endEvent, using the same
 * class and method strings that are passed to UiHelper.trackEventAndGetViewId.
 */
package com.solvevio.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.FooterData;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * The context and rootView fields used throughout are inherited from BaseItemViewHolder; this
 * class only adds footer state and click handling on top of them.
 */
public class FooterViewHolder extends BaseItemViewHolder<FooterData> implements View.OnClickListener {

	/**
	 * Set only when the stored preference passes isValidString, so it stays null otherwise; it is
	 * shown once at construction and may be replaced by bound text later.
	 */
	private String		noticeTitle;
	/**
	 * Starts as the stored preference value and is overwritten by a valid v_url in onBindView; the
	 * top notice click opens whichever value was set last.
	 */
	private String	noticeUrl;
	/**
	 * Comes only from preferences at construction, and onBindView never changes it; the
	 * tv_inisis_check branch opens it in the browser.
	 */
	private String inisisUrl;

	private TextView noticeTopText;
	private ConstraintLayout businessInfoLayout;
	private TextView companyInfoText;
	private ImageView companyInfoArrow;
	private TextView loginButton;
	private TextView infoDetailText;
	private TextView businessInfoText;

	/**
	 * The parent the row was inflated for; it is used only for scrolling, and only when it is a
	 * RecyclerView.
	 */
	private ViewGroup listContainer;
	
	/**
	 * Private, so holders are created through newInstance. Preferences are read before the views
	 * are looked up, because noticeTitle must already be set when noticeTopText receives it at the
	 * end.
	 */
	private FooterViewHolder(View v, ViewGroup listContainer) {
		super(v);
		this.listContainer = listContainer;
		PreferenceStore store = new PreferenceStore();
		String tempTitle = store.getString("preference_footer_notice_title", "");
		String tempUrl = store.getString("preference_footer_notice_url", "");
		String tempInisisUrl = store.getString("preference_footer_inisis", "");
		if (StringValidator.getInstance().isValidString(tempTitle)) {
			noticeTitle = tempTitle;
		}
		if (StringValidator.getInstance().isValidString(tempUrl)) {
			noticeUrl = tempUrl;
		}
		if (StringValidator.getInstance().isValidString(tempInisisUrl)) {
			inisisUrl = tempInisisUrl;
		}

		noticeTopText = rootView.findViewById(R.id.tv_notice_top);
		businessInfoLayout = rootView.findViewById(R.id.cl_business_info);
		companyInfoText = rootView.findViewById(R.id.tv_amore_info);
		companyInfoArrow = rootView.findViewById(R.id.iv_amore_info_arrow);
		loginButton = rootView.findViewById(R.id.tv_login_btn); 
		// The label reflects the global login flag only at creation time; refreshLoginText and the
		// logout callback keep it current afterwards.
		if (AppGlobals.gIsLoginStatus) {
			loginButton.setText(context.getString(R.string.str_logout_footer));
		} else {
			loginButton.setText(context.getString(R.string.str_login_footer));
		}
		infoDetailText = rootView.findViewById(R.id.tv_info_detail);
		businessInfoText = rootView.findViewById(R.id.tv_business_info);

		// Each id below routes to onClick. A new tappable view needs both a registration here and
		// a case in the switch.
		rootView.findViewById(R.id.cl_top_footer).setOnClickListener(this);
		rootView.findViewById(R.id.tv_notice_top).setOnClickListener(this);
		rootView.findViewById(R.id.iv_notice_more).setOnClickListener(this);
		rootView.findViewById(R.id.tv_login_btn).setOnClickListener(this);
		rootView.findViewById(R.id.tv_notice_btn).setOnClickListener(this);
		rootView.findViewById(R.id.tv_customer_service_btn).setOnClickListener(this);
		rootView.findViewById(R.id.tv_find_store_btn).setOnClickListener(this);
		rootView.findViewById(R.id.tv_online_number).setOnClickListener(this);
		rootView.findViewById(R.id.tv_product_number).setOnClickListener(this);
		rootView.findViewById(R.id.ll_amore_info).setOnClickListener(this);
		rootView.findViewById(R.id.tv_amore_info).setOnClickListener(this);
		rootView.findViewById(R.id.iv_amore_info_arrow).setOnClickListener(this);
		rootView.findViewById(R.id.tv_business_info).setOnClickListener(this);
		rootView.findViewById(R.id.tv_site_use_info).setOnClickListener(this);
		rootView.findViewById(R.id.tv_user_info_dealt).setOnClickListener(this);
		rootView.findViewById(R.id.tv_franchisee_info).setOnClickListener(this);
		rootView.findViewById(R.id.tv_location_base_service).setOnClickListener(this);
		rootView.findViewById(R.id.tv_inisis_check).setOnClickListener(this);
		rootView.findViewById(R.id.iv_facebook).setOnClickListener(this);
		rootView.findViewById(R.id.iv_instagram).setOnClickListener(this);
		rootView.findViewById(R.id.iv_youtube).setOnClickListener(this);
		rootView.findViewById(R.id.iv_kakao).setOnClickListener(this);

		// If the stored title was invalid, noticeTitle is null here, and a TextView shows null
		// text as empty.
		if (null != noticeTopText) {
			noticeTopText.setText(noticeTitle);
		}
	}

	/**
	 * Passes true for attachToRoot, which the overload below does not use.
	 */
	public static FooterViewHolder newInstance(ViewGroup parent) {
		return newInstance(parent, true);
	}
	
	public static FooterViewHolder newInstance(ViewGroup parent, boolean attachToRoot) {
		// the flag is ignored; the view is never attached to the parent here
		View v = UiHelper.inflateView(parent, R.layout.footer_layout_v2, parent, false);
		// The same parent is kept as listContainer so the business-info branch can scroll the
		// list.
		return new FooterViewHolder(v, parent);
	}
	
	/**
	 * A null item keeps the current text and URL. A field that fails isValidString also leaves the
	 * current value, which may come from preferences or from an earlier bind of this reused
	 * holder.
	 */
	@Override
	public void onBindView(FooterData item) {
		// item is null
		if (null == item) {
			return;
		}
		// get Title
		if (null != noticeTopText && StringValidator.getInstance().isValidString(item.getV_title())) {
			noticeTopText.setText(item.getV_title());
		}
		// get url
		if (StringValidator.getInstance().isValidString(item.getV_url())) {
			noticeUrl = item.getV_url();
		}
	}
	
	/**
	 * Each case either navigates or toggles the panel, then falls through to endEvent below.
	 */
	@Override
	public void onClick(View view) {
		// the click is wrapped in a performance monitoring event
		switch (UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/FooterViewHolder_V2", "onClick", view)) {
			// region 공지사항
			case R.id.cl_top_footer:
			case R.id.iv_notice_more:
			case R.id.tv_notice_top:
				// Tagging sits in a try block so a tagging failure is only logged and the
				// navigation below still runs.
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"TOP 공지사항");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				// The cast requires the holder's context to be an Activity; any other context type
				// throws ClassCastException here and in every branch below that casts.
				WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, noticeUrl, context.getString(R.string.str_notice_footer_top));
				break;
			// endregion
			case R.id.iv_amore_info_arrow:
			case R.id.tv_amore_info:
			case R.id.ll_amore_info:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"사업자 정보");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}

				// The panel's visibility is the toggle state. Hiding fades both texts from alpha 1
				// to 0 and moves them back to translationY 0. The layout is set to GONE only when
				// the infoDetailText animation ends, so the fade stays visible until then.
				if (businessInfoLayout.getVisibility() == View.VISIBLE) {
					// gone
					infoDetailText.setAlpha(1);
					infoDetailText.animate()
							.alpha(0)
							.translationY(0)
							.withLayer()
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
									businessInfoLayout.setVisibility(View.GONE);
								}
							});

					// This fade runs in parallel with the one above. Its listener adds nothing,
					// but it replaces any listener left on this view's animator.
					businessInfoText.setAlpha(1);
					businessInfoText.animate()
							.alpha(0)
							.translationY(0)
							.withLayer()
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
								}
							});

					companyInfoArrow.setImageResource(R.drawable.ic_arrow_bottom);

				} else {
					// show
					// RecyclerView 일 때 스크롤 처리
					if (this.listContainer != null && listContainer instanceof RecyclerView) {
						LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) listContainer).getLayoutManager();
						if (layoutManager != null) {
							layoutManager.scrollToPositionWithOffset(getAdapterPosition(), 0);
						}
					}
					// The layout becomes VISIBLE before the animations start so they run on shown
					// views. Each text fades from 0 to 1 while moving down by a view height; for
					// example, if companyInfoText is 40 px tall, infoDetailText ends 40 px below
					// its laid-out position.
					businessInfoLayout.setVisibility(View.VISIBLE);
					infoDetailText.setAlpha(0);
					infoDetailText.animate()
							.alpha(1)
							.translationY(companyInfoText.getHeight())
							.withLayer()
							.setListener(null);

					businessInfoText.setAlpha(0);
					businessInfoText.animate()
							.alpha(1)
							.translationY(businessInfoText.getHeight())
							.withLayer()
							.setListener(null);

					companyInfoArrow.setImageResource(R.drawable.ic_arrow_top);
				}
				break;
			// Opens a fixed business-registration lookup page in the external browser, and unlike
			// most branches sends no tagging event.
			case R.id.tv_business_info:
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "http://www.ftc.go.kr/info/bizinfo/communicationViewPopup.jsp?wrkr_no=1234567890");
				break;
			// region 로그인/아웃
			case R.id.tv_login_btn:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"로그인");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				// The decision uses the global flag at click time, not the label text.
				if (AppGlobals.gIsLoginStatus) {
					AppManager.getInstance().showCommonTwoButtonDialog(
							context,
							context.getResources().getString(R.string.dialog_log_out),
							context.getResources().getString(R.string.str_confirm),
							context.getResources().getString(R.string.str_cancel),
							2,
							2,
							value -> {
								// Only the confirm result 1 logs out; any other value leaves the
								// state unchanged. The label is flipped only if it currently shows
								// the logout text, and then the logout and the loading dialog are
								// started.
								if (value == 1) {
									if (loginButton != null && loginButton.getText().toString().equals(context.getString(R.string.str_logout_footer))) {
										loginButton.setText(context.getString(R.string.str_login_footer));
									}
									AppManager.getInstance().setLogoutFooter(context);
									AppManager.getInstance().showLoadingDialog((Activity) context);
								}
							});
				} else {
					WebNavigator.getInstance().moveLoginActivity((Activity) context);
				}
				break;
			// endregion
			// region 공지사항
			case R.id.tv_notice_btn:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"공지사항");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				// A relative path is passed here, while the top notice branch passes noticeUrl;
				// moveAritaumWebActivity receives both kinds of value.
				WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/mypage/noticeList.do", context.getString(R.string.str_notice_footer_top));
				break;
			// endregion
			// region 고객센터
			case R.id.tv_customer_service_btn:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"고객센터");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/mypage/customerCenter.do",  context.getString(R.string.str_customer_service_footer));
				break;
			// endregion
			// region 매장찾기
			case R.id.tv_find_store_btn:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"매장찾기");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/storemode/storeSearch.do", context.getString(R.string.str_find_store_footer));
				break;
				// endregion
			// region 온라인몰 문의
			case R.id.tv_online_number:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"온라인몰 문의");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				// Opens the dialer with a number taken from string resources rather than from
				// bound data.
				WebNavigator.getInstance().movePhoneDial((Activity) context, context.getResources().getString(R.string.str_online_mall_number_footer));
				break;
			// endregion
			// region 제품&매장 문의
			case R.id.tv_product_number:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"제품&매장 문의");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().movePhoneDial((Activity) context, context.getResources().getString(R.string.str_product_number_footer));
				break;
			// endregion
			// region 사용자 이용 약관
			case R.id.tv_site_use_info:
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"사용자 이용약관");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "https://www.shop.example/footer/agreement.do");
				break;
			// endregion
			// region 사용자 정보 취급방침
			case R.id.tv_user_info_dealt:
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"개인정보처리방침");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "https://www.shop.example/footer/privacy.do");
				break;
			// endregion
			// region 위치정보서비스 이용 약관
			case R.id.tv_location_base_service:
				// Sends no tagging event and passes an empty title to the web screen.
				WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/common/agreeLoc.do", "");
				break;
			// endregion
			// region 가맹점 개설문의
			case R.id.tv_franchisee_info:
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"가맹점 개설문의");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/ari/franchiseStore.do", context.getResources().getString(R.string.str_footer_open_store_title));
				break;
			// endregion
			// region 안전구매확인서비스
			case R.id.tv_inisis_check:
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"안전구매사이트");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, inisisUrl);
				break;
			// endregion
			// region 소셜
			case R.id.iv_facebook:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"FACEBOOK");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "https://www.facebook.com/example.brand");
				break;
			case R.id.iv_instagram:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"INSTAGRAM");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "http://instagram.com/example_brand");
				break;
			case R.id.iv_youtube:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"YOUTUBE");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "https://www.youtube.com/user/examplebrand");
				break;
			case R.id.iv_kakao:
				// Tagging
				try {
					AmoreTagger.getInstance().sendEvt(
							"MAIN",
							"FOOTER",
							"KAKAO");
				} catch (Exception e) {
					UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brand Tagging sendEventEtc Error\t"));
				}
				WebNavigator.getInstance().moveOpenBrowser((Activity) context, "https://pf.kakao.com/_example");
				break;
			// endregion
			default:
				break;
		}
		// Runs after every branch, including default, so each tracked click is closed with the
		// same strings used when it was opened.
		IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/FooterViewHolder_V2", "onClick");
	}

	/**
	 * Lets the owner sync the label after the login state changes elsewhere. The null check guards
	 * against a layout without tv_login_btn.
	 */
	public void refreshLoginText(boolean loginStatus) {
		if (loginStatus) {
			if (null != loginButton) {
				loginButton.setText(context.getString(R.string.str_logout_footer));
			}
		} else {
			if (null != loginButton) {
				loginButton.setText(context.getString(R.string.str_login_footer));
			}
		}
	}

	/**
	 * Makes the view visible and plays a 500 ms view animation from its position down by its own
	 * height; for example, a 120 px tall view is drawn 120 px lower. fillAfter keeps it drawn
	 * there, although its layout bounds do not move.
	 */
	public void slideDown(View targetView) {
		targetView.setVisibility(View.VISIBLE);
		final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, targetView.getHeight());
		animation.setDuration(500);
		animation.setFillAfter(true);
		targetView.startAnimation(animation);
	}

}
