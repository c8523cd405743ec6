/*
 * Shows a row of recommended brands: a horizontal strip of brand chips, a header for the selected
 * brand and a list of that brand's products. onBindView stores the content and runs
 * loadRecommendations, which queues a RecobellRequestAction for an ordered list of brand codes.
 * The response listener stores those ids and calls showBrands, which keeps only the bound brands
 * that were recommended, in recommendation order, builds one chip per brand and selects the first.
 * selectBrand restyles the chips, updates the header, then shows cached products or requests them
 * through a listener made for that brand code. productsByBrand caches product lists across
 * selections, and a local broadcast re-runs the whole load.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.BrandInfoDataV2;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.data.RecobellResult;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 메인 브랜드 추천상품
 */
public class BrandRecommendProductViewHolder extends BaseItemViewHolder<DynamicContentsData>
      implements View.OnClickListener {
  /**
   * Replaced on every bind; loadRecommendations reads the brand-home preference and the pcid from
   * it, so it is null until the first onBindView.
   */
  private PreferenceStore preferences;

  /**
   * Set only in onBindView and never reset to null here; loadRecommendations and both id listeners
   * read its brand info.
   */
  private DynamicContentsData content = null;

  /**
   * Hidden by every error path and by an empty product conversion; showBrands makes it visible
   * again once it has brands and ids to work with.
   */
  private HorizontalScrollView brandScrollView;

  private TextView brandTitle1;

  private TextView brandTitle2;

  private LinearLayout brandList;

  private RecyclerView brandDetailList;

  private TextView brandDetailTitle1;

  private TextView brandDetailTitle2;

  private FrescoImageView brandImage;

  private TextView showAllText;

  private ImageView showAllIcon;

  private ProductOptionListAdapter brandDetailAdapter;

  /**
   * Product lists keyed by brand code, filled by newBrandProductListener and read through
   * getBrandDataList. No code here clears it, so entries survive rebinding to new content.
   */
  private HashMap<String, ArrayList<ProductWithOptionData>> productsByBrand = new HashMap<>();

  /**
   * Bound brands that matched a recommended id, in recommendation order; selectedIndex and every
   * chip's tag are indexes into this list.
   */
  private List<BrandInfoDataV2> brandInfos;

  /**
   * Index into brandInfos of the highlighted chip; showBrands resets it to 0 and selectBrand sets
   * it.
   */
  private int selectedIndex = 0;

  /**
   * Loaded anew in each showBrands call and shared by the brand strip and the product list.
   */
  private Animation animation = null;

  /**
   * Brand codes from the pcid request, filled by recobellWithPcidListener.
   */
  private List<String> recobellIds;

  /**
   * Brand codes from the plain request, filled by recobellListener; loadRecommendations reuses
   * them when no brand-home preference is set.
   */
  private List<String> recommendIds;

  private boolean showTitle;

  /**
   * Pcid read from preferences in loadRecommendations. When a plain request comes back empty,
   * recobellListener retries with "p066" only if this is non-empty.
   */
  private String recobellPcid;

  /**
   * Private; built only through newInstance so the layout inflated there always matches the view
   * ids looked up in setIds. showTitle keeps its default false on this path.
   */
  private BrandRecommendProductViewHolder(final View itemView, final int viewType) {
    super(itemView);
    // parentViewType is set before initView because initView hands it to the product adapter.
    parentViewType = viewType;
    initView();
  }

  private void initView() {
    // setIds must run first: setEvents and the list setup below use the view fields that setIds
    // fills, and those fields are null before it runs.
    setIds();
    setEvents();

    // Runs after setIds because the decoration and adapter are attached to brandDetailList, which
    // is null until setIds has run. showTitle is read here, so the three-argument constructor must
    // assign it before calling initView.
    brandDetailAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_HOME_BRAND_RECOMMEND, showTitle,
          true, false, false, true);
    brandDetailAdapter.setParentViewType(parentViewType);

    // The decoration is added once at construction rather than on bind, so rebinding a recycled
    // holder does not stack extra decorations.
    HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
    decoration.setType(HorizontalRecyclerDecoration.Type.BRAND_GROUP);
    UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_20, decoration);
    UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_5, decoration);
    brandDetailList.addItemDecoration(decoration);
    brandDetailList.setAdapter(brandDetailAdapter);

    // The receiver is registered while the holder's view is attached, not per bind. Each
    // "MY_EVENT" local broadcast re-runs loadRecommendations for whatever content was bound last.
    registerReceiver();
  }

  private void setIds() {
    brandTitle1 = (TextView) itemView.findViewById(R.id.tv_brand_title_1);
    brandTitle2 = (TextView) itemView.findViewById(R.id.tv_brand_title_2);
    brandList = (LinearLayout) itemView.findViewById(R.id.ll_brand_list);
    brandDetailList = (RecyclerView) itemView.findViewById(R.id.rv_brand_detail);
    brandImage = (FrescoImageView) itemView.findViewById(R.id.iv_brand_img);
    brandDetailTitle1 = (TextView) itemView.findViewById(R.id.tv_brand_detail_title_1);
    brandDetailTitle2 = (TextView) itemView.findViewById(R.id.tv_brand_detail_title_2);
    showAllText = (TextView) itemView.findViewById(R.id.tv_show_all);
    showAllIcon = (ImageView) itemView.findViewById(R.id.iv_show_all);
    brandScrollView = (HorizontalScrollView) itemView.findViewById(
          R.id.view_home_gi0004_nr008_brand_scroll_view);
  }

  /**
   * Only these four views are routed to onClick, which switches on the view id. The brand chips
   * get their own click lambda in showBrands.
   */
  private void setEvents() {
    showAllText.setOnClickListener(this);
    showAllIcon.setOnClickListener(this);
    brandImage.setOnClickListener(this);
    brandDetailTitle2.setOnClickListener(this);
  }

  private void registerReceiver() {
    UiHelper.registerLocalReceiverWhileAttached(itemView, "MY_EVENT", LocalBroadcastManager.getInstance(context), reloadReceiver);
  }

  private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      UiHelper.logDebugStrings("RowTypeGI0004_NR008ViewHolder receiver message: ",
            intent.getStringExtra("message"));
      // loadRecommendations dereferences content, so a broadcast that arrives before the first
      // onBindView would throw here.
      loadRecommendations();
    }
  };

  private void loadRecommendations() {
    // recobellIds is cleared on every call, so the recobell branch always issues a new request and
    // never reuses cached ids. recommendIds is not cleared, so the fallback branch can reuse ids
    // from an earlier response.
    recobellIds = null;
    // Without brand info nothing is requested, and the row keeps whatever it last showed.
    if (content.getBrandinfo() != null) {
      String recobellBrandmain = preferences.getString(
            "preference_brand_home_recobell", "");
      recobellPcid = preferences.getString(
            "preference_recobell_rb_pcid", "");
      // With no brand-home recobell preference, slot "m041" is used without a pcid. Otherwise
      // "p066" with the stored pcid is tried first, falling back to "m041" when the pcid is empty.
      if (!StringValidator.getInstance().isValidString(recobellBrandmain)) {
        // Example: the preference is empty on the first bind, so recommendIds is null and a plain
        // "m041" request for 5 ids is sent. On a later broadcast recommendIds is already filled,
        // so showBrands runs with it and no request is made.
        if (recommendIds == null) {
          requestRecommend("m041",
                5,
                "");
        } else {
          showBrands(content.getBrandinfo(), recommendIds);
        }
      } else {
        if (recobellIds == null) {
          // A stored non-empty pcid sends the tagged "p066" request, answered by
          // recobellWithPcidListener. An empty pcid sends the plain "m041" request, answered by
          // recobellListener.
          if (StringValidator.getInstance().isValidString(recobellPcid)) {
            requestRecommend("p066",
                  5,
                  recobellPcid);
          } else {
            requestRecommend("m041",
                  5,
                  "");
          }
        } else {
          showBrands(content.getBrandinfo(), recobellIds);
        }
      }
    }
  }

  /**
   * Both factories inflate view_home_nr008 so that setIds finds its ids; they differ only in
   * whether showTitle is passed.
   */
  public static BrandRecommendProductViewHolder newInstance(ViewGroup viewGroup, int viewType) {
    View view = UiHelper.inflateView(viewGroup, R.layout.view_home_nr008, viewGroup, false);
    return new BrandRecommendProductViewHolder(view, viewType);
  }

  public static BrandRecommendProductViewHolder newInstance(ViewGroup viewGroup, int viewType, boolean showTitle) {
    View view = UiHelper.inflateView(viewGroup, R.layout.view_home_nr008, viewGroup, false);
    return new BrandRecommendProductViewHolder(view, viewType, showTitle);
  }

  private BrandRecommendProductViewHolder(final View itemView, final int viewType, final boolean showTitle) {
    super(itemView);
    this.showTitle = showTitle;
    parentViewType = viewType;
    initView();
  }

  @Override
  protected void finalize() throws Throwable {
    // Removes reloadReceiver from the LocalBroadcastManager when the holder object is finalized,
    // in addition to the attach-bound registration.
    super.finalize();
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
    localBroadcastManager.unregisterReceiver(reloadReceiver);
  }

  /**
   * Returns the cached product list for a brand code, or null when that brand has not been fetched
   * yet. A null result is what triggers a network request in selectBrand.
   */
  public ArrayList<ProductWithOptionData> getBrandDataList(String brandCode) {
    if (productsByBrand.containsKey(brandCode)) {
      return productsByBrand.get(brandCode);
    } else {
      return null;
    }
  }

  /**
   * Every caller asks for 5 ids with slot "m041" or "p066". The id argument decides which
   * RecobellRequestAction constructor and which listener are used.
   */
  private void requestRecommend(String slotId,
                                int count,
                                String v_recommend_id) {
    // An empty id sends the plain request answered by recobellListener. A non-empty id sends the
    // tagged request with that id, answered by recobellWithPcidListener.
    if (!StringValidator.getInstance().isValidString(v_recommend_id)) {
      ActionQueue.getInstance().addAction(
            new RecobellRequestAction(context, slotId, count, recobellListener));
      ActionQueue.getInstance().runNext();
    } else {
      ActionQueue.getInstance().addAction(
            new RecobellRequestAction(context,
                  BrandRecommendProductViewHolder.class.getSimpleName(),
                  slotId, true, count, v_recommend_id,
                  recobellWithPcidListener)
      );
      ActionQueue.getInstance().runNext();
    }
  }

  private final ResponseCallback recobellWithPcidListener = new ResponseCallback<RecobellData>() {
    @Override
    public void onResponseResult(RecobellData result) {
      if (result != null && result.getResults() != null) {
        // Clearing recommendIds makes later reloads that reach the non-recobell branch request
        // "m041" again rather than reuse stale ids.
        if (recommendIds != null) recommendIds = null;
        // The ids keep the response order, and showBrands orders the chips by it.
        recobellIds = new ArrayList<>();
        for (RecobellResult recobellResult : result.getResults()) {
          recobellIds.add(recobellResult.getItemId());
        }
        showBrands(content.getBrandinfo(), recobellIds);
      } else {
        // An empty pcid response falls back to "m041" without a pcid. The pcid is cleared first,
        // so recobellListener does not retry "p066" for that response.
        recobellPcid = "";
        requestRecommend("m041",
              5, "");
      }
    }

    @Override
    public void onResponseError(String message) {
      // Any request error hides the whole brand strip. It becomes visible again only when a later
      // showBrands call gets past its null checks.
      if (brandScrollView != null) {
        brandScrollView.setVisibility(View.GONE);
      }
      Logger.LogE("onResponseError == " + message.toString());
    }
  };

  private final ResponseCallback recobellListener = new ResponseCallback<RecobellData>() {
    @Override
    public void onResponseResult(RecobellData result) {
      if (result != null && result.getResults() != null) {
        recommendIds = new ArrayList<>();
        for (RecobellResult recobellResult : result.getResults()) {
          recommendIds.add(recobellResult.getItemId());
        }
        // recommendIds is filled here but recobellIds is left as it is; the two lists are cleared
        // together only in onBindView.
        showBrands(content.getBrandinfo(), recommendIds);
      } else {
        // With no pcid stored, an empty plain response ends the load and leaves the row unchanged.
        if (StringValidator.getInstance().isValidString(recobellPcid)) {
          requestRecommend("p066",
                5, recobellPcid);
        }
      }
    }

    @Override
    public void onResponseError(String message) {
      // Same handling as the pcid listener: hide the strip and log.
      if (brandScrollView != null) {
        brandScrollView.setVisibility(View.GONE);
      }
      Logger.LogE("onResponseError == " + message.toString());
    }
  };

  /**
   * Builds a separate listener for each product request, capturing the brand code so the result is
   * cached under the brand it was requested for.
   */
  private ResponseCallback newBrandProductListener(final String brandCode) {
    return new ResponseCallback<RecobellData>() {
    @Override
    public void onResponseResult(RecobellData result) {
      // A null result, or one with null results, leaves the view untouched, unlike an error, which
      // hides the strip.
      if (result != null && result.getResults() != null) {
        new RecobellConverter(result, new ProductConvertListener() {
          @Override
          public void onConvertComplete(ArrayList<ProductWithOptionData> list) {
            if (list != null && list.size() > 0) {
              // selectedIndex is read when conversion completes, not when the request was made.
              // Example: brand A is requested and the user taps brand B before it returns, so A's
              // list is only cached, and B's own request fills the view.
              if (brandCode != null && brandCode.equals(brandInfos.get(selectedIndex).getV_brandcd())) {
                showProducts(list);
              }
              if (StringValidator.getInstance()
                  .isValidString(brandCode)) {
                // The list is cached under the brand code the request was made for, even when the
                // user has picked another brand while the request was in flight.
                productsByBrand.put(brandCode, list);
              }
            } else {
              // An empty converted list hides the whole brand strip, not just the product row.
              if (brandScrollView != null) {
                brandScrollView.setVisibility(View.GONE);
              }
            }
          }
        }).execute();
      }
    }

    @Override
    public void onResponseError(String message) {
      if (brandScrollView != null) {
        brandScrollView.setVisibility(View.GONE);
      }
      Logger.LogE("onResponseError == " + message.toString());
    }
  };
  }

  /**
   * 추천 브랜드 코드 순서대로 브랜드 목록을 구성하고 첫 브랜드를 선택한다.
   */
  private void showBrands(List<BrandInfoDataV2> brandInfoList, List<String> recobellIds) {
    // The animation is attached before the null checks, so the reload animation is set even when
    // nothing is shown.
    selectedIndex = 0;
    animation = AnimationUtils.loadAnimation(context, R.anim.anim_recyclerview_reload);
    brandScrollView.setAnimation(animation);
    brandDetailList.setAnimation(animation);

    // If either list is null, the method stops after resetting the selection and the animations,
    // and the strip keeps its current visibility.
    if (brandInfoList == null || recobellIds == null) {
      return;
    }
    brandScrollView.setVisibility(View.VISIBLE);

    brandInfos = new ArrayList<>();
    // 추천데이터 순서대로 리스트 구성
    for (String recobellId : recobellIds) {
      // The nested loop keeps recommendation order and drops ids that match no bound brand; a code
      // repeated in the ids adds that brand twice. Example: ids [B, X, A] with bound brands A and
      // B give brandInfos [B, A].
      for (BrandInfoDataV2 brandInfo : brandInfoList) {
        if (recobellId.equals(brandInfo.getV_brandcd()))
          brandInfos.add(brandInfo);
      }
    }
    // With no match, the method returns with the strip visible and the old chips still in place,
    // because removeAllViews runs only further down.
    if (brandInfos == null || brandInfos.size() <= 0) {
      return;
    }
    // The header is filled for the first brand here, then filled again by selectBrand(0) at the
    // end.
    BrandInfoDataV2 brandInfo = brandInfos.get(0);
    if (brandDetailTitle1 != null && brandDetailTitle2 != null && brandImage != null) {
      if (StringValidator.getInstance().isValidString(brandInfo.getV_brand_img_path())) {
        brandImage.setVisibility(View.VISIBLE);
        ImageLoader.with()
            .load(brandInfo.getV_brand_img_path())
            .setFailureImage(R.drawable.fail_image_1_1)
            .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setRoundingParamsSlightly()
            .showImage(brandImage);
      } else {
        brandImage.setVisibility(View.GONE);
      }
      // getV_brandnm() is trimmed only when it is not null. selectBrand
      // shows the untrimmed name over this anyway when it is called at the end of this method.
      if (brandInfo.getV_brandnm() != null
            && StringValidator.getInstance().isValidString(brandInfo.getV_brandnm().trim())) {
        brandDetailTitle1.setVisibility(View.VISIBLE);
        brandDetailTitle1.setText(brandInfo.getV_brandnm().trim());
        brandDetailTitle2.setVisibility(View.VISIBLE);
      } else {
        brandDetailTitle1.setVisibility(View.GONE);
        brandDetailTitle2.setVisibility(View.GONE);
      }
    }
    List<BrandInfoDataV2> brandInfos = this.brandInfos;
    // Old chips are removed before new ones are added, so rebuilding the strip never duplicates
    // chips.
    if (brandList != null && brandList.getChildCount() > 0) {
      brandList.removeAllViews();
    }
    if (brandInfos == null || brandInfos.size() <= 0) {
      return;
    }
    if (brandList != null) {
      for (int index = 0; index < brandInfos.size(); index++) {
        LayoutInflater inflater =
              (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout params from the XML are not applied;
        // addView then gives the chip the LinearLayout's default params.
        View brandListLayout = inflater.inflate(R.layout.view_nr008_brand, null);
        ConstraintLayout brandLogoLayout = brandListLayout.findViewById(R.id.cl_brand_logo);
        TextView brandName = brandListLayout.findViewById(R.id.tv_brand_name);
        String brandNameStr = brandInfos.get(index).getV_brandnm();
        // An empty name leaves the chip with the text it was inflated with.
        if (StringValidator.getInstance().isValidString(brandNameStr)) {
          brandName.setText(brandNameStr);
        }

        // The tag holds the chip's position so the shared click lambda can recover it. Re-tapping
        // the chip that is already selected does nothing.
        brandLogoLayout.setTag(index);
        brandLogoLayout.setOnClickListener(v -> {
          int selected = (int) v.getTag();
          if (selectedIndex != selected) {
            selectBrand(selected);
          }
        });

        // Example with three brands: index 0 shows only the start space, index 1 only the
        // decoration space, and index 2 the decoration and end spaces.
        int listLastIndex = brandInfos.size() -1;
        Space startSpace = brandListLayout.findViewById(R.id.view_brand_group_start_space);
        Space decorationSpace = brandListLayout.findViewById(R.id.decoration_style_space);
        Space endSpace = brandListLayout.findViewById(R.id.view_brand_group_end_space);
        // With exactly one brand, index 0 is also the last index, but the first branch wins, so
        // the end spacer stays hidden.
        if(index == 0) {
          startSpace.setVisibility(View.VISIBLE);
          decorationSpace.setVisibility(View.GONE);
          endSpace.setVisibility(View.GONE);
        } else if (index == listLastIndex) {
          startSpace.setVisibility(View.GONE);
          decorationSpace.setVisibility(View.VISIBLE);
          endSpace.setVisibility(View.VISIBLE);
        } else {
          startSpace.setVisibility(View.GONE);
          decorationSpace.setVisibility(View.VISIBLE);
          endSpace.setVisibility(View.GONE);
        }

        brandList.addView(brandListLayout);
      }
    }

    // selectedIndex is 0 here, so the first recommended brand is selected and its products are
    // shown or requested.
    selectBrand(selectedIndex);
  }

  /**
   * Used by showBrands and by chip taps. It restyles every chip, refreshes the header for the
   * chosen brand, sends a tagging event with its name, then shows that brand's cached products or
   * requests them.
   */
  private void selectBrand(int selectIndex) {
    selectedIndex = selectIndex;

    // The typeface is loaded from assets on every selection.
    final Typeface apple_gothic = Typeface.createFromAsset(context.getResources().getAssets(),
          AppGlobals.APPLE_GOTHIC_NEO_TTF_STR);

    if (brandList != null && brandList.getChildCount() > 0) {
      // Chips are matched to brands by child position, which equals the index used in showBrands,
      // so brandList must hold exactly the chips built there, in that order.
      for (int index = 0; index < brandList.getChildCount(); index++) {
        ConstraintLayout brandLogo =
              (ConstraintLayout) brandList.getChildAt(index);
        ConstraintLayout brandLogoLayout = brandLogo.findViewById(R.id.cl_brand_logo);
        TextView brandName = brandLogo.findViewById(R.id.tv_brand_name);
        if (selectedIndex == index) {
          brandLogoLayout.setBackground(
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_brand_logo_clicked, null));
          brandName.setTextColor(CommonUtil.getInstance().getColor(
                context, R.color.color_ee2d7a));
          brandName.setTypeface(apple_gothic, Typeface.BOLD);
        } else {
          brandLogoLayout.setBackground(
                ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_brand_logo, null));
          brandName.setTextColor(CommonUtil.getInstance().getColor(
                context, R.color.color_cccccc));
          brandName.setTypeface(apple_gothic, Typeface.NORMAL);
        }
      }
    }
    if (brandInfos != null && brandInfos.size() > 0) {
      if (brandImage != null) {
        if (StringValidator.getInstance()
            .isValidString(brandInfos.get(selectedIndex).getV_brand_img_path())) {
          brandImage.setVisibility(View.VISIBLE);
          ImageLoader.with()
              .load(brandInfos.get(selectedIndex).getV_brand_img_path())
              .setFailureImage(R.drawable.fail_image_1_1)
              .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
              .setRoundingParamsSlightly()
              .showImage(brandImage);
        } else {
          brandImage.setVisibility(View.GONE);
        }
      }
      if (brandDetailTitle1 != null) {
        if (StringValidator.getInstance().isValidString(brandInfos.get(selectedIndex).getV_brandnm())) {
          brandDetailTitle1.setVisibility(View.VISIBLE);
          brandDetailTitle1.setText(brandInfos.get(selectedIndex).getV_brandnm());
          brandDetailTitle2.setVisibility(View.VISIBLE);
        } else {
          brandDetailTitle1.setVisibility(View.GONE);
          brandDetailTitle2.setVisibility(View.GONE);
        }
      }
      // Tagging failures are caught and logged, so they never stop the product load below.
      if (StringValidator.getInstance().isValidString(brandInfos.get(selectedIndex).getV_brandnm())) {
        try {
          AmoreTagger.getInstance().sendEvt("MAIN", "\ubca0\uc2a4\ud2b8_BRAND",
                brandInfos.get(selectedIndex).getV_brandnm());
        } catch (Exception e) {
          UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
        }
      }
    }
    // This runs outside the size check below, so an empty brandInfos would throw here. In practice
    // callers only reach it with at least one brand.
    String brandCode = brandInfos.get(selectedIndex).getV_brandcd();
    boolean validString = StringValidator.getInstance()
      .isValidString(brandInfos.get(selectedIndex).getV_brandcd());
    if (brandInfos != null && brandInfos.size() > 0) {
      // A brand with an empty code neither requests nor shows products, so the product list keeps
      // the previous brand's items.
      if (brandInfos.get(selectedIndex) != null && validString) {
        // Cache miss: a "b004" request is sent. Cache hit: products are shown at once with no
        // request. Example: selecting A sends a request, then B sends another, and selecting A
        // again takes A's list from productsByBrand.
        if (getBrandDataList(brandCode) == null) {
          String mbrand_cd = brandInfos.get(selectedIndex).getV_brandcd();
          // Slot "b004" asks for up to 10 products for the selected brand code. The result arrives
          // in a listener created for that brand code and is cached there.
          ActionQueue.getInstance()
              .addAction(new RecobellRequestAction(context,
                    BrandRecommendProductViewHolder.class.getSimpleName(), "b004",
                    10,
                    mbrand_cd, newBrandProductListener(mbrand_cd)));
          ActionQueue.getInstance().runNext();
        } else {
          showProducts(getBrandDataList(brandInfos.get(selectedIndex).getV_brandcd()));
        }
      }
    }
  }

  private void showProducts(List<ProductWithOptionData> productDataList) {
    // A null list changes nothing. An empty list also leaves the previous products visible,
    // because only the non-empty branch touches the view.
    if (productDataList == null) {
      return;
    }
    if (productDataList.size() > 0) {
      // A list whose first product is null hides the product row.
      if (productDataList.get(0) == null ||
            productDataList.size() <= 0) {
        if (brandDetailList != null) {
          brandDetailList.setVisibility(View.INVISIBLE);
        }
        return;
      }
      if (brandDetailList != null) {
        brandDetailList.setVisibility(View.VISIBLE);
        // Scrolls back to the start so switching brands does not keep the previous brand's scroll
        // offset.
        brandDetailList.scrollToPosition(0);
      }
      brandDetailAdapter.setItems(productDataList);
      brandDetailAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Used by onBindView for the two row titles: valid text makes the view visible and sets it, and
   * anything else hides the view.
   */
  private void setTextOrHide(TextView textView, String text) {
    if (textView == null) {
      return;
    }
    if (StringValidator.getInstance().isValidString(text)) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(text);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * endEvent runs after the switch, closing the event that trackEventAndGetViewId started; an id
   * that matches no case goes straight to it.
   */
  @Override
  public void onClick(View v) {
    // starts the IMQA event and returns the clicked view's id
    final int viewId = UiHelper.trackEventAndGetViewId(
          "com/solvevio/viewholder/RowTypeGI0004_NR008ViewHolder", "onClick", v);
    switch (viewId) {
      case R.id.iv_show_all:
      case R.id.tv_show_all:
        try {
          AmoreTagger.getInstance().sendEvt("MAIN",
                "\ubca0\uc2a4\ud2b8_BRAND", "\uc804\uccb4\ubcf4\uae30");
        } catch (Exception e) {
          UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
        }
        // The cast requires the holder's context to be an Activity.
        WebNavigator.getInstance().moveAritaumWebActivity((Activity) context,
              "/mweb/shop/brandShop/brandList.do",
              context.getResources().getString(R.string.str_brand_total));
        break;
      case R.id.tv_brand_detail_title_1:
      case R.id.tv_brand_detail_title_2:
      case R.id.iv_brand_img:
        if (brandInfos != null && brandInfos.size() > 0) {
          BrandInfoDataV2 brandInfoDataV2 = brandInfos.get(selectedIndex);
          if (brandInfoDataV2 != null) {
            if (StringValidator.getInstance().isValidString(brandInfoDataV2.getV_brandnm())) {
              String brandName = brandInfos.get(selectedIndex).getV_brandnm();
              try {
                AmoreTagger.getInstance().sendEvt("MAIN",
                      "\ubca0\uc2a4\ud2b8_BRAND",
                      brandName + " \ube0c\ub79c\ub4dc\uad00 \ubc14\ub85c\uac00\uae30");
              } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
              }
            }
            // Navigation needs a valid brand code. A brand that has a name but no code sends the
            // tagging event without navigating.
            if (StringValidator.getInstance()
                .isValidString(brandInfos.get(selectedIndex).getV_brandcd())) {
              String brandCode = brandInfos.get(selectedIndex).getV_brandcd();
              WebNavigator.getInstance().moveBrandWebActivity((Activity) context, brandCode);
            }
          }
        }
        break;
    }
    IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR008ViewHolder", "onClick");
  }

  @Override
  public void onBindView(DynamicContentsData data) {
    // A null item is ignored, so the holder keeps its previous content, and later broadcasts
    // reload that content.
    if (data == null) return;
    // Both id lists are cleared so a recycled holder never shows the previous item's brands. A new
    // PreferenceStore is created on each bind before loadRecommendations reads it.
    recommendIds = null;
    recobellIds = null;
    content = data;
    preferences = new PreferenceStore();
    // A null title leaves its view untouched rather than hiding it; only non-null text that fails
    // validation is hidden by setTextOrHide.
    if (brandTitle1 != null && data.getV_main_content() != null) {
      setTextOrHide(brandTitle1, data.getV_main_content());
    }
    if (brandTitle2 != null && data.getV_main_content2() != null) {
      setTextOrHide(brandTitle2, data.getV_main_content2());
    }
    loadRecommendations();
  }
}
