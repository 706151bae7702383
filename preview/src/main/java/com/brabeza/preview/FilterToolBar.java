/*
 * Keeps one filter text per pulldown column in a selection list indexed by FilterColumn ordinal,
 * and turns each pulldown choice into filter criteria that the project renders as that text.
 * Column changes reach setColumnFilter either from applyDateSelection or through the package-level
 * accessors at the end of the class. setColumnFilter snapshots the selections into a FilterState,
 * records a history entry and notifies the FilterListener. applyState works the other way: it
 * selects pulldown entries from a saved state while the updating flag holds back those side
 * effects. The level and resource pulldowns are rebuilt from loaded data in the view callbacks,
 * and the refreshing flag is raised while they change.
 */
package com.brabeza.preview;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Tool bar with pulldowns that filter tasks by status, type, date, level and resource.
 */
public class FilterToolBar extends JToolBar implements OutlineLevelListener, ViewListener {
	/**
	 * The boxes are indexed in the order status, type, date, level, resource, both in
	 * setColumnFilter's array and in resetSelections, and that order is assumed to match
	 * FilterColumn ordinals.
	 */
	private JComboBox<String> typeBox, statusBox, dateBox, levelBox, resourceBox;
	private FilterListener listener = null;
	/**
	 * Within this class it is only ever cleared, by reset.
	 */
	net.sf.mpxj.Filter currentFilter = null;
	// index of the last applied date choice, restored when the range dialog is cancelled
	private int lastDateIndex = 0;
	// Is this pane visible?
	private boolean visible = false;	
	FilterSupport helper;
	/**
	 * Holds a single match-anything criterion, built in initialize; setColumnFilter uses it
	 * whenever a column gets null criteria.
	 */
	LinkedList<com.brabeza.FilterCriteria> criteria = null;
	FilterState state = null;
	/**
	 * True only while applyState is selecting entries, so the resulting column updates neither
	 * notify the listener nor add history, and the date dialogs are not opened.
	 */
	private boolean updating = false;
	// store listeners so they can be uninstalled/reinstalled...
	private Action levelListener = null;
	private Action resourceListener = null;
	// optional source for the outline level count
	private TaskTableModel source = null;

	/**
	 * Raised only while populateLevels or populateResources rebuilds a box; isRefreshing exposes
	 * it to code handling the box events those rebuilds fire.
	 */
	private boolean refreshing = false;

	/**
	 * Starts out holding the five All labels, not filter text; labelOf falls back to the key
	 * itself, so these labels still select their own entries when a state is restored.
	 */
	private ArrayList<String> selections = null;
	// the pulldown entry that made each filter key, shown again when a state is restored
	private final HashMap<String, Object> labels = new HashMap<>();
	/**
	 * Each All label is entry 0 of its pulldown, which reset and the default branch of applyState
	 * rely on.
	 */
	public static final String STATUS_ALL = "All Tasks";

	public static final String TYPE_ALL = "All Types";

	public static final String DATE_ALL = "All Dates";

	public static final String LEVEL_ALL = "All Levels";

	public static final String RESOURCE_ALL = "All Resources";
	public static final String STARTING_THIS_WEEK = "Starting This Week";
	public static final String FINISHING_THIS_WEEK = "Finishing This Week";
	public static final String STARTING_THIS_MONTH = "Starting This Month";
	public static final String FINISHING_THIS_MONTH = "Finishing This Month";
	public static final String STARTING_TODAY = "Starting Today";
	public static final String FINISHING_TODAY = "Finishing Today";
	public static final String STARTING_THIS_QUARTER = "Starting This Quarter";
	public static final String FINISHING_THIS_QUARTER = "Finishing This Quarter";
	public static final String STARTING_THIS_YEAR = "Starting This Year";
	public static final String FINISHING_THIS_YEAR = "Finishing This Year";
	public static final String TODAY = "Today";
	public static final String THIS_WEEK = "This Week";
	public static final String THIS_MONTH = "This Month";
	public static final String THIS_QUARTER = "This Quarter";
	public static final String THIS_YEAR = "This Year";

