/*
 * Builds crash reports from a throwable plus a snapshot of device and process state.
 * createErrorReport fills the header with setHeader, then replaces the error part with
 * createSendData. createSendData starts from setCommonData and adds fields parsed from the
 * throwable's stack trace. setCommonData gathers every thread's stack, network and GPS flags,
 * screen, battery, storage, CPU and memory figures, and event paths. Boolean device facts are
 * stored as 1 or 0 ints throughout.
 */
package io.ralvotro.core.crash;

import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.crash.data.CallStackData;
import io.ralvotro.core.crash.data.IMQAErrorData;
import io.ralvotro.core.crash.data.IMQAReportData;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.eventpath.EventPathManager;
import io.ralvotro.core.monitor.CPUMonitor;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.util.UnitCalculator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

@Deprecated
public class IMQAExceptionFactory {
    public static IMQAReportData createErrorReport(Throwable throwable, String errorCategory) {
        IMQAReportData report = new IMQAReportData();
        // setHeader fills and returns the same object it is given.
        report = setHeader(report);
        // Replaces the empty error data the IMQAReportData constructor created. It uses the
        // application context held by CoreContext.
        report.errorData = createSendData(throwable, errorCategory, CoreContext.getInstance().getAppContext());
        return report;
    }

    public static IMQAErrorData createSendData(Throwable throwable, String errorCategory, Context appContext) {
        // throw exception을 make data 로 변경함.
        IMQAErrorData data = new IMQAErrorData();

        data = setCommonData(data, appContext);

        // Callstack 으로 파싱함
        String callstack = IMQACrashCallstack.getCallStack(throwable);
        // The same throwable and its printed text are passed together. The error name is taken
        // from the text, and the class, line and activity are taken from the frames.
        CallStackData callStackData = IMQACrashCallstack.ParseStackTrace(throwable, callstack);
        data.errorName = callStackData.errorName;
        data.errorClassName = callStackData.className;
        data.lineNum = callStackData.lineNum;
        data.lastActivity = callStackData.activityName;
        data.crashCallstack = callstack;
        data.tag = errorCategory;
        data.rank = 0;

        return data;
    }

    public static IMQAErrorData setCommonData(IMQAErrorData senderData, Context appContext) {
        ThreadTraceResource ttr = new ThreadTraceResource();
        HashMap<String, List<StackTraceElement>> threadMap = ttr.getAllThreadTracing();

        Set<String> keySet = threadMap.keySet();
        HashMap<String, String> map = new HashMap<>();
        for (String thread : keySet) {
            StringBuilder sb = new StringBuilder();

            List<StackTraceElement> eleList = threadMap.get(thread);
            for (StackTraceElement ele : eleList) {
                // The Java escapes "\\n\\t" append the four literal characters backslash, n,
                // backslash, t after each frame, not a real newline and tab.
                sb.append(ele).append("\\n\\t");
            }
            map.put(thread, sb.toString());
        }

        DeviceData dd = new DeviceData();
        senderData.all_callstack = map;
        senderData.gpson = dd.getGps() ? 1 : 0;
        senderData.wifion = dd.getWiFiNetwork() ? 1 : 0;
        senderData.mobileon = dd.getMobileNetwork() ? 1 : 0;

        senderData.scrwidth = dd.getWidthScreenSize();
        senderData.scrheight = dd.getHeightScreenSize();
        senderData.batterylevel = dd.getBatteryLevel();
        senderData.availsdcard = UnitCalculator.byteToMegaByte(dd.getAvailableExternalMemorySize());
        senderData.rooted = dd.isRooted() ? 1 : 0;

        // The cast assumes the item registered under CPUMonitor's simple name is a CPUMonitorItem.
        CPUMonitorItem item = (CPUMonitorItem) MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());
        // The total is the sum of the user, nice, system and idle figures, each parsed with
        // Integer.valueOf; a non-numeric value throws NumberFormatException.
        int cpu = Integer.valueOf(item.getUserUsage()) +
                Integer.valueOf(item.getNiceUsage()) +
                Integer.valueOf(item.getSystemUsage()) +
                Integer.valueOf(item.getIdleUsage());
        float user = Integer.valueOf(item.getUserUsage());
        // Float division keeps the fraction. For example, user 30, nice 5, system 15 and idle 50
        // give a total of 100, and 30 / 100 * 100 = 30. With a total of 0, a nonzero user gives
        // Infinity, which casts to Integer.MAX_VALUE, and a zero user gives NaN, which casts to 0.
        senderData.cpuusage = (int) (user / cpu * 100f);

        MemoryResource mr = new MemoryResource();
        senderData.appmemtotal = UnitCalculator.byteToMegaByte(mr.getTotalMemory());
        senderData.appmemfree = UnitCalculator.byteToMegaByte(mr.getFreeMemory());
        senderData.appmemmax = UnitCalculator.byteToMegaByte(mr.getMaxMemory());
        senderData.appmemalloc = UnitCalculator.byteToMegaByte(mr.getAllocMemory());
        senderData.sysmemlow = mr.isLowMemory() ? 1 : 0;

        senderData.xdpi = dd.getXDPI();
        senderData.ydpi = dd.getYDPI();
        senderData.scrorientation = dd.getOrientation();
        senderData.eventpaths = EventPathManager.getInstance().getEventPathList();
        return senderData;
    }

    public static IMQAReportData setHeader(IMQAReportData reportData) {
        DeviceData dd = new DeviceData();
        MemoryResource mr = new MemoryResource();

        // The Date is the same instant whatever the calendar's zone. Setting the formatter to UTC
        // is what makes the string UTC, in 24-hour yyyy-MM-dd HH:mm:ss form.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Date date = cal.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = dateFormat.format(date);

        // Set to the current wall-clock epoch milliseconds at the moment the header is built.
        reportData.boottime = System.currentTimeMillis();
        reportData.imqaVersion = "2.24.1.p";
        reportData.uuid = dd.getDevicesUUID();
        reportData.projectKey = CoreContext.getInstance().getOption().getIMQAKey();
        reportData.datetime = dateString;

        reportData.appversion = "2.24.1.p";
        reportData.osversion = dd.getDeviceOs();
        reportData.device = dd.getDeviceModel();
        reportData.kernelversion = dd.getKernelVersion();
        reportData.locale = dd.getLocale();
        reportData.carrier = dd.getCarrierName();

        reportData.stage = dd.getBuildType();
        reportData.build_id = dd.getApplicationId();
        reportData.version_code = dd.getVersionCode();
        reportData.version_name = dd.getVersionName();
        reportData.architecture = dd.getArchitecture();

        // These are a separate snapshot from the rooted and low-memory values that setCommonData
        // stores in the error data.
        reportData.rooted = dd.isRooted() ? 1 : 0;
        reportData.sysmemlow = mr.isLowMemory() ? 1 : 0;
        reportData.manufacturer = dd.getManufacturer();
        return reportData;
    }
}
