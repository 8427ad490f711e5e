/*
 * Callback contract with two no-argument notifications, onStart and onStop.
 */
package app.listener;

public interface AdEventListener {

    void onStart();

    void onStop();
}
