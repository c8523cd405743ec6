/*
 * Debug dialog that switches the app's server base URLs. onCreate fills a list with four preset
 * URLs; tapping a row marks it selected and stores its index, and the adapter redraws that row
 * highlighted. The OK button applies the preset for that index to both AppGlobals URL fields or,
 * when no row was ever tapped, applies and saves the URL typed in the field that a textView7 click
 * reveals. Cancel and OK both report to the DialogButtonListener and then dismiss.
 */
package com.solvevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.DialogButtonListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.CommonUtil;
import com.google.android.material.textfield.TextInputEditText;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class SelectDebugUrlDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = null;
    private DialogButtonListener callback = null;
    private ArrayList<DebugUrlItem> urlItems = null;
    private DebugUrlAdapter adapter = null;
    private LayoutInflater inflater = null;
    /**
     * -1 means no row has been tapped; onItemClick sets it and nothing resets it, so once a row is
     * chosen the typed URL is never used.
     */
    private int selectedIndex = -1;
    /**
     * Package-private so DebugUrlTextWatcher can write it; holds the typed or prefilled URL that
     * the OK branch reads.
     */
    String secretUrl;

    public SelectDebugUrlDialog(Context context, DialogButtonListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/SelectDebugUrlDialog", "onClick", view)) {
            case R.id.btn_cancel:
                // callback is used without a check, so a null listener passed to the constructor
                // fails here and on OK.
                callback.onCancelButtonClickListener();
                this.dismiss();
                break;
            case R.id.btn_ok:
                if (selectedIndex != -1) {
                    // The case numbers follow the order of urlItems in onCreate; adding or
                    // reordering a preset means changing both places.
                    switch (selectedIndex) {
                        case 0:
                            AppGlobals.SERVER_BASE_URL = "https://www.shop.example";
                            AppGlobals.SERVER_SSL_BASE_URL = "https://www.shop.example";
                            break;
                        case 1:
                            AppGlobals.SERVER_BASE_URL = "https://stg4.shop.example";
                            AppGlobals.SERVER_SSL_BASE_URL = "https://stg4.shop.example";
                            break;
                        case 2:
                            AppGlobals.SERVER_BASE_URL = "https://dev4.shop.example";
                            AppGlobals.SERVER_SSL_BASE_URL = "https://dev4.shop.example";
                            break;
                        case 3:
                            AppGlobals.SERVER_BASE_URL = "http://192.168.10.14:8080";
                            AppGlobals.SERVER_SSL_BASE_URL = "http://192.168.10.14:8080";
                            break;
                        default:
                            break;
                    }
                    // Presets are not written to PreferenceStore; only the typed URL below is
                    // saved.
                    callback.onOkButtonClickListener();
                    SelectDebugUrlDialog.this.dismiss();
                } else {
                    // Reached only while selectedIndex is -1; secretUrl holds the prefilled or
                    // typed text, and a null or empty value shows a toast and keeps the dialog
                    // open.
                    if (!TextUtils.isEmpty(secretUrl)) {
                        // http 로 시작하지 않으면 http:// 붙여줌
                        if (!secretUrl.startsWith("http")) {
                            AppGlobals.SERVER_BASE_URL = "http://" + secretUrl;
                            AppGlobals.SERVER_SSL_BASE_URL = "http://" + secretUrl;
                        }
                        else {
                            AppGlobals.SERVER_SSL_BASE_URL = AppGlobals.SERVER_BASE_URL = secretUrl;
                        }
                        // The prefixed form is stored, so the next textView7 click prefills the
                        // field with the scheme included.
                        new PreferenceStore().setString("preference_secret_url", AppGlobals.SERVER_BASE_URL);
                        callback.onOkButtonClickListener();
                        SelectDebugUrlDialog.this.dismiss();
                    }
                    else {
                        Toast.makeText(context, context.getResources().getString(R.string.str_debug_popup_title), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.textView7:
                // Reveals the hidden URL input; secretUrl is set to the prefill as well, so OK
                // works even if the user types nothing.
                findViewById(R.id.tl_secret).setVisibility(View.VISIBLE);
                TextInputEditText secretUrlEditText = findViewById(R.id.et_secret);
                String lastSavedUrl = new PreferenceStore().getString("preference_secret_url", "192.168.10.14:8080");
                secretUrlEditText.setText(lastSavedUrl);
                secretUrl = lastSavedUrl;
                final DebugUrlTextWatcher debugUrlTextWatcher = new DebugUrlTextWatcher(SelectDebugUrlDialog.this);
                // From here on each edit is copied into secretUrl by the watcher.
                secretUrlEditText.addTextChangedListener(debugUrlTextWatcher);
                break;

            default:
                break;
        }
        // Runs after every branch, closing the click event that the tracking helper opened.
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/SelectDebugUrlDialog", "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_debug_url);

        // Rows start unselected, so nothing is highlighted and selectedIndex stays -1 until a tap.
        urlItems = new ArrayList<DebugUrlItem>();
        urlItems.add( new DebugUrlItem(false, "https://www.shop.example",null));
        urlItems.add( new DebugUrlItem(false, "https://stg4.shop.example",null));
        urlItems.add( new DebugUrlItem(false, "https://dev4.shop.example",null));
        urlItems.add( new DebugUrlItem(false, "192.168.10.14:8080",null));

        adapter = new DebugUrlAdapter(urlItems);

        ListView listView = findViewById(R.id.debug_url_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.textView7).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Clears every flag before setting the tapped one, keeping exactly one row selected; e.g.
     * tapping row 2 after row 0 unsets row 0, sets row 2 and makes selectedIndex 2.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 클릭된 아이템 나머지 해제
        for( int index=0; index<urlItems.size(); index++ )
            DebugUrlItem.setSelected(urlItems.get(index), false);
        // index 아이템 선택 처리
        DebugUrlItem.setSelected(urlItems.get(i), true);
        // 선택된 위치 저장
        selectedIndex = i;
        // 리스트 갱신
        adapter.updateListData(urlItems);
        // notifyDataSetChanged makes the ListView call getView again, so the highlight moves to
        // the new row.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the preset rows; it reuses row views through a ViewHolder kept in the view's
     * tag and styles each row by its selection flag.
     */
    private class DebugUrlAdapter extends BaseAdapter {

        private ArrayList<DebugUrlItem> items = null;

        public DebugUrlAdapter(ArrayList<DebugUrlItem> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public class ViewHolder {
            public TextView textView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            ViewHolder holder;

            // A row view is inflated only when there is none to recycle; otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_debug_url_item, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.debug_url_text_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            if( DebugUrlItem.isSelected(urlItems.get(position)) == false ) {
                holder.textView.setText(DebugUrlItem.getUrl(urlItems.get(position)));
                holder.textView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.default_black_color));
                // The bold flag is cleared explicitly because a recycled view may still carry it
                // from a previously selected row.
                holder.textView.setPaintFlags(holder.textView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);

            } else {
                holder.textView.setText(DebugUrlItem.getUrl(urlItems.get(position)));
                holder.textView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.debug_select_url_popup));
                // Selected row: highlight color plus fake bold, added with OR so the other paint
                // flags are kept.
                holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            return convertView;
        }

        public void updateListData(ArrayList<DebugUrlItem> items) {
            this.items = items;
        }
    }

    private static class DebugUrlItem {

        private boolean selected = false;
        private String url = null;

        DebugUrlItem(boolean selected, String url, DebugUrlTextWatcher debugUrlTextWatcher) {
            this.selected = selected;
            this.url = url;
        }

        static void setSelected(DebugUrlItem item, boolean selected) {
            item.selected = selected;
        }

        static boolean isSelected(DebugUrlItem item) {
            return item.selected;
        }

        static String getUrl(DebugUrlItem item) {
            return item.url;
        }
    }
}
