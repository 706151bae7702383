/*
 * Builds and drives a Swing form for posting an update to one project task, in two steps: a choice
 * screen (mode 0) offers three kinds of update, and a form screen then collects dates and amounts
 * for the chosen kind (1 record work, 2 report progress, 3 finish). All widgets, row panels and
 * the current mode are static and shared. The constructor fills them and records the instance in
 * self, which every static method then draws into, so it must run before setMode, reset or any
 * click. Each setMode empties the shared rows and, when debugFlag is 0, lets one builder refill
 * them. On OK in a form screen, submitForm turns the inputs into a Transaction for the task given
 * to setTask and commits it, and success returns to the choice screen.
 */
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

public class TaskUpdatePanel extends BoxPanel implements ActionListener {
	public static int defaultMode = 2;

	private static final String recordWorkCommand;
	private static final String reportProgressCommand;
	private static final String finishCommand;
	private static final String cancelCommand;
	private static final String submitCommand;
	private static final String helpCommand;
	private static final String minutesLabel;
	private static final String hoursLabel;
	private static final String daysLabel;
	private static final String weeksLabel;
	private static final String monthsLabel;
	private static final String startLabel;
	private static final String stopLabel;
	/**
	 * Order matters here: each screen fills its unit combo from this list, and submitForm passes
	 * the combo's selected index, not its text, to DurationUnit.getInstance, so moving an entry
	 * changes which unit that index stands for.
	 */
	private static Vector<String> unitNames= new Vector<>();
	
	static {
		recordWorkCommand = StringDecoder.decode("Record work");
		reportProgressCommand = StringDecoder.decode("Report progress");
		finishCommand = StringDecoder.decode("Finish");
		cancelCommand = StringDecoder.decode("Cancel");
		submitCommand = StringDecoder.decode("OK");
		helpCommand = StringDecoder.decode("Help");
		minutesLabel = StringDecoder.decode("Minutes");
		hoursLabel = StringDecoder.decode("Hours");
		daysLabel = StringDecoder.decode("Days");
		weeksLabel = StringDecoder.decode("Weeks");
		monthsLabel = StringDecoder.decode("Months");
		startLabel = StringDecoder.decode("Start");
		stopLabel = StringDecoder.decode("Stop");
		unitNames = new Vector<>();
		unitNames.add(minutesLabel);
		unitNames.add(hoursLabel);
		unitNames.add(daysLabel);
		unitNames.add(weeksLabel);
		unitNames.add(monthsLabel);
	}
	/**
	 * Set by the constructor; static methods such as setMode hide, empty and refill this panel, so
	 * calling them before any panel is built throws NullPointerException on self.
	 */
	private static TaskUpdatePanel self = null;
	// per screen
	private static BoxPanel choicePanel = null;
	private static BoxPanel recordWorkPanel = null;
	private static BoxPanel progressPanel = null;
	private static BoxPanel finishPanel = null;
	// general panels
	private static BoxPanel buttonPanel = null;
	// widgets
	private static ButtonGroup modeGroup = null;
	private static JButton   submitButton = null;
	private static JButton   cancelButton = null;
	private static JButton   helpButton = null;
	private static JButton   startStopButton = null;
	
	private static ProjectTask task = null;
	
	// static options
	private static int mode = 1;
	private static Dimension fieldSize = new Dimension(680, 22);
	// row panels
	private static BoxPanel dateRowPanel = null;
	private static BoxPanel typeRowPanel = null;
	private static BoxPanel firstChoiceRowPanel = null;
	private static BoxPanel secondChoiceRowPanel = null;
	private static BoxPanel buttonRowPanel = null;	
	private static BoxPanel headerRowPanel = null;	
	// row elements
	private static DateTextField startDateField = null;
	private static DateTextField endDateField = null;
	private static NumberField quantityField = null;
	private static NumberField valueField = null;
	/**
	 * Replaced by each form builder with the combo it just added, so submitForm reads the unit
	 * combo of the screen shown; this initial combo has no items, so clearInputs skips it.
	 */
	private static JComboBox unitComboBox = new JComboBox();
	private static JLabel patternLabel = null;
	private static JLabel secondPatternLabel = null;
	// sizes
	private static final Dimension labelSize = new Dimension((int) PreviewLauncher.scaled(180.0F), 22);
	private static final Dimension buttonSize = new Dimension((int) PreviewLauncher.scaled(60.0F), 22);
	private static final Dimension spacerSize = new Dimension(0, 3);

