/*
 * Records drawing steps as lambdas over Graphics2D and runs them in list order on replay, so one
 * recording can be painted many times. Font and color commands change the graphics state for every
 * command after them.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.LinkedList;
import java.util.function.Consumer;

/**
 * A list of drawing commands recorded once and replayed on every paint.
 */
public class DrawCommands {
    public static boolean debugging = false;
    public static boolean flag = false;

    private final LinkedList<Consumer<Graphics2D>> commands = new LinkedList<Consumer<Graphics2D>>();

    public void clear() {
        commands.clear();
    }

    // a command recorded first is replayed before all others
    private void add(boolean first, Consumer<Graphics2D> command) {
        // Each addFirst goes before earlier ones: adding A and then B with first set replays B,
        // then A.
        if (first) {
            commands.addFirst(command);
        } else {
            commands.addLast(command);
        }
    }

    public void setFont(boolean first, Font font) {
        add(first, g -> g.setFont(font));
    }

    public void setColor(boolean first, Color color) {
        add(first, g -> g.setColor(color));
    }

    public void drawText(boolean first, String text, float x, float y) {
        add(first, g -> g.drawString(text, x, y));
    }

    public void drawLine(boolean first, float x1, float y1, float x2, float y2) {
        add(first, g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    /**
     * The graphics keeps the last font and color replayed; recording them with first set fixes the
     * starting state.
     */
    public void replay(Graphics2D g) {
        for (Consumer<Graphics2D> command : commands) {
            command.accept(g);
        }
    }
}
