/*
 * Joins the prefix, the fragment's string form and the suffix into one tag.
 */
package app.utils;

import androidx.fragment.app.Fragment;

public final class TagUtils {

    public static String concatTag(String prefix, Fragment value, String suffix) {
        return prefix + value + suffix;
    }
}
