/*
 * Works out a per-product folder under the user's home, e.g. home/.vendor/product, using the
 * platform separator. Nothing is created on disk.
 */
package com.brabeza.preview;

import java.io.File;

public class PathResolver
{
    private final String directory;

    public PathResolver(final String vendor, final String product) {
        directory = System.getProperty("user.home") + File.separator + "." + vendor + File.separator + product;
    }

    public String getDirectory() {
        return directory;
    }
}
