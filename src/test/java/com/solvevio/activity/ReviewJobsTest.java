/*
 * Drives the review screens under Robolectric against a StubServer that is started before and
 * stopped after every test. Each test opens a screen through a WebNavigator move method with the
 * product, review or reviewer it needs. Loads are asynchronous, so tests poll with await until the
 * counts and the activity's loading flag have settled. List rows exist as views only after a
 * forced measure and layout, so both row lookups and paging go through layout. The like and report
 * tests log in and set the list as AppManager's current activity before tapping a row.
 */
package com.solvevio.activity;

import static com.solvevio.activity.MemberTestSupport.await;
import static com.solvevio.activity.MemberTestSupport.caller;
import static com.solvevio.activity.MemberTestSupport.open;
import static com.solvevio.activity.MemberTestSupport.settle;
import static com.solvevio.activity.MemberTestSupport.started;
import static com.solvevio.activity.MemberTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ImageListAdapter;
import com.solvevio.adapter.ReviewDetailAdapter;
import com.solvevio.data.ImagesData;
import com.solvevio.utils.WebNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubserver.StubServer;

/** A product's reviews, writing one, photo reviews, one review, its photos, the web view, a reviewer, like and report. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /**
     * A new server for each test; the images test builds its photo paths from its baseUrl.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no server outlives its test.
        ScreenTestSupport.stopServer(server);
    }

    private static ReviewListActivity reviewList(String productCd) {
        // Only the product code differs between the list tests: PRD0001 has three reviews, PRD9001
        // has twenty-five, and PRD9999 makes the list close.
        return open(ReviewListActivity.class, a -> WebNavigator.getInstance().moveReviewListActivity(a, productCd, "수분 토너"));
    }

    private static ReviewDetailAdapter adapter(ReviewListActivity a) {
        // getRealCount counts only reviews, while getItemCount adds a trailing loading row when
        // another page may follow, so 20 reviews give 21 items.
        return (ReviewDetailAdapter) a.getRecyclerView().getAdapter();
    }

    /** Lays the list out so its rows exist as views. */
    private static void layout(RecyclerView rv) {
        // Exact specs of 1080 by 20000 pixels make the RecyclerView create and bind the rows the
        // tests need, including the loading row at the end; without this pass Robolectric leaves
        // the list with no child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
    }

    /** The row of the list whose author is shown as nick. */
    private static View rowOf(RecyclerView rv, String nick) {
        layout(rv);
        // Only laid-out children are searched, and the first match wins, so two rows with the same
        // nick always yield the upper one.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (nick.equals(text(rv.getChildAt(i), R.id.tv_user_name))) {
                return rv.getChildAt(i);
            }
        }
        // Naming the nick in the failure shows which author was missing, instead of a null view
        // failing later.
        throw new AssertionError("no row by " + nick);
    }

    @Test
    public void reviewListLoadsAllReviewsOfTheProductAndNarrowsByKeyword() throws Exception {
        ReviewListActivity a = reviewList("PRD0001");
        // The count alone could reach 3 while a request is still running, so the loading flag must
        // also be off.
        await(() -> adapter(a).getRealCount() == 3 && !a.isApiCall());
        // All three fit on the first page of 20: no loading row is left for a next page.
        assertEquals(3, adapter(a).getItemCount());

        // The keyword call must return true, and the reload replaces the list rather than adding
        // to it, since the real count falls from 3 to 2.
        assertTrue(a.onSelectKeyWord("보습"));
        await(() -> !a.isApiCall() && adapter(a).getRealCount() == 2);
    }

    @Test
    public void reachingTheLoadingRowAppendsTheNextPage_andTheLastPageDropsIt() throws Exception {
        // The stand-in has 25 reviews of PRD9001: a page of 20, then 5.
        ReviewListActivity a = reviewList("PRD9001");
        await(() -> adapter(a).getRealCount() == 20 && !a.isApiCall());
        // 20 reviews plus one loading row, because a full page may have more after it.
        assertEquals(21, adapter(a).getItemCount());
        // Laying the whole list out binds the loading row, which asks for page 2.
        layout(a.getRecyclerView());
        await(() -> adapter(a).getRealCount() == 25 && !a.isApiCall());
        // Page 2 held the last 5 (a repeated page 1 would give 40), and no loading row is left to ask again.
        assertEquals(25, adapter(a).getItemCount());
    }

    @Test
    public void unknownProductClosesTheList() throws Exception {
        ReviewListActivity a = reviewList("PRD9999");
        // The activity closes rather than showing an empty list; await polls until isFinishing
        // turns true.
        await(a::isFinishing);
    }

    @Test
    public void aPhotoAboveTheListOpensItsOwnReviewWithItsType() throws Exception {
        ReviewListActivity a = reviewList("PRD0001");
        await(() -> adapter(a).getRealCount() == 3 && !a.isApiCall());
        // PRD0001's photos: two of RV0001 (a general review), then one of RV0003 (a tester's).
        MemberTestSupport.click(a.findViewById(R.id.img_review_photo_1));
        // nextScreen yields the intent the tap started; the code and type extras come from the
        // tapped photo's review.
        Intent detail = MemberTestSupport.nextScreen(a);
        assertEquals(ReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("RV0001", detail.getStringExtra("INTENT_TYPE_REVIEW_CODE"));
        assertEquals("NM", detail.getStringExtra("INTENT_TYPE_REVIEW_TYPE_CD"));
    }

    @Test
    public void filterOfAProductWithoutOptions_opensWithoutTheOptionRow() throws Exception {
        ReviewListActivity a = reviewList("PRD0001");
        // Waits only for the load to end; the dialog below gets filter data built here, not the
        // server's.
        await(() -> !a.isApiCall());
        // A product sold without options: its filter data has no option list.
        com.solvevio.data.ReviewFilterData filter = new com.solvevio.data.ReviewFilterData();
        filter.setTypeList(new ArrayList<>());
        // The option list is never set, so it stays at whatever ReviewFilterData starts with.
        filter.setRecomList(new ArrayList<>());
        com.solvevio.dialog.ReviewFilterBottomSheetDialog dialog =
                new com.solvevio.dialog.ReviewFilterBottomSheetDialog(a, R.style.AppBottomSheetDialogTheme, filter, a);
        // Both the option list and its title must be hidden, not only the list.
        assertEquals(View.GONE, dialog.findViewById(R.id.review_option_recyclerview).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.review_option_title_textview).getVisibility());
    }

    @Test
    public void writeReviewOpensTheWebPageForResult() throws Exception {
        ReviewListActivity a = reviewList("PRD0001");
        await(() -> !a.isApiCall());
        MemberTestSupport.click(a.findViewById(R.id.tv_write_review));
        // The page is started for a result, and the check pins request code 2014 and the page it
        // opens.
        ShadowActivity.IntentForResult next = MemberTestSupport.nextForResult(a);
        assertEquals(2014, next.requestCode);
        assertEquals(AritaumWebActivity.class.getName(), next.intent.getComponent().getClassName());
        assertTrue(next.intent.getStringExtra("INTENT_TYPE_URL").contains("mypageMyReview.do"));
    }

    @Test
    public void photoReviewsShowEveryPhotoOfTheProductAndStop() throws Exception {
        PhotoReviewListActivity a = open(PhotoReviewListActivity.class, f -> WebNavigator.getInstance().movePhotoReviewActivity(f, "PRD0001"));
        // The adapter is null until the first response arrives, so it is checked before the cast
        // and count.
        await(() -> a.adapter != null && ((ImageListAdapter) a.adapter).getItemCount() == 3 && !a.isLoading);
        // Three photos in all, less than one page: the last page is reached and nothing more is asked.
        assertTrue(a.isLast);
    }

    @Test
    public void reviewDetailShowsAuthorRatingAndPhotos() throws Exception {
        ReviewDetailActivity a = open(ReviewDetailActivity.class, f -> WebNavigator.getInstance().moveReviewDetailActivity(f, "PRD0001", "RV0001", "NM"));
        // The author's name appearing is the sign that the detail has loaded.
        await(() -> "하나".equals(text(a, R.id.tv_user_name)));
        // RV0001 has two photos, so the indicator total is 2.
        assertEquals("2", text(a, R.id.tv_indicator_total));
        assertEquals(5f, ((android.widget.RatingBar) a.findViewById(R.id.rb_review_star)).getRating(), 0f);
        assertFalse(a.isFinishing());

        // "Detail" opens the review's web page.
        MemberTestSupport.click(a.findViewById(R.id.tv_review_detail));
        Intent web = MemberTestSupport.nextScreen(a);
        // The review code and type travel as query parameters of the page URL.
        assertTrue(web.getStringExtra("INTENT_TYPE_URL").contains("i_sReviewcd=RV0001&i_sTypecd=NM"));
    }

    @Test
    public void missingReviewCodeClosesAndAWrongProductLeavesItEmpty() throws Exception {
        ReviewDetailActivity noCode = open(ReviewDetailActivity.class, f -> WebNavigator.getInstance().moveReviewDetailActivity(f, "PRD0001", null, "NM"));
        // Checked right away with no await: a missing code closes the screen while it is being
        // created.
        assertTrue(noCode.isFinishing());

        ReviewDetailActivity wrong = open(ReviewDetailActivity.class, f -> WebNavigator.getInstance().moveReviewDetailActivity(f, "PRD0003", "RV0001", "NM"));
        // With a product the review does not belong to, loading ends with the author field blank.
        await(() -> wrong.findViewById(R.id.v_loading).getVisibility() == View.GONE);
        assertEquals("", text(wrong, R.id.tv_user_name).trim());
    }

    @Test
    public void reviewImagesKeepPagerAndThumbnailStripInStep() throws Exception {
        // Three photos, all of RV0001 and served from the test server.
        ArrayList<ImagesData> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ImagesData d = new ImagesData();
            d.setV_img_path(server.baseUrl() + "/img/review/RV0001_" + i + ".jpg");
            d.setV_recordid("RV0001");
            images.add(d);
        }
        ReviewImagesActivity a = open(ReviewImagesActivity.class, f -> WebNavigator.getInstance().moveReviewImagesActivity(f, images, 2));
        settle();
        androidx.viewpager.widget.ViewPager pager = a.findViewById(R.id.view_pager);
        RecyclerView strip = a.findViewById(R.id.rv_indicator);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());

        // Tapping the third thumbnail turns the pager to it.
        layout(strip);
        View third = strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_thumbnail);
        MemberTestSupport.click(third);
        settle();
        assertEquals(2, pager.getCurrentItem());

        MemberTestSupport.click(a.findViewById(R.id.img_close));
        assertTrue(a.isFinishing());
    }

    @Test
    public void reviewOnTheWebOpensTheDetailPage() {
        Activity from = caller();
        // No screen is opened; started only captures the intent the navigator sends from a caller
        // activity.
        Intent web = started(from, AritaumWebActivity.class, f -> WebNavigator.getInstance().moveReviewWebActivity(f, "PRD0001", "RV0001", "NM"));
        String url = web.getStringExtra("INTENT_TYPE_URL");
        // The URL is the assertion message, so a failure prints what was actually built.
        assertTrue(url, url.contains("useReviewDetailPage.do?i_sProductcd=PRD0001&i_sReviewcd=RV0001&i_sTypecd=NM"));
    }

    @Test
    public void reviewerProfileShowsNameAndReviews() throws Exception {
        ReviewProfileActivity a = open(ReviewProfileActivity.class, f -> WebNavigator.getInstance().moveReviewProfileActivity(f, "vipuser"));
        await(() -> "민준".equals(text(a, R.id.tv_user_name)));
        // The count is checked by containment because the number sits inside longer text.
        assertTrue(text(a, R.id.tv_review_list_cnt).contains("3"));

        ReviewProfileActivity unknown = open(ReviewProfileActivity.class, f -> WebNavigator.getInstance().moveReviewProfileActivity(f, "nobody"));
        // An unknown reviewer closes the profile.
        await(unknown::isFinishing);
    }

    @Test
    public void likeNeedsLoginThenCountsOnce() throws Exception {
        ReviewListActivity a = reviewList("PRD0001");
        await(() -> adapter(a).getRealCount() == 3 && !a.isApiCall());
        // The row is found by its author, so the test does not depend on the order of the list.
        View row = rowOf(a.getRecyclerView(), "민준");
        assertEquals("3", text(row, R.id.tv_like_count));

        // Logged out: the login dialog comes instead of a vote.
        MemberTestSupport.click(row.findViewById(R.id.ll_review_like));
        settle();
        // While logged out, the tap leaves the count at 3.
        assertEquals("3", text(row, R.id.tv_like_count));

        LoginTestSupport.logIn(a, "tester01", "Test1234!");
        // Set after logging in and before the second tap; the report test uses the same order.
        com.solvevio.utils.AppManager.getInstance().setCurrentActivity(a);
        MemberTestSupport.click(row.findViewById(R.id.ll_review_like));
        // A single like raises the count by exactly one, from 3 to 4, and marks the button
        // selected.
        await(() -> "4".equals(text(row, R.id.tv_like_count)));
        assertTrue(row.findViewById(R.id.ll_review_like).isSelected());
    }

    @Test
    public void reportAfterConfirmMarksTheReview() throws Exception {
        ReviewListActivity a = reviewList("PRD0001");
        await(() -> adapter(a).getRealCount() == 3 && !a.isApiCall());
        LoginTestSupport.logIn(a, "tester01", "Test1234!");
        com.solvevio.utils.AppManager.getInstance().setCurrentActivity(a);
        View row = rowOf(a.getRecyclerView(), "민준");

        MemberTestSupport.click(row.findViewById(R.id.tv_review_report));
        // Reporting asks for confirmation first, and the popup shows the report info string.
        assertEquals(a.getString(R.string.str_review_report_info), MemberTestSupport.popup());
        // Pressing button 1 in the popup sends the report; only then does the label change.
        LoginTestSupport.pressPopupButton(1);
        // Success shows up as the row's report label turning into the success string.
        await(() -> a.getString(R.string.str_review_report_succ).equals(text(row, R.id.tv_review_report)));
    }
}