	public static final String MISSED_DEADLINES = "Missed Deadlines";
	public static final String DATE_RANGE = "Date Range...";
	public static final String ON_DATE = "On Date...";
	public static final String WITHIN_PERIOD = "Within Period...";
	public static final String WITH_DEADLINES = "Tasks With Deadlines";
	public static final String WITH_FIXED_DATES = "Tasks With Fixed Dates";
	public static final String FINISHING_AFTER_BASELINE = "Finishing After Baseline";
	public static final String INCOMPLETE_BASELINED = "Incomplete Baselined Tasks";
	public static final String STARTING_AFTER_BASELINE = "Starting After Baseline";
	public static final String STATUS_INCOMPLETE = "Incomplete Tasks";
	public static final String STATUS_UNSTARTED = "Unstarted Tasks";
	public static final String STATUS_COMPLETED = "Completed Tasks";
	public static final String STATUS_IN_PROGRESS = "In Progress Tasks";
	public static final String STATUS_SLIPPING = "Slipping Tasks";
	public static final String STATUS_COST_OVERBUDGET = "Cost Overbudget";
	public static final String STATUS_WORK_OVERBUDGET = "Work Overbudget";

	public static final String TYPE_CRITICAL = "Critical Tasks";
	public static final String TYPE_MILESTONES = "Milestones";
	public static final String TYPE_SUMMARY = "Summary Tasks";
	public static final String TYPE_ESTIMATED = "Estimated Durations";

	public static final String RESOURCE_OPT_1 = StringDecoder.decode(toText(xorChars("")));
	public static final String RESOURCE_OPT_2 = StringDecoder.decode(toText(xorChars("")));
	public static final String RESOURCE_OPT_3 = StringDecoder.decode(toText(xorChars("")));

	public static final String LEVEL_SUMMARY = "Summary Levels";

	/**
	 * With visible false, the date pulldown also gets the extra relative choices added in
	 * initialize.
	 */
	public FilterToolBar(String title, FilterListener listener, boolean visible) {
		super(title);
		this.visible = visible;
		initialize(listener);
	}

	/**
	 * A source lets onSubProjectLoaded rebuild the level pulldown from the source's maximum
	 * outline level.
	 */
	public FilterToolBar(String title, FilterListener listener, TaskTableModel source) {
		super(title);
		this.visible = true;
		this.source = source;
		initialize(listener);
	}

	/**
	 * Null criteria stand for no restriction and are replaced by the default criteria list. The
	 * box read for the label must be the one that made the change, because labels maps the new
	 * text to that box's current item.
	 */
	private void setColumnFilter(FilterColumn column, LinkedList<com.brabeza.FilterCriteria> crit) {
		if (null == crit) crit = criteria;
		String text = SPVFrame.getProject().createFilterFromCriteria(crit);
		selections.set(column.ordinal(), text);
		JComboBox[] boxes = {statusBox, typeBox, dateBox, levelBox, resourceBox};
		labels.put(text, boxes[column.ordinal()].getSelectedItem());
		// During applyState only the selection text and label are stored; the state, history and
		// listener stay untouched.
		if (!updating) {
			state = new FilterState(state.getName(), selections);
			// Entries are not recorded while history navigation is replaying a state, so moving
			// back or forward does not add new entries.
			if (SPVFrame.isHistoryEnabled() && !HistoryNavigator.isNavigating()) {
				SPVFrame.addHistoryEntry(new HistoryEntry(ViewManager.getInstance().getCurrentView(),
						new FilterState(state.getName(), selections)));
			}
			listener.filterChanged(false, this);
		}
	}

