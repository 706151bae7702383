/*
 * Gathers the values entered for one task update, then commit checks them, writes them into the
 * MPXJ task and builds a readable description. Any failed check stops the commit before the task
 * is touched. Updates then apply in a fixed order (actual work, until date, percent, remaining
 * duration, end date, actual duration), and each can overwrite the percent complete set by the
 * ones before it, so the last input given wins.
 */
package com.brabeza.preview;

import java.util.ArrayList;
import java.util.Date;

import net.sf.mpxj.Duration;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

import com.brabeza.DurationValue;
import com.brabeza.ProjectTask;

/**
 * An update of a task's progress entered in the task update form; commit writes it into the task.
 */
public class Transaction {
	private ProjectTask projectTask;
	private String note;
	private Date date;
	private Date untilDate;
	private Date startDate;
	private Date endDate;
	private Integer percentComplete;
	private DurationValue actualWork;
	private DurationValue remainingDuration;
	private DurationValue actualDuration;
	private final StringBuilder description = new StringBuilder();

	public void setProjectTask(ProjectTask projectTask) {
		this.projectTask = projectTask;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/** day of the work recorded with setActualWork / setUntilDate */
	public void setDate(Date date) {
		this.date = date;
	}

	/** the task has been worked on until this date */
	public void setUntilDate(Date untilDate) {
		this.untilDate = untilDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/** percent complete */
	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}

	/** work done so far */
	public void setActualWork(DurationValue actualWork) {
		this.actualWork = actualWork;
	}

	/** remaining duration */
	public void setRemainingDuration(DurationValue remainingDuration) {
		this.remainingDuration = remainingDuration;
	}

	/** actual duration of the finished task */
	public void setActualDuration(DurationValue actualDuration) {
		this.actualDuration = actualDuration;
	}

	public ArrayList<String> commit(ProjectTask target) {
		ArrayList<String> problems = new ArrayList<String>();
		if (null == target) {
			problems.add("No task is selected.");
			return problems;
		}
		Task task = target.getTask();
		// An explicit start date wins over the work date; with neither one, commit fails with the
		// missing start date.
		Date begin = null != startDate ? startDate : date;
		if (null == begin) {
			problems.add("The start date is missing.");
		}
		// End or until dates equal to the start pass; only dates strictly before it fail.
		if (null != begin && ((null != endDate && endDate.before(begin)) || (null != untilDate && untilDate.before(begin)))) {
			problems.add("The end date is before the start date.");
		}
		if (null != percentComplete && (percentComplete < 0 || percentComplete > 100)) {
			problems.add("The percentage must be between 0 and 100.");
		}
		if (!problems.isEmpty()) {
			return problems;
		}

		// Cleared on each commit that passes the checks, so getDescription reports only the latest
		// one.
		description.setLength(0);
		description.append(task.getName()).append(": ");
		// Without an explicit start, an earlier actual start already on the task is kept. With an
		// actual start on day 3 and a work date on day 5, the actual start stays day 3.
		if (null == startDate && null != task.getActualStart() && task.getActualStart().before(begin)) {
			begin = task.getActualStart();
		}
		task.setActualStart(begin);
		description.append("actual start ").append(DateFormats.formatWithShortDate(begin));
		if (null != actualWork) {
			Duration work = toDuration(actualWork);
			Duration total = task.getWork();
			// Planned work is converted into the entered work's units so the two can be compared;
			// a task with no work counts as 0 planned.
			double planned = null == total ? 0 : total.convertUnits(work.getUnits(), task.getParentFile().getProjectHeader()).getDuration();
			double done = work.getDuration();
			task.setActualWork(work);
			task.setRemainingWork(Duration.getInstance(Math.max(planned - done, 0), work.getUnits()));
			description.append(", actual work ").append(work);
			// Example: 6 hours done of 8 planned leaves 2 hours remaining and gives 75%. Done at
			// or above planned, or nothing planned, gives 100%, with the work date, if set, as the
			// actual finish.
			setComplete(task, planned > done ? (int) Math.round(100 * done / planned) : 100, date);
		}
		if (null != untilDate) {
			long from = begin.getTime();
			// Progress runs from the start to the task's finish, which is never taken as earlier
			// than the start. With no finish, the until date itself is the end, which gives 100%.
			long to = null == task.getFinish() ? untilDate.getTime() : Math.max(task.getFinish().getTime(), from);
			// Example: a start on day 0, a finish on day 10 and an until date on day 4 give 40%.
			// An until date past the finish is capped at 100%.
			setComplete(task, to > from ? (int) Math.min(100, 100 * (untilDate.getTime() - from) / (to - from)) : 100, untilDate);
		}
		if (null != percentComplete) {
			setComplete(task, percentComplete, null);
		}
		if (null != remainingDuration) {
			Duration remaining = toDuration(remainingDuration);
			Duration total = task.getDuration();
			double planned = null == total ? 0 : total.convertUnits(remaining.getUnits(), task.getParentFile().getProjectHeader()).getDuration();
			task.setRemainingDuration(remaining);
			description.append(", remaining duration ").append(remaining);
			// Percent is the used share of the planned duration: 10 days planned with 4 remaining
			// gives 60%. Remaining at or above planned gives 0%.
			setComplete(task, planned > remaining.getDuration() ? (int) Math.round(100 * (planned - remaining.getDuration()) / planned) : 0, null);
		}
		if (null != endDate) {
			setComplete(task, 100, endDate);
		}
		if (null != actualDuration) {
			task.setActualDuration(toDuration(actualDuration));
			description.append(", actual duration ").append(task.getActualDuration());
			setComplete(task, 100, null);
		}
		if (null != note && note.trim().length() > 0) {
			description.append(" (").append(note).append(")");
		}
		// The wrapping ProjectTask reloads its progress from the changed task, and the table, if
		// there is one, is repainted.
		target.reloadProgress(SPVFrame.getProject());
		if (null != SPVFrame.getTaskTable()) {
			SPVFrame.getTaskTable().repaint();
		}
		return problems;
	}

	private void setComplete(Task task, int percent, Date finish) {
		task.setPercentageComplete(Double.valueOf(percent));
		if (percent == 100) {
			// At 100%, the remaining duration is zeroed in the task's duration units, or in days
			// when the task has no duration.
			task.setRemainingDuration(Duration.getInstance(0, null == task.getDuration() ? TimeUnit.DAYS : task.getDuration().getUnits()));
			if (null != finish) {
				task.setActualFinish(finish);
				description.append(", actual finish ").append(DateFormats.formatWithShortDate(finish));
			}
		}
		// Every call appends its percent, so a commit with several inputs lists each percent in
		// the order it was applied.
		description.append(", ").append(percent).append("% complete");
	}

	private static Duration toDuration(DurationValue value) {
		return Duration.getInstance(value.getAmount(), TimeUnit.getInstance(value.getUnit().getValue()));
	}

	public String getDescription() {
		return description.toString();
	}
}
