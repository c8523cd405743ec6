/*
 * Pairs a process name with its pid for CPUAppResource.
 */
package io.ralvotro.core.dump.Resource.cpu;

public class ProcessInfo {
    int pid;
    String processName;

    public ProcessInfo(String name, int pid) {
        this.pid = pid;
        this.processName = name;
    }
}
