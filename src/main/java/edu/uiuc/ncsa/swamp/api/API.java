package edu.uiuc.ncsa.swamp.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import edu.uiuc.ncsa.swamp.util.DebugUtil;

public class API {
    /** The JSON reader and writer for the service's things. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final ConversionMapImpl CONVERSION_MAP = new ConversionMapImpl();

    static {
        CONVERSION_MAP.put("packageUUID", "package_uuid");
        CONVERSION_MAP.put("version", "version_string");
        CONVERSION_MAP.put("build", "build_needed");
        CONVERSION_MAP.put("buildDir", "build_dir");
        CONVERSION_MAP.put("buildOpt", "build_opt");
        CONVERSION_MAP.put("buildSystem", "build_system");
    }

    public static void setDebug(boolean debug) {
        DebugUtil.setDebugging(debug);
    }

    /**
     * The property names that callers and handlers use, each to the service's field name.
     */
    public static ConversionMapImpl getConversionMap() {
        return CONVERSION_MAP;
    }
}
