/*
 * Delivers one result for a request code when run. registry.a maps the code to a string key, and
 * registry.e maps that key to an entry holding the callback. A code with no key does nothing, and
 * a key with no entry or no callback has its result kept in registry.f.
 */
package androidx.activity;

import androidx.activity.result.f_2;

public final class h_2 implements Runnable {
    public final ComponentActivity$a c;

    public final int a;

    public final c.a_2.a_3 b;

    public h_2(ComponentActivity$a registry, int requestCode, c.a_2.a_3 result) {
        this.c = registry;
        this.a = requestCode;
        this.b = result;
    }

    @Override
    public final void run() {
        f_2 registry = this.c;
        int requestCode = this.a;
        Object result = this.b.a;
        String key = (String) registry.a.get(requestCode);
        if (key != null) {
            f_2.a_2 callbackAndContract = (f_2.a_2) registry.e.get(key);
            if (callbackAndContract != null) {
                androidx.activity.result.a_2 callback = callbackAndContract.a;
                if (callback != null) {
                    // The callback fires only if removing the key from registry.d succeeds; when
                    // the key is absent there, the result is dropped rather than stored in
                    // registry.f.
                    if (registry.d.remove(key)) {
                        callback.a(result);
                    }
                    return;
                }
            }
            // No active callback: keep the result until one is registered
            registry.g.remove(key);
            registry.f.put(key, result);
        }
    }
}