	/**
	 * Registers with the view registry before building anything, so the registry already holds
	 * this bar when the boxes are created. The action listeners are attached last, after every box
	 * exists.
	 */
	public void initialize(FilterListener listener) {
		ViewRegistry.getInstance().register(this);
		this.listener = listener;
		setFloatable(false);
		add(new JLabel(StringDecoder.decode(encodedLabels[2])));
		addSeparator();

		helper = new FilterSupport(this);

		// The capacity matches the number of columns; resetSelections then fills exactly five
		// entries, one per column.
		this.selections = new ArrayList<>(FilterColumn.values().length);
		resetSelections();
		state = new FilterState("", selections);

		// Set up status pulldown choices
		Vector<String> ss = new Vector<>();
		ss.addElement(STATUS_ALL);
		ss.addElement(STATUS_COMPLETED);
		ss.addElement(STATUS_IN_PROGRESS);
		ss.addElement(STATUS_UNSTARTED);
		ss.addElement(STATUS_INCOMPLETE);
		ss.addElement(STATUS_WORK_OVERBUDGET);
		ss.addElement(STATUS_COST_OVERBUDGET);
		ss.addElement(STATUS_SLIPPING);
		statusBox = new JComboBox<>(ss);
		// Capping the maximum size at the preferred size keeps the tool bar layout from stretching
		// the box.
		statusBox.setMaximumSize(statusBox.getPreferredSize());
		add(statusBox);
		addSeparator();

		// Set up type pulldown choices
		Vector<String> st = new Vector<>();
		st.addElement(TYPE_ALL);
		st.addElement(TYPE_MILESTONES);
		st.addElement(TYPE_SUMMARY);
		st.addElement(TYPE_CRITICAL);
		st.addElement(TYPE_ESTIMATED);
		typeBox = new JComboBox<>(st);
		typeBox.setMaximumSize(typeBox.getPreferredSize());
		add(typeBox);
		addSeparator();

		// Set up date pulldown choices
		Vector<String> sd = new Vector<>();
		sd.addElement(DATE_ALL);
		sd.addElement(TODAY);
		sd.addElement(DATE_RANGE);
		sd.addElement(STARTING_THIS_WEEK);
		sd.addElement(FINISHING_THIS_WEEK);
		sd.addElement(STARTING_THIS_MONTH);
		sd.addElement(FINISHING_THIS_MONTH);
		sd.addElement(ON_DATE);
		sd.addElement(WITH_DEADLINES);
		sd.addElement(WITH_FIXED_DATES);
		sd.addElement(FINISHING_AFTER_BASELINE);
		sd.addElement(INCOMPLETE_BASELINED);
		sd.addElement(STARTING_AFTER_BASELINE);
		sd.addElement(MISSED_DEADLINES);
		// These choices exist only when the bar was constructed with visible false; the
		// TaskTableModel constructor always sets visible true, so it never offers them.
		if (!visible) {
			sd.addElement(STARTING_TODAY);
			sd.addElement(FINISHING_TODAY);
			sd.addElement(STARTING_THIS_QUARTER);
			sd.addElement(FINISHING_THIS_QUARTER);
			sd.addElement(STARTING_THIS_YEAR);
			sd.addElement(FINISHING_THIS_YEAR);
			sd.addElement(THIS_WEEK);
			sd.addElement(THIS_MONTH);
			sd.addElement(THIS_QUARTER);
			sd.addElement(THIS_YEAR);
		}
		dateBox = new JComboBox<>(sd);
		dateBox.setMaximumSize(dateBox.getPreferredSize());
		add(dateBox);
		addSeparator();


		criteria = new LinkedList<>();
		// This single IS_ANY_VALUE criterion is the fallback list passed by setColumnFilter
		// whenever a column has no criteria of its own.
		criteria.add(new com.brabeza.FilterCriteria(0, net.sf.mpxj.TestOperator.IS_ANY_VALUE, null, null, true));

		// Set up Level choices
		Vector<String> sl = new Vector<>();
		sl.addElement(LEVEL_ALL);
		sl.addElement(LEVEL_SUMMARY);
		levelBox = new JComboBox<>(sl);
		levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(), (int) levelBox.getPreferredSize().getHeight()));
		add(levelBox);
		addSeparator();

		// Set up Resource choices
		Vector<String> sr = new Vector<>();
		sr.addElement(RESOURCE_ALL);
		resourceBox = new JComboBox<>(sr);
		// The resource box gets a fixed 200-pixel maximum width because resource names are added
		// later and would otherwise set its size.
		resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize().getHeight()));
		add(resourceBox);
		addSeparator();

		statusBox.addActionListener(new StatusBoxListener(this, STATUS_ALL));

		typeBox.addActionListener(new TypeBoxListener(this, TYPE_ALL));

		dateBox.addActionListener(new DateBoxAction(this, DATE_ALL));

		// Level and resource listeners are kept in fields so they can be swapped later without
		// stacking duplicates.
		installLevelListener();
		installResourceListener();
	}

	private void installLevelListener() {
		// Any previous listener is removed first, so the box never fires two level actions for one
		// change.
		if (levelListener != null) levelBox.removeActionListener(levelListener);
		levelListener = new LevelBoxAction(this);
		levelBox.addActionListener(levelListener);
	}

	private void installResourceListener() {
		if (resourceListener != null) resourceBox.removeActionListener(resourceListener);
		resourceListener = new ResourceBoxAction(this);
		resourceBox.addActionListener(resourceListener);
	}

	/**
	 * Shows the busy alert and returns true while the launcher's exclusion is set; the static
	 * checkPermissionFor exposes it to the listener classes.
	 */
	private boolean warnIfBusy() {
		if (PreviewLauncher.isExclusionSet())
			Alerts.alert(10, encodedLabels[4]);
		return PreviewLauncher.isExclusionSet();
	}

	/**
	 * choice must be non-null; an empty string means the choice is read from the date box. If date
	 * is given, every period is computed around that date and the This… choices produce fixed
	 * ranges; otherwise the current time is used and they produce relative ranges. Any choice not
	 * matched below leaves the criteria null, which setColumnFilter turns into the match-anything
	 * default.
	 */
	public void applyDateSelection(String choice, GregorianCalendar date) {
		boolean fixedDates = false;
		String selection = choice.equals("") ? (String) dateBox.getSelectedItem() : choice;

		// start of the given (or current) day until one second before the next day
		GregorianCalendar now = new GregorianCalendar();
		if (date != null) {
			now.setTimeInMillis(date.getTimeInMillis());
			fixedDates = true;
		} else {
			now.setTimeInMillis(System.currentTimeMillis());
		}
		GregorianCalendar today = (GregorianCalendar) now.clone();
		CalendarAdvancer.align(today, false);
		GregorianCalendar endOfDay = (GregorianCalendar) today.clone();
		CalendarAdvancer.align(endOfDay, false);
		endOfDay.add(GregorianCalendar.DAY_OF_YEAR, 1);
		endOfDay.add(GregorianCalendar.SECOND, -1);

		// start of the week until one second before the next week
		now.setFirstDayOfWeek(SPVFrame.getProject().getWeekStartDay());
		// The day offset from the project's week start is wrapped into 0..6. For example, with a
		// Monday start (2) on a Sunday (1): 1 - 2 = -1, then +7 = 6, so the week begins six days
		// back.
		int daysElapsed = (now.get(GregorianCalendar.DAY_OF_WEEK) - now.getFirstDayOfWeek());
		if (daysElapsed < 0) {
			daysElapsed += 7;
		}
		GregorianCalendar currentWeek = (GregorianCalendar) now.clone();
		currentWeek.add(GregorianCalendar.DAY_OF_MONTH, -daysElapsed);
		CalendarAdvancer.align(currentWeek, false);
		GregorianCalendar endOfWeek = (GregorianCalendar) currentWeek.clone();
		// Each end bound is the next period's start minus one second. A month aligned to March 1
		// at 00:00 runs to March 31 at 23:59:59.
		endOfWeek.add(GregorianCalendar.DAY_OF_MONTH, 7);
		endOfWeek.add(GregorianCalendar.SECOND, -1);

		// create first of month
		GregorianCalendar currentMonth = (GregorianCalendar) now.clone();
		CalendarAdvancer.align(currentMonth, true);
		GregorianCalendar endOfMonth = (GregorianCalendar) currentMonth.clone();
		endOfMonth.add(GregorianCalendar.MONTH, 1);
		endOfMonth.add(GregorianCalendar.SECOND, -1);

		// create first of quarter
		int quarter = CalendarAdvancer.quarterOf(now.get(GregorianCalendar.MONTH));
		GregorianCalendar currentQuarter = (GregorianCalendar) now.clone();
		// The formula expects quarters numbered from 1. Quarter 2 gives month index 3 (April),
		// since Calendar months count from 0; the end is then three months later minus one second.
		currentQuarter.set(GregorianCalendar.MONTH, 3 * quarter - 3);
		CalendarAdvancer.align(currentQuarter, true);
		GregorianCalendar endOfQuarter = (GregorianCalendar) currentQuarter.clone();
		endOfQuarter.add(GregorianCalendar.MONTH, 3);
		endOfQuarter.add(GregorianCalendar.SECOND, -1);

		// create first of year
		GregorianCalendar firstOfYear = (GregorianCalendar) now.clone();
		CalendarAdvancer.align(firstOfYear, true);
		// The year start is taken from the month-aligned clone with its month forced to January,
		// so it lands on the first day of the year.
		firstOfYear.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
		GregorianCalendar endOfYear = (GregorianCalendar) firstOfYear.clone();
		endOfYear.add(GregorianCalendar.YEAR, 1);
		endOfYear.add(GregorianCalendar.SECOND, -1);

		LinkedList<com.brabeza.FilterCriteria> dateCriteria = null;
		// The index is saved even for the All choice, so a later cancelled dialog returns here.
		if (selection.equals(DATE_ALL)) {
			this.lastDateIndex = dateBox.getSelectedIndex();
			setColumnFilter(FilterColumn.DATE, dateCriteria);
			return;
		} else if (selection.equals(DATE_RANGE) && !updating) {
			DateRangeDialog.show(SPVFrame.instance);
			// cancelled: restore the previous date choice
			if (1 != DateRangeDialog.getResult()) {
				// On cancel, the previous choice is reselected and the method returns without
				// touching the filter or lastDateIndex.
				if (lastDateIndex != dateBox.getSelectedIndex())
					dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
			dateCriteria = com.brabeza.FixedDateRangeCriteria.create(DateRangeDialog.getStart(), DateRangeDialog.getEnd());
		} else if (selection.equals(STARTING_TODAY)) {
			// The Starting and Finishing variants call the same factory with the same bounds and
			// differ only in its first argument, 2 or 3.
			dateCriteria = com.brabeza.DateCriteria.create(2, today.getTime(), endOfDay.getTime());
		} else if (selection.equals(STARTING_THIS_WEEK)) {
			dateCriteria = com.brabeza.DateCriteria.create(2, currentWeek.getTime(), endOfWeek.getTime());
		} else if (selection.equals(STARTING_THIS_MONTH)) {
			dateCriteria = com.brabeza.DateCriteria.create(2, currentMonth.getTime(), endOfMonth.getTime());
		} else if (selection.equals(STARTING_THIS_QUARTER)) {
			dateCriteria = com.brabeza.DateCriteria.create(2, currentQuarter.getTime(), endOfQuarter.getTime());
		} else if (selection.equals(STARTING_THIS_YEAR)) {
			dateCriteria = com.brabeza.DateCriteria.create(2, firstOfYear.getTime(), endOfYear.getTime());
		} else if (selection.equals(FINISHING_TODAY)) {
			dateCriteria = com.brabeza.DateCriteria.create(3, today.getTime(), endOfDay.getTime());
		} else if (selection.equals(FINISHING_THIS_WEEK)) {
			dateCriteria = com.brabeza.DateCriteria.create(3, currentWeek.getTime(), endOfWeek.getTime());
		} else if (selection.equals(FINISHING_THIS_MONTH)) {
			dateCriteria = com.brabeza.DateCriteria.create(3, currentMonth.getTime(), endOfMonth.getTime());
		} else if (selection.equals(FINISHING_THIS_QUARTER)) {
			dateCriteria = com.brabeza.DateCriteria.create(3, currentQuarter.getTime(), endOfQuarter.getTime());
		} else if (selection.equals(FINISHING_THIS_YEAR)) {
			dateCriteria = com.brabeza.DateCriteria.create(3, firstOfYear.getTime(), endOfYear.getTime());
		} else if (selection.equals(TODAY)) {
			Date startDate = today.getTime();
			Date endDate = endOfDay.getTime();
			// Around a given date the range is fixed; around the current time it is relative.
			dateCriteria = fixedDates ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(THIS_WEEK)) {
			Date startDate = currentWeek.getTime();
			Date endDate = endOfWeek.getTime();
			dateCriteria = fixedDates ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(THIS_MONTH)) {
			Date startDate = currentMonth.getTime();
			Date endDate = endOfMonth.getTime();
			dateCriteria = fixedDates ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(THIS_QUARTER)) {
			Date startDate = currentQuarter.getTime();
			Date endDate = endOfQuarter.getTime();
			dateCriteria = fixedDates ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(THIS_YEAR)) {
			Date startDate = firstOfYear.getTime();
			Date endDate = endOfYear.getTime();
			dateCriteria = fixedDates ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(ON_DATE) && !updating) {
			DatePicker.show(new Date(), ON_DATE);
			// cancelled: restore the previous date choice
			if (DatePicker.result != 1) {
				if (lastDateIndex != dateBox.getSelectedIndex())
					dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
			Date dlgDate = DatePicker.getSelectedDate();
			// If the picker returns no date, the criteria stay null and the column falls back to
			// the match-anything default.
			if (dlgDate != null) dateCriteria = com.brabeza.SingleDateCriteria.create(dlgDate);
		} else if (selection.equals(WITHIN_PERIOD)) {
			DateRangeDialog.show(SPVFrame.instance);
			// Unlike the other dialog choices, a cancel here does not restore the previous entry;
			// the null criteria clear the date column instead.
			if (1 == DateRangeDialog.getResult()) dateCriteria = com.brabeza.PeriodCriteria.create(DateRangeDialog.getStart(), DateRangeDialog.getEnd());
		} else if (selection.equals(WITH_DEADLINES)) {
			dateCriteria = com.brabeza.FilterCriteria.notNullFilter();
		} else if (selection.equals(WITH_FIXED_DATES)) {
			dateCriteria = com.brabeza.FilterCriteria.asapConstraintFilters();
		} else if (selection.equals(FINISHING_AFTER_BASELINE)) {
			dateCriteria = com.brabeza.FilterCriteria.finishingAfterBaselineFilters();
		} else if (selection.equals(INCOMPLETE_BASELINED)) {
			dateCriteria = com.brabeza.DefaultFilterList.createDefaultFilters();
		} else if (selection.equals(STARTING_AFTER_BASELINE)) {
			dateCriteria = com.brabeza.StartingAfterBaselineCriteria.create();
		} else if (selection.equals(MISSED_DEADLINES)) {
			dateCriteria = com.brabeza.MissedDeadlinesCriteria.create();
		}
		// Recorded only after a choice is applied, so it always names the last choice that reached
		// setColumnFilter.
		this.lastDateIndex = dateBox.getSelectedIndex();
		setColumnFilter(FilterColumn.DATE, dateCriteria);
	}

	public JComboBox getDateBox() {
		return dateBox;
	}

	public JComboBox getLevelBox() {
		return levelBox;
	}

	public JComboBox getResourceBox() {
		return resourceBox;
	}

	public JComboBox getStatusBox() {
		return statusBox;
	}

	public JComboBox getTypeBox() {
		return typeBox;
	}

	/**
	 * Returns the constructor flag instead of the component's own visibility, so setVisible does
	 * not change this result.
	 */
	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public void setEnabled(boolean enable) {
		// Child boxes and labels are switched too, because disabling the tool bar alone leaves its
		// children usable.
		Component[] components = this.getComponents();
		for (Component component : components) {
				component.setEnabled(enable);
			}
		super.setEnabled(enable);
	}

	/**
	 * Sets all pulldowns back to their first entry.
	 */
	public void reset() {
		// Index 0 is the All entry in every box, both as built in initialize and after
		// populateLevels or populateResources.
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);
		currentFilter = null;
	}

	/**
	 * Returns the live list that setColumnFilter and applyState modify, not a copy.
	 */
	public ArrayList<String> getSelections() {
		return selections;
	}

	/**
	 * Parses the text of a resource pulldown entry: text with the custom field prefix
	 * becomes a custom field filter, any other text a resource filter.
	 *
	 * @param entry the pulldown entry
	 * @return the parsed criteria
	 */
	private LinkedList<com.brabeza.FilterCriteria> parseFilterText(String entry) {
		LinkedList<com.brabeza.FilterCriteria> filter;
		// The prefix must match the one populateResources puts before custom entries, or those
		// entries would be parsed as resource names.
		String optionPrefix = StringDecoder.decode(encodedLabels[0]) + " ";
		if (entry.startsWith(optionPrefix)) {
			String selection = entry.substring(optionPrefix.length());
			filter = com.brabeza.ResourceGroupCriteria.parse(selection, SPVFrame.getProject());
		} else {
			filter = com.brabeza.ResourceCriteria.parse(entry);
		}
		return filter;
	}

	public FilterState getState() {
		return state;
	}

	/**
	 * The entries are added in column order, so their positions line up with the FilterColumn
	 * ordinals used by setColumnFilter and applyState.
	 */
	private void resetSelections() {
		selections.clear();
		selections.add(STATUS_ALL);
		selections.add(TYPE_ALL);
		selections.add(DATE_ALL);
		selections.add(LEVEL_ALL);
		selections.add(RESOURCE_ALL);
	}

	public void applyState(FilterState theState) {
		// While FilterLock is held, the call does nothing, and even the current state is kept.
		if (FilterLock.isLocked()) return;
		state = theState;
		// Setting the box items below fires their action listeners; the updating flag turns those
		// into plain selection updates.
		updating = true;
		// A description containing the reset marker turns the state into an unnamed one with all
		// five All selections.
		if (state.getDescription().contains(StringDecoder.decode(encodedLabels[3]))) {
			state.setName("");
			resetSelections();
			state.setSelections(selections);
		}
		// theState is the same object as state here, so a state just emptied by the reset branch
		// is checked as well.
		if (theState.isDefault()) {
			getStatusBox().setSelectedIndex(0);
			getTypeBox().setSelectedIndex(0);
			getDateBox().setSelectedIndex(0);
			getLevelBox().setSelectedIndex(0);
			getResourceBox().setSelectedIndex(0);
		} else {
			ArrayList<String> theSelections = theState.getSelections();
			// Each stored filter text is mapped back to the entry that produced it. Text never
			// seen in this session is passed through labelOf unchanged, and a non-editable box
			// ignores it if no entry matches.
			getStatusBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.STATUS.ordinal())));
			getTypeBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.TYPE.ordinal())));
			getDateBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.DATE.ordinal())));
			getLevelBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.LEVEL.ordinal())));
			getResourceBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.RESOURCE.ordinal())));
			// The saved texts are copied in after the boxes are set, overwriting whatever the
			// listener-driven updates wrote, so the list ends up exactly as saved.
			selections.clear();
			selections.addAll(theSelections);
		}
		updating = false;
	}

	/**
	 * Falls back to the key itself for texts not produced through setColumnFilter, such as the
	 * initial All labels.
	 */
	private Object labelOf(String key) {
		return labels.containsKey(key) ? labels.get(key) : key;
	}

	/**
	 * Each of the five columns gets the text of the shared default criteria list.
	 */
	public void refreshSelections() {
		com.brabeza.ProjectContext project = SPVFrame.getProject();
		this.selections.set(FilterColumn.STATUS.ordinal(), project.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.TYPE.ordinal(), project.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.DATE.ordinal(), project.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.LEVEL.ordinal(), project.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.RESOURCE.ordinal(), project.createFilterFromCriteria(criteria));
	}

	public void onRefresh() {
	}

	public void onClear() {
	}

	/**
	 * Only a non-empty load with a source changes the level box; without a source, refreshing is
	 * raised and cleared with no other effect.
	 */
	public void onSubProjectLoaded(com.brabeza.ProjectTask task, List<com.brabeza.ProjectTask> loadedTasks) {
		if (loadedTasks != null && loadedTasks.size() > 0) {
			refreshing = true;
			if (source != null) {
				populateLevels(source.getMaxOutlineLevel());
			}
			refreshing = false;
		}
	}

	@Override
	public void onResourcesLoaded(List<com.brabeza.ResourceEntry> resources) {
		if (resources != null && resources.size() > 0) {
			refreshing = true;
			populateResources();
			refreshing = false;
		}
	}

	/**
	 * Rebuilds both the level and resource boxes under one refreshing period.
	 */
	public void onMaxOutlineLevel(int count) {
		refreshing = true;
		populateLevels(count);
		populateResources();
		refreshing = false;
	}

	/**
	 * With count 3, the box holds All, Summary, then 1, 2 and 3. A count of zero or less leaves
	 * only the first two entries.
	 */
	private void populateLevels(int count) {
		JComboBox levels = getLevelBox();
		Object chosen = levels.getSelectedItem();
		levels.removeAllItems();
		levels.addItem(LEVEL_ALL);
		levels.addItem(LEVEL_SUMMARY);
		for (int i = 1; i <= count; i++) {
			levels.addItem(String.valueOf(i));
		}
		// If the old choice no longer exists, the first entry stays selected: the rebuilt model
		// selects the first item added, and a non-editable box ignores an unknown item.
		levels.setSelectedItem(chosen);
	}

	private void populateResources() {
		LinkedList<com.brabeza.ResourceEntry> resources;
		try {
			resources = SPVFrame.getProject().getResources();
		} catch (OutOfMemoryError om) {
			throw om;
		} catch (Exception e) {
			Alerts.error(encodedLabels[1]);
			return;
		}
		LinkedList<String> names = new LinkedList<>();
		for (com.brabeza.ResourceEntry resource : resources) {
			String name = resource.getName();
			// Nameless or empty-named resources are skipped; the rest are sorted in case-sensitive
			// natural String order.
			if (name != null && name.length() > 0) names.add(name);
		}
		Collections.sort(names);

		JComboBox box = getResourceBox();
		Object chosen = box.getSelectedItem();
		box.removeAllItems();
		box.addItem(RESOURCE_ALL);
		for (String name : names) {
			box.addItem(name);
		}

		// Custom entries follow the sorted names unsorted, in the name set's own iteration order,
		// and carry the same prefix that parseFilterText looks for.
		String customPrefix = StringDecoder.decode(encodedLabels[0]) + " ";
		Iterator<String> catIter = SPVFrame.getProject().getResourceNameSet().iterator();
		while (catIter.hasNext()) box.addItem(customPrefix + catIter.next());
		// Restoring follows the same rule as in populateLevels: a vanished choice leaves the All
		// entry selected.
		box.setSelectedItem(chosen);
	}

	public static int flag = 0;

	/**
	 * Used by index: 0 is the custom resource entry prefix, 1 the resource load error, 2 the tool
	 * bar label, 3 the reset marker checked in applyState, 4 the busy alert.
	 */
	private static final String[] encodedLabels = {
			toText(xorChars("")),
			toText(xorChars("")),
			toText(xorChars("")),
			"(reset)",
			toText(xorChars(""))
	};

	/**
	 * These static helpers let other classes in the package reach the bar's private fields and
	 * methods.
	 */
	static FilterListener getListener(FilterToolBar toolBar) {
		return toolBar.listener;
	}

	static boolean checkPermissionFor(FilterToolBar toolBar) {
		return toolBar.warnIfBusy();
	}

	static void setColumnFilterFor(FilterToolBar toolBar, FilterColumn column, LinkedList list) {
		toolBar.setColumnFilter(column, list);
	}

	static JComboBox statusBoxOf(FilterToolBar toolBar) {
		return toolBar.statusBox;
	}

	static JComboBox dateBoxOf(FilterToolBar toolBar) {
		return toolBar.dateBox;
	}

	static JComboBox levelBoxOf(FilterToolBar toolBar) {
		return toolBar.levelBox;
	}

	static JComboBox resourceBoxOf(FilterToolBar toolBar) {
		return toolBar.resourceBox;
	}

	static boolean isRefreshing(FilterToolBar toolBar) {
		return toolBar.refreshing;
	}

	static LinkedList parseFilterTextFor(FilterToolBar toolBar, String text) {
		return toolBar.parseFilterText(text);
	}

	// first step of the string decoding: only single characters are masked here
	private static char[] xorChars(String input) {
		char[] output = input.toCharArray();
		int length;
		do {
			length = output.length;
			// Only an input of exactly one character is changed; any other length is returned as
			// it came in.
			if (length != 1) {
				return output;
			}
		} while (length == 0);
		output[0] ^= 0x71;
		return output;
	}

	// second step of the string decoding: xor with a repeating five-value key
	private static String toText(char[] c) {
		// Works in place on the given array: each character is XORed with the key value for its
		// position modulo five, so positions 0 and 5 share a key.
		int length = c.length;
		if (length == 0) return "";
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 113;
					break;
			}
			c[i] = (char) (c[i] ^ key);
			i++;
		} while (i < length);
		// The result is interned, so equal decoded strings share one instance.
		return new String(c).intern();
	}

}
