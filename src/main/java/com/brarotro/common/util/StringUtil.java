package com.brarotro.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers only; the private constructor keeps the class from being created.
 */
public final class StringUtil {

    public static final String EMPTY_STRING = "";
    public static final String WHITE_SPACES = " \r\n\t\u3000\u00a0\u2007\u202f";

    private StringUtil() {
    }

    /**
     * <p>
     * Super stripper.
     * </p>
     * 
     * @param str
     *            a string to be stripped
     * @param left
     *            whether strip the left part of str
     * @param right
     *            whether strip the right part of str
     * @param what
     *            what characters to strip
     * @return stripped string
     */
    public static String megastrip(String str, boolean left, boolean right, String what) {
        if (str == null) {
            return null;
        }

        // hi is inclusive. For an empty string hi is -1, so both loops are skipped and
        // substring(0, 0) returns "".
        int lo = 0, hi = str.length() - 1;

        if (left) {
            for (; lo <= hi; ++lo) {
                // what must not be null when left or right is set. A char is stripped when it
                // appears anywhere in what.
                if (what.indexOf(str.charAt(lo)) < 0) {
                    break;
                }
            }
        }

        if (right) {
            // This loop stops at lo, so a string made only of strippable chars comes back empty.
            // For example, "  " gives lo = 2, hi = 1, and the result is "".
            for (; hi >= lo; --hi) {
                if (what.indexOf(str.charAt(hi)) < 0) {
                    break;
                }
            }
        }

        return str.substring(lo, hi + 1);
    }

    /**
     * @param str
     *            a string to be stripped
     * @return stripped string
     * @see megastrip(String str, boolean left, boolean right, String what)
     */
    public static String lstrip(String str) {
        return megastrip(str, true, false, WHITE_SPACES);
    }

    /**
     * @param str
     *            a string to be stripped
     * @return stripped string
     * @see megastrip(String str, boolean left, boolean right, String what)
     */
    public static String rstrip(String str) {
        return megastrip(str, false, true, WHITE_SPACES);
    }

    /**
     * @param str
     *            a string to be stripped
     * @return stripped string
     * @see megastrip(String str, boolean left, boolean right, String what)
     */
    public static String strip(String str) {
        return megastrip(str, true, true, WHITE_SPACES);
    }

    /**
     * <p>
     * safe String getter
     * </p>
     * 
     * @param str
     *            Target String
     * @return original string if not null, otherwise {@link EMPTY_STRING}.
     */
    public static String makeSafe(String str) {
        return (str != null ? str : EMPTY_STRING);
    }

    /**
     * Reads the stream into a string.
     * 
     * @param is
     *            input stream
     * @param maxLen
     *            stop reading once this many bytes were read, -1 for no limit
     * @throws IOException
     *             if faild to read
     */
    public static String stream2String(InputStream is, int maxLen) throws IOException {
        byte[] buf = new byte[4096];
        ByteArrayOutputStream sw = new ByteArrayOutputStream();
        int cnt = 0;
        int len = 0;
        // The first pass writes nothing because len starts at 0. The limit is checked only after a
        // whole chunk, so up to 4096 bytes past maxLen can be kept. The bytes are decoded once, at
        // the end, with the platform default charset, so no character is split between chunks.
        do {
            sw.write(buf, 0, len);
            cnt += len;
            len = is.read(buf, 0, buf.length);
        } while ((-1 == maxLen || cnt < maxLen) && len != -1);
        return sw.toString();
    }

    /**
     * make key=?&
     * 
     * @param sb
     * @param key
     * @param value
     */
    public static void makeStr(StringBuffer sb, String key, String value) {
        // Every pair ends with "&", so the last pair leaves a trailing separator. Key and value
        // are appended as given.
        sb.append(key);
        sb.append("=");
        sb.append(value);
        sb.append("&");
    }

}
