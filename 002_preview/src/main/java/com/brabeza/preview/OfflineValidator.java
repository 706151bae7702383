package com.brabeza.preview;

/** Linux and other Unix: opens a URL with the desktop's opener. */
class OfflineValidator
{
    boolean validate(final String url) {
        return OsDetector.launch("xdg-open", url);
    }
}
