package com.brabeza.preview;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.brabeza.FieldId;
import com.brabeza.ColumnDef;
import com.brabeza.GanttView;

/**
 * SelectionDialog manages a modal dialog used to select a field.
 */
public class SelectionDialog extends JDialog implements ActionListener {
    /**
     * Entries 1 and 3 both name the BorderLayout center, and entry 2 names the south.
     */
    private static final String[] S = {"Insert Column", "Center", "South", "Center", "Field:",};

    /**
     * A single dialog is built lazily and reused. All its state is static, so only one selection
     * can be in progress at a time.
     */
    private static SelectionDialog instance = null;

    /**
     * 2 after show or Cancel, 1 after OK. It can be read once show returns, because the modal
     * setVisible(true) blocks.
     */
    public static int result = 2;

    private static final String cancelCommand = StringDecoder.decode("Cancel");
    private static final String okCommand = StringDecoder.decode("OK");

    private static JPanel contentPanel = null;
    private static JComboBox fieldCombo = null;

    private static LinkedList<String> excludedItems = null;
    /**
     * 230 is the loop bound in populate, one past the last id scanned. Cancel resets the value to
     * it.
     */
    public static int selectedField = 230;

    private static HashMap<String, Integer> fieldByName = new HashMap<String, Integer>();
    private static GanttView view = null;

    /**
     * Constructor. Builds the UI for the dialog.
     */
    SelectionDialog() {
        super();

        setModal(true);
        setResizable(false);

        buildUi();

        getContentPane().add(SelectionDialog.contentPanel, S[1]);

        pack();

        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Closing only hides the reused dialog, so result keeps the 2 set by show.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        setTitle(StringDecoder.decode(S[0]));
    }

    /**
     * Shows the dialog listing every field that is not excluded.
     *
     * @param view The view of the field name overrides.
     * @param exclusions The field names to leave out of the list.
     */
    public static void show(GanttView view, LinkedList<String> exclusions) {
        // populate reads these statics, so they are set first. The exclusions list must not be
        // null.
        SelectionDialog.view = view;
        SelectionDialog.excludedItems = exclusions;
        SelectionDialog.result = 2;

        // Built on the first show only. Later calls repopulate the same combo.
        if (SelectionDialog.instance == null) {
            SelectionDialog.instance = new SelectionDialog();
        }

        SelectionDialog.populate(SelectionDialog.view);

        final Frame parent = JOptionPane.getFrameForComponent(SPVFrame.instance);

        SelectionDialog.instance.setLocationRelativeTo(parent);
        SelectionDialog.instance.setVisible(true);
    }

    /**
     * Populates the combobox with the list of fields from which to choose.
     */
    private static void populate(GanttView view) {
        boolean debugging = DrawCommands.debugging;

        fieldCombo.removeAllItems();
        fieldByName.clear();

        // Construct a sorted, de-duplicated list of field names
        TreeSet names = new TreeSet();

        int fieldIndex = 0;

        // Scans ids 0 to 229. A view override replaces the field name. When two fields share a
        // name, the TreeSet lists it once and fieldByName keeps the later id.
        while (fieldIndex < 230) {
            final FieldId field = FieldId.getById(fieldIndex);

            String value = field.getName();
            final ColumnDef override = view == null ? null : view.getOverride(fieldIndex);

            if (override != null) {
                value = override.getTitle();
            }

            // Exclusions are matched against the displayed name, after any override.
            if (!excludedItems.contains(value)) {
                if (PreviewLauncher.isFieldAllowed(fieldIndex)) {
                    names.add(value);
                    fieldByName.put(value, fieldIndex);
                }
            }

            fieldIndex++;

            // In debugging mode only id 0 is scanned, and below only the first name is listed.
            if (debugging) {
                break;
            }
        }

        // Now put them in the dialog. Check if debugging.
        final Iterator i = names.iterator();

        while (i.hasNext()) {
            fieldCombo.addItem(i.next());

            if (debugging) {
                break;
            }
        }
    }

    /**
     * Builds all UI components.
     */
    private void buildUi() {
        fieldCombo = new JComboBox();

        final JButton cancel = PreviewLauncher.createButton(SelectionDialog.cancelCommand, this);
        final JButton ok = PreviewLauncher.createButton(SelectionDialog.okCommand, this);

        // Build the combo box
        SelectionDialog.contentPanel = new JPanel();

        SelectionDialog.contentPanel.setLayout(new BoxLayout(SelectionDialog.contentPanel, BoxLayout.Y_AXIS));
        SelectionDialog.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        final JLabel comboLabel = new JLabel(StringDecoder.decode(SelectionDialog.S[4]));

        comboLabel.setAlignmentX(LEFT_ALIGNMENT);
        fieldCombo.setAlignmentX(LEFT_ALIGNMENT);

        SelectionDialog.contentPanel.add(comboLabel);
        SelectionDialog.contentPanel.add(Box.createVerticalStrut(5));
        SelectionDialog.contentPanel.add(fieldCombo);
        SelectionDialog.contentPanel.add(Box.createVerticalStrut(10));

        // Add the buttons
        final JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancel);

        // Put them all on the content pane
        final Container c = getContentPane();

        c.add(SelectionDialog.contentPanel, SelectionDialog.S[3]);
        c.add(buttonPanel, SelectionDialog.S[2]);

        getRootPane().setDefaultButton(ok);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        final String command = e.getActionCommand();

        // In debugging mode Cancel does not return here. It falls through and hides the dialog at
        // the end.
        if (command.equals(SelectionDialog.cancelCommand)) {
            SelectionDialog.selectedField = 230;
            SelectionDialog.result = 2;

            if (!DrawCommands.debugging) {
                setVisible(false);
                return;
            }
        }

        if (command.equals(SelectionDialog.okCommand)) {
            // Figure out which field was selected
            String selected = (String) fieldCombo.getSelectedItem();

            // The selected name must be one populate put in fieldByName, or the null it returns
            // cannot be unboxed into the int.
            SelectionDialog.selectedField = SelectionDialog.fieldByName.get(selected);

            // Mark the selection as confirmed
            SelectionDialog.result = 1;
        }

        setVisible(false);
    }


    /**
     * Strings of two or more chars are returned as they are. A single char is XORed with 0x68.
     */
    private static char[] xorChars(String text) {
        char[] result = text.toCharArray();
        char[] buffer = result;

        while (true) {
            int length = buffer.length;

            result = buffer;

            if (length >= 2) {
                break;
            }

            result = buffer;

            if (length == 0) {
                continue;
            }

            result = buffer;

            buffer[0] ^= 0x68;
            break;
        }

        return result;
    }

    /**
     * XORs each char with a key repeating every five positions and interns the result.
     */
    private static String decodeString(char[] buffer) {
        int length = buffer.length;
        int counter = 0;

        // Every character is processed, the first one even when the buffer is shorter
        do {
            char result = buffer[counter];
            int prime = 0;

            switch (counter % 5) {
                case 0:
                    prime = 85;
                    break;

                case 1:
                    prime = 54;
                    break;

                case 2:
                    prime = 26;
                    break;

                case 3:
                    prime = 97;
                    break;

                default:
                    prime = 104;
                    break;
            }

            buffer[counter] = (char) (result ^ prime);

            counter++;
        } while (counter < length);

        return new String(buffer).intern();
    }
}
