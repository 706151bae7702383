package com.brabeza.preview;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.DurationValue;
import com.brabeza.ProjectTask;

public class SettingsPanel extends BoxPanel implements ActionListener {
	public static int defaultMode = 2;

	private static final String radioOneCommand;
	private static final String radioTwoCommand;
	private static final String radioThreeCommand;
	private static final String cancelCommand;
	private static final String submitCommand;
	private static final String helpCommand;
	private static final String optionOne;
	private static final String optionTwo;
	private static final String optionThree;
	private static final String optionFour;
	private static final String optionFive;
	private static final String startLabel;
	private static final String stopLabel;
	private static Vector<String> optionNames= new Vector<>();
	
	static {
		radioOneCommand = StringDecoder.decode("Record work");
		radioTwoCommand = StringDecoder.decode("Report progress");
		radioThreeCommand = StringDecoder.decode("Finish");
		cancelCommand = StringDecoder.decode("Cancel");
		submitCommand = StringDecoder.decode("OK");
		helpCommand = StringDecoder.decode("Help");
		optionOne = StringDecoder.decode("Minutes");
		optionTwo = StringDecoder.decode("Hours");
		optionThree = StringDecoder.decode("Days");
		optionFour = StringDecoder.decode("Weeks");
		optionFive = StringDecoder.decode("Months");
		startLabel = StringDecoder.decode("Start");
		stopLabel = StringDecoder.decode("Stop");
		optionNames = new Vector<>();
		optionNames.add(optionOne);
		optionNames.add(optionTwo);
		optionNames.add(optionThree);
		optionNames.add(optionFour);
		optionNames.add(optionFive);
	}
	private static SettingsPanel self = null;
	// per screen
	private static BoxPanel mode0Panel = null;
	private static BoxPanel mode1Panel = null;
	private static BoxPanel mode2Panel = null;
	private static BoxPanel mode3Panel = null;
	// general panels
	private static BoxPanel buttonPanel = null;
	// widgets
	private static ButtonGroup modeGroup = null;
	private static JButton   submitButton = null;
	private static JButton   cancelButton = null;
	private static JButton   helpButton = null;
	private static JButton   startStopButton = null;
	
	private static ProjectTask dataSource = null;
	
	// static options
	private static int mode = 1;
	private static Dimension fieldSize = new Dimension(680, 22);
	// row panels
	private static BoxPanel dateRowPanel = null;
	private static BoxPanel typeRowPanel = null;
	private static BoxPanel amountRowPanel = null;
	private static BoxPanel rateRowPanel = null;
	private static BoxPanel buttonRowPanel = null;	
	private static BoxPanel headerRowPanel = null;	
	// row elements
	private static DateTextField startDateField = null;
	private static DateTextField endDateField = null;
	private static NumberField quantityField = null;
	private static NumberField valueField = null;
	private static JComboBox unitComboBox = new JComboBox();
	private static JLabel patternLabel = null;
	private static JLabel secondPatternLabel = null;
	// sizes
	private static final Dimension labelSize = new Dimension((int) PreviewLauncher.scaled(180.0F), 22);
	private static final Dimension buttonSize = new Dimension((int) PreviewLauncher.scaled(60.0F), 22);
	private static final Dimension spacerSize = new Dimension(0, 3);

	public static int debugFlag = 0;
	private static final String[] encodedStrings = 
		{
		"Finished on",
		"Update:",
		"Start date",
		"Actual duration",
		"Project:",
		"Next",
		"update.html",
		"Enter an amount.",
		"Choose what to enter.",
		"Enter the actual duration.",
		"Percent complete",
		"Work done",
		"Recorded",
		"Enter the percent complete.",
		"Please complete the account page of the options first.",
		unscrambleString(scrambleChars("")),
		"%",
		"Remaining duration",
		unscrambleString(scrambleChars("")),
		"Worked until",
		"Date",
		" (",
		")",
		"Enter a date in the form shown."
		    };

	public SettingsPanel(Dimension size, int hgap, int vgap) {
		super(size, hgap, vgap);
		// panel per screen
		mode0Panel = new BoxPanel(new Dimension(1000, (int) size.getHeight()), hgap, vgap);
		mode1Panel = new BoxPanel(size, hgap, vgap);
		mode2Panel = new BoxPanel(size, hgap, vgap);
		mode3Panel = new BoxPanel(size, hgap, vgap);

		self = this;
		// text fields (universal to screens)
		startDateField = new DateTextField(this, null);
		endDateField = new DateTextField(this, null);
		// build UI
		buildUi();
	}
	
