package com.brabeza.preview;

/** macOS: opens a URL with the system's opener. */
class MacOpener
{
    boolean open(final String url) {
        // The result is what OsDetector.launch reports for the open command.
        return OsDetector.launch("open", url);
    }
}
