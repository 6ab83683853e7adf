// Stand-in for the framework's config module: each config key is read from the system property of
// the same name (e.g. -Dsp_url_type=1), with the caller's default where it is unset.
package com.youzu.bcore.module.config;

public class ConfigHandler {
    private static final ConfigHandler INSTANCE = new ConfigHandler();

    public static ConfigHandler getInstance() {
        return INSTANCE;
    }

    public String getConfigInfo(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
