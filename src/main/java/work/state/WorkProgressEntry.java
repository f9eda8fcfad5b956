package work.state;

import common.Preconditions;
import data.WorkData;

/**
 * Progress data recorded for one unit of work, identified by its workSpecId.
 */
public final class WorkProgressEntry {
    public final String workSpecId;

    public final WorkData progress;

    /**
     * Both values are required; a null argument fails at construction.
     */
    public WorkProgressEntry(String workSpecId, WorkData progress) {
        Preconditions.checkParameterNotNull(workSpecId, "workSpecId");
        Preconditions.checkParameterNotNull(progress, "progress");

        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
