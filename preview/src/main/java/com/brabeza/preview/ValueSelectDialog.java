/*
 * Modal dialog, built once and kept in a static instance, that lets the user choose a filter value
 * for one column of a TaskTableModel. show stores the model and column, resets selectionResult to
 * 2, refills the combo with a blank item, an other item and each distinct cell value, then blocks
 * while the dialog is visible. Picking the other item enables a text field; with DrawCommands.flag
 * false, OK stores the chosen or typed text in selectedValue and sets selectionResult to 1 only
 * when it is not blank, while Cancel leaves 2.
 */
package com.brabeza.preview;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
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
import javax.swing.JTextField;

public class ValueSelectDialog extends JDialog implements ActionListener {
   private static ValueSelectDialog instance = null;
   /**
    * 1 after OK with a non-blank value, 2 otherwise; reset by each show call.
    */
   public static int selectionResult = 2;
   private static final String cancelLabel;
   private static final String okLabel;
   private static final String otherOption;
   /**
    * These UI fields are static and assigned in buildUi, so they stay null until the first
    * instance is built; static methods that use them need that instance.
    */
   private static JPanel contentPanel = null;
   private static JComboBox valueCombo = null;
   private static JTextField customField = null;
   private static TaskTableModel source = null;
   private static String selectedValue = null;
   private static DialogHelper helper = null;
   /**
    * -1 from the static block until show sets the column to list.
    */
   public static int columnIndex;
   private static final String[] encodedStrings = new String[]{"Center", "South", "Value", ":", "Select Value", "Center"};

   /**
    * Builds and packs the UI, creates the helper, then widens the dialog by 25 pixels; closing
    * hides it instead of disposing it, so show can reuse it.
    */
   ValueSelectDialog() {
      super(SPVFrame.instance);
      boolean flag = DrawCommands.flag;
      this.setModal(true);
      this.setResizable(false);
      this.buildUi();
      this.getContentPane().add(contentPanel, encodedStrings[5]);
      this.pack();
      helper = new DialogHelper(this);
      this.setSize((int)this.getSize().getWidth() + 25, (int)this.getSize().getHeight());
      this.setDefaultCloseOperation(HIDE_ON_CLOSE);
      this.setTitle(StringDecoder.decode(encodedStrings[4]));
      if (SPVFrame.counter != 0) {
         DrawCommands.flag = !flag;
      }

   }

   public static void show(TaskTableModel model, int column) {
      source = model;
      columnIndex = column;
      selectionResult = 2;
      Frame frame = JOptionPane.getFrameForComponent(SPVFrame.instance);
      if (instance == null) {
         instance = new ValueSelectDialog();
      }

      // Refilled on each call so the list matches the model's current rows; this runs while the
      // combo has no listener from this dialog.
      populateCombo();
      instance.setLocationRelativeTo(frame);
      instance.setVisible(true);
   }

   @Override
   public void setVisible(boolean visible) {
      if (visible) {
         valueCombo.addActionListener(this);
         customField.setEditable(false);
         customField.setEnabled(false);
         customField.setText("");
         if (DrawCommands.flag) {
            valueCombo.removeActionListener(this);
         }
      } else {
         valueCombo.removeActionListener(this);
      }

      super.setVisible(visible);
   }

   /**
    * Items after the two fixed entries follow row order and keep the first occurrence of each
    * text, with the TreeSet only detecting duplicates. Dates compare by their short formatted text
    * and null cells are skipped: cells A, null, B, A give blank, other, A, B.
    */
   private static void populateCombo() {
      boolean flag = DrawCommands.flag;
      TreeSet seen = new TreeSet();
      valueCombo.removeAllItems();
      valueCombo.addItem("");
      valueCombo.addItem(otherOption);
      int row = 0;

      // With the flag read at entry false, every row is visited and the loop returns once row
      // reaches getTotalRows; with it true, it returns after at most one row.
      while(true) {
         if (row < source.getTotalRows()) {
            Object value = source.getCellValue(row, columnIndex);
            if (null != value) {
               String text;
               if (value instanceof Date) {
                  text = DateFormats.formatWithShortDate((Date)value);
                  if (flag) {
                     text = value.toString();
                  }
               } else {
                  text = value.toString();
               }

               if (seen.add(text)) {
                  valueCombo.addItem(text);
               }
            }

            ++row;
            if (!flag) {
               continue;
            }
         }

         return;
      }
   }

   private void enableCustomField() {
      customField.setEditable(true);
      customField.setEnabled(true);
   }

