/*
 * Builds a SessionInfo by reading device, memory, identifier, date and SDK state at call time. One
 * DeviceData and one MemoryResource are created per call and supply most fields. The SDK name, SDK
 * version, API key and device id come from static StateData fields, so their current values at
 * this moment are what gets reported. The rooted and low-memory booleans are stored as 1 or 0 to
 * match SessionInfo's int fields.
 */
package io.ralvotro.crash.session;

import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.logs.IdentifierCollector;
import io.ralvotro.core.util.DateCollector;
import io.ralvotro.crash.common.StateData;

import java.util.Calendar;
import java.util.TimeZone;

public class SessionInfoFactory {

    public static SessionInfo CreateSessionInfo(Context context) {
        SessionInfo session = new SessionInfo();
        session = setHeader(session, context);
        return session;
    }

    /**
     * Returns the current epoch milliseconds; the UTC zone does not change this value, because
     * getTimeInMillis does not depend on the zone. Two sessions created in the same millisecond
     * get the same id.
     */
    private static long getId() {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        return calendar.getTimeInMillis();
    }

    private static SessionInfo setHeader(SessionInfo session, Context context) {
        MemoryResource memoryResource = new MemoryResource();
        DeviceData deviceData = new DeviceData();
        session.mId = getId();
        session.custom_user_id = IdentifierCollector.getCustomUserId();
        session.custom_user_name = IdentifierCollector.getCustomUserName();
        session.custom_user_email = IdentifierCollector.getCustomUserMail();
        session.mIMQAVersion = StateData.SDKVersion;
        session.mIMQAName = StateData.SDKName;
        session.coreVersion = CoreContext.getInstance().getCoreVersion();

        // uuid comes from DeviceData, while deviceId below comes from StateData.uuid; the two
        // fields are filled from separate sources.
        session.uuid = deviceData.getDevicesUUID();
        session.project_key = StateData.APIKEY;
        session.datetime = DateCollector.getDateYYMMDDHHMMSS(context);
        session.appversion = deviceData.getAppVersion();
        session.osversion = deviceData.getDeviceOs();
        session.device = deviceData.getDeviceModel();
        session.manufacturer = deviceData.getManufacturer();
        session.country = deviceData.getCountryIso();
        session.kernelversion = deviceData.getKernelVersion();
        session.locale = deviceData.getLocale();
        session.carrier = deviceData.getCarrierName();
        session.deviceId = StateData.uuid;
        session.stage = deviceData.getBuildType();
        session.build_id = deviceData.getApplicationId();
        session.version_code = deviceData.getVersionCode();
        session.version_name = deviceData.getVersionName();
        session.architecture = deviceData.getArchitecture();
        session.xdpi = deviceData.getXDPI();
        session.ydpi = deviceData.getYDPI();
        // For example, a rooted device gives rooted = 1, and a device that is not rooted gives 0.
        session.rooted = ((deviceData.isRooted()) ? 1 : 0);
        session.sysmemlow = ((memoryResource.isLowMemory()) ? 1 : 0);
        return session;
    }
}