	public static int debugFlag = 0;
	/**
	 * Looked up by position everywhere: entries 21 and 22 wrap the date pattern, 23 is the
	 * bad-date message, 6 is the help page name, and so on. Inserting or removing an entry shifts
	 * every later index and changes what each screen shows.
	 */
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

	/**
	 * Creates the four per-screen panels, the choice panel at a fixed width of 1000 and this
	 * panel's height, and the two date fields that every form screen reuses, before buildUi shows
	 * the first screen.
	 */
	public TaskUpdatePanel(Dimension size, int hgap, int vgap) {
		super(size, hgap, vgap);
		// panel per screen
		choicePanel = new BoxPanel(new Dimension(1000, (int) size.getHeight()), hgap, vgap);
		recordWorkPanel = new BoxPanel(size, hgap, vgap);
		progressPanel = new BoxPanel(size, hgap, vgap);
		finishPanel = new BoxPanel(size, hgap, vgap);

		// Must be set before buildUi, because buildUi reaches setMode, which hides, empties and
		// refills self.
		self = this;
		// text fields (universal to screens)
		startDateField = new DateTextField(this, null);
		endDateField = new DateTextField(this, null);
		// build UI
		buildUi();
	}
	
	/**
	 * Creates the shared row panels and the buttons first, because setMode clears and refills
	 * those rows and rebuildButtons adds the buttons; only then is the choice screen drawn.
	 */
	private void buildUi() {
		dateRowPanel = new BoxPanel(fieldSize, 0);
		typeRowPanel = new BoxPanel(fieldSize, 0);
		firstChoiceRowPanel = new BoxPanel(fieldSize, 0);
		secondChoiceRowPanel = new BoxPanel(fieldSize, 0);
		buttonRowPanel = new BoxPanel(fieldSize, 0);
		headerRowPanel = new BoxPanel(fieldSize, 0);

		submitButton = PreviewLauncher.createButton(submitCommand, this);
		// button panel
		buttonPanel = new BoxPanel(fieldSize, 0);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		// The start/stop button is driven by a ToggleAction bound to this panel; setToggleLabel
		// and clearStatus switch its text between the start and stop labels, and submitForm reads
		// the note the action holds.
		ToggleAction action = new ToggleAction(this, startLabel);
		startStopButton = new JButton(action);
		helpButton = PreviewLauncher.createButton(helpCommand, this);
		cancelButton = PreviewLauncher.createButton(cancelCommand, this);

		// create first form
		mode = 0; // force refresh
		// Mode is set to 0 so refreshMode builds the choice screen, whatever value the static
		// field held before.
		refreshMode();
		// add help button last
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(helpButton);
	}

	/**
	 * Builds the hint shown beside a date field from the short date format's pattern, lowercased
	 * and wrapped by entries 21 and 22; for a pattern of MM/dd/yy it gives " (mm/dd/yy)".
	 */
	private static String datePattern() {
		SimpleDateFormat sdf = DateFormats.shortDateFormatter();
		String pattern = sdf.toPattern();
		return encodedStrings[21] + pattern.toLowerCase() + encodedStrings[22];
	}
	
	private static void refreshMode() {
		setMode(mode);
	}
	