   private void disableCustomField() {
      customField.setEditable(false);
      customField.setEnabled(false);
   }

   /**
    * Also clears selectedValue, and makes OK the default button so Enter in the dialog acts as OK.
    */
   private void buildUi() {
      selectedValue = null;
      JButton cancelButton = this.createButton(cancelLabel);
      JButton okButton = this.createButton(okLabel);
      valueCombo = new JComboBox();
      contentPanel = new JPanel();
      customField = new JTextField();
      customField.setEditable(false);
      customField.setEnabled(false);
      contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
      contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      JLabel label = new JLabel(StringDecoder.decode(encodedStrings[2]) + encodedStrings[3]);
      label.setAlignmentX(LEFT_ALIGNMENT);
      valueCombo.setAlignmentX(LEFT_ALIGNMENT);
      contentPanel.add(label);
      contentPanel.add(Box.createVerticalStrut(5));
      contentPanel.add(valueCombo);
      contentPanel.add(Box.createVerticalStrut(5));
      contentPanel.add(customField);
      contentPanel.add(Box.createVerticalStrut(10));
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(okButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(cancelButton);
      Container contentPane = this.getContentPane();
      contentPane.add(contentPanel, encodedStrings[0]);
      contentPane.add(buttonPanel, encodedStrings[1]);
      this.getRootPane().setDefaultButton(okButton);
   }

   /**
    * The action command equals the label, which is how actionPerformed tells OK from Cancel.
    */
   private JButton createButton(String label) {
      JButton button = new JButton(label);
      button.setActionCommand(label);
      button.addActionListener(this);
      return button;
   }

   /**
    * With the flag false, combo events only turn the custom field on for the other item and off
    * otherwise, then return. Button events are told apart by command, and any path that does not
    * return early hides the dialog, ending the modal wait in show.
    */
   public void actionPerformed(ActionEvent event) {
      boolean flag = DrawCommands.flag;
      String command = event.getActionCommand();
      if (event.getSource().equals(valueCombo)) {
         if (valueCombo.getSelectedItem().equals(otherOption)) {
            this.enableCustomField();
            if (!flag) {
               return;
            }
         }

         this.disableCustomField();
         if (!flag) {
            return;
         }
      }

      if (command.equals(cancelLabel)) {
         selectionResult = 2;
         if (!flag) {
            this.setVisible(false);
            return;
         }
      }

      if (command.equals(okLabel)) {
         selectedValue = (String)valueCombo.getSelectedItem();
         if (otherOption.equals(selectedValue)) {
            selectedValue = customField.getText();
         }

         // Whitespace-only text counts as blank, so three spaces, for example, give result 2.
         if (selectedValue != null && !"".equals(selectedValue.trim())) {
            selectionResult = 1;
         } else {
            selectionResult = 2;
            if (flag) {
               selectionResult = 1;
            }
         }
      }

      this.setVisible(false);
   }

   /**
    * True for fields 150 to 179 inclusive and for 1, so 160 and 1 pass while 149 and 180 do not.
    * It also builds the dialog when none exists.
    */
   public static boolean isFilterableField(int field) {
      if (instance == null) {
         instance = new ValueSelectDialog();
      }

      return field >= 150 && field <= 179 || field == 1;
   }

   public static String getSelectedValue() {
      return selectedValue;
   }

   /**
    * Builds the dialog first because helper is only assigned in the constructor.
    */
   public static DialogHelper getHelper() {
      if (instance == null) {
         instance = new ValueSelectDialog();
      }

      return helper;
   }

   public static boolean isOtherSelected() {
      return valueCombo.getSelectedItem().equals(otherOption);
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      char[] result = chars;
      char[] masked = chars;
      if (chars.length < 2) {
         masked[0] = (char)(masked[0] ^ 14);
         result = masked;
      }

      return result;
   }

   // XORs each character with a repeating five-value key
   private static String decode(char[] chars) {
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 59;
            break;
         case 1:
            key = 48;
            break;
         case 2:
            key = 98;
            break;
         case 3:
            key = 3;
            break;
         default:
            key = 14;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return (new String(chars)).intern();
   }

   static {
      cancelLabel = StringDecoder.decode("Cancel");
      okLabel = StringDecoder.decode("OK");
      otherOption = StringDecoder.decode("(Other...)");
      contentPanel = null;
      valueCombo = null;
      customField = null;
      source = null;
      selectedValue = null;
      helper = null;
      columnIndex = -1;
   }
}
