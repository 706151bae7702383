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
    private static OptionsDialog instance;

    private static JList optionList;

    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;

    private static final String styleOptionA;
    private static final String styleOptionB;
    private static final String styleOptionC;

    private static JPanel currentPanel = null;
    private static BoxPanel generalPanel = null;
    private static BoxPanel displayPanel = null;
    private static BoxPanel datePanel = null;
    private static BoxPanel layoutPanel = null;

    private static BoxPanel labelColumn = null;
    private static BoxPanel fieldColumn = null;
    private static BoxPanel contentColumn = null;

    private static int selectedTab = 0;

    private static NumberField sizeField = null;
    private static JRadioButton firstModeRadio = null;
    private static JRadioButton secondModeRadio = null;
    private static NumberField countField = null;
    private static JComboBox countUnitCombo = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox optionACheck = null;
    private static JComboBox styleCombo = null;
    private static JCheckBox flagCheck = null;

    private static JLabel previewLabel = null;
    private static JRadioButton styleRadio1 = null;
    private static JRadioButton styleRadio2 = null;
    private static JRadioButton styleRadio3 = null;
    private static JRadioButton styleRadio4 = null;
    private static ButtonGroup styleGroup = null;

    private static JComboBox dateSeparatorCombo = null;

    private static JComboBox dateFormatCombo = null;
    private static JRadioButton dateRadio1 = null;
    private static JRadioButton dateRadio2 = null;
    private static JRadioButton dateRadio3 = null;

    private static ButtonGroup dateGroup = null;

    private static JCheckBox checkA = null;
    private static JCheckBox checkB = null;
    private static JCheckBox checkC = null;

    private static BoundTextField nameField = null;
    private static BoundTextField valueField = null;
    private static BoundTextField numberField = null;
    private static JPasswordField passwordField = null;

    private static JCheckBox passwordCheck = null;
    private static JLabel passwordLabel = null;

    private static Dimension defaultSize = new Dimension(180, 20);

    private static String modeValue;
    private static int countValue;
    private static int primaryCount;
    private static int secondaryCount;

    private static String styleName;
    private static boolean flagValueA;
    private static boolean flagValueB;
    private static String styleKey;
    private static boolean flagValueC;
    private static boolean flagValueD;

    private static String formatValue;
    private static String dateKey;
    private static String dateSeparator;
    private static boolean enabledFlag;

    private static String nameValue;
    private static String valueValue;
    private static int numberValue;
    private static String passwordValue;

    private static boolean validating = false;

    public static int result = 2;

    private static final String dateModeA;
    private static final String dateModeB;
    private static final String dateModeC;

    static {
        dateModeA = StringDecoder.decode("Month Day Year");
        dateModeB = StringDecoder.decode("Day Month Year");
        dateModeC = StringDecoder.decode("Year Month Day");
    }

    public static boolean show(Frame parent) {
        return showOnTab(parent, 0);
    }

    public static boolean showOnTab(Frame parent, int tab) {
        if(result == 0 && instance.isVisible()) {
            return true;
        }

        if(!loadSettings()) {
            result = 2;
            return false;
        }

        result = 0;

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

        instance.selectTab(tab);
        instance.setLocationRelativeTo(parent);
        instance.setVisible(true);
        return true;
    }

    private OptionsDialog(Frame parent) {
        super(parent, StringDecoder.decode(encodedStrings[12]), true);
        initUi();
    }

    private static boolean loadSettings() {
        boolean debug = DebugFlags.debug;

        modeValue = SettingsRegistry.modeSetting().getValue();
        countValue = SettingsRegistry.countSetting().getValue();

        primaryCount = SettingsRegistry.primaryCountSetting().getValue();
        secondaryCount = SettingsRegistry.secondaryCountSetting().getValue();
        styleName = SettingsRegistry.styleNameSetting().getValue();

        flagValueA = SettingsRegistry.flagASetting().getValue();
        flagValueB = SettingsRegistry.flagBSetting().getValue();
        styleKey = SettingsRegistry.styleKeySetting().getValue();
        flagValueC = SettingsRegistry.flagCSetting().getValue();
        flagValueD = SettingsRegistry.flagDSetting().getValue();

        enabledFlag = SettingsRegistry.enabledSetting().getValue();

        ProjectContext ds = SPVFrame.getProject();

        if(!enabledFlag || null == ds || null == ds.getDateFormat()) {
            formatValue = SettingsRegistry.formatSetting().getValue();
            dateSeparator = SettingsRegistry.dateSeparatorSetting().getValue();
            dateKey = SettingsRegistry.dateKeySetting().getValue();
        } else {
            DateFormatter dfs = ds.getDateFormat();
            String modeLabel;

            switch(SwitchMap.formatFirstMap[dfs.getDateOrder().ordinal()]) {
                case 1:
                    modeLabel = dateModeA;
                    dateKey = encodedStrings[13];
                    if (!debug) {
                        break;
                    }

                case 2:
                    modeLabel = dateModeB;
                    dateKey = encodedStrings[15];
                    if (!debug) {
                        break;
                    }

                default:
                    modeLabel = dateModeC;
                    dateKey = encodedStrings[17];
                    break;
            }

            formatValue = DateFormats.patternFor(dfs.getValue(), modeLabel);
            dateSeparator = dfs.getDateSeparator();

            if(debug) {
                formatValue = SettingsRegistry.formatSetting().getValue();
                dateSeparator = SettingsRegistry.dateSeparatorSetting().getValue();
                dateKey = SettingsRegistry.dateKeySetting().getValue();
            }
        }

        nameValue = SettingsRegistry.nameSetting().getValue();
        valueValue = SettingsRegistry.valueSetting().getValue();
        numberValue = SettingsRegistry.numberSetting().getValue();
        passwordValue = SettingsRegistry.passwordSetting().getValue();
        refreshDateList();
        return true;
    }

    private static boolean saveSettings() {
        boolean debug = DebugFlags.debug;

        nameValue = nameField.getText();
        valueValue = valueField.getText();
        numberValue = Integer.parseInt(numberField.getText());

        if(validating) {
            if(nameValue.equals(SettingsRegistry.nameSetting().getDefaultValue()) || nameValue.length() < 6 || valueValue.length() < 3) {
                Alerts.alert(20, encodedStrings[20]);
                return false;
            }
        }

        if(passwordCheck.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if(debug) {
                passwordValue = SettingsRegistry.passwordSetting().getDefaultValue();
            }
        } else {
            passwordValue = SettingsRegistry.passwordSetting().getDefaultValue();
        }

        modeValue = modeGroup.getSelection().getActionCommand();

        if(modeValue.equals(StringDecoder.decode(encodedStrings[16]))) {
            String text = (String) countUnitCombo.getSelectedItem();
            String countText = countField.getText();
            if(text.equals(StringDecoder.decode(encodedStrings[19]))) {
                primaryCount = countText.length() > 0 ?Integer.parseInt(countText):1;
                modeValue = encodedStrings[14];
                if(debug) {
                    secondaryCount = countText.length() > 0 ?Integer.parseInt(countText):1;
                    modeValue = encodedStrings[18];
                }
            } else {
                secondaryCount = countText.length() > 0 ?Integer.parseInt(countText):1;
                modeValue = encodedStrings[18];
            }
        }

        countValue = Integer.parseInt(sizeField.getText());
        styleName = (String) styleCombo.getSelectedItem();
        flagValueA = flagCheck.isSelected();
        flagValueB = optionACheck.isSelected();
        styleKey = styleGroup.getSelection().getActionCommand();
        flagValueC = checkB.isSelected();
        flagValueD = checkC.isSelected();
        dateKey = dateGroup.getSelection().getActionCommand();

        String sel;
        selection: {
            if(dateKey.equals(dateModeA)) {
                sel = encodedStrings[13];
                if(!debug) {
                    break selection;
                }
            }

            if(dateKey.equals(dateModeB)) {
                sel = encodedStrings[15];
                if(debug) {
                    sel = encodedStrings[17];
                }
            } else {
                sel = encodedStrings[17];
            }
        }

        SettingsRegistry.dateKeySetting().setValue(sel);
        formatValue = DateFormats.patternFor(dateFormatCombo.getSelectedIndex(), sel);
        dateSeparator = (String) dateSeparatorCombo.getSelectedItem();
        enabledFlag = checkA.isSelected();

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

        primaryCount = primaryCount < 1 ? 1:primaryCount;
        secondaryCount = secondaryCount < 1 ? 1:secondaryCount;

        SettingsRegistry.modeSetting().setValue(modeValue);
        SettingsRegistry.countSetting().setValue(countValue);
        SettingsRegistry.primaryCountSetting().setValue(primaryCount);
        SettingsRegistry.secondaryCountSetting().setValue(secondaryCount);
        SettingsRegistry.styleNameSetting().setValue(styleName);
        SettingsRegistry.flagASetting().setValue(flagValueA);
        SettingsRegistry.flagBSetting().setValue(flagValueB);
        SettingsRegistry.styleKeySetting().setValue(styleKey);
        SettingsRegistry.formatSetting().setValue(formatValue);
        SettingsRegistry.dateSeparatorSetting().setValue(dateSeparator);
        SettingsRegistry.dateSeparatorSetting().setValue(dateSeparator);
        SettingsRegistry.enabledSetting().setValue(enabledFlag);
        SettingsRegistry.flagCSetting().setValue(flagValueC);
        SettingsRegistry.flagDSetting().setValue(flagValueD);
        SettingsRegistry.nameSetting().setValue(nameValue);
        SettingsRegistry.valueSetting().setValue(valueValue);
        SettingsRegistry.numberSetting().setValue(numberValue);
        SettingsRegistry.passwordSetting().setValue(passwordValue);
        return true;
    }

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

            validating = false;
            setVisible(false);
            result = 1;

            if (!debug) {
                return;
            }
        }

        if(command.equals(resetCommand)) {
            validating = false;
            int result = JOptionPane.showConfirmDialog(this, StringDecoder.decode(encodedStrings[0]) + StringDecoder.decode(encodedStrings[3]), StringDecoder.decode(encodedStrings[2]), JOptionPane.YES_NO_CANCEL_OPTION);

            switch(result) {
                case 0:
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

                case 1:
                    resetSection(selectedTab);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
            }

            if (!debug) {
                return;
            }
        }

        if(command.equals(StringDecoder.decode(encodedStrings[1]))) {
            syncCustomEnabled();

            if(checkB.isSelected()) {
                Alerts.alert(10, encodedStrings[4]);
            }
        }
    }

    private static void syncCustomEnabled() {
        boolean enabled = !checkB.isSelected();
        styleRadio1.setEnabled(enabled);
        styleRadio2.setEnabled(enabled);
        styleRadio3.setEnabled(enabled);
        styleRadio4.setEnabled(enabled);
    }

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
                currentPanel = layoutPanel;
                break;
        }

        getContentPane().add(currentPanel, encodedStrings[38]);
        optionList.setSelectedIndex(OptionsDialog.selectedTab);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        int index = optionList.getSelectedIndex();
        selectTab(index);
    }

    private void resetSection(int tab) {
        boolean debug = DebugFlags.debug;
        switch(tab) {
            case 0:
                SettingsRegistry.modeSetting().reset();
                SettingsRegistry.countSetting().reset();

                SettingsRegistry.primaryCountSetting().reset();
                SettingsRegistry.secondaryCountSetting().reset();
                SettingsRegistry.styleNameSetting().reset();

                SettingsRegistry.flagASetting().reset();
                SettingsRegistry.flagBSetting().reset();

                if(!debug) {
                    loadSettings();
                    refreshControls();
                    break;
                }

            case 1:
                SettingsRegistry.styleKeySetting().reset();
                SettingsRegistry.flagCSetting().reset();
                SettingsRegistry.flagDSetting().reset();

                if(!debug) {
                    loadSettings();
                    refreshControls();
                    break;
                }

            case 2:
                SettingsRegistry.formatSetting().reset();
                SettingsRegistry.enabledSetting().reset();
                SettingsRegistry.dateKeySetting().reset();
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

    private static void refreshControls() {
        boolean debug = DebugFlags.debug;

        boolean flag = modeValue.equals(StringDecoder.decode(encodedStrings[27]));
        firstModeRadio.setSelected(flag);
        secondModeRadio.setSelected(!flag);
        sizeField.setText(Integer.toString(countValue));

        if(modeValue.equals(encodedStrings[18])) {
            countField.setText(Integer.toString(secondaryCount));
            countUnitCombo.setSelectedItem(encodedStrings[18]);

            if(debug) {
                countField.setText(Integer.toString(primaryCount));
                countUnitCombo.setSelectedItem(encodedStrings[14]);
            }
        } else {
            countField.setText(Integer.toString(primaryCount));
            countUnitCombo.setSelectedItem(encodedStrings[14]);
        }
        styleCombo.setSelectedItem(styleName);
        flagCheck.setSelected(flagValueA);
        optionACheck.setSelected(flagValueB);

        styleSelection: {
            if(styleKey.equals(StringDecoder.decode(encodedStrings[10]))) {
                styleRadio2.setSelected(true);
                if(!debug) {
                    break styleSelection;
                }
            }

            if(styleKey.equals(StringDecoder.decode(encodedStrings[9]))) {
                styleRadio3.setSelected(true);
                if(!debug) {
                    break styleSelection;
                }
            }

            if(styleKey.equals(StringDecoder.decode(encodedStrings[8]))) {
                styleRadio4.setSelected(true);
                if(debug) {
                    styleRadio1.setSelected(true);
                }
            } else {
                styleRadio1.setSelected(true);
            }
        }

        String dateKeySelection = SettingsRegistry.dateKeySetting().getValue();
        dateRadio1.setSelected(dateKeySelection.equals(encodedStrings[13]));
        dateRadio2.setSelected(dateKeySelection.equals(encodedStrings[15]));
        dateRadio3.setSelected(dateKeySelection.equals(encodedStrings[17]));
        refreshDateList();
        int selectedFormat = DateFormats.findFormatCode();
        if(selectedFormat != -1) {
            dateFormatCombo.setSelectedIndex(selectedFormat);
            if(debug) {
                dateFormatCombo.setSelectedItem(DateFormats.localizePattern(SettingsRegistry.dateKeySetting().getValue()));
            }
        } else {
            dateFormatCombo.setSelectedItem(DateFormats.localizePattern(SettingsRegistry.dateKeySetting().getValue()));
        }

        String dateSeparatorSelection = SettingsRegistry.dateSeparatorSetting().getValue();
        dateSeparatorCombo.setSelectedItem(dateSeparatorSelection);
        checkB.setSelected(flagValueC);
        syncCustomEnabled();
        checkC.setSelected(flagValueD);
        nameField.setText(nameValue);

        valueField.setText(valueValue);
        numberField.setText(Integer.toString(numberValue));
        if(SettingsRegistry.passwordSetting().isDefault()) {
            passwordValue = "";
        }

        passwordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordRow();
    }

    private void initUi() {
        setResizable(false);
        setSize((int) PreviewLauncher.scaled(430.0F), (int) PreviewLauncher.scaled(320.0F));

        Vector tabLabels = new Vector();

        tabLabels.add(StringDecoder.decode(encodedStrings[47]));
        tabLabels.add(StringDecoder.decode(encodedStrings[45]));
        tabLabels.add(StringDecoder.decode(encodedStrings[34]));
        tabLabels.add(StringDecoder.decode(encodedStrings[42]));

        optionList = new JList(tabLabels);

        JScrollPane scrollPane = new JScrollPane(optionList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(0.0F);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, 3));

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
        contentPane.add(currentPanel, encodedStrings[38]);
        contentPane.add(actionPanel, encodedStrings[49]);

        optionList.addListSelectionListener(this);
        getRootPane().setDefaultButton(okButton);
        refreshControls();
    }

    private void buildPanels() {
        double scale = PreviewLauncher.isSupportedLocale() ? 1.3 : 1.0;

        Dimension rowSize = new Dimension((int) (PreviewLauncher.scaled(220.0F) * scale), 30);
        int gap = 12;

        buildGeneralPanel(rowSize, gap);
        buildDisplayPanel(rowSize, gap);
        buildDatePanel(rowSize, gap);
        buildLayoutPanel(rowSize, gap);
    }

    private void buildLayoutPanel(Dimension rowSize, int gap) {
        layoutPanel = this.newGroupPanel();

        int labelWidth = (int) PreviewLauncher.scaled(65.0F);
        int fieldWidth = (int) PreviewLauncher.scaled(160.0F);
        int panelHeight = (int) PreviewLauncher.scaled(150.0F);
        int spacing = (int) PreviewLauncher.scaled(15.0F);

        labelColumn = new BoxPanel(new Dimension(labelWidth, panelHeight), 1);
        fieldColumn = new BoxPanel(new Dimension(fieldWidth, panelHeight), 1);
        contentColumn = new BoxPanel(new Dimension((int) rowSize.getWidth(), 200), 0);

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
        passwordField = new SecureTextField(this, null);
        passwordField.enableInputMethods(true);

        passwordCheck = new JCheckBox(StringDecoder.decode(encodedStrings[41]));
        PasswordToggleListener checkListener = new PasswordToggleListener(this);
        passwordCheck.addActionListener(checkListener);
        passwordLabel = new JLabel(StringDecoder.decode(encodedStrings[39]) + encodedStrings[22]);

        contentColumn.addComponent(labelColumn);
        contentColumn.addComponent(fieldColumn);

        layoutPanel.addComponents(new Component[]{newBoldLabel(StringDecoder.decode(encodedStrings[42])), Box.createVerticalStrut(gap), contentColumn, passwordCheck});
    }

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

        labelColumn.revalidate();
        labelColumn.repaint();
        contentColumn.revalidate();
        contentColumn.repaint();
    }

    private void buildGeneralPanel(Dimension rowSize, int gap) {
        generalPanel = this.newGroupPanel();

        BoxPanel modeRow1 = new BoxPanel(rowSize, 0);
        BoxPanel modeRow2 = new BoxPanel(rowSize, 0);
        BoxPanel extraRow = new BoxPanel(rowSize, 0);
        BoxPanel styleRow = new BoxPanel(rowSize, 0);
        BoxPanel groupPanel = new BoxPanel(rowSize, 0);

        firstModeRadio = modeRow1.addRadioButton(StringDecoder.decode(encodedStrings[27]), modeValue.equals(StringDecoder.decode(encodedStrings[27])));
        StringBuffer sb = new StringBuffer(firstModeRadio.getText());
        sb.append(encodedStrings[22]);
        firstModeRadio.setText(sb.toString());

        modeRow1.addLabel(StringDecoder.decode(encodedStrings[25]));
        sizeField = modeRow1.addTextField(Integer.toString(countValue), 1, 100, 3);
        modeRow1.addLabel(StringDecoder.decode(encodedStrings[31]));
        modeRow1.setLayout(new BoxLayout(modeRow1, BoxLayout.X_AXIS));
        if(primaryCount < 1) {
            primaryCount = 0;
        }

        if(secondaryCount < 1) {
            secondaryCount = 0;
        }

        secondModeRadio = modeRow2.addRadioButton(StringDecoder.decode(encodedStrings[16]), modeValue.equals(encodedStrings[14]) || modeValue.equals(encodedStrings[18]));
        sb = new StringBuffer(secondModeRadio.getText());
        sb.append(encodedStrings[22]);
        secondModeRadio.setText(sb.toString());
        modeRow2.addLabel(StringDecoder.decode(encodedStrings[26]));

        Vector items = new Vector();
        items.add(StringDecoder.decode(encodedStrings[19]));
        items.add(StringDecoder.decode(encodedStrings[30]));

        String initialCountText;
        String initialUnitSelection;
        if(modeValue.equals(encodedStrings[18])) {
            initialCountText = Integer.toString(secondaryCount);
            initialUnitSelection = StringDecoder.decode(encodedStrings[30]);

            if(DebugFlags.debug) {
                initialCountText = Integer.toString(primaryCount);
                initialUnitSelection = StringDecoder.decode(encodedStrings[19]);
            }
        } else {
            initialCountText = Integer.toString(primaryCount);
            initialUnitSelection = StringDecoder.decode(encodedStrings[19]);
        }

        countField = modeRow2.addTextField(initialCountText, 1, 100, 3);
        modeRow2.addLabel(" ");
        countUnitCombo = modeRow2.addComboBox(items, initialUnitSelection);
        CountUnitListener unitListener = new CountUnitListener(this);
        countUnitCombo.addItemListener(unitListener);

        boolean isAllMode = modeValue.equals(StringDecoder.decode(encodedStrings[27]));

        firstModeRadio.setSelected(isAllMode);
        secondModeRadio.setSelected(!isAllMode);

        modeGroup = new ButtonGroup();
        modeGroup.add(firstModeRadio);
        modeGroup.add(secondModeRadio);

        optionACheck = extraRow.addCheckBox(StringDecoder.decode(encodedStrings[32]), flagValueB);

        Vector styleItems = new Vector();
        styleItems.add(StringDecoder.decode(encodedStrings[23]));
        styleItems.add(StringDecoder.decode(encodedStrings[29]));

        styleRow.addLabel(StringDecoder.decode(encodedStrings[33]));
        styleCombo = styleRow.addComboBox(styleItems, styleName);
        styleRow.addLabel(StringDecoder.decode(encodedStrings[24]));

        flagCheck = groupPanel.addCheckBox(StringDecoder.decode(encodedStrings[21]), flagValueA);

        generalPanel.addComponents(new Component[]{newBoldLabel(StringDecoder.decode(encodedStrings[28])), Box.createVerticalStrut(gap), modeRow1, modeRow2, extraRow, styleRow, groupPanel});
    }

    private void buildDisplayPanel(Dimension rowSize, int gap) {
        boolean debug = DebugFlags.debug;
        displayPanel = newGroupPanel();

        BoxPanel previewRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);

        String styleLabel1 = StringDecoder.decode(encodedStrings[11]);
        String styleLabel2 = StringDecoder.decode(encodedStrings[10]);
        String styleLabel3 = StringDecoder.decode(encodedStrings[9]);
        String styleLabel4 = StringDecoder.decode(encodedStrings[8]);

        String activeStyleText = "";
        activeStyle: {
            if(styleKey.equals(styleLabel1)) {
                activeStyleText = "";
                if(!debug) {
                    break activeStyle;
                }
            }

            if(styleKey.equals(styleLabel2)) {
                activeStyleText = styleOptionA;
                if(!debug) {
                    break activeStyle;
                }
            }

            if(styleKey.equals(styleLabel3)) {
                activeStyleText = styleOptionB;
                if(!debug) {
                    break activeStyle;
                }
            }

            if(styleKey.equals(styleLabel4)) {
                activeStyleText = styleOptionC;
            }
        }

        previewLabel = previewRow.addIconLabel(activeStyleText, new ImageIcon(PreviewLauncher.getDataDir() + encodedStrings[7]));
        styleRadio1 = previewRow.addRadioButton(styleLabel1, styleKey.equals(styleLabel1));
        styleRadio2 = previewRow.addRadioButton(styleLabel2, styleKey.equals(styleLabel2));
        styleRadio3 = previewRow.addRadioButton(styleLabel3, styleKey.equals(styleLabel3));
        styleRadio4 = previewRow.addRadioButton(styleLabel4, styleKey.equals(styleLabel4));

        styleGroup = new ButtonGroup();
        styleGroup.add(styleRadio1);
        styleGroup.add(styleRadio2);
        styleGroup.add(styleRadio3);
        styleGroup.add(styleRadio4);

        styleRadio1.addActionListener(new StyleSelectListener1(this));
        styleRadio2.addActionListener(new StyleSelectListener2(this));
        styleRadio3.addActionListener(new StyleSelectListener3(this));
        styleRadio4.addActionListener(new StyleSelectListener4(this));

        BoxPanel customRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        checkB = customRow.addCheckBox(StringDecoder.decode(encodedStrings[1]), flagValueC);
        checkB.addActionListener(this);

        BoxPanel extraOptionsRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        checkC = extraOptionsRow.addCheckBox(StringDecoder.decode(encodedStrings[6]), flagValueD);

        displayPanel.addComponents(new Component[]{newBoldLabel(StringDecoder.decode(encodedStrings[5])), Box.createVerticalStrut(gap), previewLabel, styleRadio1, styleRadio2, styleRadio3, styleRadio4, customRow, extraOptionsRow});
    }

    private void buildDatePanel(Dimension rowSize, int gap) {
        datePanel = newGroupPanel();

        datePanel.add(newBoldLabel(StringDecoder.decode(encodedStrings[34])));
        datePanel.add((Box.createVerticalStrut(gap)));
        datePanel.addLabel(StringDecoder.decode(encodedStrings[36]));

        dateRadio1 = datePanel.addRadioButton(dateModeA, false);
        dateRadio2 = datePanel.addRadioButton(dateModeB, false);
        dateRadio3 = datePanel.addRadioButton(dateModeC, false);

        DateModeListener modeListener = new DateModeListener(this);
        dateRadio1.addActionListener(modeListener);
        dateRadio2.addActionListener(modeListener);
        dateRadio3.addActionListener(modeListener);

        dateGroup = new ButtonGroup();
        dateGroup.add(dateRadio1);
        dateGroup.add(dateRadio2);
        dateGroup.add(dateRadio3);

        String savedFormat = SettingsRegistry.formatSetting().getValue();
        String savedSeparator = SettingsRegistry.dateSeparatorSetting().getValue();

        Vector formats = DateFormats.formatAllPatterns(Calendar.getInstance().getTime(), SettingsRegistry.dateKeySetting().getValue());

        BoxPanel formatRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        dateFormatCombo = formatRow.addComboBox(formats, savedFormat);

        BoxPanel separatorRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        String separatorLabel = encodedStrings[35];
        separatorRow.addLabel(separatorLabel);
        dateSeparatorCombo = separatorRow.addComboBox(StringDecoder.separators, savedSeparator);

        DateSeparatorListener separatorListener = new DateSeparatorListener(this, savedSeparator);
        dateSeparatorCombo.addItemListener(separatorListener);
        datePanel.add(separatorRow);
        datePanel.add(formatRow);
        datePanel.add((Box.createVerticalStrut(gap)));

        BoxPanel enabledRow = new BoxPanel(rowSize, BoxLayout.X_AXIS);
        checkA = enabledRow.addCheckBox(encodedStrings[37], enabledFlag);
        datePanel.add(checkA);
    }

    private BoxPanel newGroupPanel() {
        BoxPanel panel = new BoxPanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    private JButton newButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    private JLabel newBoldLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    private static void refreshDateList() {
        boolean debug = DebugFlags.debug;

        if(null != dateFormatCombo) {
            String patternKey;
            selection: {
                if (dateRadio1.isSelected()) {
                    patternKey = encodedStrings[13];
                    if (!debug) {
                        break selection;
                    }
                }

                if (dateRadio2.isSelected()) {
                    patternKey = encodedStrings[15];
                    if (debug) {
                        patternKey = encodedStrings[17];
                    }
                } else {
                    patternKey = encodedStrings[17];
                }
            }

            int currentIndex = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();
            Iterator patterns = DateFormats.formatAllPatterns(Calendar.getInstance().getTime(), patternKey).iterator();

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

            dateFormatCombo.setSelectedItem(DateFormats.localizePattern(patternKey));
        }
    }

    static void refreshPasswordField() {
        updatePasswordRow();
    }

    static int getSecondaryCount() {
        return secondaryCount;
    }

    static NumberField getCountField() {
        return countField;
    }

    static int getPrimaryCount() {
        return primaryCount;
    }

    static JLabel getPreviewLabel() {
        return previewLabel;
    }

    static String getStyleLabelA() {
        return styleOptionA;
    }

    static String getStyleLabelB() {
        return styleOptionB;
    }

    static String getStyleLabelC() {
        return styleOptionC;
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
        char[] encodedCharArray = text.toCharArray();
        if(encodedCharArray.length == 0) return encodedCharArray;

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
        int arrayLength = charArray.length;
        int i = 0;
        if(arrayLength == 0) return "";

        do {
            char charAtIndex = charArray[i];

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

    private static final String[] encodedStrings;

    static {
        encodedStrings = new String[]{"Reset all pages to their defaults? ", "Standard style", "Reset", "(Yes: all pages, No: this page)", "The standard style is used.", "Display", "Show grid lines", decodeString(toCharArray("")), "Large", "Compact", "Modern", "Classic", "Options", "MDY", "days", "DMY", "Last", "YMD", "weeks", "days", "The name needs at least 6 characters and the value at least 3.", "Show summary tasks", ":", "Normal", decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), "All", "General", "Bold", "weeks", decodeString(toCharArray("")), "Expand all tasks", "Font", "Dates", "Separator", "Date order", "Use the project's date format", "Center", "Password", "Name", "Password", "Account", "Number", "Value", "Display", "West", "General", "Pages", "South"};
        cancelCommand = StringDecoder.decode("Cancel");
        okCommand = StringDecoder.decode("OK");
        resetCommand = StringDecoder.decode("Reset");
        styleOptionA = StringDecoder.decode(decodeString(toCharArray("")));
        styleOptionB = StringDecoder.decode(decodeString(toCharArray("")));
        styleOptionC = StringDecoder.decode(decodeString(toCharArray("")));
    }
}
