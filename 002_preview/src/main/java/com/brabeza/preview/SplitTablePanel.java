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
    private HeaderTable secondaryTable = null;
    private RowHeader rowHeader = null;
    private JSplitPane splitPane = null;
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
        final JScrollPane scrollPane1 = new JScrollPane(table);
        scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        JViewport viewport = new JViewport();
        viewport.setView(table.getTableHeader());
        scrollPane1.setColumnHeader(viewport);
        secondaryTable = new HeaderTable(this);
        final JPanel rowHeaderContainer = new JPanel(new BorderLayout());
        rowHeaderContainer.add(secondaryTable, "North");
        final JScrollPane scrollPane2 = new JScrollPane(rowHeaderContainer);
        scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        secondaryTable.setTableHeader(null);
        viewport = new JViewport();
        rowHeader = new RowHeader();
        viewport.setView(rowHeader);
        scrollPane2.setColumnHeader(viewport);
        scrollPane2.setVerticalScrollBar(scrollPane1.getVerticalScrollBar());
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane1, scrollPane2);
        splitPane.setResizeWeight(.5);
        splitPane.setDividerLocation(500);
        ToolTipManager.sharedInstance().setDismissDelay(60000);
        ToolTipManager.sharedInstance().registerComponent(table);
    }

    public void setData(final ProjectContext dataSet)
    {
        UsageCache.initialize(dataSet);
        ((DataModel) table.getModel()).load(dataSet, null);
        ((ReportTableModel) secondaryTable.getModel()).handleModelEvent(dataSet);
    }

    public void refresh()
    {
        ((ReportTableModel) secondaryTable.getModel()).rebuildValueMaps();
        secondaryTable.revalidate();
        secondaryTable.repaint();
    }

    public JTable getTable()
    {
        return table;
    }

    public HeaderTable getSecondaryTable()
    {
        return secondaryTable;
    }

    public JSplitPane getSplitPane()
    {
        return splitPane;
    }

    public void zoomOut()
    {
        if (zoomLevel != 0)
        {
            --zoomLevel;
            rowHeader.setZoomLevel(zoomLevel);
            secondaryTable.setZoomLevel(zoomLevel);
        }
    }

    public void zoomIn()
    {
        if (zoomLevel != 4)
        {
            ++zoomLevel;
            rowHeader.setZoomLevel(zoomLevel);
            secondaryTable.setZoomLevel(zoomLevel);
        }
    }

    public void loadRows(final Vector rowsToLoad)
    {
        ((DataModel) table.getModel()).loadRows(rowsToLoad);
        table.revalidate();
        table.repaint();
        rowHeader.setZoomLevel(zoomLevel);
        secondaryTable.setZoomLevel(zoomLevel);
    }

    public void clearRows()
    {
        loadRows(null);
    }

    public RowHeader getRowHeader()
    {
        return rowHeader;
    }

    /**
     * Selects either a logical table or row table based on current selection
     */
    public void selectAll()
    {
        final int selectionKind = getSelectionState();
        if (2 == selectionKind)
        {
            secondaryTable.selectAll();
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
                secondaryTable.copySelection();
            }
        }
    }

    /**
     * If both tables have a selection, the logical table takes the precedence.
     *
     * @return 1 for a selection in the logical table, 2 for a selection in the row table only, 0 for none
     */
    private int getSelectionState()
    {
        final int logicalColumnCount = table.getSelectedColumnCount();
        final int logicalRowCount = table.getSelectedRowCount();
        final int rowColumnCount = secondaryTable.getSelectedColumnCount();
        final int rowRowCount = secondaryTable.getSelectedRowCount();
        final boolean logicalTableSelected = logicalColumnCount > 0 && logicalRowCount > 0;
        final boolean rowTableSelected = rowColumnCount > 0 && rowRowCount > 0;
        return (logicalTableSelected ? 1 :
                (rowTableSelected ? 2 : 0));
    }

    public AbstractTableModel getModel()
    {
        return model;
    }

    public int getZoomLevel()
    {
        return zoomLevel;
    }

    public void setZoomLevel(int lvl)
    {
        zoomLevel = lvl;
        clearRows();
    }

    private static final String[] strings;

    public JComponent getComponent()
    {
        return splitPane;
    }

    public void zoom(boolean multiplier)
    {
        if (multiplier)
        {
            zoomOut();
        }
        else
        {
            zoomIn();
        }
    }

    public void setSource(ProjectContext proxy) throws OutOfMemoryError, Exception
    {
        setData(proxy);
    }

    public void handleEvent(ProjectTask event)
    {
        //noop
    }


    static
    {
        final String[] result = new String[2];
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length != 0)
        do
        {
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
