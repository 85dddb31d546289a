/*
 * Describes a client device and browser environment as final fields: screen metrics, pixel ratio,
 * language, browser and OS identity, plugins, time zone and several feature switches. Construction
 * goes through one constructor whose bit mask can substitute fixed defaults for some arguments.
 * equals, hashCode and toString each walk the twenty-one fields in declaration order, so a new
 * field has to be added to all three to keep them consistent.
 */
package app.ui;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ClientUi {
    public final int screenHeight;
    public final int screenWidth;
    public final int colorDepth;
    public final float dpr;
    public final int availHeight;
    public final int availWidth;
    public final String userAgent;
    public final String language;
    public final String browser;
    public final String browserVersion;
    public final int browserMajorVersion;
    public final boolean mobile;
    public final String os;
    /**
     * The list is stored as passed, not copied, so if the caller changes it later, this object's
     * equality and hash change with it.
     */
    public final List<String> plugins;
    public final String timeZone;
    public final int timeZoneOffset;
    public final String osVersion;
    public final boolean cookies;
    public final boolean javaEnabled;
    public final String flashVersion;
    public final String source;

    // Set bits of i select default values for the matching arguments.
    public ClientUi(int screenHeight, int screenWidth, int colorDepth, float dpr, int availHeight, int availWidth, String userAgent, String language, String browser, String browserVersion, int browserMajorVersion, boolean mobile, String os, List plugins, String timeZone, int timeZoneOffset, String osVersion, boolean cookies, boolean javaEnabled, String flashVersion, String source, int i) {
        // Each default is chosen by the bit 2^n for argument n, counted from zero. 4 sets
        // colorDepth 24, 128 sets language "uk", 2048 sets mobile true, 4096 sets os "Android",
        // 8192 gives an empty plugins list, 131072 sets cookies true, 262144 sets javaEnabled
        // false, 524288 sets flashVersion "no check" and 1048576 sets source "browser". For
        // example, i = 4 | 128 = 132 replaces only colorDepth and language; arguments without a
        // bit are always stored as given.
        plugins = (i & 8192) != 0 ? Collections.emptyList() : plugins;
        // The defaulted plugins list is Collections.emptyList(), which is immutable, so adding to
        // it throws UnsupportedOperationException.
        colorDepth = (i & 4) != 0 ? 24 : colorDepth;
        language = (i & 128) != 0 ? "uk" : language;
        mobile = (i & 2048) != 0 ? true : mobile;
        os = (i & 4096) != 0 ? "Android" : os;
        cookies = (131072 & i) != 0 ? true : cookies;
        javaEnabled = (262144 & i) != 0 ? false : javaEnabled;
        flashVersion = (i & 524288) != 0 ? "no check" : flashVersion;
        source = (i & 1048576) != 0 ? "browser" : source;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.colorDepth = colorDepth;
        this.dpr = dpr;
        this.availHeight = availHeight;
        this.availWidth = availWidth;
        this.userAgent = userAgent;
        this.language = language;
        this.browser = browser;
        this.browserVersion = browserVersion;
        this.browserMajorVersion = browserMajorVersion;
        this.mobile = mobile;
        this.os = os;
        this.plugins = plugins;
        this.timeZone = timeZone;
        this.timeZoneOffset = timeZoneOffset;
        this.osVersion = osVersion;
        this.cookies = cookies;
        this.javaEnabled = javaEnabled;
        this.flashVersion = flashVersion;
        this.source = source;
    }

    @Override
    public boolean equals(Object other) {
        // A matching reference returns true at once. Any other type, and null, fails the
        // instanceof test and is unequal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClientUi)) {
            return false;
        }
        ClientUi clientUi = (ClientUi) other;
        if (this.screenHeight != clientUi.screenHeight) {
            return false;
        }
        if (this.screenWidth != clientUi.screenWidth) {
            return false;
        }
        if (this.colorDepth != clientUi.colorDepth) {
            return false;
        }
        // The floats are boxed and compared with Float.equals, which matches by bit pattern, so
        // NaN equals NaN while 0.0f and -0.0f differ. This agrees with floatToIntBits in hashCode.
        if (!Objects.equals(this.dpr, clientUi.dpr)) {
            return false;
        }
        if (this.availHeight != clientUi.availHeight) {
            return false;
        }
        if (this.availWidth != clientUi.availWidth) {
            return false;
        }
        if (!Objects.equals(this.userAgent, clientUi.userAgent)) {
            return false;
        }
        if (!Objects.equals(this.language, clientUi.language)) {
            return false;
        }
        if (!Objects.equals(this.browser, clientUi.browser)) {
            return false;
        }
        if (!Objects.equals(this.browserVersion, clientUi.browserVersion)) {
            return false;
        }
        if (this.browserMajorVersion != clientUi.browserMajorVersion) {
            return false;
        }
        if (this.mobile != clientUi.mobile) {
            return false;
        }
        if (!Objects.equals(this.os, clientUi.os)) {
            return false;
        }
        // List equality goes element by element in order, so the same plugins in another order
        // make two clients unequal.
        if (!Objects.equals(this.plugins, clientUi.plugins)) {
            return false;
        }
        if (!Objects.equals(this.timeZone, clientUi.timeZone)) {
            return false;
        }
        if (this.timeZoneOffset != clientUi.timeZoneOffset) {
            return false;
        }
        if (!Objects.equals(this.osVersion, clientUi.osVersion)) {
            return false;
        }
        if (this.cookies != clientUi.cookies) {
            return false;
        }
        if (this.javaEnabled != clientUi.javaEnabled) {
            return false;
        }
        if (!Objects.equals(this.flashVersion, clientUi.flashVersion)) {
            return false;
        }
        if (!Objects.equals(this.source, clientUi.source)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over all fields. Every String and plugins are
        // dereferenced, so they must be non-null, while the booleans count as 1 or 0. For example,
        // heights and depth 2, 3 and 24 give ((2·31+3)·31+24)·31 = 63209 before dpr is added.
        // Overflow simply wraps.
        int result = ((this.screenHeight * 31 + this.screenWidth) * 31 + this.colorDepth) * 31;
        result = (((Float.floatToIntBits(this.dpr) + result) * 31 + this.availHeight) * 31 + this.availWidth) * 31;
        result = (this.userAgent.hashCode() + result) * 31;
        result = (this.language.hashCode() + result) * 31;
        result = (this.browser.hashCode() + result) * 31;
        result = ((this.browserVersion.hashCode() + result) * 31 + this.browserMajorVersion) * 31;
        result = (result + (this.mobile ? 1 : 0)) * 31;
        result = (this.os.hashCode() + result) * 31;
        result = (this.plugins.hashCode() + result) * 31;
        result = ((this.timeZone.hashCode() + result) * 31 + this.timeZoneOffset) * 31;
        result = (this.osVersion.hashCode() + result) * 31;
        result = (result + (this.cookies ? 1 : 0)) * 31;
        result = (result + (this.javaEnabled ? 1 : 0)) * 31;
        result = (this.flashVersion.hashCode() + result) * 31;
        return this.source.hashCode() + result;
    }

    @Override
    public String toString() {
        // Output follows declaration order and prints a null reference as "null", so unlike
        // hashCode it accepts null strings.
        return "ClientUi(screenHeight=" + this.screenHeight
                + ", screenWidth=" + this.screenWidth
                + ", colorDepth=" + this.colorDepth
                + ", dpr=" + this.dpr
                + ", availHeight=" + this.availHeight
                + ", availWidth=" + this.availWidth
                + ", userAgent=" + this.userAgent
                + ", language=" + this.language
                + ", browser=" + this.browser
                + ", browserVersion=" + this.browserVersion
                + ", browserMajorVersion=" + this.browserMajorVersion
                + ", mobile=" + this.mobile
                + ", os=" + this.os
                + ", plugins=" + this.plugins
                + ", timeZone=" + this.timeZone
                + ", timeZoneOffset=" + this.timeZoneOffset
                + ", osVersion=" + this.osVersion
                + ", cookies=" + this.cookies
                + ", javaEnabled=" + this.javaEnabled
                + ", flashVersion=" + this.flashVersion
                + ", source=" + this.source + ')';
    }
}
