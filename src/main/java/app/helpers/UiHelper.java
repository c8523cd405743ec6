/*
 * Static helpers that screens call to build strings, write log lines, fill TextViews and item
 * decorations from resources, inflate layouts, register local broadcast receivers and read keys or
 * table names from Realm proxies. The class keeps no state of its own. Methods that touch shared
 * state go through the ActionQueue, AppManager, CommonUtil and IMQAMpmAgent singletons, and where
 * a method both moves the queue and reads AppManager, the queue call runs first. Many helpers
 * append to a StringBuilder the caller owns, so the caller's builder keeps the added text after
 * the call.
 */
package app.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;
import io.realm.internal.RealmObjectProxy;
import io.realm.ProxyState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ranges.IntRange;

public class UiHelper {

    /**
     * Returns the whole content of sb, not only the three parts, so text already in the builder is
     * included: sb holding "x" with "a", "b", "c" gives "xabc".
     */
    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Each int is appended as decimal text, so ("id=", 7, ";") builds "id=7;".
     */
    public static StringBuilder buildIntPair(String a, int num, String end) {
        return new StringBuilder().append(a).append(num).append(end);
    }

    public static StringBuilder buildTwoIntsWith(String a, int n1, String mid, int n2, String end) {
        return new StringBuilder().append(a).append(n1).append(mid).append(n2).append(end);
    }

    public static StringBuilder newBuilderWithTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Any list already stored under key is replaced. The returned list is the same instance the
     * map holds, so rows the caller adds to it show up in the map entry.
     */
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * Empties the list passed in and hands back a separate new empty list; the cleared list is not
     * the one returned.
     */
    public static ArrayList clearAndNewList(List list) {
        list.clear();
        return new ArrayList<>();
    }

