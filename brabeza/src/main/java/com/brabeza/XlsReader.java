/*
 * Turns an exported task table into a ProjectModel. read loads the first sheet and maps header
 * names to column indexes, then walks every later row: it fills a TaskData and, from the row's
 * text, builds the outline tree, predecessor links, resources and assignments. The helpers text
 * and date both read the shared row field, so read sets it before filling each task.
 */
package com.brabeza;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.mpxj.Duration;
import net.sf.mpxj.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Reads the first sheet of an Excel workbook as MS Project exports it: a header row naming the fields, one task
 * per row.
 */
class XlsReader {

    /**
     * Header names the workbook must contain; read throws naming the first one that is absent,
     * checked in this order.
     */
    private static final String[] REQUIRED = { "ID", "Name", "Duration", "Start", "Finish" };
    /**
     * A task number, then an optional link type; a lag such as "+1 day" after it is not captured.
     */
    private static final Pattern LINK = Pattern.compile("(\\d+)\\s*(FF|FS|SF|SS)?");
    /**
     * A number, then an optional word unit: "5 days" gives the groups "5" and "days".
     */
    private static final Pattern DURATION = Pattern.compile("([0-9.]+)\\s*(\\w*)");

    private final DataFormatter formatter = new DataFormatter();
    /**
     * Maps header text to column index; if a header name repeats, the rightmost column wins, since
     * each put overwrites the last.
     */
    private final HashMap<String, Integer> columns = new HashMap<String, Integer>();
    private Row row;

    ProjectModel read(String path) throws Exception {
        InputStream in = new FileInputStream(path);
        Sheet sheet;
        try {
            // The constructor loads the whole workbook, so the stream can be closed right after
            // it.
            sheet = new HSSFWorkbook(in).getSheetAt(0);
        } finally {
            in.close();
        }
        for (Cell cell : sheet.getRow(0)) {
            columns.put(formatter.formatCellValue(cell).trim(), cell.getColumnIndex());
        }
        for (String name : REQUIRED) {
            if (!columns.containsKey(name)) {
                throw new Exception("Missing column " + name);
            }
        }
        ProjectModel model = new ProjectModel();
        HashMap<String, ResourceData> resources = new HashMap<String, ResourceData>();
        // levels.get(n) = last task on outline level n, levels.get(0) holds the top-level tasks
        ArrayList<TaskData> levels = new ArrayList<TaskData>();
        // Dummy root at level 0. Top-level tasks become its children, but it is never added to the
        // model.
        levels.add(new TaskData());
        for (int r = 1; r <= sheet.getLastRowNum(); r++) {
            row = sheet.getRow(r);
            // Missing rows and rows with an empty ID are skipped without error.
            if (null == row || text("ID").length() == 0) {
                continue;
            }
            TaskData task = new TaskData();
            task.id = Integer.valueOf(text("ID"));
            task.name = text("Name");
            task.start = date("Start");
            task.finish = date("Finish");
            task.duration = duration(text("Duration"));
            String percent = text("% Complete").replace("%", "").trim();
            task.percentComplete = percent.length() == 0 ? 0 : Double.valueOf(percent);
            task.wbs = text("WBS");
            task.notes = text("Notes");
            task.milestone = text("Milestone").equalsIgnoreCase("Yes");
            task.critical = text("Critical").equalsIgnoreCase("Yes");
            for (int i = 0; i < 30; i++) {
                String value = text("Text" + (i + 1));
                task.texts[i] = value.length() == 0 ? null : value;
            }

            // outline: parent is the last task one level up
            String levelText = text("Outline Level");
            // Clamping to levels.size() turns a jump such as level 1 then 3 into level 2 under the
            // last task. Trace: Phase at level 1 gets the root as parent and number "1". Dig at
            // level 2 gets "1.1". Build at level 2 finds [root, Phase, Dig], takes Phase and gets
            // "1.2".
            int level = Math.min(levelText.length() == 0 ? 1 : Integer.parseInt(levelText), levels.size());
            TaskData parent = levels.get(level - 1);
            parent.childTasks.add(task);
            parent.summary = true;
            task.outlineLevel = level;
            task.outlineNumber = (level > 1 ? parent.outlineNumber + "." : "") + parent.childTasks.size();
            // Drops the tasks deeper than this one so later rows cannot attach to them, then
            // records this task as the last of its level.
            levels.subList(level, levels.size()).clear();
            levels.add(task);

            // predecessors like "2,3SS+1 day"
            task.predecessors = new PredecessorList();
            for (String item : text("Predecessors").split("[,;]")) {
                Matcher m = LINK.matcher(item.trim());
                if (m.lookingAt()) {
                    // Uses the index of the two-letter code divided by 3: FF gives 0, FS 1, SF 2,
                    // SS 3. With no code the type is 1, the same as FS, so "2FS+1 day" links to
                    // task 2 with type 1.
                    int type = null == m.group(2) ? 1 : "FF FS SF SS".indexOf(m.group(2)) / 3;
                    task.predecessors.getLinks().add(new PredecessorLink(Integer.valueOf(m.group(1)), type));
                }
            }

            // resource names like "Ann,Bob[50%]"
            for (String item : text("Resource Names").split("[,;]")) {
                // "Bob[50%]" becomes "Bob"; the bracketed units are discarded.
                String name = item.replaceAll("\\[.*\\]", "").trim();
                if (name.length() > 0) {
                    ResourceData resource = resources.get(name);
                    if (null == resource) {
                        // Resources are numbered 1, 2 and so on in order of first appearance. A
                        // name seen again reuses its entry but still adds an assignment.
                        resource = new ResourceData(resources.size() + 1, name);
                        resources.put(name, resource);
                        model.getResources().add(resource);
                    }
                    model.getAssignments().add(new AssignmentData(task, resource));
                }
            }
            model.getTasks().add(task);
        }
        return model;
    }

    private String text(String column) {
        Integer index = columns.get(column);
        // A column absent from the header and an empty cell both read as an empty string.
        Cell cell = null == index ? null : row.getCell(index);
        return null == cell ? "" : formatter.formatCellValue(cell).trim();
    }

    private Date date(String column) throws Exception {
        // Only called for required columns, so the index lookup is never null here.
        Cell cell = row.getCell(columns.get(column));
        if (null != cell && cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
            return cell.getDateCellValue();
        }
        // Non-numeric cells are parsed with the default locale's short date format, so "soon" or
        // an empty cell throws a ParseException.
        return DateFormat.getDateInstance(DateFormat.SHORT).parse(text(column));
    }

    // "5 days", "2w", "4 hrs", "1 mon", "30 mins" -> days
    private static Duration duration(String text) throws Exception {
        Matcher m = DURATION.matcher(text);
        if (!m.lookingAt()) {
            throw new Exception("Bad duration " + text);
        }
        double value = Double.parseDouble(m.group(1));
        String unit = m.group(2).toLowerCase();
        // Converts to days using 5-day weeks, 8-hour days and 20-day months: "2w" gives 10, "4
        // hrs" 0.5, "30 mins" 0.0625. Any other unit, including days or none, passes unchanged.
        if (unit.startsWith("w")) {
            value *= 5;
        } else if (unit.startsWith("h")) {
            value /= 8;
        } else if (unit.startsWith("mo")) {
            value *= 20;
        } else if (unit.startsWith("m")) {
            value /= 480;
        }
        return Duration.getInstance(value, TimeUnit.DAYS);
    }
}
