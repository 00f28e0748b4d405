/*
 * Holds volatile state tied to this process's open-descriptor directory: an enabled switch that
 * starts on, and a descriptor count.
 */
package unnamed;

import java.io.File;

public final class ProcFdState {

    public static final File PROC_FD_DIR = new File("/proc/self/fd");

    public static volatile ProcFdState INSTANCE;

    public volatile boolean enabled = true;
    public volatile int descriptorCount;

}