    public static ArrayList putNewListInMap(Map map, Object key) {
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    /**
     * The agent event is started before the id is read, so a null v throws only after the event
     * has already started.
     */
    public static int trackEventAndGetViewId(String tag, String event, View v) {
        IMQAMpmAgent.getInstance().startEvent(tag, event);
        return v.getId();
    }

    /**
     * Resolves the colour through Resources.getColor without a theme, while setTextColor further
     * down resolves it through ContextCompat.
     */
    public static void setTextColorFromRes(Context context, int colorRes, TextView tv) {
        tv.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void setTextFromRes(Context context, int strRes, TextView tv) {
        tv.setText(context.getResources().getString(strRes));
    }

    /**
     * The string resource is parsed as HTML, so tags in it become styled spans rather than literal
     * text.
     */
    public static void setHtmlTextFromRes(Context context, int strRes, TextView tv) {
        tv.setText(Html.fromHtml(context.getString(strRes)));
    }

    /**
     * getDimensionPixelOffset truncates the dimension to whole pixels, so 12.7px becomes 12.
     */
    public static void setMarginRightFromDimen(Context context, int dimenRes, HorizontalRecyclerDecoration dec) {
        dec.setMarginRight(context.getResources().getDimensionPixelOffset(dimenRes));
    }

    public static void setSpaceFromDimen(Context context, int dimenRes, HorizontalRecyclerDecoration dec) {
        dec.setSpace(context.getResources().getDimensionPixelOffset(dimenRes));
    }

    public static void appendResString(Context context, int strRes, StringBuilder sb, String suffix) {
        sb.append(context.getResources().getString(strRes));
        sb.append(suffix);
    }

    /**
     * Appends the exception message to the caller's builder, which stays changed after the call; a
     * null message appends the text "null".
     */
    public static void logDebugException(Exception e, StringBuilder sb) {
        sb.append(e.getMessage());
        Logger.LogD(sb.toString());
    }

    public static void logErrorException(Exception e, StringBuilder sb) {
        sb.append(e.getMessage());
        Logger.LogE(sb.toString());
    }

    public static void logDebugPair(String a, int num, String tag) {
        Log.d(tag, a + num);
    }

    public static void logVerboseFragment(String a, Fragment f, String tag) {
        Log.v(tag, a + f);
    }

    /**
     * Only the char is appended, and the sum does not depend on the builder: (sb, ',', 1, 2, 3)
     * appends ',' and returns 6.
     */
    public static int appendCharAndSum(StringBuilder sb, char c, int v1, int v2, int v3) {
        sb.append(c);
        return v1 + v2 + v3;
    }

    /**
     * Each call builds a new IntentFilter that holds only this one action.
     */
    public static void registerReceiverForAction(String action, LocalBroadcastManager lbm, BroadcastReceiver receiver) {
        lbm.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void logDebugStrings(String a, String b) {
        Logger.LogD(a + b);
    }

    /**
     * Formatting happens before the HTML parse, so markup in fmt and in the arguments both becomes
     * spans; a bad format throws before the TextView changes.
     */
    public static void setFormattedHtmlText(String fmt, Object[] args, TextView tv) {
        tv.setText(Html.fromHtml(String.format(fmt, args)));
    }

    public static void appendAndLogDebug(StringBuilder sb, String suffix) {
        sb.append(suffix);
        Logger.LogD(sb.toString());
    }

    public static void appendWithChar(StringBuilder sb, String a, char c, String b) {
        sb.append(a);
        sb.append(c);
        sb.append(b);
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Subtracts first, then scales, then adds the origin: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleAndOffset(float value, float offset, float scale, float origin) {
        return (value - offset) * scale + origin;
    }

    /**
     * s must not be null, since equals is called on it; matchesStringResource below compares the
     * other way round.
     */
    public static boolean equalsResString(Context context, int strRes, String s) {
        return s.equals(context.getResources().getString(strRes));
    }

    /**
     * Integer division truncates toward zero: (2, 3, 20, 4) gives (20 - 6) / 4 = 14 / 4 = 3, and a
     * c of zero throws ArithmeticException.
     */
    public static int divideRemainder(int a, int b, int minuend, int c) {
        return (minuend - a * b) / c;
    }

    /**
     * Unboxes the inclusive end, so the range 0..9 with offset 1 gives 10.
     */
    public static int rangeEndOffset(IntRange range, int offset) {
        return range.getEndInclusive().intValue() + offset;
    }

    /**
     * The inflater comes from parent's context while the root is passed separately. When
     * attachToRoot is true and root is non-null, inflate returns root, not the new view.
     */
    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static long getRealmObjectKey(RealmObjectProxy proxy) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
    }

    /**
     * The queue's finish runs before the AppManager lookup; finishAndGetCurrentActivity and
     * runNextAndGetAppManager keep the same order.
     */
    public static AppManager finishAndGetAppManager() {
        ActionQueue.getInstance().finish();
        return AppManager.getInstance();
    }

    public static Activity finishAndGetCurrentActivity() {
        ActionQueue.getInstance().finish();
        return AppManager.getInstance().getCurrentActivity();
    }

    public static AppManager runNextAndGetAppManager() {
        ActionQueue.getInstance().runNext();
        return AppManager.getInstance();
    }

    public static Bundle newBundleWithString(String key, String value) {
        Bundle outState = new Bundle();
        outState.putString(key, value);
        return outState;
    }

    /**
     * The returned value is the CommonUtil singleton from getInstance, not the util argument that
     * supplied the colour.
     */
    public static CommonUtil setTextColorFromUtil(CommonUtil util, Context context, int colorRes, TextView tv) {
        tv.setTextColor(util.getColor(context, colorRes));
        return CommonUtil.getInstance();
    }

    /**
     * charAt throws for an index outside 0 to length minus one before fn runs; the char is boxed
     * to a Character for invoke.
     */
    public static Object invokeOnCharAt(CharSequence s, int index, kotlin.jvm.functions.Function1 fn) {
        return fn.invoke(s.charAt(index));
    }

    /**
     * cap is only the builder's starting capacity, not a limit: ("n=", 12345) with cap 2 still
     * gives "n=12345".
     */
    public static String buildCapacityString(int cap, String a, int num) {
        return new StringBuilder(cap).append(a).append(num).toString();
    }

    public static String buildCapacityStringTwoInts(int cap, String a, int n1, String mid, int n2) {
        return new StringBuilder(cap).append(a).append(n1).append(mid).append(n2).toString();
    }

    public static String buildCapacityStringParts(int cap, String a, String b, String c) {
        return new StringBuilder(cap).append(a).append(b).append(c).toString();
    }

    public static String appendResStringAndGet(Context context, int strRes, StringBuilder sb, String suffix) {
        sb.append(context.getResources().getString(strRes));
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Both resource ids are resolved through the activity. The first becomes the map key for list,
     * and the second becomes the returned string.
     */
    public static String putListAndGetString(ProductDetailActivity activity, int gaCategoryRes, LinkedHashMap map, ArrayList list, int gaActionRes) {
        map.put(activity.getString(gaCategoryRes), list);
        return activity.getString(gaActionRes);
    }

    /**
     * Multiplies before dividing, so (7, 3, 2, 1) gives 21 / 2 + 1 = 11, where dividing first
     * would give 3 * 3 + 1 = 10. The product is an int and wraps past the int range.
     */
    public static int scaleIntOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Goes from the proxy state to its row, and from the row to the name of that row's table.
     */
    public static String getRealmTableName(ProxyState proxyState) {
        return proxyState.getRow$realm().getTable().getName();
    }

    public static String concatStringInt(String a, int num) {
        return a + num;
    }

    public static String concatStringIntString(String a, int num, String b) {
        return a + num + b;
    }

    public static String concatStringLong(String a, long num) {
        return a + num;
    }

    public static String concatStringUri(String a, Uri uri) {
        return a + uri;
    }

    /**
     * The fragment joins through its toString, and a null fragment gives "null".
     */
    public static String concatStringFragment(String a, Fragment f, String b) {
        return a + f + b;
    }

    public static String concatTwoStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFourStrings(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String appendIntAndString(StringBuilder sb, int num, String s) {
        sb.append(num);
        sb.append(s);
        return sb.toString();
    }

    /**
     * String.valueOf turns a null str into "null", so a null str gives 4 plus offset instead of
     * throwing.
     */
    public static int lengthPlusOffset(String str, int offset) {
        return String.valueOf(str).length() + offset;
    }

    /**
     * Both chars are appended after s, and the whole builder content is returned.
     */
    public static String appendStringAndChars(StringBuilder sb, String s, char c1, char c2) {
        sb.append(s);
        sb.append(c1);
        sb.append(c2);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    // ----- The AppManager singleton and its current activity, as the network actions read them
    // to choose their error dialog. None of them moves the action queue.

    public static AppManager getAppManager() {
        return AppManager.getInstance();
    }

    public static Activity getCurrentActivity() {
        return AppManager.getInstance().getCurrentActivity();
    }

    // ----- Labelled log lines: the label and the value as one line.

    public static void logVerbose(String label, String value) {
        // Writes through Log.v under Logger.TAG, while logError goes through Logger.LogE.
        Log.v(Logger.TAG, label + value);
    }

    public static void logError(String label, String value) {
        Logger.LogE(label + value);
    }

    // ----- Colour on a TextView.

    public static void setTextColor(Context context, int colorRes, TextView tv) {
        // ContextCompat picks the platform call for the running API level, so the colour resolves
        // through the context's theme where the platform supports it.
        tv.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    // ----- Whether a text equals a string resource; a null text never does.

    public static boolean matchesStringResource(Context context, int strRes, String s) {
        return context.getResources().getString(strRes).equals(s);
    }

    // ----- Adapter lists: copyList gives a copy with the same rows.

    public static <T> ArrayList<T> copyList(List<T> list) {
        // The element objects are shared, but adding or removing rows in either list leaves the
        // other list unchanged.
        return new ArrayList<>(list);
    }

    // ----- Joining text.

    public static String concat(String... parts) {
        // A null element appends "null", and a call with no parts returns an empty result.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    // ----- Views.

    /**
     * Keeps the receiver registered for the action while the view is attached to a window and
     * unregistered while it is detached (a registration made before is not doubled).
     */
    public static void registerLocalReceiverWhileAttached(View view, final String action, final LocalBroadcastManager lbm, final BroadcastReceiver receiver) {
        // Each call adds another listener, so calling it twice for one view adds two listeners.
        // Because each listener unregisters before it registers, the receiver still ends up with
        // one registration.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The unregister has to come before the register; in the other order, the new
                // registration would be removed at once.
                lbm.unregisterReceiver(receiver);
                registerReceiverForAction(action, lbm, receiver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After detach, the receiver gets no broadcasts from lbm until the view is
                // attached again.
                lbm.unregisterReceiver(receiver);
            }
        });
    }

}
