/*
 * Shows a modal, single-instance options dialog with four pages (general, display, dates,
 * account), chosen from a list on the left. It moves values between SettingsRegistry and Swing
 * controls through a set of static fields. showOnTab calls loadSettings to copy each setting into
 * a static mirror field. It then either builds the UI once (initUi, buildPanels) or calls
 * refreshControls to push those fields into the existing controls, and shows the chosen page. OK
 * runs saveSettings, which reads the controls, checks and clamps the values, and writes them back
 * to the registry; Reset writes registry defaults and reloads them. Because all state is static,
 * the controls and values outlive each showing.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.ProjectContext;
import com.brabeza.DateFormatter;

public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * The one dialog, created by showOnTab on first use and reused afterwards, so its controls
     * keep their state between showings.
     */
    private static OptionsDialog instance;

    /**
     * Page list on the left; its selected index is the page index 0 to 3 that selectTab uses, and
     * selecting an entry swaps the center panel through valueChanged.
     */
    private static JList optionList;

    /**
     * Button labels double as action commands: newButton sets each button's command to its label,
     * and actionPerformed compares incoming commands with these.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;

    /**
     * Preview texts that buildDisplayPanel shows for the modern, compact and large styles; the
     * classic style gets an empty preview text.
     */
    private static final String modernStyleText;
    private static final String compactStyleText;
    private static final String largeStyleText;

    /**
     * Page currently placed at the dialog's center; selectTab removes it before adding the next
     * one, and Reset repaints it after reloading values.
     */
    private static JPanel currentPanel = null;
    private static BoxPanel generalPanel = null;
    private static BoxPanel displayPanel = null;
    private static BoxPanel datePanel = null;
    private static BoxPanel accountPanel = null;

    /**
     * Columns of the account page, kept as fields so updatePasswordRow can add or remove the
     * password label and field after the page is built.
     */
    private static BoxPanel labelColumn = null;
    private static BoxPanel fieldColumn = null;
    private static BoxPanel contentColumn = null;

    /**
     * Index of the page shown: 0 general, 1 display, 2 dates, 3 account. Reset answered with No
     * resets only this page.
     */
    private static int selectedTab = 0;

    private static NumberField sizeField = null;
    private static JRadioButton allRadio = null;
    private static JRadioButton lastRadio = null;
    private static NumberField countField = null;
    private static JComboBox countUnitCombo = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox expandAllCheck = null;
    private static JComboBox fontStyleCombo = null;
    private static JCheckBox summaryTasksCheck = null;

    private static JLabel previewLabel = null;
    private static JRadioButton classicRadio = null;
    private static JRadioButton modernRadio = null;
    private static JRadioButton compactRadio = null;
    private static JRadioButton largeRadio = null;
    private static ButtonGroup styleGroup = null;

    private static JComboBox dateSeparatorCombo = null;

    private static JComboBox dateFormatCombo = null;
    private static JRadioButton mdyRadio = null;
    private static JRadioButton dmyRadio = null;
    private static JRadioButton ymdRadio = null;

    private static ButtonGroup dateGroup = null;

    private static JCheckBox projectDateFormatCheck = null;
    private static JCheckBox standardStyleCheck = null;
    private static JCheckBox gridLinesCheck = null;

    private static BoundTextField nameField = null;
    private static BoundTextField valueField = null;
    private static BoundTextField numberField = null;
    private static JPasswordField passwordField = null;

    private static JCheckBox passwordCheck = null;
    private static JLabel passwordLabel = null;

    private static Dimension defaultSize = new Dimension(180, 20);

    /**
     * Mirror of the registry values. loadSettings fills these from SettingsRegistry,
     * refreshControls copies them into the controls, and saveSettings fills them from the controls
     * before writing them back. They hold meaningful values only after loadSettings has run.
     */
    private static String modeValue;
    private static int countValue;
    private static int dayCount;
    private static int weekCount;

    private static String fontStyle;
    private static boolean showSummaryTasks;
    private static boolean expandAllTasks;
    private static String displayStyle;
    private static boolean standardStyle;
    private static boolean showGridLines;

    private static String dateFormat;
    private static String dateOrder;
    private static String dateSeparator;
    private static boolean useProjectDateFormat;

    private static String nameValue;
    private static String valueValue;
    private static int numberValue;
    private static String passwordValue;

    /**
     * Set when the dialog is opened on page 3. While set, saveSettings refuses a name equal to its
     * default or shorter than 6 characters, and a value shorter than 3; Cancel, OK and Reset clear
     * it.
     */
    private static boolean validating = false;

    /**
     * Outcome of the last showing: 0 while the dialog is open, 1 after OK succeeded, 2 after
     * Cancel or when settings could not be loaded. Callers read it once showOnTab returns.
     */
    public static int result = 2;

    /**
     * Labels for the three date orders; the date radios use them as text, and saveSettings maps
     * the selected one to the order keys at indexes 13, 15 and 17.
     */
    private static final String monthDayYear;
    private static final String dayMonthYear;
    private static final String yearMonthDay;

    static {
        monthDayYear = StringDecoder.decode("Month Day Year");
        dayMonthYear = StringDecoder.decode("Day Month Year");
        yearMonthDay = StringDecoder.decode("Year Month Day");
    }

    /**
     * Opens the dialog on the general page.
     */
    public static boolean show(Frame parent) {
        return showOnTab(parent, 0);
    }

    /**
     * Returns true at once if the dialog is already open (result 0). Otherwise it reloads the
     * registry values, marks result 0, and either creates the dialog or refreshes the existing
     * controls. It then shows the requested page. The dialog is modal, so setVisible(true) blocks
     * until Cancel or OK hides it, and result then holds 1 or 2. Opening on page 3 turns on the
     * account checks in saveSettings.
     */
    public static boolean showOnTab(Frame parent, int tab) {
        if(result == 0 && instance.isVisible()) {
            return true;
        }

        if(!loadSettings()) {
            result = 2;
            return false;
        }

        result = 0;

        // A new dialog builds its controls from the fields just loaded, so the separate refresh is
        // needed for a reused dialog.
        if(null == instance) {
            instance = new OptionsDialog(parent);
            if(DebugFlags.debug) {
                refreshControls();
            }
        } else {
            refreshControls();
        }

        if(tab == 3) {
            validating = true;
        }

        // The page is chosen before setVisible, because a modal setVisible(true) does not return
        // until the dialog closes.
        instance.selectTab(tab);
        instance.setLocationRelativeTo(parent);
        instance.setVisible(true);
        return true;
    }

    /**
     * Creates the modal dialog owned by parent and builds all pages; loadSettings must have run
     * first because the page builders read the mirror fields.
     */
    private OptionsDialog(Frame parent) {
        super(parent, StringDecoder.decode(encodedStrings[12]), true);
        initUi();
    }

    /**
     * Copies every setting into its mirror field and returns true. Date format, separator and
     * order come from the registry unless the project-date-format setting is on and the current
     * project has a date format. In that case the project's order is mapped to a label and an
     * order key, and the pattern is derived from the project's format value and that label.
     */
    private static boolean loadSettings() {
        boolean debug = DebugFlags.debug;

        modeValue = SettingsRegistry.modeSetting().getValue();
        countValue = SettingsRegistry.countSetting().getValue();

        dayCount = SettingsRegistry.dayCountSetting().getValue();
        weekCount = SettingsRegistry.weekCountSetting().getValue();
        fontStyle = SettingsRegistry.fontStyleSetting().getValue();

        showSummaryTasks = SettingsRegistry.showSummaryTasksSetting().getValue();
        expandAllTasks = SettingsRegistry.expandAllTasksSetting().getValue();
        displayStyle = SettingsRegistry.displayStyleSetting().getValue();
        standardStyle = SettingsRegistry.standardStyleSetting().getValue();
        showGridLines = SettingsRegistry.showGridLinesSetting().getValue();

        useProjectDateFormat = SettingsRegistry.useProjectDateFormatSetting().getValue();

        ProjectContext project = SPVFrame.getProject();

        // Falls back to the stored date settings when the option is off, there is no project, or
        // the project has no date format of its own.
        if(!useProjectDateFormat || null == project || null == project.getDateFormat()) {
            dateFormat = SettingsRegistry.dateFormatSetting().getValue();
            dateSeparator = SettingsRegistry.dateSeparatorSetting().getValue();
            dateOrder = SettingsRegistry.dateOrderSetting().getValue();
        } else {
            DateFormatter projectFormat = project.getDateFormat();
            String orderLabel;

            // Maps the project's date order to the label passed to patternFor and to the order key
            // kept in dateOrder. With the debug flag off each case breaks, and any order other
            // than MDY or DMY is treated as year-month-day.
            switch(projectFormat.getDateOrder()) {
                case MDY:
                    orderLabel = monthDayYear;
                    dateOrder = encodedStrings[13];
                    if (!debug) {
                        break;
                    }

                case DMY:
                    orderLabel = dayMonthYear;
                    dateOrder = encodedStrings[15];
                    if (!debug) {
                        break;
                    }

                default:
                    orderLabel = yearMonthDay;
                    dateOrder = encodedStrings[17];
                    break;
            }

            dateFormat = DateFormats.patternFor(projectFormat.getValue(), orderLabel);
            dateSeparator = projectFormat.getDateSeparator();

            if(debug) {
                dateFormat = SettingsRegistry.dateFormatSetting().getValue();
                dateSeparator = SettingsRegistry.dateSeparatorSetting().getValue();
                dateOrder = SettingsRegistry.dateOrderSetting().getValue();
            }
        }

        nameValue = SettingsRegistry.nameSetting().getValue();
        valueValue = SettingsRegistry.valueSetting().getValue();
        numberValue = SettingsRegistry.numberSetting().getValue();
        passwordValue = SettingsRegistry.passwordSetting().getValue();
        // On first show this runs before the UI exists; refreshDateList skips its work while
        // dateFormatCombo is null.
        refreshDateList();
        return true;
    }

    /**
     * Reads every control into the mirror fields, validates and clamps them, writes all of them to
     * SettingsRegistry and returns true. It returns false without writing when the account check
     * fails. Integer.parseInt can throw NumberFormatException for the number, count or size field.
     * Every parse comes before the first registry write, so a bad number leaves the stored
     * settings unchanged, and actionPerformed keeps the dialog open.
     */
    private static boolean saveSettings() {
        boolean debug = DebugFlags.debug;

        nameValue = nameField.getText();
        valueValue = valueField.getText();
        numberValue = Integer.parseInt(numberField.getText());

        // Enforced only when the dialog was opened on the account page; the account fields were
        // read just above, so the check sees the edited text.
        if(validating) {
            if(nameValue.equals(SettingsRegistry.nameSetting().getDefaultValue()) || nameValue.length() < 6 || valueValue.length() < 3) {
                Alerts.alert(20, encodedStrings[20]);
                return false;
            }
        }

        // An unchecked password box stores the registry default, which refreshControls later shows
        // as an empty password with the box unchecked.
        if(passwordCheck.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if(debug) {
                passwordValue = SettingsRegistry.passwordSetting().getDefaultValue();
            }
        } else {
            passwordValue = SettingsRegistry.passwordSetting().getDefaultValue();
        }

        modeValue = modeGroup.getSelection().getActionCommand();

        // When the selected mode equals the decoded label at index 16, the stored mode becomes a
        // unit key: encodedStrings[14] for the first unit, encodedStrings[18] otherwise. Only that
        // unit's count is taken from the count field, and an empty field counts as 1. Entering 3
        // with the first unit gives dayCount 3 and mode key 14, and weekCount keeps its old value.
        if(modeValue.equals(StringDecoder.decode(encodedStrings[16]))) {
            String unit = (String) countUnitCombo.getSelectedItem();
            String countText = countField.getText();
            if(unit.equals(StringDecoder.decode(encodedStrings[19]))) {
                dayCount = countText.length() > 0 ?Integer.parseInt(countText):1;
                modeValue = encodedStrings[14];
                if(debug) {
                    weekCount = countText.length() > 0 ?Integer.parseInt(countText):1;
                    modeValue = encodedStrings[18];
                }
            } else {
                weekCount = countText.length() > 0 ?Integer.parseInt(countText):1;
                modeValue = encodedStrings[18];
            }
        }

        countValue = Integer.parseInt(sizeField.getText());
        fontStyle = (String) fontStyleCombo.getSelectedItem();
        showSummaryTasks = summaryTasksCheck.isSelected();
        expandAllTasks = expandAllCheck.isSelected();
        displayStyle = styleGroup.getSelection().getActionCommand();
        standardStyle = standardStyleCheck.isSelected();
        showGridLines = gridLinesCheck.isSelected();
        // The date order radio's command is compared with the three order labels and turned into
        // an order key; anything but the MDY or DMY label gives the YMD key.
        dateOrder = dateGroup.getSelection().getActionCommand();

        String order;
        selection: {
            if(dateOrder.equals(monthDayYear)) {
                order = encodedStrings[13];
                if(!debug) {
                    break selection;
                }
            }

            if(dateOrder.equals(dayMonthYear)) {
                order = encodedStrings[15];
                if(debug) {
                    order = encodedStrings[17];
                }
            } else {
                order = encodedStrings[17];
            }
        }

        SettingsRegistry.dateOrderSetting().setValue(order);
        // The pattern is chosen from the combo's selected index combined with the new order key,
        // not from the example text shown in the combo.
        dateFormat = DateFormats.patternFor(dateFormatCombo.getSelectedIndex(), order);
        dateSeparator = (String) dateSeparatorCombo.getSelectedItem();
        useProjectDateFormat = projectDateFormatCheck.isSelected();

        // Keeps the size count within 1 to 100: 0 becomes 1 and 250 becomes 100, while 40 passes
        // unchanged.
        clamp: {
            if(countValue < 1) {
                countValue = 1;
                if(!debug) {
                    break clamp;
                }
            }

            if(countValue > 100) {
                countValue = 100;
            }
        }

        // Day and week counts are floored at 1, so a 0 or negative entry is stored as 1.
        dayCount = dayCount < 1 ? 1:dayCount;
        weekCount = weekCount < 1 ? 1:weekCount;

        // All mirror fields are written in one block, after every parse and check has passed.
        SettingsRegistry.modeSetting().setValue(modeValue);
        SettingsRegistry.countSetting().setValue(countValue);
        SettingsRegistry.dayCountSetting().setValue(dayCount);
        SettingsRegistry.weekCountSetting().setValue(weekCount);
        SettingsRegistry.fontStyleSetting().setValue(fontStyle);
        SettingsRegistry.showSummaryTasksSetting().setValue(showSummaryTasks);
        SettingsRegistry.expandAllTasksSetting().setValue(expandAllTasks);
        SettingsRegistry.displayStyleSetting().setValue(displayStyle);
        SettingsRegistry.dateFormatSetting().setValue(dateFormat);
        SettingsRegistry.dateSeparatorSetting().setValue(dateSeparator);
        SettingsRegistry.dateSeparatorSetting().setValue(dateSeparator);
        SettingsRegistry.useProjectDateFormatSetting().setValue(useProjectDateFormat);
        SettingsRegistry.standardStyleSetting().setValue(standardStyle);
        SettingsRegistry.showGridLinesSetting().setValue(showGridLines);
        SettingsRegistry.nameSetting().setValue(nameValue);
        SettingsRegistry.valueSetting().setValue(valueValue);
        SettingsRegistry.numberSetting().setValue(numberValue);
        SettingsRegistry.passwordSetting().setValue(passwordValue);
        return true;
    }

    /**
     * Dispatches the three buttons and the standard-style check box by action command. Cancel
     * hides the dialog with result 2. OK hides it with result 1 only if saveSettings succeeded;
     * otherwise an alert has been shown and the dialog stays open. Reset asks whether to reset all
     * pages (Yes), only the current page (No) or nothing (Cancel or closing the prompt).
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        boolean debug = DebugFlags.debug;

        String command = event.getActionCommand();
        if(command.equals(cancelCommand)) {
            validating = false;
            setVisible(false);
            result = 2;

            if(!debug) {
                return;
            }
        }

        if(command.equals(okCommand)) {
            try {
                if (!saveSettings()) {
                    return;
                }
            } catch (NumberFormatException e) {
                Alerts.alert(20, "Enter a whole number in each number field.");
                return;
            }

            // validating is cleared so a later opening on another page does not enforce the
            // account checks.
            validating = false;
            setVisible(false);
            result = 1;

            if (!debug) {
                return;
            }
        }

        if(command.equals(resetCommand)) {
            validating = false;
            int answer = JOptionPane.showConfirmDialog(this, StringDecoder.decode(encodedStrings[0]) + StringDecoder.decode(encodedStrings[3]), StringDecoder.decode(encodedStrings[2]), JOptionPane.YES_NO_CANCEL_OPTION);

            switch(answer) {
                case JOptionPane.YES_OPTION:
                    // Each call writes one page's defaults and then reloads every mirror field and
                    // control, so after four calls the whole dialog shows defaults.
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (debug) {
                        resetSection(selectedTab);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;

                case JOptionPane.NO_OPTION:
                    resetSection(selectedTab);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
            }

            if (!debug) {
                return;
            }
        }

        // A JCheckBox without an explicit command reports its text, so the standard-style box is
        // matched against the same decoded label it was created with.
        if(command.equals(StringDecoder.decode(encodedStrings[1]))) {
            syncCustomEnabled();

            // Checking the standard style disables the four custom style radios and tells the user
            // the standard style is in use.
            if(standardStyleCheck.isSelected()) {
                Alerts.alert(10, encodedStrings[4]);
            }
        }
    }

    /**
     * The classic, modern, compact and large radios are enabled exactly while the standard style
     * box is unchecked.
     */
    private static void syncCustomEnabled() {
        boolean enabled = !standardStyleCheck.isSelected();
        classicRadio.setEnabled(enabled);
        modernRadio.setEnabled(enabled);
        compactRadio.setEnabled(enabled);
        largeRadio.setEnabled(enabled);
    }

    /**
     * Swaps the page for index 0 to 3 into the center of the content pane and syncs the list
     * selection. An index outside that range leaves currentPanel as it was, so the same panel is
     * put back. The list call fires valueChanged, which calls this method again with the same
     * index. That nested call selects an index that is already selected, so no further event
     * follows.
     */
    private void selectTab(int index) {
        boolean debug = DebugFlags.debug;

        if(null != currentPanel) {
            getContentPane().remove(currentPanel);
        }

        OptionsDialog.selectedTab = index;

        switch(OptionsDialog.selectedTab) {
            case 0:
                currentPanel = generalPanel;
                if(!debug) {
                    break;
                }

            case 1:
                currentPanel = displayPanel;
                if(!debug) {
                    break;
                }

            case 2:
                currentPanel = datePanel;
                if(!debug) {
                    break;
                }

            case 3:
                currentPanel = accountPanel;
                break;
        }

        // encodedStrings[38] is the BorderLayout center constraint of the content pane, the same
        // one initUi uses for the first page.
        getContentPane().add(currentPanel, encodedStrings[38]);
        optionList.setSelectedIndex(OptionsDialog.selectedTab);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Called by the page list; selecting an entry shows the matching page.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        selectTab(optionList.getSelectedIndex());
    }

    /**
     * Resets the registry settings of one page (0 general, 1 display, 2 dates, 3 account), then
     * reloads all mirror fields and refreshes every control. With the debug flag off, each case
     * stops after its own page. Any other index only reloads.
     */
    private void resetSection(int tab) {
        boolean debug = DebugFlags.debug;
        switch(tab) {
            case 0:
                SettingsRegistry.modeSetting().reset();
                SettingsRegistry.countSetting().reset();

                SettingsRegistry.dayCountSetting().reset();
                SettingsRegistry.weekCountSetting().reset();
                SettingsRegistry.fontStyleSetting().reset();

                SettingsRegistry.showSummaryTasksSetting().reset();
                SettingsRegistry.expandAllTasksSetting().reset();

                if(!debug) {
                    loadSettings();
                    refreshControls();
                    break;
                }

            case 1:
                SettingsRegistry.displayStyleSetting().reset();
                SettingsRegistry.standardStyleSetting().reset();
                SettingsRegistry.showGridLinesSetting().reset();

                if(!debug) {
                    loadSettings();
                    refreshControls();
                    break;
                }

            case 2:
                SettingsRegistry.dateFormatSetting().reset();
                SettingsRegistry.useProjectDateFormatSetting().reset();
                SettingsRegistry.dateOrderSetting().reset();
                SettingsRegistry.dateSeparatorSetting().reset();

                if(!debug) {
                    loadSettings();
                    refreshControls();
                    break;
                }

            case 3:
                SettingsRegistry.nameSetting().reset();
                SettingsRegistry.valueSetting().reset();
                SettingsRegistry.numberSetting().reset();
                SettingsRegistry.passwordSetting().reset();
                if(!debug) {
                    loadSettings();
                    refreshControls();
                    break;
                }

            default:
                loadSettings();
                refreshControls();
        }
    }

    /**
     * Pushes the mirror fields into the controls; it needs the controls from initUi and the values
     * from loadSettings. The count field shows weekCount when the mode key is encodedStrings[18],
     * and dayCount otherwise.
     */
    private static void refreshControls() {
        boolean debug = DebugFlags.debug;

        boolean allMode = modeValue.equals(StringDecoder.decode(encodedStrings[27]));
        allRadio.setSelected(allMode);
        lastRadio.setSelected(!allMode);
        sizeField.setText(Integer.toString(countValue));

        if(modeValue.equals(encodedStrings[18])) {
            countField.setText(Integer.toString(weekCount));
            countUnitCombo.setSelectedItem(encodedStrings[18]);

            if(debug) {
                countField.setText(Integer.toString(dayCount));
                countUnitCombo.setSelectedItem(encodedStrings[14]);
            }
        } else {
            countField.setText(Integer.toString(dayCount));
            countUnitCombo.setSelectedItem(encodedStrings[14]);
        }
        fontStyleCombo.setSelectedItem(fontStyle);
        summaryTasksCheck.setSelected(showSummaryTasks);
        expandAllCheck.setSelected(expandAllTasks);

        // Selects the style radio whose label equals displayStyle. With the debug flag off the
        // first match wins, and an unknown style selects classic.
        styleSelection: {
            if(displayStyle.equals(StringDecoder.decode(encodedStrings[10]))) {
                modernRadio.setSelected(true);
                if(!debug) {
                    break styleSelection;
                }
            }

            if(displayStyle.equals(StringDecoder.decode(encodedStrings[9]))) {
                compactRadio.setSelected(true);
                if(!debug) {
                    break styleSelection;
                }
            }

            if(displayStyle.equals(StringDecoder.decode(encodedStrings[8]))) {
                largeRadio.setSelected(true);
                if(debug) {
                    classicRadio.setSelected(true);
                }
            } else {
                classicRadio.setSelected(true);
            }
        }

        // Order and separator are read from the registry rather than from mirror fields, so they
        // show the latest stored values.
        String dateKeySelection = SettingsRegistry.dateOrderSetting().getValue();
        mdyRadio.setSelected(dateKeySelection.equals(encodedStrings[13]));
        dmyRadio.setSelected(dateKeySelection.equals(encodedStrings[15]));
        ymdRadio.setSelected(dateKeySelection.equals(encodedStrings[17]));
        // The format list is rebuilt for the order just selected before a format is chosen in it.
        refreshDateList();
        int selectedFormat = DateFormats.findFormatCode();
        // A result of -1 makes the combo select the short date example for the stored order
        // instead of a list index.
        if(selectedFormat != -1) {
            dateFormatCombo.setSelectedIndex(selectedFormat);
            if(debug) {
                dateFormatCombo.setSelectedItem(DateFormats.shortDateExample(SettingsRegistry.dateOrderSetting().getValue()));
            }
        } else {
            dateFormatCombo.setSelectedItem(DateFormats.shortDateExample(SettingsRegistry.dateOrderSetting().getValue()));
        }

        dateSeparatorCombo.setSelectedItem(SettingsRegistry.dateSeparatorSetting().getValue());
        standardStyleCheck.setSelected(standardStyle);
        syncCustomEnabled();
        gridLinesCheck.setSelected(showGridLines);
        nameField.setText(nameValue);

        valueField.setText(valueValue);
        numberField.setText(Integer.toString(numberValue));
        // A password still at its default is shown empty, which leaves the password box unchecked
        // and the password row hidden.
        if(SettingsRegistry.passwordSetting().isDefault()) {
            passwordValue = "";
        }

        passwordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        // Adds or removes the password row to match the check box state set just above.
        updatePasswordRow();
    }

    /**
     * Builds the layout: the page list at the west, the current page at the center, and Reset, OK
     * and Cancel at the south. buildPanels must run before selectTab(0) so the pages exist. The
     * list listener is added only after that first selectTab, so it does not fire during
     * construction. refreshControls runs last, once every control exists. OK is the default
     * button, so Enter triggers it.
     */
    private void initUi() {
        setResizable(false);
        setSize((int) PreviewLauncher.scaled(430.0F), (int) PreviewLauncher.scaled(320.0F));

        // Entries are in page order; entry i must match the page that selectTab maps to index i.
        Vector tabLabels = new Vector();

        tabLabels.add(StringDecoder.decode(encodedStrings[47]));
        tabLabels.add(StringDecoder.decode(encodedStrings[45]));
        tabLabels.add(StringDecoder.decode(encodedStrings[34]));
        tabLabels.add(StringDecoder.decode(encodedStrings[42]));

        optionList = new JList(tabLabels);

        JScrollPane scrollPane = new JScrollPane(optionList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));

        JLabel label = new JLabel(StringDecoder.decode(encodedStrings[48]));
        label.setLabelFor(optionList);
        leftPanel.add(label);

        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(scrollPane);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        buildPanels();
        selectTab(0);

        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.LINE_AXIS));
        actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        actionPanel.add(Box.createHorizontalGlue());

        JButton resetButton = newButton(resetCommand);

        JButton cancelButton = newButton(cancelCommand);
        JButton okButton = newButton(okCommand);

        actionPanel.add(resetButton);
        actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        actionPanel.add(okButton);
        actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        actionPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(leftPanel, encodedStrings[46]);
        // selectTab(0) already added currentPanel at the center; adding a component to its own
        // parent moves it rather than duplicating it, so one copy remains.
        contentPane.add(currentPanel, encodedStrings[38]);
        contentPane.add(actionPanel, encodedStrings[49]);

        optionList.addListSelectionListener(this);
        getRootPane().setDefaultButton(okButton);
        refreshControls();
    }

    /**
     * Builds all four pages with one row size. Rows are 1.3 times wider when isSupportedLocale is
     * true: if scaled(220) returns 220, rows are 286 pixels wide instead of 220, each 30 high.
     */
    private void buildPanels() {
        double scale = PreviewLauncher.isSupportedLocale() ? 1.3 : 1.0;

        Dimension rowSize = new Dimension((int) (PreviewLauncher.scaled(220.0F) * scale), 30);
        int gap = 12;

        buildGeneralPanel(rowSize, gap);
        buildDisplayPanel(rowSize, gap);
        buildDatePanel(rowSize, gap);
        buildAccountPanel(rowSize, gap);
    }

    /**
     * Builds the account page as a label column beside a field column for name, value and number,
     * with struts so each label lines up with its field. A check box below shows or hides the
     * password row. The password label and field are created here but placed only by
     * updatePasswordRow.
     */
    private void buildAccountPanel(Dimension rowSize, int gap) {
        accountPanel = this.newGroupPanel();

        int labelWidth = (int) PreviewLauncher.scaled(65.0F);
        int fieldWidth = (int) PreviewLauncher.scaled(160.0F);
        int panelHeight = (int) PreviewLauncher.scaled(150.0F);
        int spacing = (int) PreviewLauncher.scaled(15.0F);

        labelColumn = new BoxPanel(new Dimension(labelWidth, panelHeight), BoxLayout.Y_AXIS);
        fieldColumn = new BoxPanel(new Dimension(fieldWidth, panelHeight), BoxLayout.Y_AXIS);
        contentColumn = new BoxPanel(new Dimension((int) rowSize.getWidth(), 200), BoxLayout.X_AXIS);

        labelColumn.addComponent(PreviewLauncher.verticalStrut((int) PreviewLauncher.scaled(4.0F)));
        labelColumn.addLabel(StringDecoder.decode(encodedStrings[40]));
        labelColumn.addComponent(PreviewLauncher.verticalStrut(spacing));
        nameField = new BoundTextField(this, null);
        fieldColumn.addComponent(nameField);
        fieldColumn.addComponent(PreviewLauncher.verticalGap());

        labelColumn.addLabel(StringDecoder.decode(encodedStrings[44]));
        labelColumn.addComponent(PreviewLauncher.verticalStrut(spacing));
        valueField = new BoundTextField(this, null);
        fieldColumn.addComponent(valueField);
        fieldColumn.addComponent(PreviewLauncher.verticalGap());

        labelColumn.addLabel(StringDecoder.decode(encodedStrings[43]));
        labelColumn.addComponent(PreviewLauncher.verticalStrut(spacing));
        numberField = new BoundTextField(this, null);
        fieldColumn.addComponent(numberField);

        fieldColumn.addComponent(PreviewLauncher.verticalGap());
        // Held as a JPasswordField, so saveSettings reads its text through getPassword.
        passwordField = new SecureTextField(this, null);
        passwordField.enableInputMethods(true);

        passwordCheck = new JCheckBox(StringDecoder.decode(encodedStrings[41]));
        passwordCheck.addActionListener(new PasswordToggleListener(this));
        passwordLabel = new JLabel(StringDecoder.decode(encodedStrings[39]) + encodedStrings[22]);

        contentColumn.addComponent(labelColumn);
        contentColumn.addComponent(fieldColumn);

        accountPanel.addComponents(new Component[]{newBoldLabel(StringDecoder.decode(encodedStrings[42])), Box.createVerticalStrut(gap), contentColumn, passwordCheck});
    }

    /**
     * Adds the password label and field at the bottom of their columns when the box is checked,
     * and removes them otherwise. Adding a component already in a column moves it, and removing an
     * absent one does nothing, so repeated calls with the same state leave exactly one row or
     * none.
     */
    private static void updatePasswordRow() {
        boolean debug = DebugFlags.debug;
        if(passwordCheck.isSelected()) {
            labelColumn.addComponent(passwordLabel);
            fieldColumn.addComponent(passwordField);
            if(debug) {
                labelColumn.remove(passwordLabel);
                fieldColumn.remove(passwordField);
            }
        } else {
            labelColumn.remove(passwordLabel);
            fieldColumn.remove(passwordField);
        }

        // The label column and the row holding both columns are revalidated so the page layout
        // grows or shrinks with the password row.
        labelColumn.revalidate();
        labelColumn.repaint();
        contentColumn.revalidate();
        contentColumn.repaint();
    }

    /**
     * Builds the general page. It has a row for the "all" mode with the size field, and a row for
     * the "last" mode with a count field and a unit combo. Rows for expanding all tasks, the font
     * style and summary tasks follow. The two mode radios share modeGroup, so only one is selected
     * at a time. Initial values come from the mirror fields.
     */
    private void buildGeneralPanel(Dimension rowSize, int gap) {
        generalPanel = this.newGroupPanel();

        BoxPanel allRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        BoxPanel lastRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        BoxPanel extraRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        BoxPanel styleRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        BoxPanel groupPanel = new BoxPanel(rowSize, BoxLayout.X_AXIS);

        allRadio = allRow.addRadioButton(StringDecoder.decode(encodedStrings[27]), modeValue.equals(StringDecoder.decode(encodedStrings[27])));
        allRadio.setText(allRadio.getText() + encodedStrings[22]);

        allRow.addLabel(StringDecoder.decode(encodedStrings[25]));
        sizeField = allRow.addNumberField(Integer.toString(countValue), 1, 100, 3);
        allRow.addLabel(StringDecoder.decode(encodedStrings[31]));
        allRow.setLayout(new BoxLayout(allRow, BoxLayout.X_AXIS));
        if(dayCount < 1) {
            dayCount = 0;
        }

        if(weekCount < 1) {
            weekCount = 0;
        }

        lastRadio = lastRow.addRadioButton(StringDecoder.decode(encodedStrings[16]), modeValue.equals(encodedStrings[14]) || modeValue.equals(encodedStrings[18]));
        lastRadio.setText(lastRadio.getText() + encodedStrings[22]);
        lastRow.addLabel(StringDecoder.decode(encodedStrings[26]));

        Vector items = new Vector();
        items.add(StringDecoder.decode(encodedStrings[19]));
        items.add(StringDecoder.decode(encodedStrings[30]));

        String initialCountText;
        String initialUnitSelection;
        // With the mode key at index 18, the count field starts with weekCount and the second unit
        // label; otherwise it starts with dayCount and the first.
        if(modeValue.equals(encodedStrings[18])) {
            initialCountText = Integer.toString(weekCount);
            initialUnitSelection = StringDecoder.decode(encodedStrings[30]);

            if(DebugFlags.debug) {
                initialCountText = Integer.toString(dayCount);
                initialUnitSelection = StringDecoder.decode(encodedStrings[19]);
            }
        } else {
            initialCountText = Integer.toString(dayCount);
            initialUnitSelection = StringDecoder.decode(encodedStrings[19]);
        }

        countField = lastRow.addNumberField(initialCountText, 1, 100, 3);
        lastRow.addLabel(" ");
        countUnitCombo = lastRow.addComboBox(items, initialUnitSelection);
        countUnitCombo.addItemListener(new CountUnitListener(this));

        // Exactly one mode radio ends selected: allRadio when the mode equals the decoded label at
        // index 27, lastRadio otherwise.
        boolean isAllMode = modeValue.equals(StringDecoder.decode(encodedStrings[27]));

        allRadio.setSelected(isAllMode);
        lastRadio.setSelected(!isAllMode);

        modeGroup = new ButtonGroup();
        modeGroup.add(allRadio);
        modeGroup.add(lastRadio);

        expandAllCheck = extraRow.addCheckBox(StringDecoder.decode(encodedStrings[32]), expandAllTasks);

        Vector styleItems = new Vector();
        styleItems.add(StringDecoder.decode(encodedStrings[23]));
        styleItems.add(StringDecoder.decode(encodedStrings[29]));

        styleRow.addLabel(StringDecoder.decode(encodedStrings[33]));
        fontStyleCombo = styleRow.addComboBox(styleItems, fontStyle);
        styleRow.addLabel(StringDecoder.decode(encodedStrings[24]));

        summaryTasksCheck = groupPanel.addCheckBox(StringDecoder.decode(encodedStrings[21]), showSummaryTasks);

        generalPanel.addComponents(new Component[]{newBoldLabel(StringDecoder.decode(encodedStrings[28])), Box.createVerticalStrut(gap), allRow, lastRow, extraRow, styleRow, groupPanel});
    }

    /**
     * Builds the display page. It has a preview label whose text follows the stored style and four
     * style radios in styleGroup, each with its own listener. The standard-style check box is
     * routed to actionPerformed, and a grid lines check box follows.
     */
    private void buildDisplayPanel(Dimension rowSize, int gap) {
        boolean debug = DebugFlags.debug;
        displayPanel = newGroupPanel();

        BoxPanel previewRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);

        String classicLabel = StringDecoder.decode(encodedStrings[11]);
        String modernLabel = StringDecoder.decode(encodedStrings[10]);
        String compactLabel = StringDecoder.decode(encodedStrings[9]);
        String largeLabel = StringDecoder.decode(encodedStrings[8]);

        String activeStyleText = "";
        // Picks the preview text for the stored style; classic and any unknown style keep the
        // empty preview text.
        activeStyle: {
            if(displayStyle.equals(classicLabel)) {
                activeStyleText = "";
                if(!debug) {
                    break activeStyle;
                }
            }

            if(displayStyle.equals(modernLabel)) {
                activeStyleText = modernStyleText;
                if(!debug) {
                    break activeStyle;
                }
            }

            if(displayStyle.equals(compactLabel)) {
                activeStyleText = compactStyleText;
                if(!debug) {
                    break activeStyle;
                }
            }

            if(displayStyle.equals(largeLabel)) {
                activeStyleText = largeStyleText;
            }
        }

        previewLabel = previewRow.addIconLabel(activeStyleText, new ImageIcon(PreviewLauncher.getDataDir() + encodedStrings[7]));
        classicRadio = previewRow.addRadioButton(classicLabel, displayStyle.equals(classicLabel));
        modernRadio = previewRow.addRadioButton(modernLabel, displayStyle.equals(modernLabel));
        compactRadio = previewRow.addRadioButton(compactLabel, displayStyle.equals(compactLabel));
        largeRadio = previewRow.addRadioButton(largeLabel, displayStyle.equals(largeLabel));

        styleGroup = new ButtonGroup();
        styleGroup.add(classicRadio);
        styleGroup.add(modernRadio);
        styleGroup.add(compactRadio);
        styleGroup.add(largeRadio);

        classicRadio.addActionListener(new ClassicStyleListener(this));
        modernRadio.addActionListener(new ModernStyleListener(this));
        compactRadio.addActionListener(new CompactStyleListener(this));
        largeRadio.addActionListener(new LargeStyleListener(this));

        BoxPanel customRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        // Registered with the dialog itself, so toggling it reaches the standard-style branch of
        // actionPerformed.
        standardStyleCheck = customRow.addCheckBox(StringDecoder.decode(encodedStrings[1]), standardStyle);
        standardStyleCheck.addActionListener(this);

        BoxPanel extraOptionsRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        gridLinesCheck = extraOptionsRow.addCheckBox(StringDecoder.decode(encodedStrings[6]), showGridLines);

        displayPanel.addComponents(new Component[]{newBoldLabel(StringDecoder.decode(encodedStrings[5])), Box.createVerticalStrut(gap), previewLabel, classicRadio, modernRadio, compactRadio, largeRadio, customRow, extraOptionsRow});
    }

    /**
     * Builds the dates page. It has three date order radios sharing one listener and one group, a
     * separator combo, and a format combo listing today's date in each pattern for the stored
     * order. The use-project-format check box comes last. The radios start unselected, and
     * refreshControls selects the one matching the stored order.
     */
    private void buildDatePanel(Dimension rowSize, int gap) {
        datePanel = newGroupPanel();

        datePanel.add(newBoldLabel(StringDecoder.decode(encodedStrings[34])));
        datePanel.add(Box.createVerticalStrut(gap));
        datePanel.addLabel(StringDecoder.decode(encodedStrings[36]));

        mdyRadio = datePanel.addRadioButton(monthDayYear, false);
        dmyRadio = datePanel.addRadioButton(dayMonthYear, false);
        ymdRadio = datePanel.addRadioButton(yearMonthDay, false);

        DateOrderListener modeListener = new DateOrderListener(this);
        mdyRadio.addActionListener(modeListener);
        dmyRadio.addActionListener(modeListener);
        ymdRadio.addActionListener(modeListener);

        dateGroup = new ButtonGroup();
        dateGroup.add(mdyRadio);
        dateGroup.add(dmyRadio);
        dateGroup.add(ymdRadio);

        String savedFormat = SettingsRegistry.dateFormatSetting().getValue();
        String savedSeparator = SettingsRegistry.dateSeparatorSetting().getValue();

        // Entries are the current date written in each pattern for the stored order; saveSettings
        // later uses the selected index, not this text.
        Vector formats = DateFormats.formatAllPatterns(Calendar.getInstance().getTime(), SettingsRegistry.dateOrderSetting().getValue());

        BoxPanel formatRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        dateFormatCombo = formatRow.addComboBox(formats, savedFormat);

        BoxPanel separatorRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        separatorRow.addLabel(encodedStrings[35]);
        dateSeparatorCombo = separatorRow.addComboBox(StringDecoder.dateSeparators, savedSeparator);

        dateSeparatorCombo.addItemListener(new DateSeparatorListener(this, savedSeparator));
        datePanel.add(separatorRow);
        datePanel.add(formatRow);
        datePanel.add(Box.createVerticalStrut(gap));

        BoxPanel enabledRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        projectDateFormatCheck = enabledRow.addCheckBox(encodedStrings[37], useProjectDateFormat);
        datePanel.add(projectDateFormatCheck);
    }

    /**
     * All pages share this size and border, so they swap in place inside the non-resizable dialog.
     */
    private BoxPanel newGroupPanel() {
        BoxPanel panel = new BoxPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The label is also the action command, which is how actionPerformed tells the buttons apart.
     */
    private JButton newButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the label's own font family and size and only makes it bold.
     */
    private JLabel newBoldLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Rebuilds the format combo for the order of the selected date radio. It keeps the previously
     * selected index when there was one, and otherwise selects the short date example for that
     * order. It does nothing until dateFormatCombo exists, which lets loadSettings call it before
     * the dialog is built.
     */
    private static void refreshDateList() {
        boolean debug = DebugFlags.debug;

        if(null != dateFormatCombo) {
            String patternKey;
            selection: {
                // With no date radio selected, the YMD key is used.
                if (mdyRadio.isSelected()) {
                    patternKey = encodedStrings[13];
                    if (!debug) {
                        break selection;
                    }
                }

                if (dmyRadio.isSelected()) {
                    patternKey = encodedStrings[15];
                    if (debug) {
                        patternKey = encodedStrings[17];
                    }
                } else {
                    patternKey = encodedStrings[17];
                }
            }

            // The index is saved before removeAllItems clears the selection.
            int currentIndex = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();
            Iterator patterns = DateFormats.formatAllPatterns(Calendar.getInstance().getTime(), patternKey).iterator();

            // With the debug flag off, every pattern is added, then the old index is restored and
            // the method returns; only an empty old selection falls through to the short date
            // example.
            while(true) {
                if (patterns.hasNext()) {
                    String entry = (String)patterns.next();
                    dateFormatCombo.addItem(entry);
                    if (debug) {
                        break;
                    }
                    continue;
                }

                if (currentIndex != -1) {
                    dateFormatCombo.setSelectedIndex(currentIndex);
                    if (!debug) {
                        return;
                    }
                }

                break;
            }

            dateFormatCombo.setSelectedItem(DateFormats.shortDateExample(patternKey));
        }
    }

    /**
     * These package-level methods give other classes in the package access to the dialog's static
     * state and refresh helpers.
     */
    static void refreshPasswordField() {
        updatePasswordRow();
    }

    static int getWeekCount() {
        return weekCount;
    }

    static NumberField getCountField() {
        return countField;
    }

    static int getDayCount() {
        return dayCount;
    }

    static JLabel getPreviewLabel() {
        return previewLabel;
    }

    static String getModernStyleText() {
        return modernStyleText;
    }

    static String getCompactStyleText() {
        return compactStyleText;
    }

    static String getLargeStyleText() {
        return largeStyleText;
    }

    static void refreshDateListStatic() {
        refreshDateList();
    }

    static JComboBox getDateSeparatorCombo() {
        return dateSeparatorCombo;
    }

    static Dimension getDefaultSize() {
        return defaultSize;
    }

    // Strings of two or more characters pass through; a single character gets its first char flipped.
    private static char[] toCharArray(String text) {
        // The array comes fresh from String.toCharArray, so changing it below leaves text
        // untouched.
        char[] encodedCharArray = text.toCharArray();
        if(encodedCharArray.length == 0) return encodedCharArray;

        // The loop body runs once: length two or more returns at once, so only a one-character
        // input reaches the XOR below.
        int length;
        do {
            length = encodedCharArray.length;
            if(length >= 2) {
                return encodedCharArray;
            }
        } while(length == 0);

        encodedCharArray[0] = (char)(encodedCharArray[0] ^ 11);
        return encodedCharArray;
    }

    // XORs every character with a repeating five-value key and interns the result.
    private static String decodeString(char[] charArray) {
        // Changes charArray in place; callers pass the fresh array returned by toCharArray.
        int arrayLength = charArray.length;
        int i = 0;
        if(arrayLength == 0) return "";

        do {
            char charAtIndex = charArray[i];

            // The key value depends on the position modulo 5, so it repeats every five characters:
            // positions 0, 5 and 10 use the same value.
            switch(i % 5) {
                case 0:
                    charAtIndex = (char)(charAtIndex ^ 50);
                    break;
                case 1:
                    charAtIndex = (char)(charAtIndex ^ 45);
                    break;
                case 2:
                    charAtIndex = (char)(charAtIndex ^ 109);
                    break;
                case 3:
                    charAtIndex = (char)(charAtIndex ^ 116);
                    break;
                default:
                    charAtIndex = (char)(charAtIndex ^ 11);
            }

            charArray[i] = charAtIndex;
            ++i;
        } while(i < arrayLength);

        return (new String(charArray)).intern();
    }

    /**
     * Text table indexed throughout the class. Some entries are used raw as mode keys or layout
     * constraints, and others pass through StringDecoder.decode before display. Entries with equal
     * text, such as indexes 14 and 19, are therefore not interchangeable.
     */
    private static final String[] encodedStrings;

    static {
        // This block runs after the earlier static block, which does not read the table; every
        // method that reads it runs only after class initialization is complete.
        encodedStrings = new String[]{"Reset all pages to their defaults? ", "Standard style", "Reset", "(Yes: all pages, No: this page)", "The standard style is used.", "Display", "Show grid lines", decodeString(toCharArray("")), "Large", "Compact", "Modern", "Classic", "Options", "MDY", "days", "DMY", "Last", "YMD", "weeks", "days", "The name needs at least 6 characters and the value at least 3.", "Show summary tasks", ":", "Normal", decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), "All", "General", "Bold", "weeks", decodeString(toCharArray("")), "Expand all tasks", "Font", "Dates", "Separator", "Date order", "Use the project's date format", "Center", "Password", "Name", "Password", "Account", "Number", "Value", "Display", "West", "General", "Pages", "South"};
        cancelCommand = StringDecoder.decode("Cancel");
        okCommand = StringDecoder.decode("OK");
        resetCommand = StringDecoder.decode("Reset");
        modernStyleText = StringDecoder.decode(decodeString(toCharArray("")));
        compactStyleText = StringDecoder.decode(decodeString(toCharArray("")));
        largeStyleText = StringDecoder.decode(decodeString(toCharArray("")));
    }
}
