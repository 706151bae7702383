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
public class FilterToolBar extends JToolBar implements Filterable, ViewListener {
	private JComboBox<String> typeBox, statusBox, dateBox, levelBox, resourceBox;
	private FilterListener listener = null;
	net.sf.mpxj.Filter currentFilter = null;
	// index of the last applied date choice, restored when the range dialog is cancelled
	private int lastDateIndex = 0;
	// Is this pane visible?
	private boolean visible = false;	
	FilterSupport helper;
	LinkedList<com.brabeza.FilterCriteria> criteria = null;
	FilterState state = null;
	private boolean updating = false;
	// store listeners so they can be uninstalled/reinstalled...
	private Action levelListener = null;
	private Action resourceListener = null;
	// optional source for the outline level count
	private TaskTableModel source = null;

	private boolean refreshing = false;

	private ArrayList<String> selections = null;
	// the pulldown entry that made each filter key, shown again when a state is restored
	private final HashMap<String, Object> labels = new HashMap<>();
	public static final String STATUS_ALL = "All Tasks";

	public static final String TYPE_ALL = "All Types";

	public static final String DATE_ALL = "All Dates";

	public static final String LEVEL_ALL = "All Levels";

	public static final String RESOURCE_ALL = "All Resources";
	public static final String WEEK_ROLLING_2 = "Starting This Week";
	public static final String WEEK_ROLLING_3 = "Finishing This Week";
	public static final String MONTH_ROLLING_2 = "Starting This Month";
	public static final String MONTH_ROLLING_3 = "Finishing This Month";
	public static final String DAY_ROLLING_2 = "Starting Today";
	public static final String DAY_ROLLING_3 = "Finishing Today";
	public static final String QUARTER_ROLLING_2 = "Starting This Quarter";
	public static final String QUARTER_ROLLING_3 = "Finishing This Quarter";
	public static final String YEAR_ROLLING_2 = "Starting This Year";
	public static final String YEAR_ROLLING_3 = "Finishing This Year";
	public static final String DAY_OPT_2 = "Today";
	public static final String WEEK_OPT_2 = "This Week";
	public static final String MONTH_OPT_2 = "This Month";
	public static final String QUARTER_OPT_2 = "This Quarter";
	public static final String YEAR_OPT_2 = "This Year";

	public static final String DATE_PRESET_6 = "Missed Deadlines";
	public static final String MONTH_SELECT = "Date Range...";
	public static final String DATE_PICKER = "On Date...";
	public static final String YEAR_SELECT = "Within Period...";
	public static final String DATE_PRESET_1 = "Tasks With Deadlines";
	public static final String DATE_PRESET_2 = "Tasks With Fixed Dates";
	public static final String DATE_PRESET_3 = "Finishing After Baseline";
	public static final String DATE_PRESET_4 = "Incomplete Baselined Tasks";
	public static final String DATE_PRESET_5 = "Starting After Baseline";
	public static final String STATUS_OPT_2 = "Incomplete Tasks";
	public static final String STATUS_OPT_3 = "Unstarted Tasks";
	public static final String STATUS_OPT_1 = "Completed Tasks";
	public static final String STATUS_OPT_4 = "In Progress Tasks";
	public static final String STATUS_OPT_5 = "Slipping Tasks";
	public static final String STATUS_OPT_6 = "Cost Overbudget";
	public static final String STATUS_OPT_7 = "Work Overbudget";

	public static final String TYPE_OPT_3 = "Critical Tasks";
	public static final String TYPE_OPT_1 = "Milestones";
	public static final String TYPE_OPT_2 = "Summary Tasks";
	public static final String TYPE_OPT_4 = "Estimated Durations";

	public static final String RESOURCE_OPT_1 = StringDecoder.decode(toText(xorChars("")));
	public static final String RESOURCE_OPT_2 = StringDecoder.decode(toText(xorChars("")));
	public static final String RESOURCE_OPT_3 = StringDecoder.decode(toText(xorChars("")));

