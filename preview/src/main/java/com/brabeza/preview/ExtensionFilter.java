/*
 * File chooser filter showing directories and files whose lower-cased name ends with the extension
 * a subclass supplies.
 */
package com.brabeza.preview;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class ExtensionFilter extends FileFilter
{
    public abstract String getExtension();

    public boolean hasExtension(final String path) {
        // Only the name is lower-cased, so a mixed-case extension never matches.
        return path.toLowerCase().endsWith(getExtension());
    }

    public boolean accept(final File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }
}
