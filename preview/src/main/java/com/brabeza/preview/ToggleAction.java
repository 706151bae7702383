package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * The start / stop button of the task update form: notes when work started and stopped, shown in the status bar
 * and recorded with the next update.
 */
public class ToggleAction extends AbstractAction {
	private final TaskUpdatePanel owner;
	private Date started = null;
	private String note = "";

	public ToggleAction(TaskUpdatePanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	/**
	 * The button starts when it shows the action's own name and stops otherwise. Stopping reports
	 * the span since the last start.
	 */
	public void actionPerformed(ActionEvent event) {
		// the form puts the start label back whenever it is rebuilt
		boolean start = ((AbstractButton) event.getSource()).getText().equals(getValue(NAME));
		DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
		if (start) {
			started = new Date();
			note = "Started " + format.format(started);
		} else {
			note = "Worked " + format.format(started) + " - " + format.format(new Date());
		}
		StatusBar.setMessage(note);
		TaskUpdatePanel.setToggleLabel(start);
		owner.revalidate();
	}

	String getNote() {
		return note;
	}

	/**
	 * Only the note is reset, and the start time stays.
	 */
	void clear() {
		note = "";
	}
}
