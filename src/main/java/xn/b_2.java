package xn;

import org.greenrobot.eventbus.EventBus;

/** The app's own merged helper: the event bus as the select screens post to it (b() the bus, e posts). */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 b() {
        return INSTANCE;
    }

    /** Posts the event to every registered subscriber. */
    public void e(Object event) {
        EventBus.getDefault().post(event);
    }
}
