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
 * SelectionDialog manages a modal dialog used to select a metric.
 */
public class SelectionDialog extends JDialog implements ActionListener {
    private static final String[] S = {"Insert Column", "Center", "South", "Center", "Field:",};

    private static SelectionDialog instance = null;

    public static int result = 2;

    private static final String cancelCommand = StringDecoder.decode("Cancel");
    private static final String okCommand = StringDecoder.decode("OK");

    private static JPanel contentPanel = null;
    private static JComboBox itemCombo = null;

    private static LinkedList<String> excludedItems = null;
    public static int selectedIndex = 230;

    private static HashMap<String, Integer> indexByName = new HashMap<String, Integer>();
    private static GanttView dataSource = null;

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
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        setTitle(StringDecoder.decode(S[0]));
    }

    /**
     * Shows the dialog listing every metric that is not excluded.
     *
     * @param source The source of the metric name overrides.
     * @param exclusions The metric names to leave out of the list.
     */
    public static void show(GanttView source, LinkedList<String> exclusions) {
        SelectionDialog.dataSource = source;
        SelectionDialog.excludedItems = exclusions;
        SelectionDialog.result = 2;

        if (SelectionDialog.instance == null) {
            SelectionDialog.instance = new SelectionDialog();
        }

        SelectionDialog.populate(SelectionDialog.dataSource);

        final Frame parent = JOptionPane.getFrameForComponent(SPVFrame.instance);

        SelectionDialog.instance.setLocationRelativeTo(parent);
        SelectionDialog.instance.setVisible(true);
    }

    /**
     * Populates the combobox with the list of metrics from which to choose.
     */
    private static void populate(GanttView source) {
        boolean debugging = DrawCommands.debugging;

        itemCombo.removeAllItems();
        indexByName.clear();

        // Construct a sorted, de-duplicated list of metric names
        TreeSet data = new TreeSet();

        int counter = 0;

        while (counter < 230) {
            final FieldId min = FieldId.getById(counter);

            String value = min.getName();
            final ColumnDef override = source == null ? null : source.getOverride(counter);

            if (override != null) {
                value = override.getTitle();
            }

            if (!excludedItems.contains(value)) {
                if (PreviewLauncher.isFieldAllowed(counter)) {
                    data.add(value);
                    indexByName.put(value, counter);
                }
            }

            counter++;

            if (debugging) {
                break;
            }
        }

        // Now put them in the dialog. Check if debugging.
        final Iterator i = data.iterator();

        while (i.hasNext()) {
            itemCombo.addItem(i.next());

            if (debugging) {
                break;
            }
        }
    }

    /**
     * Builds all UI components.
     */
    private void buildUi() {
        itemCombo = new JComboBox();

        final JButton reset = PreviewLauncher.createButton(SelectionDialog.cancelCommand, this);
        final JButton ok = PreviewLauncher.createButton(SelectionDialog.okCommand, this);

        // Build the combo box
        SelectionDialog.contentPanel = new JPanel();

        SelectionDialog.contentPanel.setLayout(new BoxLayout(SelectionDialog.contentPanel, BoxLayout.Y_AXIS));
        SelectionDialog.contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        final JLabel comboLabel = new JLabel(StringDecoder.decode(SelectionDialog.S[4]));

        comboLabel.setAlignmentX(0f);
        itemCombo.setAlignmentX(0f);

        SelectionDialog.contentPanel.add(comboLabel);
        SelectionDialog.contentPanel.add(Box.createVerticalStrut(5));
        SelectionDialog.contentPanel.add(itemCombo);
        SelectionDialog.contentPanel.add(Box.createVerticalStrut(10));

        // Add the buttons
        final JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(reset);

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

        if (command.equals(SelectionDialog.cancelCommand)) {
            SelectionDialog.selectedIndex = 230;
            SelectionDialog.result = 2;

            if (!DrawCommands.debugging) {
                setVisible(false);
                return;
            }
        }

        if (command.equals(SelectionDialog.okCommand)) {
            // Figure out which metric was selected
            String selected = (String) itemCombo.getSelectedItem();

            SelectionDialog.selectedIndex = SelectionDialog.indexByName.get(selected);

            // Mark the selection as confirmed
            SelectionDialog.result = 1;
        }

        setVisible(false);
    }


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
