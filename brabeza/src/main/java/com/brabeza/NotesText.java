package com.brabeza;

import net.sf.mpxj.common.RtfHelper;

/**
 * Task notes; the file keeps them as RTF.
 */
public class NotesText {
    private final String text;

    NotesText(String notes) {
        // Null notes become empty text; RTF markup is stripped once, at construction.
        text = null == notes ? "" : RtfHelper.strip(notes);
    }

    public String getText() {
        return text;
    }
}
