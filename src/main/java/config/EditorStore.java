/*
 * Config provider that returns the same ConfigModel, created with the store, on every call.
 */
package config;

import app.util.ConfigModel;

public final class EditorStore extends ConfigProvider {

    public final ConfigModel state = new ConfigModel();

    @Override
    public final ConfigModel getConfig() {
        return this.state;
    }
}
