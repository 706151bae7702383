/*
 * Combo box, created empty for a SearchBox owner, whose preferred and maximum widths are fixed at
 * 200 pixels while the height follows the superclass.
 */
package com.brabeza.preview;

import java.awt.Dimension;

import javax.swing.JComboBox;

class FixedWidthComboBox extends JComboBox
{

    final SearchBox owner;

    private FixedWidthComboBox(SearchBox owner, Object items[])
    {
        super(items);
        this.owner = owner;
    }

    // an empty box for the given owner
    static FixedWidthComboBox create(SearchBox owner)
    {
        return new FixedWidthComboBox(owner, new Object[0]);
    }

    @Override
    public Dimension getMaximumSize()
    {
        // Only the width is fixed; the height still comes from the superclass preferred size.
        return new Dimension(200, (int) super.getPreferredSize().getHeight());
    }

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(200, (int) super.getPreferredSize().getHeight());
    }

}