	private void buildUi() {
		dateRowPanel = new BoxPanel(fieldSize, 0);
		typeRowPanel = new BoxPanel(fieldSize, 0);
		amountRowPanel = new BoxPanel(fieldSize, 0);
		rateRowPanel = new BoxPanel(fieldSize, 0);
		buttonRowPanel = new BoxPanel(fieldSize, 0);
		headerRowPanel = new BoxPanel(fieldSize, 0);

		submitButton = PreviewLauncher.createButton(submitCommand, this);
		// button panel
		buttonPanel = new BoxPanel(fieldSize, 0);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		ToggleAction action = new ToggleAction(this, startLabel);
		startStopButton = new JButton(action);
		helpButton = PreviewLauncher.createButton(helpCommand, this);
		cancelButton = PreviewLauncher.createButton(cancelCommand, this);

		// create first form
		mode = 0; // force refresh
		refreshMode();
		// add help button last
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(helpButton);
	}

	private static String datePattern() {
		SimpleDateFormat sdf = DateFormats.shortDateFormatter();
		String pattern = sdf.toPattern();
		return encodedStrings[21] + pattern.toLowerCase() + encodedStrings[22];
	}
	
	private static void refreshMode() {
		setMode(mode);
	}
	
	public static void setMode(int m) {
		mode = m; // save new mode
		self.setVisible(false);
		self.removeAll();
		SimpleDateFormat sdf = DateFormats.shortDateFormatter();
		String pattern = sdf.toPattern();
		patternLabel = new JLabel(encodedStrings[21] + pattern.toLowerCase() + encodedStrings[22]);
		secondPatternLabel = new JLabel(encodedStrings[21] + pattern.toLowerCase() + encodedStrings[22]);
		headerRowPanel.removeAll();
		dateRowPanel.removeAll();
		typeRowPanel.removeAll();
		amountRowPanel.removeAll();
		rateRowPanel.removeAll();
		buttonRowPanel.removeAll();
		// remove messages
		clearStatus();
		// reset screen contents based on global mode
		switch (mode) {
		case 0: // mode selection
			buildMode0Panel();
			if (0 == debugFlag) {
				break;
			}
		case 1:
			buildMode1Panel();
			if (0 == debugFlag) {
				break;
			}
		case 2:
			buildMode2Panel();
			if (0 == debugFlag) {
				break;
			}
		case 3:
			buildMode3Panel();
			break;
		default:
			break;
		}
		rebuildButtons();
		// final
		self.add(buttonPanel);
		self.setVisible(true);
	}

	private Date parseDate(String dateString) {
		Date result = null;
		if (null == dateString || 0 == dateString.length()) {
			Alerts.showError(StringDecoder.decode(encodedStrings[23]));
			return result;
		}
		SimpleDateFormat sdf = DateFormats.shortDateFormatter();
		sdf.setLenient(false);
		try {
			result = sdf.parse(dateString);
		} catch (ParseException nfex) {
			Alerts.showError(StringDecoder.decode(encodedStrings[23]));
		}
		return result;
	}
	
	private static void clearStatus() {
		// remove messages
		startStopButton.setText(startLabel);
		((ToggleAction) startStopButton.getAction()).clear();
	}

	public static void validateSetup() {
		if (SettingsRegistry.getInstance().isIncomplete() || SettingsRegistry.getInstance().getName().equals("")) {
			Alerts.showMessage(20, encodedStrings[14]);
			OptionsDialog.showOnTab(SPVFrame.instance, 3);
		}
	}

