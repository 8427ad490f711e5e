package worker;

public interface WorkStateListener {

    /**
     * Receives the changed execution together with the isCancelEvent flag in a single call.
     */
    void onExecutionChanged(l2.l_2 workExecution, boolean isCancelEvent);

}
