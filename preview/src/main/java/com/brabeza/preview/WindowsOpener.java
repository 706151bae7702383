package com.brabeza.preview;

/** Windows: opens a URL with the given program, else with the handler registered for it. */
class WindowsOpener
{
    boolean open(final String url, final String program) {
        // An empty program name falls back to rundll32, which opens the address with the handler
        // registered for it.
        if (program.length() > 0) {
            return OsDetector.launch(program, url);
        }
        return OsDetector.launch("rundll32", "url.dll,FileProtocolHandler", url);
    }
}
