/*
 * A JPanel laid out either by BoxLayout on one axis or by a left-aligned FlowLayout, and held to
 * one size. Each add helper goes through addComponent, which left-aligns Swing components and
 * returns what Container.add returns, so the helpers can cast it back to the type they built.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a given size whose add helpers return the control they add.
 */
public class BoxPanel extends JPanel {
    public BoxPanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        fitTo(size);
    }

    public BoxPanel(Dimension size, int hgap, int vgap) {
        super(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        fitTo(size);
    }

    /**
     * Preferred and maximum sizes are equal, so a BoxLayout parent keeps the panel at this size
     * instead of stretching it.
     */
    private void fitTo(Dimension size) {
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public JLabel addLabel(String text) {
        return (JLabel) addComponent(new JLabel(text));
    }

    public Component addComponent(Component component) {
        // Left alignment only takes effect in a BoxLayout panel; FlowLayout ignores it.
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(LEFT_ALIGNMENT);
        }
        return add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        return (JCheckBox) addComponent(new JCheckBox(text, selected));
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox comboBox = new JComboBox(items);
        comboBox.setSelectedItem(selected);
        // Capping the box at its preferred size stops a BoxLayout from stretching it across the
        // panel.
        comboBox.setMaximumSize(comboBox.getPreferredSize());
        return (JComboBox) addComponent(comboBox);
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The label doubles as the action command, so the button's model reports the chosen text.
        button.setActionCommand(text);
        return (JRadioButton) addComponent(button);
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setRange(min, max);
        return (NumberField) addComponent(field);
    }

    public JLabel addIconLabel(String text, Icon icon) {
        return (JLabel) addComponent(new JLabel(text, icon, JLabel.LEFT));
    }

    public void addHorizontalGap() {
        addComponent(PreviewLauncher.horizontalGap());
    }
}
