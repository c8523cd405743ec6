/*
 * Splits a dotted version string into numeric major and minor fields and a text patch field, which
 * are read back through getters.
 */
package io.ralvotro.core.dump.Resource.statistics;

public class SemVersion {
    int major;
    int minor;
    String patch;

    public SemVersion(String version) {
        String[] semver = version.split("\\.");
        major = Integer.valueOf(semver[0]);
        minor = Integer.valueOf(semver[1]);
        // The patch part is kept as text, so "2.1.0-rc" gives patch "0-rc". The input needs at
        // least three dot-separated parts.
        patch = semver[2];
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getPatch() {
        return patch;
    }
}
