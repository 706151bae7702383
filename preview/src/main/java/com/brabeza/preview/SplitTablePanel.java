/*
 * Builds a side-by-side view: the left pane scrolls a DataTable, and the right pane scrolls a
 * header-less PeriodTable under a RowHeader, both sides using one visible vertical bar. init must
 * run first, because every field stays null until it does. Zoom levels go to both the row header
 * and the period table. Select-all and copy act on whichever table getSelectionState picks.
 */
package com.brabeza.preview;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ProjectContext;
import com.brabeza.ProjectTask;

public class SplitTablePanel implements Refreshable, Selectable, Zoomable, ProjectView
{
    private DataTable table = null;
    private PeriodTable periodTable = null;
    private RowHeader rowHeader = null;
    private JSplitPane splitPane = null;
    /**
     * zoomIn and zoomOut keep this between 0 and 4; setZoomLevel stores the given value as is.
     */
    private int zoomLevel = 0;
    private DataModel model = null;

    public int getKind()
    {
        return 2;
    }

    public SplitTablePanel()
    {

    }

    public void init()
    {
        table = new DataTable(this);
        model = (DataModel) table.getModel();
        final JScrollPane tableScrollPane = new JScrollPane(table);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        // The table header is put in its own viewport and set as the left pane's column header.
        JViewport viewport = new JViewport();
        viewport.setView(table.getTableHeader());
        tableScrollPane.setColumnHeader(viewport);
        periodTable = new PeriodTable(this);
        final JPanel periodTablePanel = new JPanel(new BorderLayout());
        periodTablePanel.add(periodTable, BorderLayout.NORTH);
        final JScrollPane periodScrollPane = new JScrollPane(periodTablePanel);
        periodScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The period table shows no header of its own; the RowHeader is installed as the right
        // pane's column header instead.
        periodTable.setTableHeader(null);
        viewport = new JViewport();
        rowHeader = new RowHeader();
        viewport.setView(rowHeader);
        periodScrollPane.setColumnHeader(viewport);
        // The left pane never shows its vertical bar, and that same bar is installed on the right
        // pane, so one visible bar serves both sides.
        periodScrollPane.setVerticalScrollBar(tableScrollPane.getVerticalScrollBar());
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, periodScrollPane);
        // A weight of .5 splits extra width evenly between the panes; the divider starts 500
        // pixels from the left.
        splitPane.setResizeWeight(.5);
        splitPane.setDividerLocation(500);
        // The shared ToolTipManager applies this 60-second dismiss delay to every registered
        // component, not only to this table.
        ToolTipManager.sharedInstance().setDismissDelay(60000);
        ToolTipManager.sharedInstance().registerComponent(table);
    }

    public void setData(final ProjectContext project)
    {
        // The usage cache is initialized before either model loads; the left model gets the
        // project with null as its second argument, then the period model receives it.
        UsageCache.initialize(project);
        ((DataModel) table.getModel()).load(project, null);
        ((ReportTableModel) periodTable.getModel()).handleModelEvent(project);
    }

    /**
     * Only the period side is rebuilt and repainted; the left table is left unchanged.
     */
    public void refresh()
    {
        ((ReportTableModel) periodTable.getModel()).rebuildValueMaps();
        periodTable.revalidate();
        periodTable.repaint();
    }

    public JTable getTable()
    {
        return table;
    }

    public PeriodTable getPeriodTable()
    {
        return periodTable;
    }

    public JSplitPane getSplitPane()
    {
        return splitPane;
    }

    public void zoomOut()
    {
        // Stops at 0: from level 1 it drops to 0 and updates both views, and at 0 a call does
        // nothing.
        if (zoomLevel != 0)
        {
            --zoomLevel;
            rowHeader.setZoomLevel(zoomLevel);
            periodTable.setZoomLevel(zoomLevel);
        }
    }

    public void zoomIn()
    {
        // Upper bound of 4: from level 3 it rises to 4, and further calls do nothing.
        if (zoomLevel != 4)
        {
            ++zoomLevel;
            rowHeader.setZoomLevel(zoomLevel);
            periodTable.setZoomLevel(zoomLevel);
        }
    }

    /**
     * After rows change, the current zoom level is applied again to the row header and the period
     * table.
     */
    public void loadRows(final Vector resources)
    {
        ((DataModel) table.getModel()).loadRows(resources);
        table.revalidate();
        table.repaint();
        rowHeader.setZoomLevel(zoomLevel);
        periodTable.setZoomLevel(zoomLevel);
    }

    public void clearRows()
    {
        // Passes null as the resource list to empty the rows.
        loadRows(null);
    }

    public RowHeader getRowHeader()
    {
        return rowHeader;
    }

    /**
     * Selects either the left table or the period table based on current selection
     */
    public void selectAll()
    {
        // Kind 2 selects all in the period table; kinds 0 and 1 both select all in the left table.
        final int selectionKind = getSelectionState();
        if (2 == selectionKind)
        {
            periodTable.selectAll();
        }
        else
        {
            table.selectAll();
        }
    }

    public void copySelection()
    {
        final int selectionKind = getSelectionState();
        if (0 == selectionKind)
        {
            // With nothing selected in either table, an alert is shown instead of copying.
            Alerts.alert(20, strings[1]);
        }
        else
        {
            if (1 == selectionKind)
            {
                table.copySelection();
            }
            else
            {
                periodTable.copySelection();
            }
        }
    }

    /**
     * If both tables have a selection, the left table takes the precedence.
     *
     * @return 1 for a selection in the left table, 2 for a selection in the period table only, 0 for none
     */
    private int getSelectionState()
    {
        final int tableColumnCount = table.getSelectedColumnCount();
        final int tableRowCount = table.getSelectedRowCount();
        final int periodColumnCount = periodTable.getSelectedColumnCount();
        final int periodRowCount = periodTable.getSelectedRowCount();
        // A table counts as selected only if both counts are positive; for example, two rows with
        // zero columns selected counts as none.
        final boolean tableSelected = tableColumnCount > 0 && tableRowCount > 0;
        final boolean periodTableSelected = periodColumnCount > 0 && periodRowCount > 0;
        return (tableSelected ? 1 :
                (periodTableSelected ? 2 : 0));
    }

    public AbstractTableModel getModel()
    {
        return model;
    }

    public int getZoomLevel()
    {
        return zoomLevel;
    }

    /**
     * Clearing the rows also goes through loadRows, which passes the new level to the row header
     * and the period table.
     */
    public void setZoomLevel(int level)
    {
        zoomLevel = level;
        clearRows();
    }

    private static final String[] strings;

    public JComponent getComponent()
    {
        return splitPane;
    }

    public void zoom(boolean out)
    {
        if (out)
        {
            zoomOut();
        }
        else
        {
            zoomIn();
        }
    }

    /**
     * Only delegates to setData.
     */
    public void setSource(ProjectContext project) throws OutOfMemoryError, Exception
    {
        setData(project);
    }

    public void handleEvent(ProjectTask task)
    {
        //noop
    }


    static
    {
        final String[] result = new String[2];
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check skips the loop for an empty array, since the do-while would otherwise
        // index element 0 before testing the bound.
        if (chars.length != 0)
        do
        {
            // Each character is XORed with a key that repeats every five positions, and the result
            // is interned.
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '$' : (i % 5 == 1 ? '\n' : (i % 5 == 2 ? 'Q' : (i % 5 == 3 ? ':' : 'B')))));
            ++i;
        }
        while (i < chars.length);
        result[0] = new String(chars).intern();

        chars = "".toCharArray();
        i = 0;
        if (chars.length != 0)
        do
        {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '$' : (i % 5 == 1 ? '\n' : (i % 5 == 2 ? 'Q' : (i % 5 == 3 ? ':' : 'B')))));
            ++i;
        }
        while (i < chars.length);
        result[1] = new String(chars).intern();

        strings = result;
    }
}
