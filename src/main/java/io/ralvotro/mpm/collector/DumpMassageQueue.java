/*
 * Buffers dump records from callers and drains them on one background thread into the dump file
 * manager. addData appends under the instance lock and drops records once the buffer is full.
 * Every 10 ms, run checks that the core context is initialised and the agent is running; if so, it
 * removes the oldest record under the same lock and hands it to saveDumpData. Otherwise records
 * wait in memory.
 */
package io.ralvotro.mpm.collector;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

public class DumpMassageQueue extends Thread {

    private static DumpMassageQueue dumpMassageQueue;
    private LinkedList<DumpData> messageQueue = new LinkedList<>();

    private DumpMassageQueue() {

    }

    /**
     * Creates the shared instance lazily, rechecking inside the class lock so racing callers get
     * one queue.
     */
    public static DumpMassageQueue getInstance() {

        if(dumpMassageQueue == null) {
            synchronized (DumpMassageQueue.class) {
                if (dumpMassageQueue == null)
                    dumpMassageQueue = new DumpMassageQueue();
            }
        }

        return dumpMassageQueue;

    }

    /**
     *
     * add data to the queue to be saved
     */
    public synchronized void addData(DumpData data) {

        // Logging happens before the size check, so dropped records are still logged.
        Logger.d("MPM", LogOption.Type.DATA_DUMP, "ADD_DUMP", data.getClass().getSimpleName() + data.getDumpData().toString());

        // discard data once the queue holds more than 1000 entries
        if (messageQueue.size() > 1000) {
            return;
        }

        messageQueue.add(data);

    }

    /**
     *
     * clear all data in this dumpMessage queue
     */
    public void clear() {
        // Pending records are discarded without being written.
        messageQueue.clear();
    }

    /**
     * initialize DumpFileManager so data will be stored in a new dump file
     */
    public void initData() {
        // Only rolls the file; records still queued go to whichever file is current when they are
        // drained.
        DumpFileManager.getInstance().initDumpFile();
    }



    @Override
    public void run() {

        Thread.currentThread().setName("IMQADumpMassageQueue");

        // Loops for the life of the thread; the sleep keeps an empty or paused queue from
        // spinning.
        while (true) {

            if (messageQueue.size() > 0 && CoreContext.getInstance().isInit() && IMQAMpmAgent.isRunning()) {

                try {
                    // Removal takes the same lock as addData.
                    DumpData data;
                    synchronized (this) {
                        data = messageQueue.remove(0);
                    }
                    // Saving runs outside the lock, so producers are not blocked during file
                    // writes.
                    DumpFileManager.getInstance().saveDumpData(data);
                } catch (NullPointerException e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.d("MPM", LogOption.Type.DATA_DUMP, "DumpQueue", errors.toString());
                } catch (Exception e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.d("MPM", LogOption.Type.DATA_DUMP, "DumpQueue", errors.toString());
                }
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("MPM", LogOption.Type.DATA_DUMP, "DumpQueue", errors.toString());
            }

        }
    }
}
