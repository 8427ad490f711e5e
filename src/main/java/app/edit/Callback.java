/*
 * Delivers a job's outcome: a typed result on success, or an error with no details.
 */
package app.edit;

public abstract interface Callback<T> {
    void onResult(T result);

    void onError();
}
