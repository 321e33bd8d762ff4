/*
 * Static settings shared by all update code: server URL, download folder, auto-dialog and logging
 * switches.
 */
package unnamed;

/**
 * 升级配置类
 */
public final class UpdateConfig {
    public static String updateUrl = null;
    public static String apkName = null;
    public static String downloadDir = null;
    public static boolean autoDownload = true;
    public static boolean debug = true;
}
