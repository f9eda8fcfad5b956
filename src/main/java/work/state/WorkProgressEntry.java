package work.state;

import androidx.work.Data;
import kotlin.jvm.internal.Intrinsics;

/**
 * Progress data recorded for one unit of work, identified by its workSpecId.
 */
public final class WorkProgressEntry {
    public final String workSpecId;

    public final Data progress;

    /**
     * Both values are required; a null argument fails at construction.
     */
    public WorkProgressEntry(String workSpecId, Data progress) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        Intrinsics.checkNotNullParameter(progress, "progress");

        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
