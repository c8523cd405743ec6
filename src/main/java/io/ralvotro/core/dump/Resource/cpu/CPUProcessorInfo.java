/*
 * Parses /proc/cpuinfo once, when the eager singleton is created, into a list with one key/value
 * map per processor block. The split drops blank lines, each remaining line is split at colons
 * into a trimmed key and value, and a "processor" line after the first line closes the previous
 * map. Static helpers report the core count and each core's current frequency from sysfs, and they
 * do not touch the parsed list.
 */
package io.ralvotro.core.dump.Resource.cpu;

import android.util.Pair;

import io.ralvotro.core.util.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;

public class CPUProcessorInfo {

    private static CPUProcessorInfo cpuProcessorInfo = new CPUProcessorInfo();

    private CPUProcessorInfo() {
        try {
            RandomAccessFile cpuInfoFile = new RandomAccessFile("/proc/cpuinfo", "r");

            String eachCPUProcessor;

            StringBuilder sb = new StringBuilder();

            while((eachCPUProcessor = cpuInfoFile.readLine()) != null) {
                sb.append(eachCPUProcessor + "\n");
            }

            LinkedList<String> allCPUProcessor = new LinkedList<String>(Arrays.asList(sb.toString().split("\n+")));

            boolean first = true;

            Map<String, String> infoMap = new HashMap<>();

            // a "processor" line after the first one starts a new block
            for(String x : allCPUProcessor) {

                // A line with nothing after the colon, such as "flags :", splits to one element
                // because trailing empty strings are dropped, and gets the value "false".
                ArrayList<String> curr = new ArrayList<String>(Arrays.asList(x.split(":")));
                curr.set(0, curr.get(0).trim());

                if(!(curr.size() > 1)) {
                    curr.add("false");
                } else {
                    curr.set(1, curr.get(1).trim());
                }

                // Example: "processor : 0", "BogoMIPS : 38.40", "processor : 1" saves
                // {processor=0, BogoMIPS=38.40} when the second processor line arrives.
                if(!first && curr.get(0).equals("processor")) {
                    cpuInfoList.add(infoMap);
                    infoMap = new HashMap<>();
                }

                // The line is stored after the boundary check, so a "processor" line opens the new
                // block.
                infoMap.put(curr.get(0), curr.get(1));

                first = false;
            }

            // The last block has no following "processor" line, so it is saved here.
            if(infoMap.size() > 0) {
                cpuInfoList.add(infoMap);
            }
            cpuInfoFile.close();
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e("CPUProcessorInfo", sw.toString());
        }
    }

    /**
     * Builds display pairs: ("Cores", n) first, then ("Core i", frequency) for i from 0 to n - 1,
     * so 4 cores give 5 pairs.
     */
    private static ArrayList<Pair<String, String>> getCoresInfo() {
        ArrayList<Pair<String, String>> coreInfo = new ArrayList<>();

        int numberOfCores = getNumberOfCores();

        coreInfo.add(new Pair("Cores", String.valueOf(numberOfCores)));
        for (int i = 0; i < numberOfCores; i++) {
            coreInfo.add(new Pair("Core " + i, tryToGetCurrentFreq(i)));
        }

        return coreInfo;
    }

    public static CPUProcessorInfo getInstance() {
        if(cpuProcessorInfo == null) {
            cpuProcessorInfo = new CPUProcessorInfo();
        }
        return cpuProcessorInfo;
    }

    private static int getNumCoresOldPhones() {
        // Matches entries like cpu0 or cpu7 but not cpufreq or cpuidle, so the count is the number
        // of numbered CPU directories.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    private static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static String tryToGetCurrentFreq(int core) {
        String command = "/sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_cur_freq";

        RandomAccessFile RAFile;

        try {
            RAFile = new RandomAccessFile(command, "r");
            // The file holds kHz, so 1800000 becomes 1800 and the result is "1800MHz".
            long frequency = (Long.parseLong(RAFile.readLine()) / 1000);
            RAFile.close();
            return (frequency + "MHz");

        } catch (FileNotFoundException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e("CPUProcessorInfo", sw.toString());
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e("CPUProcessorInfo", sw.toString());
        }

        // Reached when the file cannot be opened or read.
        return "Stopped";
    }

    /**
     * Instance initializers run before the constructor body whatever their position, so this list
     * exists when parsing fills it.
     */
    private ArrayList<Map<String, String>> cpuInfoList = new ArrayList<>();

    public ArrayList<Map<String, String>> getCpuInfoList() {
        return cpuInfoList;
    }
}