	/**
	 * Switches the panel to screen m (0 choice, 1 record work, 2 report progress, 3 finish; any
	 * other value shows only the buttons) and rebuilds it from scratch: the panel is hidden and
	 * emptied, the shared rows are emptied and the toggle is reset before the matching builder
	 * refills them. The panel is shown again only after all rows and buttons are in place.
	 */
	public static void setMode(int m) {
		mode = m; // save new mode
		self.setVisible(false);
		self.removeAll();
		SimpleDateFormat sdf = DateFormats.shortDateFormatter();
		String pattern = sdf.toPattern();
		// Two labels are made because a Swing component can sit in only one container, and the
		// finish screen shows the pattern hint in two rows.
		patternLabel = new JLabel(encodedStrings[21] + pattern.toLowerCase() + encodedStrings[22]);
		secondPatternLabel = new JLabel(encodedStrings[21] + pattern.toLowerCase() + encodedStrings[22]);
		// The row panels are shared by all four screens, so the previous screen's contents must go
		// before a builder adds to them again.
		headerRowPanel.removeAll();
		dateRowPanel.removeAll();
		typeRowPanel.removeAll();
		firstChoiceRowPanel.removeAll();
		secondChoiceRowPanel.removeAll();
		buttonRowPanel.removeAll();
		// remove messages
		clearStatus();
		// reset screen contents based on global mode
		switch (mode) {
		// With debugFlag at 0 each case builds exactly one screen and breaks; with any other value
		// the cases fall through, so mode 0 also builds the three form screens, mode 1 also builds
		// the progress and finish screens, and so on.
		case 0: // mode selection
			buildChoicePanel();
			if (0 == debugFlag) {
				break;
			}
		case 1:
			buildRecordWorkPanel();
			if (0 == debugFlag) {
				break;
			}
		case 2:
			buildProgressPanel();
			if (0 == debugFlag) {
				break;
			}
		case 3:
			buildFinishPanel();
			break;
		default:
			break;
		}
		// Buttons are rebuilt after the builders, because the builders add and remove the cancel
		// button, and rebuildButtons empties buttonPanel and lays out the final set for the mode.
		rebuildButtons();
		// final
		self.add(buttonPanel);
		self.setVisible(true);
	}

	/**
	 * Returns the parsed date, or null after showing the error from entry 23 when the text is
	 * null, empty or not in the short date format; callers only move focus on null and show no
	 * alert of their own.
	 */
	private Date parseDate(String dateString) {
		Date result = null;
		if (null == dateString || 0 == dateString.length()) {
			Alerts.showError(StringDecoder.decode(encodedStrings[23]));
			return result;
		}
		SimpleDateFormat sdf = DateFormats.shortDateFormatter();
		// Strict parsing rejects out-of-range fields; a lenient parser would accept a month of 13
		// and roll it into the next year.
		sdf.setLenient(false);
		try {
			result = sdf.parse(dateString);
		} catch (ParseException e) {
			Alerts.showError(StringDecoder.decode(encodedStrings[23]));
		}
		return result;
	}
	
	/**
	 * Puts the start/stop button back to its start label and clears the state held by its action,
	 * so a new screen or a committed update starts the toggle afresh.
	 */
	private static void clearStatus() {
		// remove messages
		startStopButton.setText(startLabel);
		((ToggleAction) startStopButton.getAction()).clear();
	}

	/**
	 * When the settings registry reports incomplete data or an empty name, shows the message in
	 * entry 14 and opens the options dialog at tab index 3 over the main frame.
	 */
	public static void validateSetup() {
		if (SettingsRegistry.getInstance().isIncomplete() || SettingsRegistry.getInstance().getName().equals("")) {
			Alerts.showMessage(20, encodedStrings[14]);
			OptionsDialog.showOnTab(SPVFrame.instance, 3);
		}
	}

