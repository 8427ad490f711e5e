/*
 * Callback told when a work execution changes and whether the change is a cancellation.
 */
package worker;

import androidx.work.impl.model.WorkGenerationalId;

public interface WorkStateListener {

    void onExecutionChanged(WorkGenerationalId workExecution, boolean isCancelEvent);

}
