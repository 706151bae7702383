package com.brabeza.preview;

import java.awt.Dimension;

import javax.swing.JComboBox;

class FixedWidthComboBox extends JComboBox
{

    final ComboOwner owner;

    private FixedWidthComboBox(ComboOwner comboowner, Object aobj[])
    {
        super(aobj);
        owner = comboowner;
    }

    // an empty box for the given owner
    static FixedWidthComboBox create(ComboOwner comboowner)
    {
        return new FixedWidthComboBox(comboowner, new Object[0]);
    }

    @Override
    public Dimension getMaximumSize()
    {
        return new Dimension(200, (int) super.getPreferredSize().getHeight());
    }

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(200, (int) super.getPreferredSize().getHeight());
    }

}