	public static final String LEVEL_NONE = "Summary Levels";

	public FilterToolBar(String title, FilterListener listener, boolean visible) {
		super(title);
		this.visible = visible;
		initialize(listener);
	}

	public FilterToolBar(String title, FilterListener listener, TaskTableModel source) {
		super(title);
		this.visible = true;
		this.source = source;
		initialize(listener);
	}

	private void setColumnFilter(FilterColumn columnIndex, LinkedList<com.brabeza.FilterCriteria> crit) {
		if (null == crit) crit = criteria;
		String text = SPVFrame.getProject().createFilterFromCriteria(crit);
		selections.set(columnIndex.ordinal(), text);
		JComboBox[] boxes = {statusBox, typeBox, dateBox, levelBox, resourceBox};
		labels.put(text, boxes[columnIndex.ordinal()].getSelectedItem());
		if (!updating) {
			state = new FilterState(state.getName(), selections);
			if (SPVFrame.isHistoryEnabled() && !HistoryNavigator.isNavigating()) {
				SPVFrame.addHistoryEntry(new HistoryEntry(ViewManager.getInstance().getCurrentView(),
						new FilterState(state.getName(), selections)));
			}
			listener.filterChanged(false, this);
		}
	}

	public void initialize(FilterListener listener) {
		ViewRegistry.getInstance().register(this);
		this.listener = listener;
		setFloatable(false);
		add(new JLabel(StringDecoder.decode(encodedLabels[2])));
		addSeparator();

		helper = new FilterSupport(this);

		this.selections = new ArrayList<>(FilterColumn.values().length);
		resetSelections();
		state = new FilterState("", selections);

		// Set up status pulldown choices
		Vector<String> ss = new Vector<>();
		ss.addElement(STATUS_ALL);
		ss.addElement(STATUS_OPT_1);
		ss.addElement(STATUS_OPT_4);
		ss.addElement(STATUS_OPT_3);
		ss.addElement(STATUS_OPT_2);
		ss.addElement(STATUS_OPT_7);
		ss.addElement(STATUS_OPT_6);
		ss.addElement(STATUS_OPT_5);
		statusBox = new JComboBox<>(ss);
		statusBox.setMaximumSize(statusBox.getPreferredSize());
		add(statusBox);
		addSeparator();

		// Set up type pulldown choices
		Vector<String> st = new Vector<>();
		st.addElement(TYPE_ALL);
		st.addElement(TYPE_OPT_1);
		st.addElement(TYPE_OPT_2);
		st.addElement(TYPE_OPT_3);
		st.addElement(TYPE_OPT_4);
		typeBox = new JComboBox<>(st);
		typeBox.setMaximumSize(typeBox.getPreferredSize());
		add(typeBox);
		addSeparator();

		// Set up date pulldown choices
		Vector<String> sd = new Vector<>();
		sd.addElement(DATE_ALL);
		sd.addElement(DAY_OPT_2);
		sd.addElement(MONTH_SELECT);
		sd.addElement(WEEK_ROLLING_2);
		sd.addElement(WEEK_ROLLING_3);
		sd.addElement(MONTH_ROLLING_2);
		sd.addElement(MONTH_ROLLING_3);
		sd.addElement(DATE_PICKER);
		sd.addElement(DATE_PRESET_1);
		sd.addElement(DATE_PRESET_2);
		sd.addElement(DATE_PRESET_3);
		sd.addElement(DATE_PRESET_4);
		sd.addElement(DATE_PRESET_5);
		sd.addElement(DATE_PRESET_6);
		if (!visible) {
			sd.addElement(DAY_ROLLING_2);
			sd.addElement(DAY_ROLLING_3);
			sd.addElement(QUARTER_ROLLING_2);
			sd.addElement(QUARTER_ROLLING_3);
			sd.addElement(YEAR_ROLLING_2);
			sd.addElement(YEAR_ROLLING_3);
			sd.addElement(WEEK_OPT_2);
			sd.addElement(MONTH_OPT_2);
			sd.addElement(QUARTER_OPT_2);
			sd.addElement(YEAR_OPT_2);
		}
		dateBox = new JComboBox<>(sd);
		dateBox.setMaximumSize(dateBox.getPreferredSize());
		add(dateBox);
		addSeparator();


		criteria = new LinkedList<>();
		criteria.add(new com.brabeza.FilterCriteria(0, net.sf.mpxj.TestOperator.IS_ANY_VALUE, null, null, true));

		// Set up Level choices
		Vector<String> sl = new Vector<>();
		sl.addElement(LEVEL_ALL);
		sl.addElement(LEVEL_NONE);
		levelBox = new JComboBox<>(sl);
		levelBox.setMaximumSize(new Dimension((int) levelBox.getPreferredSize().getWidth(), (int) levelBox.getPreferredSize().getHeight()));
		add(levelBox);
		addSeparator();

		// Set up Resource choices
		Vector<String> sr = new Vector<>();
		sr.addElement(RESOURCE_ALL);
		resourceBox = new JComboBox<>(sr);
		resourceBox.setMaximumSize(new Dimension(200, (int) resourceBox.getPreferredSize().getHeight()));
		add(resourceBox);
		addSeparator();

		statusBox.addActionListener(new StatusBoxListener(this, STATUS_ALL));

		typeBox.addActionListener(new TypeBoxListener(this, TYPE_ALL));

		dateBox.addActionListener(new DateBoxAction(this, DATE_ALL));

		installLevelListener();
		installResourceListener();
	}

