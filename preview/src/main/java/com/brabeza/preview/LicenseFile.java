/*
 * Reads a licence file as UTF-8 text and hands that text to the verifier for its level, expiry and
 * restriction checks.
 */
package com.brabeza.preview;

import java.io.File;
import java.nio.file.Files;

import com.brabeza.stubs.LicenseVerifier;

public class LicenseFile
{
    public static boolean exists(final String path) {
        // True only for an existing regular file, not for a directory.
        return new File(path).isFile();
    }

    public static String read(final String path) throws Exception {
        // Throws when the file is missing or unreadable, so callers can check exists first.
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    public static boolean isValidFor(final String content, final int level) {
        return LicenseVerifier.isValidFor(content, level);
    }

    public static boolean isExpired(final String content) {
        return LicenseVerifier.isExpired(content);
    }

    public static boolean isRestricted(final String content) {
        return LicenseVerifier.isRestricted(content);
    }
}
