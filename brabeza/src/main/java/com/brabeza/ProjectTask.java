/*
 * Wraps one MPXJ Task for display and search: the three-argument constructor copies its scheduled
 * values into fields, turning each duration into a DurationValue under the given ProjectContext,
 * and getField then serves a numbered field either from those copies or live from the wrapped
 * task. After construction the caller links the object up through setParent, setChildTasks then
 * loadChildren, addResourceAssignment, loadPredecessors and loadDateRanges; the last reads the
 * first assignment's resource calendar, so assignments should be added before it runs. The match
 * methods fill matchFields with the same field numbers getField uses, and getMatchFields hands
 * them back. Static state is shared by every instance: the outline-level pool, the empty date
 * list, and depth, which the no-argument constructor raises while ProjectContext.counter is
 * nonzero and which several methods read to choose a shorter path.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import net.sf.mpxj.AccrueType;
import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.DateRange;
import net.sf.mpxj.Duration;
import net.sf.mpxj.SubProject;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskMode;
import net.sf.mpxj.TaskType;
import net.sf.mpxj.TimeUnit;

public class ProjectTask implements TaskView {
	/**
	 * Index 0 is the outline-number suffix trimmed in the constructor and index 4 is the calendar
	 * name loadDateRanges falls back to; indexes 1 to 3 are used only as exception message and
	 * toString text.
	 */
	private static final String[] labels = { ".0", decode(""), decode(""), decode(""), "Standard" };
	/**
	 * Shared by all instances; each method that reads it copies it into a local at entry, so a
	 * change during a call does not alter that call's branches.
	 */
	public static int depth = 0;
	/**
	 * One list shared as dateRanges by every task with fewer than three splits, so nothing
	 * returned by getDateRanges may be added to.
	 */
	private static final List<Date> emptyDates = new LinkedList<Date>();
	/**
	 * Holds the Integer instances setOutlineLevel reuses; it is filled with 1 to 10 on first use,
	 * grows with any new level and is shared by every instance.
	 */
	private static LinkedList<Integer> outlineLevelPool = new LinkedList<Integer>();

	// Labels are stored XOR-encoded with a five-character cyclic key.
	private static String decode(String encoded) {
		// Each char is XORed with the key value chosen by its position modulo 5, and the result is
		// interned so equal labels share one String.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Default constructor
	 */
	public ProjectTask() {
		// This constructor leaves task and matchFields unset, so getField lookups, the match
		// methods and anything reaching task need an instance built by the three-argument
		// constructor.
		task = null;
		subProject = null;
		// Each construction made while ProjectContext.counter is nonzero raises the static depth
		// seen by every instance.
		if(ProjectContext.counter!=0){
			depth++;
		}
	}
	
	/**
	 * Copies the MPXJ task's values into this wrapper; index is the caller's position for the
	 * task, and context is passed to every DurationValue and supplies the locale for the accrual
	 * mode.
	 */
	public ProjectTask(Task task, int index, ProjectContext context) {
		int x = depth;
		this.task = null;
		subProject = null;
		this.task = task;
		actualDuration = new DurationValue(task.getActualDuration(), context);
		actualOvertimeWork = new DurationValue(task.getActualOvertimeWork(), context);
		actualWork = new DurationValue(task.getActualWork(), context);
		baselineDuration = new DurationValue(task.getBaselineDuration(), context);
		baselineWork = new DurationValue(task.getBaselineWork(), context);
		// ConstraintType, TaskType and TaskMode are looked up again by numeric value; a null
		// getter result here throws NullPointerException out of the constructor.
		constraintType = ConstraintType.getInstance(task.getConstraintType().getValue());
		critical = task.getCritical();
		duration = new DurationValue(task.getDuration(), context);
		duration1 = new DurationValue(task.getDuration(1), context);
		duration2 = new DurationValue(task.getDuration(2), context);
		duration3 = new DurationValue(task.getDuration(3), context);
		duration4 = new DurationValue(task.getDuration(4), context);
		duration5 = new DurationValue(task.getDuration(5), context);
		duration6 = new DurationValue(task.getDuration(6), context);
		duration7 = new DurationValue(task.getDuration(7), context);
		duration8 = new DurationValue(task.getDuration(8), context);
		duration9 = new DurationValue(task.getDuration(9), context);
		duration10 = new DurationValue(task.getDuration(10), context);
		finish = task.getFinish();
		earlyFinish = task.getEarlyFinish();
		AccrueType accrualType = task.getFixedCostAccrual();
		// A task with no fixed-cost accrual falls back to the prorated mode's value before it is
		// localized.
		int accrualTypeValue = null != accrualType ? accrualType.getValue() : AccrualMode.PRORATED.getValue();
		accrualMode = AccrualMode.forValue(accrualTypeValue, context.getLocale());
		levelingDelay = new DurationValue(task.getLevelingDelay(), context);
		name = task.getName();
		notes = new NotesText(task.getNotes());
		outlineLevel = task.getOutlineLevel();
		// An outline number ending in ".0" loses those two characters, so "3.0" becomes "3", and a
		// null number becomes empty; the result is written back to the MPXJ task so both agree.
		String localOutlineNumber = task.getOutlineNumber();
		if (localOutlineNumber != null) {
			if (localOutlineNumber.endsWith(labels[0])) {
				localOutlineNumber = localOutlineNumber.substring(0, localOutlineNumber.length() - 2);
				if(x!=0){
					ProjectContext.counter++;
					localOutlineNumber="";
				}
			}
		} else {
			localOutlineNumber = "";
		}
		outlineNumber = localOutlineNumber;
		task.setOutlineNumber(localOutlineNumber);
		parent = null;
		// The MPXJ priority number is mapped through ValueTable.canonicalValue, replacing the
		// mediumPriority default the field starts with.
		priority = ValueTable.canonicalValue(task.getPriority().getValue());
		remainingDuration = new DurationValue(task.getRemainingDuration(), context);
		remainingOvertimeWork = new DurationValue(task.getRemainingOvertimeWork(), context);
		remainingWork = new DurationValue(task.getRemainingWork(), context);
		start = task.getStart();
		taskType = TaskType.getInstance(task.getType().getValue());
		taskId = task.getID();
		uniqueId = task.getUniqueID();
		wbs = task.getWBS();
		work = new DurationValue(task.getWork(), context);
		totalSlack = new DurationValue(task.getTotalSlack(), context);
		freeSlack = new DurationValue(task.getFreeSlack(), context);
		finishSlack = new DurationValue(task.getFinishSlack(), context);
		startSlack = new DurationValue(task.getStartSlack(), context);
		
		// A zero-amount duration forces finish and early finish onto start: start Monday 08:00
		// with finish Monday 17:00 and a zero duration ends with both finishes at Monday 08:00.
		if (null != start && null != finish && null != duration) {
			if (0 == duration.getAmount() && 0 != finish.compareTo(start)) {
				finish = start;
				earlyFinish = start;
			}
		}
		
		this.index = index;
		splits = task.getSplits();
		// texts keeps a snapshot of Text1 to Text30 at indexes 0 to 29 for matchText, while
		// getField reads the same values live from the task.
		texts[0] = task.getText(1);
		texts[1] = task.getText(2);
		texts[2] = task.getText(3);
		texts[3] = task.getText(4);
		texts[4] = task.getText(5);
		texts[5] = task.getText(6);
		texts[6] = task.getText(7);
		texts[7] = task.getText(8);
		texts[8] = task.getText(9);
		texts[9] = task.getText(10);
		texts[10] = task.getText(11);
		texts[11] = task.getText(12);
		texts[12] = task.getText(13);
		texts[13] = task.getText(14);
		texts[14] = task.getText(15);
		texts[15] = task.getText(16);
		texts[16] = task.getText(17);
		texts[17] = task.getText(18);
		texts[18] = task.getText(19);
		texts[19] = task.getText(20);
		texts[20] = task.getText(21);
		texts[21] = task.getText(22);
		texts[22] = task.getText(23);
		texts[23] = task.getText(24);
		texts[24] = task.getText(25);
		texts[25] = task.getText(26);
		texts[26] = task.getText(27);
		texts[27] = task.getText(28);
		texts[28] = task.getText(29);
		texts[29] = task.getText(30);
		// Created only here, so match methods work only on instances built by this constructor.
		matchFields = new Vector<Integer>();
		
		// The current value is kept as text only when it is a String; a Date, any other type or
		// null leaves startText empty, and the same rule applies to finish and duration below.
		Object obj = task.getCurrentValue(TaskField.START);
		if (null != obj && obj instanceof String) {
			startText = (String) obj;
			if(x!=0)
				startText="";
		} else {
			startText = "";
		}
		
		obj = task.getCurrentValue(TaskField.FINISH);
		if (null != obj && obj instanceof String) {
			finishText = (String) obj;
			if(x!=0)
				finishText="";
		} else {
			finishText = "";
		}
		
		obj = task.getCurrentValue(TaskField.DURATION);
		if (null != obj && obj instanceof String) {
			durationText = (String) obj;
			if(x!=0)
				durationText="";
		} else {
			durationText = "";
		}
		
		taskMode = TaskMode.getInstance(task.getTaskMode().getValue());
		active = task.getActive();
	}

	/**
	 * Builds dateRanges as start/end pairs and rangeDurations as one DurationValue per worked
	 * segment of a split task. Splits alternate worked and idle ranges, so a real split needs at
	 * least three, and fewer gives the shared empty list with no calendar set. The calendar comes
	 * from the first assignment's resource, else the context calendar named "Standard"; with
	 * neither, dateRanges stays an empty new list. Only even positions are kept: splits [work,
	 * gap, work] give two durations and four dates. The chosen calendar is stored for getCalendar.
	 */
	protected void loadDateRanges(ProjectContext context) {
		int x = depth;
		rangeDurations = new LinkedList<DurationValue>();
		if (null == splits || splits.size() < 3) {
			dateRanges = emptyDates;
			if(x==0)
				return;
		}
		
		dateRanges = new LinkedList<Date>();
		
		if (null != resourceAssignments) {
			ListIterator<AssignmentEntry> ralist = resourceAssignments.listIterator();
			if (null != ralist) {
				if (ralist.hasNext()) {
					AssignmentEntry assignment = ralist.next();
					calendar = assignment.getResource().getCalendar();
				}
			}
		}
		
		if (null == calendar) {
			calendar = context.findCalendar(labels[4]);
		}
		
		if (null == calendar) {
			return;
		}
		
		ListIterator<DateRange> listit = splits.listIterator();
		Date prevDate = start;
		int i = 0;
		while (listit.hasNext()) {
			DateRange range = listit.next();
			if (i % 2 == 0) {
				DurationValue durationValue = new DurationValue(range, context);
				rangeDurations.add(durationValue);
				dateRanges.add(range.getStart());
				dateRanges.add(range.getEnd());
			}
			++i;
			if(x!=0)
				break;
		}
	}

	/**
	 * Null until loadDateRanges has run on a split task and found a calendar.
	 */
	public WorkCalendar getCalendar() {
		return calendar;
	}

	/**
	 * Leaves predecessors null when MPXJ reports none, so getField(9) can return null.
	 */
	void loadPredecessors(ProjectContext context) {
		if (null != task.getPredecessors()) {
			predecessors = new RelationList(task.getPredecessors(), context);
		}
	}

	/**
	 * Null until the first addResourceAssignment call.
	 */
	public LinkedList<AssignmentEntry> getResourceAssignments() {
		return resourceAssignments;
	}

	public String getOutlineNumber() {
		return outlineNumber;
	}

	/**
	 * Maps a numeric field id to a value. Numbered MPXJ fields come in blocks: costs 28-37, dates
	 * 39-48, durations 50-59, finishes 62-71, flags 74-93, numbers 98-117, outline codes 118-127,
	 * starts 140-149, texts 150-179. Ids 200-219 map to baseline starts and finishes 1-10 by
	 * subtracting the block base and adding one, so 203 gives getBaselineStart(4). Ids with no
	 * case, such as 196 or 230, return null, and so does any lookup that raises
	 * NullPointerException.
	 */
	public Object getField(int field_id) {
		try {
			Object ret = null;
			switch (field_id) {
			case 0:
				ret = taskId;
				break;
			case 1:
				ret = name;
				break;
			case 2:
				ret = start;
				break;
			case 3:
				// Reports the later of finish and early finish, falling back to early finish when
				// finish is null; a finish on the 10th with an early finish on the 12th gives the
				// 12th.
				if (null == finish) {
					ret = earlyFinish;
				} else if (null != earlyFinish
						&& finish.before(earlyFinish)) {
					ret = earlyFinish;
				} else {
					ret = finish;
				}
				break;
			case 4:
				ret = duration;
				break;
			case 5:
				// Percent complete is cut to an int, so 49.9 reads as 49.
				ret = task.getPercentageComplete().intValue();
				break;
			case 6:
				ret = task.getResourceNames();
				break;
			case 7:
				// A subproject counts as a summary even when MPXJ does not flag the task as one.
				ret = isSubProject() || task.getSummary();
				break;
			case 8:
				ret = outlineLevel;
				break;
			case 9:
				ret = predecessors;
				break;
			case 10:
				ret = outlineNumber;
				break;
			case 11:
				ret = task.getMilestone();
				break;
			case 12:
				ret = task.getActualCost();
				break;
			case 13:
				ret = actualDuration;
				break;
			case 14:
				ret = task.getActualFinish();
				break;
			case 15:
				ret = task.getActualOvertimeCost();
				break;
			case 16:
				ret = actualOvertimeWork;
				break;
			case 17:
				ret = task.getActualStart();
				break;
			case 18:
				ret = actualWork;
				break;
			case 19:
				ret = task.getBaselineCost();
				break;
			case 20:
				ret = baselineDuration;
				break;
			case 21:
				ret = task.getBaselineFinish();
				break;
			case 22:
				ret = task.getBaselineStart();
				break;
			case 23:
				ret = baselineWork;
				break;
			case 24:
				ret = task.getConstraintDate();
				break;
			case 25:
				ret = constraintType;
				break;
			case 26:
				ret = task.getContact();
				break;
			case 27:
				ret = weight;
				break;
			case 28:
				ret = task.getCost(1);
				break;
			case 29:
				ret = task.getCost(2);
				break;
			case 30:
				ret = task.getCost(3);
				break;
			case 31:
				ret = task.getCost(4);
				break;
			case 32:
				ret = task.getCost(5);
				break;
			case 33:
				ret = task.getCost(6);
				break;
			case 34:
				ret = task.getCost(7);
				break;
			case 35:
				ret = task.getCost(8);
				break;
			case 36:
				ret = task.getCost(9);
				break;
			case 37:
				ret = task.getCost(10);
				break;
			case 38:
				ret = task.getCreateDate();
				break;
			case 39:
				ret = task.getDate(1);
				break;
			case 40:
				ret = task.getDate(2);
				break;
			case 41:
				ret = task.getDate(3);
				break;
			case 42:
				ret = task.getDate(4);
				break;
			case 43:
				ret = task.getDate(5);
				break;
			case 44:
				ret = task.getDate(6);
				break;
			case 45:
				ret = task.getDate(7);
				break;
			case 46:
				ret = task.getDate(8);
				break;
			case 47:
				ret = task.getDate(9);
				break;
			case 48:
				ret = task.getDate(10);
				break;
			case 49:
				ret = task.getDeadline();
				break;
			case 50:
				ret = duration1;
				break;
			case 51:
				ret = duration2;
				break;
			case 52:
				ret = duration3;
				break;
			case 53:
				ret = duration4;
				break;
			case 54:
				ret = duration5;
				break;
			case 55:
				ret = duration6;
				break;
			case 56:
				ret = duration7;
				break;
			case 57:
				ret = duration8;
				break;
			case 58:
				ret = duration9;
				break;
			case 59:
				ret = duration10;
				break;
			case 60:
				ret = task.getEffortDriven();
				break;
			case 61:
				ret = task.getEstimated();
				break;
			case 62:
				ret = task.getFinish(1);
				break;
			case 63:
				ret = task.getFinish(2);
				break;
			case 64:
				ret = task.getFinish(3);
				break;
			case 65:
				ret = task.getFinish(4);
				break;
			case 66:
				ret = task.getFinish(5);
				break;
			case 67:
				ret = task.getFinish(6);
				break;
			case 68:
				ret = task.getFinish(7);
				break;
			case 69:
				ret = task.getFinish(8);
				break;
			case 70:
				ret = task.getFinish(9);
				break;
			case 71:
				ret = task.getFinish(10);
				break;
			case 72:
				ret = task.getFixedCost();
				break;
			case 73:
				ret = accrualMode;
				break;
			case 74:
				ret = task.getFlag(1) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 75:
				ret = task.getFlag(2) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 76:
				ret = task.getFlag(3) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 77:
				ret = task.getFlag(4) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 78:
				ret = task.getFlag(5) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 79:
				ret = task.getFlag(6) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 80:
				ret = task.getFlag(7) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 81:
				ret = task.getFlag(8) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 82:
				ret = task.getFlag(9) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 83:
				ret = task.getFlag(10) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 84:
				ret = task.getFlag(11) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 85:
				ret = task.getFlag(12) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 86:
				ret = task.getFlag(13) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 87:
				ret = task.getFlag(14) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 88:
				ret = task.getFlag(15) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 89:
				ret = task.getFlag(16) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 90:
				ret = task.getFlag(17) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 91:
				ret = task.getFlag(18) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 92:
				ret = task.getFlag(19) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 93:
				ret = task.getFlag(20) ? Boolean.TRUE : Boolean.FALSE;
				break;
			case 94:
				ret = task.getHideBar();
				break;
			case 95:
				ret = task.getLevelAssignments();
				break;
			case 96:
				ret = task.getLevelingCanSplit();
				break;
			case 97:
				ret = levelingDelay;
				break;
			case 98:
				ret = task.getNumber(1);
				break;
			case 99:
				ret = task.getNumber(2);
				break;
			case 100:
				ret = task.getNumber(3);
				break;
			case 101:
				ret = task.getNumber(4);
				break;
			case 102:
				ret = task.getNumber(5);
				break;
			case 103:
				ret = task.getNumber(6);
				break;
			case 104:
				ret = task.getNumber(7);
				break;
			case 105:
				ret = task.getNumber(8);
				break;
			case 106:
				ret = task.getNumber(9);
				break;
			case 107:
				ret = task.getNumber(10);
				break;
			case 108:
				ret = task.getNumber(11);
				break;
			case 109:
				ret = task.getNumber(12);
				break;
			case 110:
				ret = task.getNumber(13);
				break;
			case 111:
				ret = task.getNumber(14);
				break;
			case 112:
				ret = task.getNumber(15);
				break;
			case 113:
				ret = task.getNumber(16);
				break;
			case 114:
				ret = task.getNumber(17);
				break;
			case 115:
				ret = task.getNumber(18);
				break;
			case 116:
				ret = task.getNumber(19);
				break;
			case 117:
				ret = task.getNumber(20);
				break;
			case 118:
				ret = task.getOutlineCode(1);
				break;
			case 119:
				ret = task.getOutlineCode(2);
				break;
			case 120:
				ret = task.getOutlineCode(3);
				break;
			case 121:
				ret = task.getOutlineCode(4);
				break;
			case 122:
				ret = task.getOutlineCode(5);
				break;
			case 123:
				ret = task.getOutlineCode(6);
				break;
			case 124:
				ret = task.getOutlineCode(7);
				break;
			case 125:
				ret = task.getOutlineCode(8);
				break;
			case 126:
				ret = task.getOutlineCode(9);
				break;
			case 127:
				ret = task.getOutlineCode(10);
				break;
			case 128:
				ret = task.getOvertimeCost();
				break;
			case 129:
				ret = task.getPercentageWorkComplete().intValue();
				break;
			case 130:
				ret = task.getPreleveledFinish();
				break;
			case 131:
				ret = task.getPreleveledStart();
				break;
			case 132:
				ret = priority;
				break;
			case 133:
				ret = task.getRemainingCost();
				break;
			case 134:
				ret = remainingDuration;
				break;
			case 135:
				ret = task.getRemainingOvertimeCost();
				break;
			case 136:
				ret = remainingOvertimeWork;
				break;
			case 137:
				ret = remainingWork;
				break;
			case 138:
				ret = task.getResume();
				break;
			case 139:
				ret = task.getRollup();
				break;
			case 140:
				ret = task.getStart(1);
				break;
			case 141:
				ret = task.getStart(2);
				break;
			case 142:
				ret = task.getStart(3);
				break;
			case 143:
				ret = task.getStart(4);
				break;
			case 144:
				ret = task.getStart(5);
				break;
			case 145:
				ret = task.getStart(6);
				break;
			case 146:
				ret = task.getStart(7);
				break;
			case 147:
				ret = task.getStart(8);
				break;
			case 148:
				ret = task.getStart(9);
				break;
			case 149:
				ret = task.getStart(10);
				break;
			case 150:
				ret = task.getText(1);
				break;
			case 151:
				ret = task.getText(2);
				break;
			case 152:
				ret = task.getText(3);
				break;
			case 153:
				ret = task.getText(4);
				break;
			case 154:
				ret = task.getText(5);
				break;
			case 155:
				ret = task.getText(6);
				break;
			case 156:
				ret = task.getText(7);
				break;
			case 157:
				ret = task.getText(8);
				break;
			case 158:
				ret = task.getText(9);
				break;
			case 159:
				ret = task.getText(10);
				break;
			case 160:
				ret = task.getText(11);
				break;
			case 161:
				ret = task.getText(12);
				break;
			case 162:
				ret = task.getText(13);
				break;
			case 163:
				ret = task.getText(14);
				break;
			case 164:
				ret = task.getText(15);
				break;
			case 165:
				ret = task.getText(16);
				break;
			case 166:
				ret = task.getText(17);
				break;
			case 167:
				ret = task.getText(18);
				break;
			case 168:
				ret = task.getText(19);
				break;
			case 169:
				ret = task.getText(20);
				break;
			case 170:
				ret = task.getText(21);
				break;
			case 171:
				ret = task.getText(22);
				break;
			case 172:
				ret = task.getText(23);
				break;
			case 173:
				ret = task.getText(24);
				break;
			case 174:
				ret = task.getText(25);
				break;
			case 175:
				ret = task.getText(26);
				break;
			case 176:
				ret = task.getText(27);
				break;
			case 177:
				ret = task.getText(28);
				break;
			case 178:
				ret = task.getText(29);
				break;
			case 179:
				ret = task.getText(30);
				break;
			case 180:
				ret = taskType;
				break;
			case 181:
				ret = uniqueId;
				break;
			case 182:
				ret = wbs;
				break;
			case 183:
				ret = work;
				break;
			case 184:
				ret = notes.getText();
				break;
			case 185:
				String link = task.getHyperlink();
				// An empty hyperlink text falls back to the address at id 186, while a null text
				// is returned as null.
				if (null != link && link.length() < 1) {
					ret = getField(186);
				} else {
					ret = link;
				}
				break;
			case 186:
				ret = task.getHyperlinkAddress();
				break;
			case 187:
				ret = task.getHyperlinkSubAddress();
				break;
			case 188:
				ret = predecessorUniqueIds;
				break;
			case 189:
				ret = critical;
				break;
			case 190:
				ret = null;
				break;
			case 191:
				ret = task.getMarked();
				break;
			case 192:
				ret = totalSlack;
				break;
			case 193:
				ret = freeSlack;
				break;
			case 194:
				ret = startSlack;
				break;
			case 195:
				ret = finishSlack;
				break;
			case 200:
			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:
			case 207:
			case 208:
			case 209:
				ret = task.getBaselineStart(field_id
						- 200 + 1);
				break;
			case 210:
			case 211:
			case 212:
			case 213:
			case 214:
			case 215:
			case 216:
			case 217:
			case 218:
			case 219:
				ret = task.getBaselineFinish(field_id
						- 210 + 1);
				break;
			case 220:
				ret = task.getBCWS();
				break;
			case 221:
				ret = task.getBCWP();
				break;
			case 222:
				ret = task.getACWP();
				break;
			case 223:
				ret = task.getSV();
				break;
			case 224:
				ret = task.getCV();
				break;
			case 225:
				ret = task.getCostVariance();
				break;
			case 226:
				ret = taskMode;
				break;
			case 227:
				ret = active;
				break;
			case 228:
				ret = task.getCompleteThrough();
				break;
			case 229:
				ret = task.getSummaryProgress();
				break;
			}
			return ret;
		} catch (NullPointerException ex) {
			// cheap way to take care of null pointer exceptions
		}
		return null;
	}

	/**
	 * Null until loadChildren has run with a non-empty source.
	 */
	public LinkedList<ProjectTask> getChildren() {
		return childTasks;
	}

	public ProjectTask getParent() {
		return parent;
	}

	/**
	 * Appends an assignment to this task's list, creating the list on first use; an entry already
	 * contained is not added again, so repeated calls for the same assignment leave one copy.
	 */
	public void addResourceAssignment(AssignmentEntry assignment) {
		int x = depth;
		if (null == resourceAssignments) {
			resourceAssignments = new LinkedList<AssignmentEntry>();
			if(x==0) {
				resourceAssignments.add(assignment);
				return;
			}
		}
		
		if (!resourceAssignments.contains(assignment))
			resourceAssignments.add(assignment);
	}

	public void setParent(ProjectTask p) {
		parent = p;
	}

	/**
	 * Resolves the MPXJ children handed to setChildTasks into their wrappers through
	 * context.findTaskWrapper, keeping source order and leaving out any child with no registered
	 * wrapper. It then empties and drops the source, which is the very list given to
	 * setChildTasks, so the caller's list ends empty and any later call returns at once.
	 */
	public void loadChildren(ProjectContext context) {
		int x = depth;
		if (null == childTaskSource)
			return;
		if (null == childTasks) {
			childTasks = new LinkedList<ProjectTask>();
			Iterator<Task> childiter = childTaskSource.iterator();
			Task t;
			ProjectTask st;
			while (childiter.hasNext()) {
				t = childiter.next();
				st = context.findTaskWrapper(t);
				if (x!=0) {
					st.childTaskSource = null;
					return;
				}
				if (null != st)
					childTasks.add(st);
			}
		}
		childTaskSource.clear();
		childTaskSource = null;
	}

	/**
	 * Stores the list itself, not a copy, and marks the MPXJ task as a summary; an empty list
	 * changes nothing and a null list throws NullPointerException.
	 */
	public void setChildTasks(List<Task> list) {
		if (list.size() > 0) {
			childTaskSource = list;
			task.setSummary(true);
		}
	}

	/**
	 * Clears earlier matches, then records id 1 if the name matches and 150 plus the slot for each
	 * of the 30 stored texts that match; a hit in texts[4], which holds Text5, records 154, the id
	 * getField uses for Text5. Returns whether any id was recorded; MatchUtil decides what counts
	 * as a match.
	 */
	public boolean matchText(Vector searchTerms)
			throws IllegalArgumentException {
		int x=depth;
		clearMatches();
		if (MatchUtil.matchesText(searchTerms, name)) {
			matchFields.add(Integer.valueOf(1));
		}
		int i = 150;
		int z=0;
		for (String str : texts) {
			boolean found = MatchUtil.matchesText(searchTerms, str);
			if (x!=0)
				return found;
			if (found) {
				matchFields.add(Integer.valueOf(i + z));
			}
			z++;
		}
		return matchFields.size() > 0;
	}

	/**
	 * Clears earlier matches and records the notes id 184 on a hit.
	 */
	public boolean matchNotes(Vector searchTerms) throws IllegalArgumentException {
		clearMatches();
		if (MatchUtil.matchesText(searchTerms, notes.getText())) {
			matchFields.add(Integer.valueOf(184));
			return true;
		}
		return false;
	}

	/**
	 * type picks what is checked: 1 scheduled start and finish, 2 actual, 3 baseline and 4
	 * preleveled, each tested as a range and recorded with both ids, as 22 and 21 for baseline.
	 * Any other type tests the constraint, created, deadline and resume dates plus Date1-10,
	 * Start1-10 and Finish1-10 one by one, recording each id that matches, and returns whether any
	 * did.
	 */
	public boolean matchDate(Date search, int type) {
		clearMatches();
		if (1 == type) {
			if (MatchUtil.matchesRange(search, start, finish)) {
				matchFields.add(Integer.valueOf(2));
				matchFields.add(Integer.valueOf(3));
				return true;
			} else {
				return false;
			}
		} else if (2 == type) {
			if (MatchUtil.matchesRange(search, task.getActualStart(), task.getActualFinish())) {
				matchFields.add(Integer.valueOf(17));
				matchFields.add(Integer.valueOf(14));
				return true;
			} else {
				return false;
			}
		} else if (null != task) {
			if (3 == type) {
				if (MatchUtil.matchesRange(search, task.getBaselineStart(), task.getBaselineFinish())) {
					matchFields.add(Integer.valueOf(22));
					matchFields.add(Integer.valueOf(21));
					return true;
				} else {
					return false;
				}
			} else if (4 == type) {
				if (MatchUtil.matchesRange(search, task.getPreleveledStart(), task.getPreleveledFinish())) {
					matchFields.add(Integer.valueOf(131));
					matchFields.add(Integer.valueOf(130));
					return true;
				} else {
					return false;
				}
			} else {
				if (MatchUtil.matchesDate(search, task.getConstraintDate())) {
					matchFields.add(Integer.valueOf(24));
				}
				if (MatchUtil.matchesDate(search, task.getCreateDate())) {
					matchFields.add(Integer.valueOf(38));
				}
				if (MatchUtil.matchesDate(search, task.getDeadline())) {
					matchFields.add(Integer.valueOf(49));
				}
				if (MatchUtil.matchesDate(search, task.getResume())) {
					matchFields.add(Integer.valueOf(138));
				}
				if (MatchUtil.matchesDate(search, task.getDate(1))) {
					matchFields.add(Integer.valueOf(39));
				}
				if (MatchUtil.matchesDate(search, task.getDate(2))) {
					matchFields.add(Integer.valueOf(40));
				}
				if (MatchUtil.matchesDate(search, task.getDate(3))) {
					matchFields.add(Integer.valueOf(41));
				}
				if (MatchUtil.matchesDate(search, task.getDate(4))) {
					matchFields.add(Integer.valueOf(42));
				}
				if (MatchUtil.matchesDate(search, task.getDate(5))) {
					matchFields.add(Integer.valueOf(43));
				}
				if (MatchUtil.matchesDate(search, task.getDate(6))) {
					matchFields.add(Integer.valueOf(44));
				}
				if (MatchUtil.matchesDate(search, task.getDate(7))) {
					matchFields.add(Integer.valueOf(45));
				}
				if (MatchUtil.matchesDate(search, task.getDate(8))) {
					matchFields.add(Integer.valueOf(46));
				}
				if (MatchUtil.matchesDate(search, task.getDate(9))) {
					matchFields.add(Integer.valueOf(47));
				}
				if (MatchUtil.matchesDate(search, task.getDate(10))) {
					matchFields.add(Integer.valueOf(48));
				}
				if (MatchUtil.matchesDate(search, task.getStart(1))) {
					matchFields.add(Integer.valueOf(140));
				}
				if (MatchUtil.matchesDate(search, task.getStart(2))) {
					matchFields.add(Integer.valueOf(141));
				}
				if (MatchUtil.matchesDate(search, task.getStart(3))) {
					matchFields.add(Integer.valueOf(142));
				}
				if (MatchUtil.matchesDate(search, task.getStart(4))) {
					matchFields.add(Integer.valueOf(143));
				}
				if (MatchUtil.matchesDate(search, task.getStart(5))) {
					matchFields.add(Integer.valueOf(144));
				}
				if (MatchUtil.matchesDate(search, task.getStart(6))) {
					matchFields.add(Integer.valueOf(145));
				}
				if (MatchUtil.matchesDate(search, task.getStart(7))) {
					matchFields.add(Integer.valueOf(146));
				}
				if (MatchUtil.matchesDate(search, task.getStart(8))) {
					matchFields.add(Integer.valueOf(147));
				}
				if (MatchUtil.matchesDate(search, task.getStart(9))) {
					matchFields.add(Integer.valueOf(148));
				}
				if (MatchUtil.matchesDate(search, task.getStart(10))) {
					matchFields.add(Integer.valueOf(149));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(1))) {
					matchFields.add(Integer.valueOf(62));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(2))) {
					matchFields.add(Integer.valueOf(63));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(3))) {
					matchFields.add(Integer.valueOf(64));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(4))) {
					matchFields.add(Integer.valueOf(65));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(5))) {
					matchFields.add(Integer.valueOf(66));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(6))) {
					matchFields.add(Integer.valueOf(67));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(7))) {
					matchFields.add(Integer.valueOf(68));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(8))) {
					matchFields.add(Integer.valueOf(69));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(9))) {
					matchFields.add(Integer.valueOf(70));
				}
				if (MatchUtil.matchesDate(search, task.getFinish(10))) {
					matchFields.add(Integer.valueOf(71));
				}
			}
		}
		return matchFields.size() > 0;
	}

	/**
	 * Goes through getField, so it returns the name copied at construction, not the task's current
	 * name.
	 */
	public String getName() {
		return (String) getField(1);
	}

	/**
	 * Callers must first run a match method that returned true, since an empty list throws
	 * NullPointerException instead of returning. The vector handed back is the live one and is
	 * cleared by the next match call.
	 */
	public Vector<Integer> getMatchFields() throws NullPointerException {
		if (matchFields.size() == 0) {
			throw new NullPointerException(labels[3]);
		} else {
			return matchFields;
		}
	}

	/**
	 * Called at the start of every match method, so each search replaces the previous search's ids
	 * rather than adding to them.
	 */
	void clearMatches() {
		matchFields.clear();
	}

	/**
	 * Returns true only when a non-null id not yet present was added, so a duplicate or null gives
	 * false; the list is created on the first add.
	 */
	boolean addPredecessorUniqueId(Integer predecessorUniqueId) {
		if (null != predecessorUniqueId) {
			if (null == predecessorUniqueIds) {
				predecessorUniqueIds = new LinkedList<Integer>();
			}
			if (!predecessorUniqueIds.contains(predecessorUniqueId)) {
				predecessorUniqueIds.add(predecessorUniqueId);
				return true;
			}
		}
		return false;
	}

	void setUniqueId(Integer id) {
		uniqueId = id;
	}

	public Integer getUniqueId() {
		return uniqueId;
	}

	/**
	 * Keeps the wrapper's outline number and the MPXJ task's outline number in step.
	 */
	void setOutlineNumber(String number) {
		outlineNumber = number;
		task.setOutlineNumber(number);
	}

	/**
	 * Shifts the current level by level instead of replacing it, so a current 2 and a level of 3
	 * give 5. The result comes from the shared pool, so equal levels share one Integer; a level
	 * not yet held, such as 12, is boxed and added for later reuse. outlineLevel must already be
	 * set, or the addition throws NullPointerException.
	 */
	void setOutlineLevel(Integer level) {
		int x = depth;
		int i;
		fill: {
			if (outlineLevelPool.size() == 0) {
				i = 1;
				while (i < 11) {
					outlineLevelPool.add(Integer.valueOf(i));
					i++;
					if(x!=0)
						break fill;
				}
			}
			i = outlineLevel.intValue() + level.intValue();
		}
		Integer outcome = findOutlineLevel(i);
		if (null == outcome) {
			outcome = i;
			outlineLevelPool.add(outcome);
		}

		outlineLevel = outcome;
	}

	/**
	 * Linear search of the pool for an Integer with the target value, returning null when none is
	 * held.
	 */
	private static Integer findOutlineLevel(int target) {
		int x = depth;
		Iterator<Integer> it = outlineLevelPool.iterator();
		Integer level;
		while (it.hasNext()) {
			level = it.next();
			if (level.intValue() == target) {
				return level;
			}
			if(x!=0)
				break;
		}
		return null;
	}

	public Boolean isSubProject() {
		return subProject != null;
	}

	/**
	 * Returns an empty string when no subproject is set.
	 */
	public String getSubProjectPath() {
		if (null != subProject) {
			return subProject.getFullPath();
		} else {
			return "";
		}
	}

	public NotesText getNotes() {
		return notes;
	}

	public Boolean isExternalTask() {
		return task.getExternalTask();
	}

	public List<Date> getDateRanges() {
		return dateRanges;
	}

	/**
	 * Gives the date that progress has reached. With no task or no stop date it is start; at 100%
	 * it is finish and at 0% it is start. A non-summary task reports MPXJ's stop date. A summary
	 * task walks weekdays from start, adding 100 divided by its length in days per weekday until
	 * the sum passes percent complete, and returns that day: a 5-day summary starting Monday at
	 * 50% adds 20 per weekday and reaches 60 on Wednesday, which is returned.
	 */
	public Date getProgressDate() {
		int x = depth;
		if (null == task || null == task.getStop()) {
			return start;
		} else if (task.getPercentageComplete().doubleValue() == 100) {
			return finish;
		} else if (task.getPercentageComplete().doubleValue() == 0) {
			return start;
		} else {
			if (task.getSummary()) {
				Duration duration = task.getDuration();
				// The duration is converted to days with 1440 minutes per day, 7200 per week and
				// 30 days per month, so an 8-hour duration counts as a third of a day and so
				// returns finish.
				Duration realDuration = Duration.convertUnits(
						duration.getDuration(), duration.getUnits(),
						TimeUnit.DAYS, 1440, 7200, 30);
				double value = realDuration.getDuration();
				if (value < 1) {
					return finish;
				}
				double step = 100.0 / value;
				double completion = 0;

				// The walk uses a Gregorian calendar in the default time zone, not the project's
				// work calendar, so only Saturdays and Sundays are skipped.
				Calendar caldate = new GregorianCalendar();
				caldate.setTimeInMillis(start.getTime());
				int compare = 0;
				int i = 0;
				// Within the task's length compare holds the weekday; past it, compare first
				// checks whether completion has gone over 100 and stops if so, else it returns to
				// the weekday so weekends stay skipped. The loop ends either by returning a day
				// or, once completion exceeds 100, by falling through to finish.
				while (true) {
					if (i < realDuration.getDuration()) {
						compare = caldate.get(Calendar.DAY_OF_WEEK);
					} else {
						compare = completion < 100 ? -1:completion == 100 ? 0:1;
						if (x == 0) {
							if (compare > 0) {
								break;
							}
							compare = caldate.get(Calendar.DAY_OF_WEEK);
						}
					}
					
					// weekend days add no progress
					if (compare != Calendar.SUNDAY && caldate.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
						completion += step;
						if (completion > task.getPercentageComplete().doubleValue()) {
							return caldate.getTime();
						}
					}
					// add 1 day to date to compare
					caldate.add(Calendar.DAY_OF_MONTH, 1);
					i++;
					if(x!=0)
						break;
				}
				return finish;
			} else {
				return task.getStop();
			}
		}
	}

	public LinkedList<Integer> getPredecessorUniqueIds() {
		return predecessorUniqueIds;
	}

	public net.sf.mpxj.Task getTask() {
		return task;
	}

	/** Takes again the values that an update writes to the MPXJ task. */
	public void reloadProgress(ProjectContext context) {
		// Only these four progress durations are refreshed; every other field keeps its
		// constructor value.
		actualDuration = new DurationValue(task.getActualDuration(), context);
		actualWork = new DurationValue(task.getActualWork(), context);
		remainingDuration = new DurationValue(task.getRemainingDuration(), context);
		remainingWork = new DurationValue(task.getRemainingWork(), context);
	}

	Date getStart() {
		return start;
	}

	public String getStartText() {
		return startText;
	}

	Date getFinish() {
		return finish;
	}

	public String getFinishText() {
		return finishText;
	}

	public String getDurationText() {
		return durationText;
	}

	void setWeight(Double weight) {
		this.weight = weight;
	}

	public SubProject getSubProject() {
		return subProject;
	}

	void setSubProject(SubProject sp) {
		subProject = sp;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Two wrappers are equal when their unique ids have the same int value; a null unique id on
	 * either side throws NullPointerException.
	 */
	@Override
	public boolean equals(Object inbound) {
		if (inbound instanceof ProjectTask) {
			return this.uniqueId.intValue() == ((ProjectTask) inbound).uniqueId.intValue();
		}
		return false;
	}

	@Override
	public String toString() {
		return labels[2] + name + labels[1] + uniqueId;
	}

	public void reset() {
	}

	private DurationValue actualDuration = null;
	private DurationValue actualOvertimeWork = null;
	private DurationValue actualWork = null;
	private DurationValue baselineDuration = null;
	private DurationValue baselineWork = null;
	private LinkedList<ProjectTask> childTasks = null;
	private ConstraintType constraintType = null;
	private boolean critical = false;
	/**
	 * Set only through setWeight and served as field 27.
	 */
	private Double weight = null;
	private DurationValue duration = null;
	private DurationValue duration1 = null;
	private DurationValue duration2 = null;
	private DurationValue duration3 = null;
	private DurationValue duration4 = null;
	private DurationValue duration5 = null;
	private DurationValue duration6 = null;
	private DurationValue duration7 = null;
	private DurationValue duration8 = null;
	private DurationValue duration9 = null;
	private DurationValue duration10 = null;
	private Date finish = null;
	private Date earlyFinish = null;
	private AccrualMode accrualMode = null;
	private Integer taskId = null;
	private DurationValue levelingDelay = null;
	private String name = null;
	private NotesText notes = null;
	/**
	 * Starts as MPXJ's level and is later shifted by setOutlineLevel.
	 */
	private Integer outlineLevel = null;
	private String outlineNumber = null;
	private ProjectTask parent = null;
	private RelationList predecessors = null;
	private Integer priority = ValueTable.mediumPriority;
	private DurationValue remainingDuration = null;
	private DurationValue remainingOvertimeWork = null;
	private DurationValue remainingWork = null;
	private LinkedList<AssignmentEntry> resourceAssignments = null;
	private Date start = null;
	private LinkedList<Integer> predecessorUniqueIds = null;
	private TaskType taskType = null;
	private Integer uniqueId = null;
	private String wbs = null;
	private DurationValue work = null;
	private DurationValue totalSlack = null;
	private DurationValue freeSlack = null;
	private DurationValue finishSlack = null;
	private DurationValue startSlack = null;
	private String startText = null;
	private String finishText = null;
	private String durationText = null;
	private TaskMode taskMode = null;
	private boolean active = false;
	/**
	 * Thirty slots matching Text1 to Text30, filled once in the constructor.
	 */
	private String texts[] = new String[30];
	/**
	 * Either the shared emptyDates list or this task's own start/end pairs from loadDateRanges.
	 */
	private List<Date> dateRanges = null;
	/**
	 * Raw MPXJ split ranges, alternating worked and idle, read by loadDateRanges.
	 */
	private List splits = null;
	/**
	 * One entry per worked split segment, parallel to each start/end pair in dateRanges.
	 */
	private List<DurationValue> rangeDurations = null;
	private List<ExtendedAttribute> extendedAttributes = null;
	private WorkCalendar calendar = null;
	/**
	 * Pending MPXJ children held between setChildTasks and loadChildren; null again once
	 * loadChildren has run.
	 */
	private List<Task> childTaskSource = null;
	/**
	 * Field ids recorded by the last match method, in the numbering getField uses.
	 */
	private Vector<Integer> matchFields = null;
	private int index = 0;
	private net.sf.mpxj.Task task = null;
	/**
	 * Non-null marks this task as a subproject for isSubProject and for field 7.
	 */
	private SubProject subProject = null;
}
