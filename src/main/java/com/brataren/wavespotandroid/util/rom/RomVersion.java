/*
 * Holds a ROM type, a display version name and a major version number. The parsers build it with
 * the type-only constructor and fill the rest through setters, so an unparsed major stays 0 and an
 * unset name stays null.
 */
package com.brataren.wavespotandroid.util.rom;

public class RomVersion {
    private RomType type;
    private int majorVersion;
    private String versionName;

    public RomVersion(RomType type) {
        this.type = type;
    }

    public RomVersion(RomType type, int majorVersion, String versionName) {
        this.type = type;
        this.majorVersion = majorVersion;
        this.versionName = versionName;
    }

    public void setType(RomType type) {
        this.type = type;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public RomType getType() {
        return type;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public String getVersionName() {
        return versionName;
    }
}
