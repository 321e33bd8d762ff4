/*
 * Serializable holder for one update offer. The handler compares its version code with the
 * installed app and uses the forced flag to choose between an optional and a forced update. The
 * download path reads the URL and checks the file against the MD5 when verification is on. When
 * that check fails, a report goes to the report URL.
 */
package unnamed;

import java.io.Serializable;

/**
 * 升级信息实体类
 */
public final class UpdateInfo implements Serializable {

    private String name;
    private String url;
    private long size;
    private int type;
    private int versionCode;
    private boolean forced;
    private String description;
    private boolean enabled;
    private String md5;
    /**
     * Verification is on by default, so a non-empty MD5 is checked unless a caller turns it off.
     */
    private boolean verifiable = true;
    private String reportUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Compared against the installed versionCode; any value above it means an update exists.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isVerifiable() {
        return verifiable;
    }

    public void setVerifiable(boolean verifiable) {
        this.verifiable = verifiable;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
