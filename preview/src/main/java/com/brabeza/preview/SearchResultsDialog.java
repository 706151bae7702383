/*
 * Modal dialog in which the user picks which project tasks are selected, listing every task of the
 * current project in a five-column table with a check column. open fills the Boolean array checked
 * from the passed vector, one slot per task in project order, then installs the table model. The
 * links rewrite checked and preview the result through DataController with false. OK copies the
 * checked rows back into the caller's vector and applies it with true; Cancel or closing the
 * window reapplies the saved copy with false. The constructor only builds the layout, so open must
 * run before any link, button or table event.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.ProjectTask;

public class SearchResultsDialog extends JDialog implements TableModelListener, MouseListener, WindowListener
{
	//dialog button labels
    private String okLabel = StringDecoder.decode("OK");
    private String cancelLabel = StringDecoder.decode("Cancel");

    /**
     * Caller's vector from open; confirm and the links rewrite its contents in place, and it is
     * set to null once OK or Cancel ends the session.
     */
    private Vector<ProjectTask> selectedItems = null;
	/**
	 * Tasks of the current project, fetched in open; position i here matches checked[i].
	 */
	LinkedList<ProjectTask> allItems = null;

    ItemTableModel tableModel = null;
    JTable table = null;
    JScrollPane scrollPane = null;

    /**
     * One flag per entry of allItems, in the same order, rebuilt on every call to open.
     */
    Boolean[] checked = null;

    private static final String checkAllLabel = StringDecoder.decode("Check All");
    private static final String checkNoneLabel = StringDecoder.decode("Check None");
    private static final String milestonesLabel = StringDecoder.decode("Check Milestones");

    /**
     * Clone of the vector given to open, so Cancel can reapply the selection as it stood before
     * any link or OK changed it.
     */
    private Vector<ProjectTask> originalItems;

	/**
	 * Entries 6 and 7 are the BorderLayout region names used for the content pane, entry 0 is the
	 * check column header, and entry 8 is passed through StringDecoder for the label before the
	 * links.
	 */
	private static final String stringTable[] = {
        decodeString(toXoredChars(""))
        , decodeString(toXoredChars(""))
        , decodeString(toXoredChars(""))
        , decodeString(toXoredChars(""))
        , decodeString(toXoredChars(""))
        , decodeString(toXoredChars(""))
		, "Center"
        , "South"
        , decodeString(toXoredChars(""))
        , decodeString(toXoredChars(""))
    };

	/**
	 * Constructor of the dialog. Builds the selection links, the OK and Cancel buttons and the item table.
	 */
	public SearchResultsDialog()
	{
		super(SPVFrame.instance);
		// Because the dialog is modal, setVisible(true) in open blocks until OK, Cancel or a
		// window close hides it.
		setModal(true);
		setResizable(false);

		// Base size of 600 by 500 is passed through PreviewLauncher.scaled.
		int width = (int)PreviewLauncher.scaled(600);
		int height = (int)PreviewLauncher.scaled(500);
		setSize(width, height);

		//labels for dialog
		JLabel errLabel = new JLabel(StringDecoder.decode(stringTable[8]));

		JLabel checkAllLink = new JLabel(checkAllLabel);
		JLabel checkNoneLink = new JLabel(checkNoneLabel);
		JLabel milestonesLink = new JLabel(milestonesLabel);

		// Links use a bold copy of the launcher font at the same size.
		Font linkFont = new Font(PreviewLauncher.getFont().getName(), Font.BOLD, PreviewLauncher.getFont().getSize());
		checkAllLink.setFont(linkFont);
		checkAllLink.setForeground(Color.blue);
        // The dialog handles every link click itself; mouseClicked tells the links apart by their
        // text, so the three labels must keep distinct texts.
        checkAllLink.addMouseListener(this);

        checkNoneLink.setFont(linkFont);
		checkNoneLink.setForeground(Color.blue);
        checkNoneLink.addMouseListener(this);

        milestonesLink.setFont(linkFont);
		milestonesLink.setForeground(Color.blue);
        milestonesLink.addMouseListener(this);

        final JPanel buttonPane = new JPanel();

		//use BoxLayout to lay out links and buttons in a row
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		// Leading glue pushes the label, links and buttons to the right edge.
		buttonPane.add(Box.createHorizontalGlue());

		// closing the window cancels; OK and Cancel buttons
		addWindowListener(this);
        ConfirmAction confirmAction = new ConfirmAction(this, okLabel);
		CancelAction cancelAction = new CancelAction(this, cancelLabel);
		JButton okButton = new JButton(confirmAction);
		JButton cancelButton = new JButton(cancelAction);

		buttonPane.add(errLabel);
	    buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));

		buttonPane.add(checkAllLink);
        buttonPane.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPane.add(checkNoneLink);
        buttonPane.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPane.add(milestonesLink);
        // Wider gap separates the links from the OK and Cancel buttons.
        buttonPane.add(Box.createRigidArea(new Dimension(100, 0)));


        buttonPane.add(okButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(cancelButton);

		Container contentPane = getContentPane();
		table = new ItemTable(this);
        scrollPane = new JScrollPane(table);
        // In the center region the width is stretched, so only the height counts: 420 times the
        // launcher scale, e.g. 630 at scale 1.5.
        scrollPane.setPreferredSize(new Dimension(100, (int)(420*PreviewLauncher.getScale())));

		// add main panel
		contentPane.add(scrollPane, stringTable[6]);

		contentPane.add(buttonPane, stringTable[7]);

		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

        scrollPane.revalidate();
        scrollPane.repaint();
	}


    /**
     * Builds a fresh model, seeds checked from selected, labels the five columns and shows the
     * dialog; since the dialog is modal, the call returns only after it is hidden.
     */
    void open(Vector<ProjectTask> selected)
    {
        tableModel = new ItemTableModel(this);
        TableColumn selectColumn = new TableColumn(0, 30);
        TableColumn uniqueIdColumn = new TableColumn(0, 20);
        TableColumn nameColumn = new TableColumn(0, 330);
        TableColumn startColumn = new TableColumn(0, 60);
        TableColumn finishColumn = new TableColumn(0, 60);
        table.addColumn(selectColumn);
        table.addColumn(uniqueIdColumn);
        table.addColumn(nameColumn);
        table.addColumn(startColumn);
        table.addColumn(finishColumn);

        // keep a copy for cancel
        originalItems = (Vector<ProjectTask>)selected.clone();

        this.selectedItems = selected;
		allItems = SPVFrame.getProject().getTasks();
        // Example: if the task at position 3 of the project is contained in selected, checked[3]
        // becomes true; contains compares with equals.
        checked = new Boolean[allItems.size()];
        for (int i = 0; i < checked.length; i++)
            checked[i] = selectedItems.contains(allItems.get(i));
        table.setModel(tableModel);
        // add listener for check box selection state changes
        table.getModel().addTableModelListener(this);

        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        table.getTableHeader().setReorderingAllowed(false);

        // One renderer is shared by the ID, Start and Finish columns; the check and Name columns
        // keep the table's default renderers.
        CellRenderer cr = new CellRenderer(this);
        for (int i = 0; i < 5; i++)
        {
            TableColumn column = table.getColumnModel().getColumn(i);
            switch (i)
            {
                case 0:
                    column.setPreferredWidth(30);
                    column.setHeaderValue(StringDecoder.decode(stringTable[0]));
                    break;
                case 1:
                    column.setPreferredWidth(50);
                    column.setHeaderValue(StringDecoder.decode("Unique ID"));
                    column.setCellRenderer(cr);
                    break;
                case 2:
                    column.setPreferredWidth(300);
                    column.setHeaderValue(StringDecoder.decode("Name"));
                break;
                case 3:
                    column.setHeaderValue(StringDecoder.decode("Start"));
                    column.setPreferredWidth(60);
                    column.setCellRenderer(cr);
                    break;
                case 4:
                    column.setHeaderValue(StringDecoder.decode("Finish"));
                    column.setPreferredWidth(60);
                    column.setCellRenderer(cr);
                    break;
            }
        }
        setLocation(30, 30);
        setLocationRelativeTo(SPVFrame.instance);
        setVisible(true);
    }

    /**
	 * User clicked 'OK' button.
	 * Apply the current selection and hide dialog
	 */
	void confirm()
	{
        // Rewrites the caller's vector in place before applying it, so the caller sees the final
        // choice after open returns.
        readSelections(selectedItems);
        DataController.getInstance().applySelection(selectedItems, true);

        // Dropping both references ends the session; a later open sets them again.
        originalItems = null;
        selectedItems = null;
		setVisible(false);
	}

    // copies the checked rows of the table into the given vector
    private void readSelections(Vector<ProjectTask> selectedItems)
    {
        // Null once confirm or cancel has run, in which case nothing is read.
        if (selectedItems != null)
        {
            selectedItems.clear();
            for (int i = 0; i < allItems.size(); i++)
            {
                Boolean selected = (Boolean) tableModel.getValueAt(i, 0);
                // Column 1 holds the unique ID as text, possibly padded; it is trimmed and parsed,
                // e.g. " 42" becomes 42, then looked up in the project. Text that is not a number
                // throws NumberFormatException.
                int index = Integer.valueOf(((String) tableModel.getValueAt(i, 1)).trim());
                ProjectTask task = SPVFrame.getProject().findTaskByUniqueId(index);
                if (selected)
                    selectedItems.add(task);
            }
        }
    }

    /**
	 * User clicked 'Cancel' button or closed the window.
	 * Restore the original selection and hide dialog
	 */
	private void cancel()
	{
        // Passing false here, as the links also do, where only OK passes true.
        DataController.getInstance().applySelection(originalItems, false);
        originalItems = null;
        selectedItems = null;
        setVisible(false);
	}

    public void tableChanged(TableModelEvent e)
    {
        // Only edits in the check column are mirrored; other columns are ignored.
        int column = e.getColumn();
        switch (column)
        {
            case 0: // checked or not
                int row = e.getFirstRow();
                TableModel model = (TableModel) e.getSource();
                // Copies the new cell value into checked, using the event's first row as the
                // index.
                checked[row] = (Boolean) model.getValueAt(row, column);
                break;
        }
    }

    /**
     * Handle the selection links above the table
     */
    public void mouseClicked(MouseEvent e)
    {
        Object source = e.getSource();
        if (source instanceof JLabel)
        {
            JLabel eventLabel = (JLabel) source;
            // Sets each row's flag to the Boolean that its task returns from getField(11).
            if (eventLabel.getText().equals(milestonesLabel))
            {
                for (int i = 0; i < checked.length; i++)
                    checked[i] = (Boolean) allItems.get(i).getField(11);
            }
            else
            {
                // Any other link is Check All or Check None; only the Check All text gives true.
                boolean newState = eventLabel.getText().equals(checkAllLabel);
                for (int i = 0; i < checked.length; i++)
                    checked[i] = newState;
            }
            // The event is consumed, and the scroll pane is revalidated and repainted so the table
            // shows the new flags.
            e.consume();
            scrollPane.revalidate();
            scrollPane.repaint();

            // Previews the new selection while the dialog stays open; Cancel can still restore
            // originalItems.
            readSelections(selectedItems);
            DataController.getInstance().applySelection(selectedItems, false);
        }
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void windowOpened(WindowEvent windowEvent) {}

    /**
     * Title-bar close goes through cancel, so it restores the selection exactly as the Cancel
     * button does.
     */
    public void windowClosing(WindowEvent windowEvent)
    {
        cancel();
    }

    public void windowClosed(WindowEvent windowEvent) {}

    public void windowIconified(WindowEvent windowEvent) {}

    public void windowDeiconified(WindowEvent windowEvent) {}

    public void windowActivated(WindowEvent windowEvent) {}

    public void windowDeactivated(WindowEvent windowEvent) {}

    // a single-char string gets its char XORed with 0x36, longer ones are left as they are
    private static char[] toXoredChars(String str)
    {
        // toCharArray returns a new array, so the argument string is left untouched.
        char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] ^= (char) 0x36;
        return chars;
    }

    // Restoring strings from chars XORed with a repeating five-value key
    private static String decodeString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            // The key value cycles with i mod 5, e.g. index 7 uses 81 because 7 mod 5 is 2; XORing
            // twice with the same key gives back the starting char.
            int mask = switch (i % 5)
            {
                case 0 -> 8;
                case 1 -> 113;
                case 2 -> 81;
                case 3 -> 79;
                default -> 54;
            };
            chars[i] ^= (char) mask;
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }
}