	private static void buildMode0Panel() {
		mode0Panel.removeAll();
		headerRowPanel.addLabel(StringDecoder.decode(encodedStrings[4]));
		headerRowPanel.addHorizontalGap();
		Font normalFont = headerRowPanel.getFont();
		Font bigFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());
		String deviceName = SPVFrame.getProject().getProjectName();
		FontLabel nameLabel = new FontLabel(deviceName, labelSize, bigFont);
		headerRowPanel.addComponent(nameLabel);
		// second line
		Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
		FontLabel typeLabel = new FontLabel(StringDecoder.decode(encodedStrings[1]), labelSize, italicFont);
		dateRowPanel.addComponent(typeLabel);
		// mode 0, mode selection
		JRadioButton autoButton = typeRowPanel.addRadioButton(radioOneCommand, false);
		JRadioButton manualButton = amountRowPanel.addRadioButton(radioTwoCommand, false);
		JRadioButton historicalButton = rateRowPanel.addRadioButton(radioThreeCommand, false);
		modeGroup = new ButtonGroup();
		modeGroup.add(autoButton);
		modeGroup.add(manualButton);
		modeGroup.add(historicalButton);
		mode0Panel.setLayout(new BoxLayout(mode0Panel, BoxLayout.Y_AXIS));
		mode0Panel.add(headerRowPanel);
		mode0Panel.add(dateRowPanel);
		mode0Panel.add(typeRowPanel);
		mode0Panel.add(amountRowPanel);
		mode0Panel.add(rateRowPanel);
		submitButton.setText(StringDecoder.decode(encodedStrings[5]));
		buttonPanel.add(cancelButton);
		self.add(mode0Panel);
	}

	private static void buildMode1Panel() {
		BoxPanel panel = mode1Panel;
		panel.removeAll();
		// mode 1
		dateRowPanel.addLabel(StringDecoder.decode(encodedStrings[20]));
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(startDateField);
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.addLabel(datePattern());
		//
		typeRowPanel.addLabel(StringDecoder.decode(encodedStrings[1]));
		// first row
		JRadioButton standardButton = amountRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[11]), false);
		amountRowPanel.add(PreviewLauncher.horizontalGap());
		quantityField = amountRowPanel.addNumberField("", 0, Short.MAX_VALUE, 3);
		amountRowPanel.add(PreviewLauncher.horizontalGap());
		unitComboBox = amountRowPanel.addComboBox(SettingsPanel.optionNames, optionTwo);
		// second row
		JRadioButton manualButton = rateRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[19]),false);
		valueField = new NumberField("", 6);
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		rateRowPanel.add(valueField);
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		rateRowPanel.add(secondPatternLabel);
		// group radio buttons
		modeGroup = new ButtonGroup();
		modeGroup.add(standardButton);
		modeGroup.add(manualButton);
		// third row
		buttonRowPanel.add(startStopButton);
		// add panels
		panel.add(dateRowPanel);
		panel.add(typeRowPanel);
		panel.add(amountRowPanel);
		panel.add(rateRowPanel);
		panel.add(Box.createRigidArea(spacerSize));
		panel.add(buttonRowPanel);
		submitButton.setText(submitCommand);
		buttonPanel.remove(cancelButton);
		self.add(panel);
	}

	private static void buildMode2Panel() {
       	JRadioButton standardButton;
		JRadioButton manualButton;
		mode2Panel.removeAll();
		// mode 2
		dateRowPanel.addLabel(StringDecoder.decode(encodedStrings[2]));
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(startDateField);
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(patternLabel);
		//
		typeRowPanel.addLabel(StringDecoder.decode(encodedStrings[1]));
		// first row
		standardButton = amountRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[10]), false);
		amountRowPanel.add(PreviewLauncher.horizontalGap());
		quantityField = amountRowPanel.addNumberField("", 0, 100, 10);
		amountRowPanel.add(PreviewLauncher.horizontalGap());
		amountRowPanel.addLabel(StringDecoder.decode(encodedStrings[16]));
		// second row
		manualButton = rateRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[17]), false);		
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		valueField = rateRowPanel.addNumberField("", 0, Short.MAX_VALUE, 10);
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		rateRowPanel.addLabel(StringDecoder.decode(encodedStrings[18]));
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		unitComboBox = rateRowPanel.addComboBox(SettingsPanel.optionNames, optionTwo);
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		rateRowPanel.addLabel(StringDecoder.decode(encodedStrings[15]));
		// grouping
		modeGroup = new ButtonGroup();
		modeGroup.add(standardButton);
		modeGroup.add(manualButton);
		// final button
		buttonRowPanel.add(startStopButton);
		// add panels
		mode2Panel.add(dateRowPanel);
		mode2Panel.add(typeRowPanel);
		mode2Panel.add(amountRowPanel);
		mode2Panel.add(rateRowPanel);
		mode2Panel.add(Box.createRigidArea(spacerSize));
		mode2Panel.add(buttonRowPanel);
		// final
		submitButton.setText(submitCommand);
		buttonPanel.add(cancelButton);
		self.add(mode2Panel);
	}

	private static void buildMode3Panel() {
		mode3Panel.removeAll();
		// mode 3
		dateRowPanel.addLabel(StringDecoder.decode(encodedStrings[2]));
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(startDateField);
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(patternLabel);
		//
		typeRowPanel.addLabel(StringDecoder.decode(encodedStrings[1]));

		// first row
		JRadioButton selectButton = amountRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[0]), false);
		amountRowPanel.add(PreviewLauncher.horizontalGap());
		amountRowPanel.add(endDateField);
		amountRowPanel.add(PreviewLauncher.horizontalGap());
		amountRowPanel.add(secondPatternLabel);
		// second row
		JRadioButton manualButton = rateRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[3]), false);
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		valueField = rateRowPanel.addNumberField("", 0, Short.MAX_VALUE, 10);
		rateRowPanel.add(PreviewLauncher.horizontalGap());
		unitComboBox = rateRowPanel.addComboBox(SettingsPanel.optionNames, optionTwo);
		// group radio buttons
		modeGroup = new ButtonGroup();
		modeGroup.add(selectButton);
		modeGroup.add(manualButton);
		// third row
		buttonRowPanel.add(startStopButton);
		// add rows to panel
		mode3Panel.add(dateRowPanel);
		mode3Panel.add(typeRowPanel);
		mode3Panel.add(amountRowPanel);
		mode3Panel.add(rateRowPanel);
		mode3Panel.add(Box.createRigidArea(spacerSize));
		mode3Panel.add(buttonRowPanel);

		// tweak components
		submitButton.setText(submitCommand);
		buttonPanel.add(cancelButton);
		self.add(mode3Panel);
	}

	public static void reset() {
		mode = 0;
		clearInputs();
		refreshMode();
	}

	public static void setDataSource(ProjectTask dataEvent) {
		dataSource = dataEvent;
	}

	private static void clearInputs() {
		// set to defaults
		if (null != startDateField) {
			startDateField.setText("");
		}
		if (null != endDateField) {
			endDateField.setText("");
		}
		if (null != quantityField) {
			quantityField.setText("");
		}
		if (null != valueField) {
			valueField.setText("");
		}
		if (null != unitComboBox && unitComboBox.getItemCount() > 0) {
			unitComboBox.setSelectedIndex(0);
		}
	}

	private boolean submitForm() {
		Date importDate = null;
		boolean valid = true;
		String inputString = null;
		Transaction t = new Transaction();
		t.setDataEvent(dataSource);
		importDate = parseDate(startDateField.getText());
		ButtonModel tol = modeGroup.getSelection();
		if (null == tol) {
			Alerts.showWarning(encodedStrings[8]);
			return false;
		}
		String typeString = tol.getActionCommand();
		if (null == typeString) {
			return false;
		}
		if(null == importDate) {
			startDateField.requestFocusInWindow();
			return false;
		}
		t.setNote(((ToggleAction) startStopButton.getAction()).getNote());
		switch (mode) {
		case 1:
			t.setDate(importDate);
			if (typeString.equals(StringDecoder.decode(encodedStrings[11]))) {
				com.brabeza.DurationUnit timeUnit = com.brabeza.DurationUnit.getInstance(unitComboBox.getSelectedIndex());
				inputString = quantityField.getText();
				if (inputString.length() == 0) {
					Alerts.showWarning(encodedStrings[7]);
					quantityField.requestFocusInWindow();
					return (!valid);
				}
				double speedAmount = Double.parseDouble(inputString);
				t.setRate(new DurationValue(speedAmount, timeUnit, SPVFrame.getProject()));
				if (0 == debugFlag) {
					break;
				}
			}
			importDate = parseDate(valueField.getText());
			if(null == importDate) {
				valueField.requestFocusInWindow();
				return false;
			}
			t.setUntilDate(importDate);
			if (0 == debugFlag) {
				break;
			}
		case 2: {
			t.setStartDate(importDate);
			if (typeString.equals(StringDecoder.decode(encodedStrings[10]))) {
				inputString = quantityField.getText();
				if (inputString.length() == 0) {
					Alerts.showWarning(encodedStrings[13]);
					quantityField.requestFocusInWindow();
					return !valid;
				}
				t.setInterval(Integer.parseInt(inputString));
				if (0 == debugFlag) {
					break;
				}
			}
			com.brabeza.DurationUnit timeUnit = com.brabeza.DurationUnit.getInstance(unitComboBox.getSelectedIndex());
			inputString = valueField.getText();
			if (inputString.length() == 0) {
				Alerts.showWarning(encodedStrings[7]);
				valueField.requestFocusInWindow();
				return (!valid);
			}
			double speedAmount = Double.parseDouble(inputString);
			t.setRegularRate(new DurationValue(speedAmount, timeUnit, SPVFrame.getProject()));
			if (0 == debugFlag) {
				break;
			}
		}
		case 3: {
			t.setStartDate(importDate);
			if (typeString.equals(StringDecoder.decode(encodedStrings[0]))) {
				Date endDate = parseDate(endDateField.getText());
				if (null == endDate) {
					endDateField.requestFocusInWindow();
					return !valid;
				}
				t.setEndDate(endDate);
				if (0 == debugFlag) {
					break;
				}
			}
			com.brabeza.DurationUnit timeUnit = com.brabeza.DurationUnit.getInstance(unitComboBox.getSelectedIndex());
			inputString = valueField.getText();
			if (inputString.length() == 0) {
				Alerts.showWarning(encodedStrings[9]);
				valueField.requestFocusInWindow();
				return (!valid);
			}
			double speedAmount = Double.parseDouble(inputString);
			t.setTotalRate(new DurationValue(speedAmount, timeUnit, SPVFrame.getProject()));
			break;
		}
		default:
			break;
		} // end of switch
		ArrayList<String> retList = t.commit(dataSource);
		if (retList.isEmpty()) {
			Alerts.showStatus(10, StringDecoder.decode(encodedStrings[12]) + " "
					+ t.getDescription());
			clearStatus();
			return valid;
		}
		Alerts.showStatus(10, retList.get(0));
		return (!valid);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SPVFrame.startWait();
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals(submitCommand)) { // default button next step
			boolean submit = false;
			switch (mode) {
			case 0:
				ButtonModel tol = modeGroup.getSelection();
				if (null == tol) {
					break;
				}
				String typeString = tol.getActionCommand();
				choice: {
					if (typeString.equals(radioOneCommand)) {
						mode = 1;
						if (0 == debugFlag) {
							break choice;
						}
					}
					if (typeString.equals(radioTwoCommand)) {
						mode = 2;
						if (0 == debugFlag) {
							break choice;
						}
					}
					if (!typeString.equals(radioThreeCommand)) {
						break;
					}
					mode = 3;
				}
				refreshMode();
				submit = (0 != debugFlag);
				break;
			default:
				submit = true;
				break;
			}

			if (submit && submitForm()) {
				reset();
			}
			if (0 == debugFlag) {
				SPVFrame.endWait();
				return;
			}
		}
		if (actionCommand.equals(cancelCommand)) {
			setMode(0);
			if (0 == debugFlag) {
				SPVFrame.endWait();
				return;
			}
		}
		if (actionCommand.equals(helpCommand)) {
			// action command is a page to load
			PreviewLauncher.openUrl(
					PreviewLauncher.getHelpUrl() + encodedStrings[6]
							);
		} // end of command cascade
		SPVFrame.endWait();
	}
	
	private static void rebuildButtons() {
		buttonPanel.removeAll();
		buttonPanel.add(Box.createHorizontalGlue());
		switch (mode) {
		case 1:
		case 2:
		case 3: // show cancel button
			buttonPanel.add(cancelButton);
			buttonPanel.add(Box.createRigidArea(new Dimension(10, 0))); // spacer
			break;
		default: // no cancel button
			break;
		}
		buttonPanel.add(helpButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0))); // spacer
		buttonPanel.add(submitButton);
	}
	
	static void setToggleLabel(boolean run) {
		startStopButton.setText(run ? stopLabel : SettingsPanel.startLabel);
	}

	static Dimension getButtonSize() {
		return buttonSize;
	}

	// strings of two or more chars pass unchanged; a single char is masked
	private static char[] scrambleChars(String artwork) {
		int hash[] = { 120, 120, 120, 120 };
		int length = 0;
		char[] $ = artwork.toCharArray();
		if ($.length == 0) return $;
		while (true) {
			length = $.length;
			if (length > 1) {
				break;
			}
			if (length != 0) {
				$[0] ^= hash[0];
				break;
			}
		}
		return ($);
	}

	private static String unscrambleString(char[] artwork) {
		int hash[] = { 95, 96, 70, 7, 120 };
		int length = artwork.length;
		int charIndex = 0;
		char[] $ = artwork;
		if ($.length == 0) return "";
		length = $.length;
		if (length > 1) {
			length = $.length;
			for (int index = 0; index < length; index++) {
				charIndex = index % hash.length;
				$[index] ^= hash[charIndex];
			}
		} else {
			$[0] ^= hash[0];
		}
		return (new String($).intern());
	}
}
