package com.brabeza.preview;

import java.awt.Font;

import javax.swing.UIManager;

public class FontFactory {
    /**
     * @return the font of report page headings
     */
    public static Font createFont() {
        // Bold at 14 points, derived from the look and feel's label font.
        return UIManager.getFont("Label.font").deriveFont(Font.BOLD, 14f);
    }
}
