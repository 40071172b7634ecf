package com.brataren.wavespotandroid.util.rom;

import java.lang.reflect.Method;

/**
 * Reads system build properties (the values "getprop" shows) through android.os.SystemProperties.
 */
public class BuildProperties {
    private final Method getMethod;

    public BuildProperties() throws Exception {
        getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
    }

    /**
     * The property's value, or "" when it is not set.
     */
    public String getProperty(String key) throws Exception {
        return (String) getMethod.invoke(null, key);
    }
}