	private void installLevelListener() {
		if (levelListener != null) levelBox.removeActionListener(levelListener);
		levelListener = new LevelBoxAction(this);
		levelBox.addActionListener(levelListener);
	}

	private void installResourceListener() {
		if (resourceListener != null) resourceBox.removeActionListener(resourceListener);
		resourceListener = new ResourceBoxAction(this);
		resourceBox.addActionListener(resourceListener);
	}

	private boolean warnIfBusy() {
		if (PreviewLauncher.isExclusionSet())
			Alerts.alert(10, encodedLabels[4]);
		return PreviewLauncher.isExclusionSet();
	}

	public void applyDateSelection(String id, GregorianCalendar date) {
		boolean showOptionAsFileTime = false;
		String selection = id.equals("") ? (String) dateBox.getSelectedItem() : id;

		// start of the given (or current) day until one second before the next day
		GregorianCalendar now = new GregorianCalendar();
		if (date != null) {
			now.setTimeInMillis(date.getTimeInMillis());
			showOptionAsFileTime = true;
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
		int daysElapsed = (now.get(GregorianCalendar.DAY_OF_WEEK) - now.getFirstDayOfWeek());
		if (daysElapsed < 0) {
			daysElapsed += 7;
		}
		GregorianCalendar currentWeek = (GregorianCalendar) now.clone();
		currentWeek.add(GregorianCalendar.DAY_OF_MONTH, -daysElapsed);
		CalendarAdvancer.align(currentWeek, false);
		GregorianCalendar endOfWeek = (GregorianCalendar) currentWeek.clone();
		endOfWeek.add(GregorianCalendar.DAY_OF_MONTH, 7);
		endOfWeek.add(GregorianCalendar.SECOND, -1);

		// create first of month
		GregorianCalendar currentMonth = (GregorianCalendar) now.clone();
		CalendarAdvancer.align(currentMonth, true);
		GregorianCalendar endOfMonth = (GregorianCalendar) currentMonth.clone();
		endOfMonth.add(GregorianCalendar.MONTH, 1);
		endOfMonth.add(GregorianCalendar.SECOND, -1);

		// create first of quarter
		int quadrant = CalendarAdvancer.quarterOf(now.get(GregorianCalendar.MONTH));
		GregorianCalendar currentQuarter = (GregorianCalendar) now.clone();
		currentQuarter.set(GregorianCalendar.MONTH, 3 * quadrant - 3);
		CalendarAdvancer.align(currentQuarter, true);
		GregorianCalendar endOfQuarter = (GregorianCalendar) currentQuarter.clone();
		endOfQuarter.add(GregorianCalendar.MONTH, 3);
		endOfQuarter.add(GregorianCalendar.SECOND, -1);

		// create first of year
		GregorianCalendar firstOfYear = (GregorianCalendar) now.clone();
		CalendarAdvancer.align(firstOfYear, true);
		firstOfYear.set(GregorianCalendar.MONTH, 0);
		GregorianCalendar endOfYear = (GregorianCalendar) firstOfYear.clone();
		endOfYear.add(GregorianCalendar.YEAR, 1);
		endOfYear.add(GregorianCalendar.SECOND, -1);

		LinkedList<com.brabeza.FilterCriteria> roll = null;
		if (selection.equals(DATE_ALL)) {
			this.lastDateIndex = dateBox.getSelectedIndex();
			setColumnFilter(FilterColumn.DATE, roll);
			return;
		} else if (selection.equals(MONTH_SELECT) && !updating) {
			DateRangeDialog.show(SPVFrame.instance);
			// cancelled: restore the previous date choice
			if (1 != DateRangeDialog.getResult()) {
				if (lastDateIndex != dateBox.getSelectedIndex())
					dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
			roll = com.brabeza.FixedDateRangeCriteria.create(DateRangeDialog.getStart(), DateRangeDialog.getEnd());
		} else if (selection.equals(DAY_ROLLING_2)) {
			roll = com.brabeza.DateCriteria.create(2, today.getTime(), endOfDay.getTime());
		} else if (selection.equals(WEEK_ROLLING_2)) {
			roll = com.brabeza.DateCriteria.create(2, currentWeek.getTime(), endOfWeek.getTime());
		} else if (selection.equals(MONTH_ROLLING_2)) {
			roll = com.brabeza.DateCriteria.create(2, currentMonth.getTime(), endOfMonth.getTime());
		} else if (selection.equals(QUARTER_ROLLING_2)) {
			roll = com.brabeza.DateCriteria.create(2, currentQuarter.getTime(), endOfQuarter.getTime());
		} else if (selection.equals(YEAR_ROLLING_2)) {
			roll = com.brabeza.DateCriteria.create(2, firstOfYear.getTime(), endOfYear.getTime());
		} else if (selection.equals(DAY_ROLLING_3)) {
			roll = com.brabeza.DateCriteria.create(3, today.getTime(), endOfDay.getTime());
		} else if (selection.equals(WEEK_ROLLING_3)) {
			roll = com.brabeza.DateCriteria.create(3, currentWeek.getTime(), endOfWeek.getTime());
		} else if (selection.equals(MONTH_ROLLING_3)) {
			roll = com.brabeza.DateCriteria.create(3, currentMonth.getTime(), endOfMonth.getTime());
		} else if (selection.equals(QUARTER_ROLLING_3)) {
			roll = com.brabeza.DateCriteria.create(3, currentQuarter.getTime(), endOfQuarter.getTime());
		} else if (selection.equals(YEAR_ROLLING_3)) {
			roll = com.brabeza.DateCriteria.create(3, firstOfYear.getTime(), endOfYear.getTime());
		} else if (selection.equals(DAY_OPT_2)) {
			Date startDate = today.getTime();
			Date endDate = endOfDay.getTime();
			roll = showOptionAsFileTime ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(WEEK_OPT_2)) {
			Date startDate = currentWeek.getTime();
			Date endDate = endOfWeek.getTime();
			roll = showOptionAsFileTime ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(MONTH_OPT_2)) {
			Date startDate = currentMonth.getTime();
			Date endDate = endOfMonth.getTime();
			roll = showOptionAsFileTime ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(QUARTER_OPT_2)) {
			Date startDate = currentQuarter.getTime();
			Date endDate = endOfQuarter.getTime();
			roll = showOptionAsFileTime ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(YEAR_OPT_2)) {
			Date startDate = firstOfYear.getTime();
			Date endDate = endOfYear.getTime();
			roll = showOptionAsFileTime ? com.brabeza.FixedDateRangeCriteria.create(startDate, endDate) : com.brabeza.RelativeDateRangeCriteria.create(startDate, endDate);
		} else if (selection.equals(DATE_PICKER) && !updating) {
			DatePicker.show(new Date(), DATE_PICKER);
			// cancelled: restore the previous date choice
			if (DatePicker.result != 1) {
				if (lastDateIndex != dateBox.getSelectedIndex())
					dateBox.setSelectedIndex(lastDateIndex);
				return;
			}
			Date dlgDate = DatePicker.getSelectedDate();
			if (dlgDate != null) roll = com.brabeza.SingleDateCriteria.create(dlgDate);
		} else if (selection.equals(YEAR_SELECT)) {
			DateRangeDialog.show(SPVFrame.instance);
			if (1 == DateRangeDialog.getResult()) roll = com.brabeza.PeriodCriteria.create(DateRangeDialog.getStart(), DateRangeDialog.getEnd());
		} else if (selection.equals(DATE_PRESET_1)) {
			roll = com.brabeza.FilterCriteria.notNullFilter();
		} else if (selection.equals(DATE_PRESET_2)) {
			roll = com.brabeza.FilterCriteria.asapConstraintFilters();
		} else if (selection.equals(DATE_PRESET_3)) {
			roll = com.brabeza.FilterCriteria.finishingAfterBaselineFilters();
		} else if (selection.equals(DATE_PRESET_4)) {
			roll = com.brabeza.DefaultFilterList.createDefaultFilters();
		} else if (selection.equals(DATE_PRESET_5)) {
			roll = com.brabeza.StartingAfterBaselineCriteria.create();
		} else if (selection.equals(DATE_PRESET_6)) {
			roll = com.brabeza.MissedDeadlinesCriteria.create();
		}
		this.lastDateIndex = dateBox.getSelectedIndex();
		setColumnFilter(FilterColumn.DATE, roll);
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

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public void setEnabled(boolean enable) {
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
		statusBox.setSelectedIndex(0);
		typeBox.setSelectedIndex(0);
		dateBox.setSelectedIndex(0);
		levelBox.setSelectedIndex(0);
		resourceBox.setSelectedIndex(0);
		currentFilter = null;
	}

	public ArrayList<String> getSelections() {
		return selections;
	}

	/**
	 * Parses the text of a resource pulldown entry: text with the custom field prefix
	 * becomes a custom field filter, any other text a resource filter.
	 *
	 * @param criteria the pulldown entry
	 * @return the parsed criteria
	 */
	private LinkedList<com.brabeza.FilterCriteria> parseFilterText(String criteria) {
		LinkedList<com.brabeza.FilterCriteria> filter;
		String optionPrefix = StringDecoder.decode(encodedLabels[0]) + " ";
		if (criteria.startsWith(optionPrefix)) {
			String selection = criteria.substring(optionPrefix.length());
			filter = com.brabeza.ResourceGroupCriteria.parse(selection, SPVFrame.getProject());
		} else {
			filter = com.brabeza.ResourceCriteria.parse(criteria);
		}
		return filter;
	}

	public FilterState getState() {
		return state;
	}

	private void resetSelections() {
		selections.clear();
		selections.add(STATUS_ALL);
		selections.add(TYPE_ALL);
		selections.add(DATE_ALL);
		selections.add(LEVEL_ALL);
		selections.add(RESOURCE_ALL);
	}

	public void applyState(FilterState theState) {
		if (FilterLock.isLocked()) return;
		state = theState;
		updating = true;
		if (state.getDescription().contains(StringDecoder.decode(encodedLabels[3]))) {
			state.setName("");
			resetSelections();
			state.setSelections(selections);
		}
		if (theState.isDefault()) {
			getStatusBox().setSelectedIndex(0);
			getTypeBox().setSelectedIndex(0);
			getDateBox().setSelectedIndex(0);
			getLevelBox().setSelectedIndex(0);
			getResourceBox().setSelectedIndex(0);
		} else {
			ArrayList<String> theSelections = theState.getSelections();
			getStatusBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.STATUS.ordinal())));
			getTypeBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.TYPE.ordinal())));
			getDateBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.DATE.ordinal())));
			getLevelBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.LEVEL.ordinal())));
			getResourceBox().setSelectedItem(labelOf(theSelections.get(FilterColumn.RESOURCE.ordinal())));
			selections.clear();
			selections.addAll(theSelections);
		}
		updating = false;
	}

	private Object labelOf(String key) {
		return labels.containsKey(key) ? labels.get(key) : key;
	}

	public void refreshSelections() {
		com.brabeza.ProjectContext db = SPVFrame.getProject();
		this.selections.set(FilterColumn.STATUS.ordinal(), db.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.TYPE.ordinal(), db.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.DATE.ordinal(), db.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.LEVEL.ordinal(), db.createFilterFromCriteria(criteria));
		selections.set(FilterColumn.RESOURCE.ordinal(), db.createFilterFromCriteria(criteria));
	}

	public void onRefresh() {
	}

	public void onClear() {
	}

	public void onSelect(com.brabeza.ProjectTask event, List<com.brabeza.ProjectTask> selection) {
		if (selection != null && selection.size() > 0) {
			refreshing = true;
			if (source != null) {
				populateLevels(source.getMaxOutlineLevel());
			}
			refreshing = false;
		}
	}

	@Override
	public void onLoad(List<com.brabeza.ResourceEntry> list) {
		if (list != null && list.size() > 0) {
			refreshing = true;
			populateResources();
			refreshing = false;
		}
	}

	public void onMaxOutlineLevel(int count) {
		refreshing = true;
		populateLevels(count);
		populateResources();
		refreshing = false;
	}

	private void populateLevels(int count) {
		JComboBox levels = getLevelBox();
		Object chosen = levels.getSelectedItem();
		levels.removeAllItems();
		levels.addItem(LEVEL_ALL);
		levels.addItem(LEVEL_NONE);
		for (int i = 1; i <= count; i++) {
			levels.addItem(String.valueOf(i));
		}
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
			if (name != null && name.length() > 0) names.add(name);
		}
		Collections.sort(names);

		JComboBox list = getResourceBox();
		Object chosen = list.getSelectedItem();
		list.removeAllItems();
		list.addItem(RESOURCE_ALL);
		for (String name : names) {
			list.addItem(name);
		}

		String customPrefix = StringDecoder.decode(encodedLabels[0]) + " ";
		Iterator<String> catIter = SPVFrame.getProject().getResourceNameSet().iterator();
		while (catIter.hasNext()) list.addItem(customPrefix + catIter.next());
		list.setSelectedItem(chosen);
	}

	public static int flag = 0;

	private static final String[] encodedLabels = {
			toText(xorChars("")),
			toText(xorChars("")),
			toText(xorChars("")),
			"(reset)",
			toText(xorChars(""))
	};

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
			if (length != 1) {
				return output;
			}
		} while (length == 0);
		output[0] ^= 0x71;
		return output;
	}

	// second step of the string decoding: xor with a repeating five-value key
	private static String toText(char[] c) {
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
		return new String(c).intern();
	}

}
