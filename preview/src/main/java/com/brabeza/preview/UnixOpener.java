package com.brabeza.preview;

/** Linux and other Unix: opens a URL with the desktop's opener. */
class UnixOpener
{
    /**
     * Returns what OsDetector.launch reports for running xdg-open on the URL.
     */
    boolean open(final String url) {
        return OsDetector.launch("xdg-open", url);
    }
}
