package app.utils;

import androidx.fragment.app.m_2;

public final class TagUtils {

    public static String concatTag(String prefix, m_2 value, String suffix) {
        // A null argument is concatenated as the text "null".
        return prefix + value + suffix;
    }
}
