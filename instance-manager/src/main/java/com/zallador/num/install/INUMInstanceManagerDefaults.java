package com.zallador.num.install;

/**
 * Defines constants used by the NUM instance manager
 *
 */
public interface INUMInstanceManagerDefaults
{
    // Heap dumps folder of a realm server instance, relative to its bin folder (Server_Common.conf set.HEAP_DUMP_DIR)
    public static final String DEFAULT_HEAP_DUMP_DIR = "../heap_dumps";

    // Java options of the Enterprise Manager and Viewer that only macOS knows (dock name of the application)
    public static final String NENTERPRISEMGR_OSX_SPECIFIC_VAL = "-Xdock:name=Enterprise Manager";
    /**
     * The NENTERPRISEMGR_OSX_SPECIFIC and NENTERPRISEVIEW_OSX_SPECIFIC template variables get
     * these values only when DistManUtils.isMacOSX() is true. On other systems they are set to
     * empty strings.
     */
    public static final String NENTERPRISEVIEW_OSX_SPECIFIC_VAL = "-Xdock:name=Enterprise Viewer";
}
