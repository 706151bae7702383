package com.brabeza.preview;

import java.io.IOException;

final class BrowserLauncher
{
    /** Opens a file or URL in the platform's browser or handler. */
    static void open(final String path) throws IOException {
        // A false result from openUrl becomes an IOException carrying the path.
        if (!PreviewLauncher.openUrl(path)) {
            throw new IOException(path);
        }
    }
}