	/**
	 * Fills the shared rows for mode 0: the project name in bold after the entry 4 label, an
	 * italic line from entry 1, and one radio button per update kind in a single group, so at most
	 * one can be selected. actionPerformed matches the group's selected action command against the
	 * same three command strings to pick the next mode.
	 */
	private static void buildChoicePanel() {
		choicePanel.removeAll();
		headerRowPanel.addLabel(StringDecoder.decode(encodedStrings[4]));
		headerRowPanel.addHorizontalGap();
		Font normalFont = headerRowPanel.getFont();
		Font bigFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());
		String projectName = SPVFrame.getProject().getProjectName();
		FontLabel nameLabel = new FontLabel(projectName, labelSize, bigFont);
		headerRowPanel.addComponent(nameLabel);
		// second line
		Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
		FontLabel typeLabel = new FontLabel(StringDecoder.decode(encodedStrings[1]), labelSize, italicFont);
		dateRowPanel.addComponent(typeLabel);
		// mode 0, mode selection
		JRadioButton recordWorkButton = typeRowPanel.addRadioButton(recordWorkCommand, false);
		JRadioButton reportProgressButton = firstChoiceRowPanel.addRadioButton(reportProgressCommand, false);
		JRadioButton finishButton = secondChoiceRowPanel.addRadioButton(finishCommand, false);
		modeGroup = new ButtonGroup();
		modeGroup.add(recordWorkButton);
		modeGroup.add(reportProgressButton);
		modeGroup.add(finishButton);
		choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));
		choicePanel.add(headerRowPanel);
		choicePanel.add(dateRowPanel);
		choicePanel.add(typeRowPanel);
		choicePanel.add(firstChoiceRowPanel);
		choicePanel.add(secondChoiceRowPanel);
		// On the choice screen the submit button shows entry 5 instead of the OK command text; the
		// form builders set it back.
		submitButton.setText(StringDecoder.decode(encodedStrings[5]));
		buttonPanel.add(cancelButton);
		self.add(choicePanel);
	}

	/**
	 * Fills the shared rows for mode 1: a date, then either an amount of work with its unit or a
	 * worked-until value followed by the date-pattern hint, grouped so one choice is active. The
	 * amount field accepts 0 to Short.MAX_VALUE (32767).
	 */
	private static void buildRecordWorkPanel() {
		BoxPanel panel = recordWorkPanel;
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
		JRadioButton workDoneButton = firstChoiceRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[11]), false);
		firstChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		quantityField = firstChoiceRowPanel.addNumberField("", 0, Short.MAX_VALUE, 3);
		firstChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		unitComboBox = firstChoiceRowPanel.addComboBox(TaskUpdatePanel.unitNames, hoursLabel);
		// second row
		JRadioButton workedUntilButton = secondChoiceRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[19]),false);
		// Unlike the other screens, this value field is built here directly rather than through
		// addNumberField, so no range is passed for it.
		valueField = new NumberField("", 6);
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		secondChoiceRowPanel.add(valueField);
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		secondChoiceRowPanel.add(secondPatternLabel);
		// group radio buttons
		modeGroup = new ButtonGroup();
		modeGroup.add(workDoneButton);
		modeGroup.add(workedUntilButton);
		// third row
		buttonRowPanel.add(startStopButton);
		// add panels
		panel.add(dateRowPanel);
		panel.add(typeRowPanel);
		panel.add(firstChoiceRowPanel);
		panel.add(secondChoiceRowPanel);
		panel.add(Box.createRigidArea(spacerSize));
		panel.add(buttonRowPanel);
		submitButton.setText(submitCommand);
		buttonPanel.remove(cancelButton);
		self.add(panel);
	}

	/**
	 * Fills the shared rows for mode 2: a start date, then either a percent complete, limited to 0
	 * to 100 by its number field, or a remaining duration as an amount from 0 to Short.MAX_VALUE
	 * with a unit. The two radio buttons form the group that submitForm reads.
	 */
	private static void buildProgressPanel() {
       	JRadioButton percentCompleteButton;
		JRadioButton remainingDurationButton;
		progressPanel.removeAll();
		// mode 2
		dateRowPanel.addLabel(StringDecoder.decode(encodedStrings[2]));
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(startDateField);
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(patternLabel);
		//
		typeRowPanel.addLabel(StringDecoder.decode(encodedStrings[1]));
		// first row
		percentCompleteButton = firstChoiceRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[10]), false);
		firstChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		quantityField = firstChoiceRowPanel.addNumberField("", 0, 100, 10);
		firstChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		firstChoiceRowPanel.addLabel(StringDecoder.decode(encodedStrings[16]));
		// second row
		remainingDurationButton = secondChoiceRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[17]), false);		
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		valueField = secondChoiceRowPanel.addNumberField("", 0, Short.MAX_VALUE, 10);
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		secondChoiceRowPanel.addLabel(StringDecoder.decode(encodedStrings[18]));
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		unitComboBox = secondChoiceRowPanel.addComboBox(TaskUpdatePanel.unitNames, hoursLabel);
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		secondChoiceRowPanel.addLabel(StringDecoder.decode(encodedStrings[15]));
		// grouping
		modeGroup = new ButtonGroup();
		modeGroup.add(percentCompleteButton);
		modeGroup.add(remainingDurationButton);
		// final button
		buttonRowPanel.add(startStopButton);
		// add panels
		progressPanel.add(dateRowPanel);
		progressPanel.add(typeRowPanel);
		progressPanel.add(firstChoiceRowPanel);
		progressPanel.add(secondChoiceRowPanel);
		progressPanel.add(Box.createRigidArea(spacerSize));
		progressPanel.add(buttonRowPanel);
		// final
		submitButton.setText(submitCommand);
		buttonPanel.add(cancelButton);
		self.add(progressPanel);
	}

	/**
	 * Fills the shared rows for mode 3: a start date, then either a finish date in endDateField
	 * with its own pattern hint, or an actual duration as an amount and unit.
	 */
	private static void buildFinishPanel() {
		finishPanel.removeAll();
		// mode 3
		dateRowPanel.addLabel(StringDecoder.decode(encodedStrings[2]));
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(startDateField);
		dateRowPanel.add(PreviewLauncher.horizontalGap());
		dateRowPanel.add(patternLabel);
		//
		typeRowPanel.addLabel(StringDecoder.decode(encodedStrings[1]));

		// first row
		JRadioButton finishedOnButton = firstChoiceRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[0]), false);
		firstChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		firstChoiceRowPanel.add(endDateField);
		firstChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		firstChoiceRowPanel.add(secondPatternLabel);
		// second row
		JRadioButton actualDurationButton = secondChoiceRowPanel.addRadioButton(StringDecoder.decode(encodedStrings[3]), false);
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		valueField = secondChoiceRowPanel.addNumberField("", 0, Short.MAX_VALUE, 10);
		secondChoiceRowPanel.add(PreviewLauncher.horizontalGap());
		unitComboBox = secondChoiceRowPanel.addComboBox(TaskUpdatePanel.unitNames, hoursLabel);
		// group radio buttons
		modeGroup = new ButtonGroup();
		modeGroup.add(finishedOnButton);
		modeGroup.add(actualDurationButton);
		// third row
		buttonRowPanel.add(startStopButton);
		// add rows to panel
		finishPanel.add(dateRowPanel);
		finishPanel.add(typeRowPanel);
		finishPanel.add(firstChoiceRowPanel);
		finishPanel.add(secondChoiceRowPanel);
		finishPanel.add(Box.createRigidArea(spacerSize));
		finishPanel.add(buttonRowPanel);

		// tweak components
		submitButton.setText(submitCommand);
		buttonPanel.add(cancelButton);
		self.add(finishPanel);
	}

	/**
	 * Returns to the choice screen with empty inputs; clearing matters because the date fields are
	 * the same objects on every screen and would otherwise show the last update's text.
	 */
	public static void reset() {
		mode = 0;
		clearInputs();
		refreshMode();
	}

	/**
	 * The task is static, shared by every panel, and must be set before a form is submitted, since
	 * submitForm attaches it to the Transaction and commits against it.
	 */
	public static void setTask(ProjectTask task) {
		TaskUpdatePanel.task = task;
	}

	/**
	 * The null checks cover the number fields, which stay null until a form screen has been built;
	 * the unit combo goes back to index 0, the minutes entry of unitNames.
	 */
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

	/**
	 * Builds a Transaction for the task from the current screen and commits it, returning true
	 * only when the commit reports no problems. valid never changes, so each !valid return is
	 * false. The start date and a selected choice are required in every mode; after that the
	 * selected radio button decides which inputs are read, and an empty field or bad date stops
	 * the submit with focus moved to it.
	 */
	private boolean submitForm() {
		Date date = null;
		boolean valid = true;
		String inputString = null;
		Transaction update = new Transaction();
		update.setProjectTask(task);
		date = parseDate(startDateField.getText());
		// The group is the one built by the current screen's builder, so it holds only that
		// screen's two choices.
		ButtonModel choice = modeGroup.getSelection();
		if (null == choice) {
			Alerts.showWarning(encodedStrings[8]);
			return false;
		}
		String choiceCommand = choice.getActionCommand();
		if (null == choiceCommand) {
			return false;
		}
		if(null == date) {
			startDateField.requestFocusInWindow();
			return false;
		}
		// The note is taken from the toggle action before the mode-specific inputs are read.
		update.setNote(((ToggleAction) startStopButton.getAction()).getNote());
		switch (mode) {
		case 1:
			// Only mode 1 stores the date with setDate; modes 2 and 3 store it as the start date.
			update.setDate(date);
			if (choiceCommand.equals(StringDecoder.decode(encodedStrings[11]))) {
				com.brabeza.DurationUnit timeUnit = com.brabeza.DurationUnit.getInstance(unitComboBox.getSelectedIndex());
				inputString = quantityField.getText();
				if (inputString.length() == 0) {
					Alerts.showWarning(encodedStrings[7]);
					quantityField.requestFocusInWindow();
					return (!valid);
				}
				// The amount is read as a double and paired with the selected unit; for example
				// "4" with the hours entry selected gives a DurationValue of 4.0 in the unit
				// DurationUnit.getInstance(1) returns.
				double amount = Double.parseDouble(inputString);
				update.setActualWork(new DurationValue(amount, timeUnit, SPVFrame.getProject()));
				if (0 == debugFlag) {
					break;
				}
			}
			// When work done is not the choice, the worked-until date is parsed from the value
			// field in the short date format.
			date = parseDate(valueField.getText());
			if(null == date) {
				valueField.requestFocusInWindow();
				return false;
			}
			update.setUntilDate(date);
			if (0 == debugFlag) {
				break;
			}
		case 2: {
			update.setStartDate(date);
			if (choiceCommand.equals(StringDecoder.decode(encodedStrings[10]))) {
				inputString = quantityField.getText();
				if (inputString.length() == 0) {
					Alerts.showWarning(encodedStrings[13]);
					quantityField.requestFocusInWindow();
					return !valid;
				}
				// The percent is parsed as a whole number; "40" sets 40.
				update.setPercentComplete(Integer.parseInt(inputString));
				if (0 == debugFlag) {
					break;
				}
			}
			// When percent complete is not the choice, the remaining duration is read like work
			// done: the amount from the value field, the unit from the combo index.
			com.brabeza.DurationUnit timeUnit = com.brabeza.DurationUnit.getInstance(unitComboBox.getSelectedIndex());
			inputString = valueField.getText();
			if (inputString.length() == 0) {
				Alerts.showWarning(encodedStrings[7]);
				valueField.requestFocusInWindow();
				return (!valid);
			}
			double amount = Double.parseDouble(inputString);
			update.setRemainingDuration(new DurationValue(amount, timeUnit, SPVFrame.getProject()));
			if (0 == debugFlag) {
				break;
			}
		}
		case 3: {
			// The finished-on choice needs a valid end date; otherwise an actual duration amount
			// is required, with the warning from entry 9 when it is empty.
			update.setStartDate(date);
			if (choiceCommand.equals(StringDecoder.decode(encodedStrings[0]))) {
				Date endDate = parseDate(endDateField.getText());
				if (null == endDate) {
					endDateField.requestFocusInWindow();
					return !valid;
				}
				update.setEndDate(endDate);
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
			double amount = Double.parseDouble(inputString);
			update.setActualDuration(new DurationValue(amount, timeUnit, SPVFrame.getProject()));
			break;
		}
		default:
			break;
		} // end of switch
		// An empty problem list counts as success, and the status line then shows entry 12
		// followed by the update's description.
		ArrayList<String> problems = update.commit(task);
		if (problems.isEmpty()) {
			Alerts.showStatus(10, StringDecoder.decode(encodedStrings[12]) + " "
					+ update.getDescription());
			clearStatus();
			return valid;
		}
		// Only the first problem is shown in the status line.
		Alerts.showStatus(10, problems.get(0));
		return (!valid);
	}

	/**
	 * Handles OK, Cancel and Help by their action commands, wrapping the work in startWait and
	 * endWait; with debugFlag at 0 each command returns after its own endWait, otherwise the
	 * checks cascade to the next command. OK on the choice screen only moves to the chosen form
	 * screen; OK on a form screen submits it, and a successful submit goes back to the choice
	 * screen with cleared inputs.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		SPVFrame.startWait();
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals(submitCommand)) { // default button next step
			boolean submit = false;
			switch (mode) {
			case 0:
				// With nothing selected, OK on the choice screen does nothing and the screen stays
				// as it is.
				ButtonModel selected = modeGroup.getSelection();
				if (null == selected) {
					break;
				}
				String choiceCommand = selected.getActionCommand();
				// break choice leaves this block and goes on to refreshMode; the plain break below
				// leaves the whole switch instead, so a command matching none of the three skips
				// refreshMode and keeps mode 0.
				choice: {
					if (choiceCommand.equals(recordWorkCommand)) {
						mode = 1;
						if (0 == debugFlag) {
							break choice;
						}
					}
					if (choiceCommand.equals(reportProgressCommand)) {
						mode = 2;
						if (0 == debugFlag) {
							break choice;
						}
					}
					if (!choiceCommand.equals(finishCommand)) {
						break;
					}
					mode = 3;
				}
				// With debugFlag at 0 submit stays false, so moving to a form screen never submits
				// that empty form in the same click.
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
		// Cancel returns to the choice screen without clearing inputs, so the shared start and end
		// date fields keep their text for the next form.
		if (actionCommand.equals(cancelCommand)) {
			setMode(0);
			if (0 == debugFlag) {
				SPVFrame.endWait();
				return;
			}
		}
		// Opens the help base URL with entry 6 appended.
		if (actionCommand.equals(helpCommand)) {
			// action command is a page to load
			PreviewLauncher.openUrl(
					PreviewLauncher.getHelpUrl() + encodedStrings[6]
							);
		} // end of command cascade
		SPVFrame.endWait();
	}
	
	/**
	 * Lays out buttonPanel for the current mode: glue first pushes the buttons to the right, then
	 * cancel (modes 1 to 3 only), help and submit, with 10-pixel spacers between them.
	 */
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
	
	/**
	 * Lets other classes in the package set the toggle button's text: true shows the stop label,
	 * false the start label.
	 */
	static void setToggleLabel(boolean run) {
		startStopButton.setText(run ? stopLabel : TaskUpdatePanel.startLabel);
	}

	/**
	 * The width comes from PreviewLauncher.scaled(60.0F) and the height is 22.
	 */
	static Dimension getButtonSize() {
		return buttonSize;
	}

	// strings of two or more chars pass unchanged; a single char is masked
	private static char[] scrambleChars(String artwork) {
		// Returns the input's characters, XORing the only character with hash[0] when there is
		// exactly one; the loop always ends on its first pass, since an empty array has already
		// returned.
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

	/**
	 * XORs each character in place with a key that cycles through hash by position, so index 7
	 * uses hash[7 % 5], which is hash[2]; a one-character array uses hash[0], as the loop would.
	 * The given array itself is changed, and the result is interned, so equal results share one
	 * String instance.
	 */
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
