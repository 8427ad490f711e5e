/*
 * Abstract base for a Result that is delivered later, with a completion callback interface.
 */
package app.signin2;

public abstract class PendingResult<R extends Result> {

    public interface OnCompleteListener {
        void onComplete();
    }
}
