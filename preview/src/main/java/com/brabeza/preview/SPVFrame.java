/*
 * Main window of the project viewer: a task table and a resource-usage tab, under menus, a button
 * tool bar and a filter bar. Almost all state is static and is filled by the one private
 * constructor, so start must run before open or any other static helper. open loads a file into
 * the task model, columns, filter bar, history and usage view, then enables the usage tab.
 * Subprojects and a resource pool are merged into the loaded project later, on request. Each slow
 * load shows the wait cursor and restores it in a finally block.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.ColumnAlignment;
import com.brabeza.ColumnDef;
import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;
import com.brabeza.AssignmentEntry;

public class SPVFrame extends JFrame implements ToolbarOwner
{
    static final String TITLE = "Brabeza Project Viewer";
    /**
     * Set once by start. Helpers that show dialogs or change the cursor go through it.
     */
    public static SPVFrame instance;
    public static int counter = 0;
    private static ProjectContext project;
    private static TaskTableModel taskModel;
    private static JTable taskTable;
    private static boolean saved = true;
    /**
     * Pixels per outline level. It sets both the name indent and the click zone that toggles a
     * row.
     */
    private static final int INDENT = 14;
    /**
     * Field numbers of the task columns used when the file has no view, looked up in the task
     * model in this order.
     */
    private static final int[] DEFAULT_COLUMNS = {0, 1, 4, 2, 3, 188, 6};
    static SplitTablePanel usageView;
    static JTabbedPane views;
    static final ViewManager viewManager = new ViewManager();
    static final KeyTracker keyTracker = new KeyTracker();
    /**
     * Remembers the task selected before expand or collapse, so takePendingSelection can select it
     * again.
     */
    private static PendingSelection pending;
    private final ViewSettings settings = new ViewSettings();
    static FilterToolBar filterBar;
    /**
     * Off until the first open and while open resets the filters. Other code reads it through
     * isHistoryEnabled.
     */
    private static boolean historyEnabled = false;
    /**
     * Built on first use and then reused. It is modeless, so the main window stays usable.
     */
    private static JDialog taskForm;

    /**
     * Builds menus, tool bars, the task table with its renderer and click handlers, and both view
     * tabs. The filter bar and usage tab start disabled because no project is loaded yet.
     */
    private SPVFrame() {
        super(TITLE);
        setIconImage(PreviewLauncher.getIconImage());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        PreviewLauncher.applyFonts(this);

        final JMenuBar menuBar = new JMenuBar();
        final JMenu fileMenu = new JMenu("File");
        fileMenu.add(new AbstractAction("Open...") {
            public void actionPerformed(final ActionEvent e) {
                // A null project path starts the chooser in its default directory.
                final JFileChooser chooser = new JFileChooser(getProjectFile());
                if (chooser.showOpenDialog(instance) == JFileChooser.APPROVE_OPTION) {
                    open(chooser.getSelectedFile().getPath());
                }
            }
        });
        fileMenu.add(new AbstractAction("Save As...") {
            public void actionPerformed(final ActionEvent e) {
                PreviewLauncher.saveFileDialog();
            }
        });
        fileMenu.add(new AbstractAction("Merge Resource Pool...") {
            public void actionPerformed(final ActionEvent e) {
                mergeResourcePool();
            }
        });
        fileMenu.add(new AbstractAction("Exit") {
            public void actionPerformed(final ActionEvent e) {
                System.exit(0);
            }
        });
        menuBar.add(fileMenu);
        final SearchMenu searchMenu = new SearchMenu();
        menuBar.add(searchMenu);
        final JMenu toolsMenu = new JMenu("Tools");
        toolsMenu.add(new AbstractAction("Options...") {
            public void actionPerformed(final ActionEvent e) {
                OptionsDialog.show(instance);
            }
        });
        toolsMenu.add(new AbstractAction("Update Task...") {
            public void actionPerformed(final ActionEvent e) {
                // A view row index, mapped to a model row through visibleRowAt below.
                final int row = taskTable.getSelectedRow();
                if (project == null || row < 0) {
                    Alerts.showMessage(10, "Select a task first.");
                    return;
                }
                TaskUpdatePanel.validateSetup();
                if (SettingsRegistry.getInstance().isIncomplete()) {
                    return;
                }
                // one form: its parts are static
                if (taskForm == null) {
                    taskForm = new JDialog(instance, "Update Task", false);
                    taskForm.getContentPane().add(new TaskUpdatePanel(new Dimension(700, 200), 5, 5));
                }
                // Set on every opening, so the reused form shows the current selection.
                TaskUpdatePanel.setTask(taskModel.getRow(taskModel.visibleRowAt(row)));
                TaskUpdatePanel.reset();
                taskForm.setSize(730, 300);
                taskForm.setLocationRelativeTo(instance);
                taskForm.setVisible(true);
            }
        });
        menuBar.add(toolsMenu);
        final JMenu helpMenu = new JMenu("Help");
        helpMenu.add(new ToolbarAction(this, "Help", null, "help"));
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(new SearchBox(searchMenu).combo);
        filterBar = new FilterToolBar("Filter", new FilterApplier(), true);
        filterBar.setEnabled(false);
        toolBar.add(new AbstractAction("Back") {
            public void actionPerformed(final ActionEvent e) {
                HistoryNavigator.back(filterBar);
            }
        });
        // Must exist before any expand or collapse key arrives, as handleKey uses it without a
        // null check.
        pending = PendingSelection.create(this);
        toolBar.add(new ToolbarAction(this, "Expand All", null, "expand"));
        toolBar.add(new ToolbarAction(this, "Collapse All", null, "collapse"));
        toolBar.add(new PredecessorAction(this, "Predecessors"));
        toolBar.add(new CurrentPanelAction(this, "Zoom", null));
        toolBar.add(new ToolbarAction(this, "Help", null, "help"));
        // the filter pulldowns get a row of their own below the buttons
        final JPanel toolBars = new JPanel(new BorderLayout());
        toolBars.add(toolBar, BorderLayout.NORTH);
        toolBars.add(filterBar, BorderLayout.SOUTH);
        getContentPane().add(toolBars, BorderLayout.NORTH);

        taskModel = new TaskTableModel();
        taskTable = new JTable(taskModel);
        taskTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Columns come only from showViewColumns, so a model structure change must not rebuild
        // them.
        taskTable.setAutoCreateColumnsFromModel(false);
        showViewColumns();
        // the dates are drawn anew in the date order and separator chosen in the options
        final ChangeListener repaintDates = (setting, oldValue, newValue) -> taskTable.repaint();
        SettingsRegistry.getDateOrder().addChangeListener(repaintDates);
        SettingsRegistry.getSeparator().addChangeListener(repaintDates);
        taskTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean focus, final int row, final int column) {
                // Dates are shown as short dates in the current date order and separator; other
                // values pass through.
                super.getTableCellRendererComponent(table, value instanceof Date ? DateFormats.formatWithShortDate((Date) value) : value, selected, focus, row, column);
                final ColumnDef def = taskModel.getColumn(table.convertColumnIndexToModel(column));
                // Anything other than right or center alignment is drawn left.
                setHorizontalAlignment(def.getAlignment() == ColumnAlignment.RIGHT ? RIGHT : def.getAlignment() == ColumnAlignment.CENTER ? CENTER : LEFT);
                if (def.getFieldNumber() == 1) {
                    final int index = taskModel.visibleRowAt(row);
                    final Integer uid = taskModel.getRow(index).getUniqueId();
                    // Three spaces keep leaf names level with "+ " and "- ". The sign follows the
                    // tree state of the row's unique id.
                    final String marker = !taskModel.hasChildren(index) ? "   " : taskModel.getTreeState().isExpanded(uid) ? "- " : "+ ";
                    setText(marker + (value == null ? "" : value));
                    // The left padding is INDENT times field 8 minus one, e.g. 28 pixels when it
                    // is 3 and none when it is 1.
                    setBorder(BorderFactory.createEmptyBorder(0, INDENT * ((Integer) taskModel.getRow(index).getField(8) - 1), 0, 0));
                }
                return this;
            }
        });
        // a click left of a summary task's name collapses or expands it
        taskTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                final int row = taskTable.rowAtPoint(e.getPoint());
                final int column = taskTable.columnAtPoint(e.getPoint());
                if (row < 0 || column < 0 || taskModel.getColumn(taskTable.convertColumnIndexToModel(column)).getFieldNumber() != 1) {
                    return;
                }
                final int index = taskModel.visibleRowAt(row);
                final int x = e.getX() - taskTable.getCellRect(row, column, false).x;
                // The zone ends one step past the indent, e.g. x below 42 when field 8 is 3, so it
                // covers the marker. A double click anywhere in the cell also toggles the row.
                if (taskModel.hasChildren(index) && (x < INDENT * (Integer) taskModel.getRow(index).getField(8) || e.getClickCount() == 2)) {
                    toggleRow(row);
                }
            }
        });
        // a click on a task's hyperlink opens it
        taskTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(final MouseEvent e) {
                final int row = taskTable.rowAtPoint(e.getPoint());
                final int column = taskTable.columnAtPoint(e.getPoint());
                // Only the column of field 186, the field openLink reads as the address, reacts.
                if (row > -1 && column > -1 && taskModel.getColumn(taskTable.convertColumnIndexToModel(column)).getFieldNumber() == 186) {
                    openLink(taskModel.getRow(taskModel.visibleRowAt(row)));
                }
            }
        });
        // views
        new ColumnsPanel(taskTable);
        usageView = new SplitTablePanel();
        usageView.init();
        final DateRangePanel dateRangePanel = new DateRangePanel();
        dateRangePanel.setCaption("Resource Usage");
        final JPanel usagePage = new JPanel(new BorderLayout());
        views = new JTabbedPane();
        usagePage.add(dateRangePanel, BorderLayout.NORTH);
        usagePage.add(usageView.getComponent(), BorderLayout.CENTER);
        views.addTab("Tasks", new JScrollPane(taskTable));
        views.addTab("Resource Usage", usagePage);
        // Enabled by open once the usage view has a project.
        views.setEnabledAt(1, false);
        getContentPane().add(views, BorderLayout.CENTER);
        getContentPane().add(StatusBar.label, BorderLayout.SOUTH);
        setSize(1000, 700);
    }

    public static void main(final String[] args) {
        PreviewLauncher.initLookAndFeel();
        // The look and feel is set first, so a licence message uses it. A failed check returns
        // before any window exists.
        if (!PreviewLauncher.checkLicense(false, 0, true)) {
            return;
        }
        start(args.length > 0 ? args[0] : null);
    }

    static void start(final String file) {
        // Must be set before open, which uses it for the cursor and the title.
        instance = new SPVFrame();
        instance.setVisible(true);
        if (file != null) {
            open(file);
        }
    }

    /**
     * Loads a file and fills every view. Any exception skips the remaining steps and shows its
     * message, and the wait cursor is restored in every case.
     */
    static void open(final String path) {
        startWait();
        try {
            project = new ProjectContext().open(path, false);
            taskModel.loadRows(project);
            taskModel.fireTableDataChanged();
            // Runs after project is assigned, so the file's first view, if any, supplies the
            // columns.
            showViewColumns();
            ViewRegistry.getInstance().fireResourcesLoaded(project.getResources());
            new PreviewLauncher().loadExclusions(project);
            instance.setTitle(TITLE + " - " + new File(path).getName());
            setStatus(path);
            saved = true;
            // subproject rows start closed: expanding one loads its file
            for (ProjectTask task : project.getTasks()) {
                if (task.isSubProject()) {
                    taskModel.setExpanded(task.getUniqueId(), false);
                }
            }
            // levels of the outline, and every task shown with a new history
            filterBar.onMaxOutlineLevel(taskModel.getMaxOutlineLevel());
            // Recording is switched off only around reset, so clearing the filters adds no entry
            // before the history restarts.
            historyEnabled = false;
            filterBar.reset();
            historyEnabled = true;
            HistoryNavigator.restart();
            filterBar.setEnabled(true);
            usageView.setSource(project);
            // The range starts from the project's own dates and widens for any assignment outside
            // them. E.g. days 1 to 10 with an assignment ending on day 14 gives 1 to 14.
            Date start = project.getStartDate();
            Date end = project.getFinishDate();
            // the range covers the work of all assignments
            for (AssignmentEntry a : project.getAssignments()) {
                start = a.getStart().before(start) ? a.getStart() : start;
                end = a.getEnd().after(end) ? a.getEnd() : end;
            }
            // Passes the range to the shared data controller, where the usage timescale is
            // registered for range changes.
            DataController.getInstance().applyRange(start, end, true);
            usageView.loadRows(null);
            views.setEnabledAt(1, true);
        } catch (Exception e) {
            Alerts.showError(e.getMessage());
        } finally {
            endWait();
        }
    }

    ViewSettings getSettings() {
        return settings;
    }

    /**
     * Takes a view row. A subproject whose tasks are not merged is loaded and opened instead of
     * toggled, and stays closed if loading fails.
     */
    static void toggleRow(final int row) {
        final ProjectTask task = taskModel.getRow(taskModel.visibleRowAt(row));
        if (task.isSubProject() && task.getChildren() == null) {
            if (loadSubProject(task)) {
                taskModel.setExpanded(task.getUniqueId(), true);
                taskModel.fireTableDataChanged();
            }
            return;
        }
        taskModel.toggleRow(task.getUniqueId());
        taskModel.fireTableDataChanged();
    }

    // the subproject's file is loaded under its row; false when it can't be read
    static boolean loadSubProject(final ProjectTask task) {
        startWait();
        try {
            // The recorded path is tried as given, then beside the open project.
            final ProjectContext loaded = project.mergeFile(task, besideProject(task.getSubProjectPath()));
            // A null result sends no notice, but still returns true, so the row opens.
            if (loaded != null) {
                ViewRegistry.getInstance().fireSubProjectLoaded(task, loaded.getTasks());
                resourcesMerged();
            }
            return true;
        } catch (Exception e) {
            Alerts.showError(e.getMessage());
            return false;
        } finally {
            endWait();
        }
    }

    // the resource pool the project names (or one the user picks) adds its resources and assignments
    static void mergeResourcePool() {
        // Without an external subproject there is no pool to merge, and only a notice is shown.
        if (project == null || !project.hasExternalSubProject()) {
            Alerts.showMessage(10, "The project uses no resource pool.");
            return;
        }
        // The pool's recorded name is tried beside the project. When it is missing the user picks
        // a file, and cancelling changes nothing.
        String path = besideProject(project.getSubProjectFileName());
        if (!new File(path).exists()) {
            final JFileChooser chooser = new JFileChooser(getProjectFile());
            if (chooser.showOpenDialog(instance) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            path = chooser.getSelectedFile().getPath();
        }
        startWait();
        try {
            // Merges with no task, unlike loadSubProject, which passes the subproject's task.
            project.mergeFile(null, path);
            resourcesMerged();
            taskModel.fireTableDataChanged();
        } catch (Exception e) {
            Alerts.showError(e.getMessage());
        } finally {
            endWait();
        }
    }

    // a path recorded on another machine: the file of that name next to the open project
    static String besideProject(final String path) {
        // Needs an open project, because the fallback folder comes from its file path.
        if (new File(path).exists()) {
            return path;
        }
        // Cuts after the last slash or backslash, so either separator works, e.g. "a\\b\\pool.mpp"
        // gives "pool.mpp". With no separator, -1 + 1 keeps the whole name.
        final String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        return new File(new File(getProjectFile()).getParentFile(), name).getPath();
    }

    // the usage view and the resource filter take the joined resources
    private static void resourcesMerged() throws Exception {
        // The filters get the joined resources first, then the usage view takes the project and
        // reloads its rows. Exceptions go to the callers, which show them.
        ViewRegistry.getInstance().fireResourcesLoaded(project.getResources());
        usageView.setSource(project);
        usageView.loadRows(null);
    }

    // the columns of the file's Gantt view, or the usual ones when it has none
    private static void showViewColumns() {
        final TableColumnModel columns = taskTable.getColumnModel();
        // Old columns are removed by hand, since the table never builds them from the model.
        while (columns.getColumnCount() > 0) {
            columns.removeColumn(columns.getColumn(0));
        }
        // Only the file's first view is used. A null column list falls back to the defaults as
        // well.
        List<ColumnDef> defs = project == null || project.getViews().isEmpty() ? null : project.getViews().getFirst().getColumns();
        if (defs == null) {
            defs = new ArrayList<ColumnDef>();
            for (int field : DEFAULT_COLUMNS) {
                defs.add(taskModel.getColumn(field));
            }
        }
        for (ColumnDef def : defs) {
            // The model index is the field number itself. The renderer and click handlers pass it
            // back to taskModel.getColumn, e.g. field 4 gets model index 4.
            final TableColumn column = new TableColumn(def.getFieldNumber(), def.getWidth());
            column.setHeaderValue(def.getTitle());
            columns.addColumn(column);
        }
    }

    static boolean isHistoryEnabled() {
        return historyEnabled;
    }

    static void addHistoryEntry(final HistoryEntry entry) {
        HistoryNavigator.add(entry);
    }

    static ProjectContext getProject() {
        return project;
    }

    static TaskTableModel getTaskModel() {
        return taskModel;
    }

    static JTable getTaskTable() {
        return taskTable;
    }

    static String getProjectFile() {
        return project == null ? null : project.getFilePath();
    }

    static String getHomePath() {
        // The current working directory followed by the separator StringDecoder provides.
        return System.getProperty("user.dir") + StringDecoder.pathSeparator;
    }

    static String getLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    static void flushEdits() {
        // Stopping the active edit stores its value in the model.
        if (taskTable.isEditing()) {
            taskTable.getCellEditor().stopCellEditing();
        }
    }

    static void setSaved(final boolean saved) {
        SPVFrame.saved = saved;
    }

    static void setStatus(final String message) {
        StatusBar.setMessage(message);
    }

    static void startWait() {
        // Needs instance to be set. The load methods pair this with endWait in finally blocks.
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void endWait() {
        instance.setCursor(Cursor.getDefaultCursor());
    }

    static void linkHoverStarted() {
        instance.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    static void linkHoverEnded(final boolean b) {
        instance.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * "help" opens the help index in a browser. For any other key, the selected task is remembered
     * first so takePendingSelection can select it again after expand or collapse moves the rows.
     */
    static void handleKey(final String key) {
        if (key.equals("help")) {
            // Spaces in the help address are encoded before it is opened.
            PreviewLauncher.openUrl(PreviewLauncher.encodeSpaces(PreviewLauncher.getHelpUrl() + "index.html"));
            return;
        }
        final int row = taskTable.getSelectedRow();
        if (row > -1) {
            pending.select(taskModel.getRow(taskModel.visibleRowAt(row)));
        }
        if (key.equals("expand")) {
            taskModel.expandAll();
        }
        if (key.equals("collapse")) {
            taskModel.collapseAll();
        }
    }

    static void takePendingSelection() {
        if (pending.isSelected()) {
            // The remembered task is found by unique id, then mapped to its visible row. It is -1
            // when the task now sits in a closed branch, and then nothing is selected.
            final int row = taskModel.indexOfVisibleRow(taskModel.indexOf(pending.getSelected().getUniqueId()));
            if (row > -1) {
                taskTable.setRowSelectionInterval(row, row);
                taskTable.scrollRectToVisible(taskTable.getCellRect(row, 0, true));
            }
        }
        // Cleared in every case, so the next expand or collapse starts empty.
        pending.clearSelection();
    }

    static void openLink(final ProjectTask task) {
        // Field 186 holds the link as text. A null or empty value does nothing.
        final String address = (String)task.getField(186);
        // an address with a scheme goes to the browser
        if (address != null && address.matches(PreviewLauncher.SCHEME)) {
            PreviewLauncher.openUrl(address);
        } else if (address != null && address.length() > 0) {
            // Without a scheme the address is a file path. Its part after the last slash or
            // backslash is the document name.
            final String name = address.substring(Math.max(address.lastIndexOf('/'), address.lastIndexOf('\\')) + 1);
            new OpenDocumentAction(address, address, name).actionPerformed(null);
        }
    }
}
