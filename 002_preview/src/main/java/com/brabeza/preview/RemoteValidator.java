package com.brabeza.preview;

/** macOS: opens a URL with the system's opener. */
class RemoteValidator
{
    boolean validate(final String url) {
        return OsDetector.launch("open", url);
    }
}
