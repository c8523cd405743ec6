/*
 * Robolectric tests for the delivery-address screen opened from a product's buy layer: picking,
 * deleting, adding, revising and closing. setUp starts a stub server, points the address search
 * API setting at it, clears the shared picked-address map and logs in. open() launches the screen
 * for a result, so result codes and intents can be read from its shadow. The layout helpers force
 * a measure and layout pass so ViewPager2 pages and RecyclerView rows have bound view holders.
 * Server replies arrive asynchronously, so assertions on lists and popups wait through await.
 */
package com.solvevio.activity;

import static com.solvevio.activity.MemberTestSupport.await;
import static com.solvevio.activity.MemberTestSupport.caller;
import static com.solvevio.activity.MemberTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Picking, editing and adding a delivery address, and the base address screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets its own server, which tearDown stops.
        server = ScreenTestSupport.startServer();
        // The public address API is the stand-in's, through the app's setting.
        AppGlobals.SERVER_ADDRESS_API_URL = server.baseUrl() + "/addrlink/addrLinkApi.do";
        // This map is static and survives between tests. Picking an address writes into it, so it
        // must start empty each time.
        AppGlobals.gClickedAddrHashMap.clear();
        Activity from = caller();
        LoginTestSupport.logIn(from, "tester01", "Test1234!");
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next setUp start a fresh one.
        ScreenTestSupport.stopServer(server);
    }

    /** The screen as the product's buy layer opens it (request 2020). */
    private static ShippingAddressActivity open() {
        Activity pdp = caller();
        // Request code 2020 is how the buy layer starts this screen. The started intent is then
        // taken back from the caller and used to build the activity.
        pdp.startActivityForResult(new Intent(pdp, ShippingAddressActivity.class), 2020);
        Intent intent = MemberTestSupport.nextForResult(pdp).intent;
        // setup() runs the create, start and resume steps, so the screen is live when returned.
        ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup();
        return c.get();
    }

    private static void layout(View v) {
        // Without a measure and layout pass Robolectric binds no RecyclerView rows, and
        // findViewHolderForAdapterPosition would return null. The fixed 1080 by 4000 size is tall
        // enough for the rows used here.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The pager's page at position (0: the list, 1: a new address). */
    private static View page(ShippingAddressActivity a, int position) {
        ViewPager2 pager = a.findViewById(R.id.addr_viewpager2);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which is where
        // the page holders are looked up.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        layout(pager);
        RecyclerView.ViewHolder h = pages.findViewHolderForAdapterPosition(position);
        if (h == null) {
            // A page not bound at the current position is brought in without animation, then laid
            // out again so its holder exists.
            pager.setCurrentItem(position, false);
            layout(pager);
            h = pages.findViewHolderForAdapterPosition(position);
        }
        return h.itemView;
    }

    private static RecyclerView addressList(ShippingAddressActivity a) {
        return page(a, 0).findViewById(R.id.shipping_addr_list_recyclerview);
    }

    private static int count(RecyclerView rv) {
        // A missing adapter counts as zero rows, so await can poll before the list has been
        // filled.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // The list is laid out first so the row at that position has a holder.
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Fills the new-address page, searching the road address by keyword and picking the first hit. */
    private static void addAddress(ShippingAddressActivity a, String name, String keyword) throws Exception {
        View p = page(a, 1);
        ((EditText) p.findViewById(R.id.shipping_addr_search_edittext)).setText(keyword);
        MemberTestSupport.click(p.findViewById(R.id.find_addr_button));
        RecyclerView hits = p.findViewById(R.id.addr_recyclerview);
        // The search results come back from the server, so the test waits until the list is shown
        // and has at least one row before picking the first.
        await(() -> hits.getVisibility() == View.VISIBLE && count(hits) > 0);
        MemberTestSupport.click(row(hits, 0).findViewById(R.id.road_addr_textview));
        ((EditText) p.findViewById(R.id.shipping_addr_nm_edittext)).setText(name);
        ((EditText) p.findViewById(R.id.shipping_receive_person_edittext)).setText("김하나");
        ((EditText) p.findViewById(R.id.remain_mobile_number_edittext)).setText("12345678");
        ((EditText) p.findViewById(R.id.addr_detail_edittext)).setText("3층");
        // Only after the address is picked and the name, receiver, phone and detail fields are
        // filled does registration go through.
        MemberTestSupport.click(p.findViewById(R.id.regist_shipping_addr_button));
    }

    @Test
    public void pickingAnAddressReturnsItToTheBuyLayer() throws Exception {
        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        // The row shows the postcode in brackets before the address, while the returned extra
        // below carries the address without it.
        assertEquals("[04524]서울특별시 중구 세종대로 110 101동 1001호", text(row(addressList(a), 0), R.id.post_with_addr_textview));
        MemberTestSupport.click(row(addressList(a), 0));
        assertTrue(a.isFinishing());
        // Picking a row finishes the screen with result code 2040 and stores the picked address
        // code in the shared map.
        assertEquals(2040, shadowOf(a).getResultCode());
        assertEquals("서울특별시 중구 세종대로 110 101동 1001호", shadowOf(a).getResultIntent().getStringExtra("CHANGE_ADDRESS"));
        assertEquals("AD0001", AppGlobals.gClickedAddrHashMap.get("v_addresscd"));
    }

    @Test
    public void closeReturns4099AndTheDefaultCannotBeDeleted() throws Exception {
        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        MemberTestSupport.click(row(addressList(a), 0).findViewById(R.id.delete_textview));
        // Deleting the default address is refused with a popup; button 2 dismisses it before the
        // close is tested.
        assertEquals(a.getString(R.string.error_default_addr_cannot_delete_text), MemberTestSupport.popup());
        LoginTestSupport.pressPopupButton(2);

        MemberTestSupport.click(a.findViewById(R.id.shipping_close_imgview));
        // Closing from the list returns 4099 rather than the pick code 2040.
        assertEquals(4099, shadowOf(a).getResultCode());
    }

    @Test
    public void newAddressIsSearchedRegisteredAndListedThenMadeDefault() throws Exception {
        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        addAddress(a, "회사", "강남대로");
        // The count of two confirms the server accepted the new address and the list was reloaded.
        await(() -> count(addressList(a)) == 2);

        // The new one is second (the default stays on top); making it the default asks the server.
        MemberTestSupport.click(row(addressList(a), 1).findViewById(R.id.ll_default_addr_checkbox));
        // Making the second row the default leads to a popup after a server round trip, hence
        // await rather than a direct assertion.
        await(() -> a.getString(R.string.default_addr_change_click).equals(MemberTestSupport.popup()));
    }

    @Test
    public void emptyNameAndShortSearchAreRefusedLocally() throws Exception {
        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        View p = page(a, 1);
        // Registering with an empty name is refused with a popup at once, with no server reply to
        // wait for.
        MemberTestSupport.click(p.findViewById(R.id.regist_shipping_addr_button));
        assertEquals(a.getString(R.string.error_message_shipping_name_text), MemberTestSupport.popup());
        LoginTestSupport.pressPopupButton(2);

        ((EditText) p.findViewById(R.id.shipping_addr_search_edittext)).setText("강");
        // A one-character keyword is refused before any search is sent.
        MemberTestSupport.click(p.findViewById(R.id.find_addr_button));
        assertEquals(a.getString(R.string.error_message_local_name_text), MemberTestSupport.popup());
        LoginTestSupport.pressPopupButton(2);

        // A search with no hit says so.
        ((EditText) p.findViewById(R.id.shipping_addr_search_edittext)).setText("없는도로");
        MemberTestSupport.click(p.findViewById(R.id.find_addr_button));
        // A keyword the server finds nothing for shows the no-result popup once the reply arrives.
        await(() -> a.getString(R.string.error_no_result_text).equals(MemberTestSupport.popup()));
    }

    @Test
    public void reviseOpensTheEditorWhichSavesAndGoesBackToTheList() throws Exception {
        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        MemberTestSupport.click(row(addressList(a), 0).findViewById(R.id.revise_textview));
        View editor = a.findViewById(R.id.addr_write_view);
        // Revise opens the editor over the list and switches the header to the revise title.
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(a.getString(R.string.str_addr_revise_title_text), text(a, R.id.shipping_addr_manage_textview));

        ((EditText) editor.findViewById(R.id.shipping_addr_nm_edittext)).setText("우리집");
        MemberTestSupport.click(editor.findViewById(R.id.revise_shipping_addr_button));
        // Saving waits for the editor to hide; the header then shows the management title again
        // and the list shows the new name.
        await(() -> editor.getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.str_addr_management_title_text), text(a, R.id.shipping_addr_manage_textview));
        await(() -> count(addressList(a)) == 1 && "우리집".equals(text(row(addressList(a), 0), R.id.addr_nm_textview)));
    }

    @Test
    public void revisingThePickedAddressKeepsItsNamesInThePickedCopy() throws Exception {
        ShippingAddressActivity first = open();
        await(() -> count(addressList(first)) == 1);
        // Picking in a first screen fills the shared map, so the second screen revises the address
        // that is already picked.
        MemberTestSupport.click(row(addressList(first), 0));

        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        MemberTestSupport.click(row(addressList(a), 0).findViewById(R.id.revise_textview));
        View editor = a.findViewById(R.id.addr_write_view);
        ((EditText) editor.findViewById(R.id.shipping_receive_person_edittext)).setText("박두리");
        MemberTestSupport.click(editor.findViewById(R.id.revise_shipping_addr_button));
        await(() -> editor.getVisibility() == View.GONE);
        // After the revise, the receiver typed in the editor is expected under v_addressnm, and
        // v_addressee is expected to hold "집".
        assertEquals("박두리", AppGlobals.gClickedAddrHashMap.get("v_addressnm"));
        assertEquals("집", AppGlobals.gClickedAddrHashMap.get("v_addressee"));
    }

    @Test
    public void closeWhileEditingStepsBackToTheList() throws Exception {
        ShippingAddressActivity a = open();
        await(() -> count(addressList(a)) == 1);
        MemberTestSupport.click(row(addressList(a), 0).findViewById(R.id.revise_textview));
        MemberTestSupport.click(a.findViewById(R.id.shipping_close_imgview));
        // Close during editing hides the editor but keeps the screen open, unlike close from the
        // list.
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.addr_write_view).getVisibility());
    }

    @Test
    public void baseAddressScreenOpens() {
        // The base screen is built with no intent extras and must not finish on start.
        BaseAddressActivity a = Robolectric.buildActivity(BaseAddressActivity.class).setup().get();
        assertFalse(a.isFinishing());
    }
}
