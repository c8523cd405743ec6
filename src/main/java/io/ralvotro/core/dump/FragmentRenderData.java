/*
 * Records one fragment lifecycle callback as a JSON object of type "fragment_render", with the
 * activity and fragment names and the callback's start and end times. The constants give callback
 * names meant for lifecycleName, but the constructor and setter accept any string. txId is read
 * from CoreContext once, at construction, and here it is private with no setter. behaviorTxId is
 * omitted from the JSON until it is set.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

// 프래그먼트 lifecycle 클래스
public class FragmentRenderData implements DumpData {
    /**
     * These defaults leave every name empty and both times at 0, so all of those keys are still
     * written to the JSON.
     */
    public FragmentRenderData() {
        activityName = "";
        fragmentName = "";
        this.lifecycleName = "";
        endTime = startTime = 0L;
        txId = CoreContext.getInstance().getTxId();
    }
    /**
     * Arguments are stored as given, and lifecycleName is not checked against the constants below.
     */
    public FragmentRenderData(String activityName, String fragmentName, String lifecycleName,  Long startTime, Long endTime) {
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.lifecycleName = lifecycleName;
        this.startTime = startTime;
        this.endTime = endTime;
        txId = CoreContext.getInstance().getTxId();
    }

    /**
     * Each value is the name of the matching Android Fragment callback method, listed in lifecycle
     * order from attach to detach.
     */
    public static final String ATTACHED 		    = "onAttach";
    public static final String CREATED 		        = "onCreate";
    public static final String VIEW_CREATED         = "onCreateView";
    public static final String ACTIVITY_CREATED     = "onActivityCreated";
    public static final String STARTED 		        = "onStart";
    public static final String RESUMED 		        = "onResume";
    public static final String PAUSED           	= "onPause";
    public static final String STOPPED              = "onStop";
    public static final String VIEW_DESTROYED       = "onDestroyView";
    public static final String DESTROYED            = "onDestroy";
    public static final String DETACHED             = "onDetach";


    private String activityName;
    private String fragmentName;
    private String lifecycleName;
    private Long startTime;
    private Long endTime;

    private String txId;
    private String behaviorTxId;

    public String getActivityName() {
        return activityName;
    }

    @Override
    public JSONObject getDumpData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "fragment_render");
            obj.put("activity_name", getActivityName());
            obj.put("fragment_name", getFragmentName());
            obj.put("lifecycle_name", getLifecycleName());
            // A null start or end time, which the setters allow, makes put drop the key instead of
            // writing null.
            obj.put("start_time",  getStartTime() );
            obj.put("end_time", getEndTime());
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (final JSONException e) {
            // A JSON failure is logged with its full stack trace, and the partly filled object is
            // still returned.
            final StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e("FragmentRenderData", errors.toString());
        }
        return obj;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getLifecycleName() {
        return lifecycleName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setLifecycleName(String lifecycleName) {
        this.lifecycleName = lifecycleName;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
