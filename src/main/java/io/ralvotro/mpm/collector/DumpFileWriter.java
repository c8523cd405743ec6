package io.ralvotro.mpm.collector;

import org.json.JSONObject;

/**
 * Holds per-file state for the dump being written; only the fields are defined here.
 */
public class DumpFileWriter {

    private static String FILE_NAME = "";
    private static String IMQA_PATH = "imqa_dump";
    private        String FILE_PATH = "";
    private        String PROCESS_NAME = "";
    private static DumpFileManager dumpFileManager;
    private static String packageName = "";
    private        String cachePath = "";
    /**
     * Marks whether the next entry is the first one written to the current file.
     */
    private        Boolean isFirstData = false;
    private        JSONObject dumpJson;

    private int eventCount = 0;

    private int maxEventCount = 0;

}
