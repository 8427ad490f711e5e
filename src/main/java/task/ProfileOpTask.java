/*
 * Defers a call to b on the writer's c field, passing the stored op code and payload, so it can
 * run later as a Runnable.
 */
package task;

import java.io.Serializable;

public final class ProfileOpTask implements Runnable {
    public final androidx.profileinstaller.b_2 profileWriter;
    public final int opCode;
    public final Object payload;

    /**
     * The payload is kept as a plain Object and passed through unchanged.
     */
    public ProfileOpTask(androidx.profileinstaller.b_2 writer, int code, Serializable data) {
        this.profileWriter = writer;
        this.opCode = code;
        this.payload = data;
    }

    @Override
    public void run() {
        androidx.profileinstaller.b_2 writer = profileWriter;
        writer.c.b(opCode, payload);
    }
}
