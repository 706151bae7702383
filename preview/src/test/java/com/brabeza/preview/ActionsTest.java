/*
 * Tests the help action, task hyperlinks, the URL openers and three toolbar actions. The opener
 * tests run this class's main in a child JVM with os.name set to the platform under test, while
 * fake scripts placed first on PATH log each call to a file that opened() reads back. The last
 * test runs in this JVM on the sample project and checks predecessor selection, collapsing and
 * zooming.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.ProjectTask;
import com.brabeza.RelationEntry;
import com.brabeza.RelationList;

/**
 * Help, linked documents and the toolbar actions. The openers run in a child JVM whose PATH starts with
 * fake xdg-open / open / rundll32 scripts that log their arguments and fail unless the first one starts with $OK.
 * Needs a display (xvfb-run).
 */
class ActionsTest {
    /**
     * Relative to the working directory, so the tests must run from the preview module with the
     * brabeza module beside it.
     */
    static final String SAMPLE = "../brabeza/src/test/resources/sample.mpp";
    @TempDir
    static Path dir;
    static Path log;

    @BeforeAll
    static void fakeOpeners() throws Exception {
        // Pointing user.home at the temporary folder sends anything this JVM keeps under the home
        // folder there.
        System.setProperty("user.home", dir.toString());
        // Resolves symbolic links in the folder's path, so the paths expected in the log use the
        // same form as those given to the child.
        dir = dir.toRealPath();
        log = dir.resolve("opened.log");
        final Path bin = Files.createDirectory(dir.resolve("bin"));
        for (String name : new String[] {"xdg-open", "open", "rundll32"}) {
            final Path script = bin.resolve(name);
            // Each script appends its own name and all of its arguments to the file in $LOG, then
            // exits 0 only when its first argument starts with the $OK text, and 1 otherwise.
            Files.writeString(script, "#!/bin/sh\necho \"$(basename \"$0\") $*\" >> \"$LOG\"\n"
                    + "case \"$1\" in \"$OK\"*) exit 0;; esac\nexit 1\n");
            script.toFile().setExecutable(true);
        }
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SettingsTest.closeWindows();
    }

    /** Child JVM: "help" runs the Help menu item / button, "link" opens a task's hyperlink, else openUrl(arg). */
    public static void main(final String[] args) throws Exception {
        Class.forName("java.lang.ProcessImpl"); // starts processes the local way before os.name names another platform
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts(); // and loads this platform's fonts for a message
        // Set after the two calls above, so only code that reads os.name later sees the platform
        // under test.
        System.setProperty("os.name", System.getProperty("platform"));
        if (args[0].equals("help")) {
            if (args.length > 1) {
                Locale.setDefault(Locale.forLanguageTag(args[1]));
            }
            new ToolbarAction(null, "Help", null, "help").actionPerformed(null);
        } else if (args[0].equals("link")) {
            SwingUtilities.invokeAndWait(() -> SPVFrame.start(args[1]));
            final ProjectTask task = SPVFrame.getTaskModel().getRow(1);
            // The default hyperlink is a Windows path whose file name is notes.txt; the test
            // expects the file of that name beside the project to be opened.
            task.getTask().setHyperlinkAddress(args.length > 2 ? args[2] : "C:\\gone\\notes.txt");
            SPVFrame.openLink(task);
            // Exits explicitly, since the open window would otherwise keep the JVM running.
            System.exit(0);
        } else {
            // a message shown on failure is printed and closed
            final Thread user = new Thread(() -> System.out.println(WindowTest.closeMessage()));
            user.setDaemon(true);
            user.start();
            // Prints openUrl's boolean result, which the tests look for as "true" or "false" in
            // the output.
            System.out.println(PreviewLauncher.openUrl(args[0]));
            System.exit(0);
        }
    }

    static String child(final String osName, final String ok, final String... args) throws Exception {
        Files.deleteIfExists(log);
        final List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", classPath(), "-Dplatform=" + osName, "-Duser.language=en",
                "-Duser.country=US", "-Duser.home=" + dir,
                ActionsTest.class.getName()));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout lets a single read collect everything, and reading it all
        // before waitFor keeps a full pipe from blocking the child.
        final ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        // The scripts' folder goes first on PATH, so they are found before any real opener.
        builder.environment().put("PATH", dir.resolve("bin") + File.pathSeparator + System.getenv("PATH"));
        builder.environment().put("OK", ok);
        builder.environment().put("LOG", log.toString());
        final Process process = builder.start();
        final String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    /** The class path of this JVM, with the entries of a launcher's own class loader (console launcher). */
    static String classPath() throws Exception {
        final StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
        // Adds the entries of a launcher's own URLClassLoader, which java.class.path may lack.
        if (ActionsTest.class.getClassLoader() instanceof URLClassLoader loader) {
            for (URL url : loader.getURLs()) {
                path.append(File.pathSeparator).append(Path.of(url.toURI()));
            }
        }
        return path.toString();
    }

    static List<String> opened() throws Exception {
        // No log file means no opener ran, and that reads as an empty list.
        return Files.exists(log) ? Files.readAllLines(log) : List.of();
    }

    @Test
    void helpStartsTheOpenerWithTheHelpPage() throws Exception {
        child("Linux", "", "help");
        assertEquals(List.of("xdg-open file:" + dir + "/help/en/html/index.html"), opened());
        // German, French and Japanese locales have their own folders
        for (String tag : new String[] {"de", "fr-FR", "ja-JP"}) {
            child("Linux", "", "help", tag);
            // substring(0, 2) keeps the language part of each tag, so fr-FR expects the fr folder.
            assertEquals(List.of("xdg-open file:" + dir + "/help/" + tag.substring(0, 2) + "/html/index.html"), opened());
        }
    }

    @Test
    void taskHyperlinkOpensTheFileNextToTheProject() throws Exception {
        final Path project = Files.copy(Path.of(SAMPLE), dir.resolve("sample.mpp"), StandardCopyOption.REPLACE_EXISTING);
        Files.writeString(dir.resolve("notes.txt"), "notes");
        child("Linux", "", "link", project.toString());
        // Only the file name of the hyperlink is kept, so the file beside the copied project is
        // what reaches the opener.
        assertEquals(List.of("xdg-open " + dir.resolve("notes.txt")), opened());
        // a web address goes to the browser
        child("Linux", "", "link", project.toString(), "https://example.com/wiki/Read");
        assertEquals(List.of("xdg-open https://example.com/wiki/Read"), opened());
    }

    @Test
    void aFailedOpenerIsRetriedAsFileUrlThenGivesTheMessage() throws Exception {
        String output = child("Linux", "file://", "/docs/plan a.txt");
        assertEquals(List.of("xdg-open /docs/plan a.txt", "xdg-open file:///docs/plan a.txt"), opened());
        assertTrue(output.startsWith("true"), output);

        // With an $OK that matches neither call, both calls fail, the message is printed and
        // openUrl returns false.
        output = child("Linux", "none", "/docs/plan a.txt");
        assertEquals(2, opened().size());
        assertTrue(output.contains("The browser could not be started."), output);
        assertTrue(output.contains("false"), output);

        // an address with a scheme is retried without a second one
        child("Linux", "none", "file:/docs/plan.txt");
        // A path that already has a scheme is passed again unchanged rather than prefixed.
        assertEquals(List.of("xdg-open file:/docs/plan.txt", "xdg-open file:/docs/plan.txt"), opened());
    }

    @Test
    void thePlatformChoosesTheOpener() throws Exception {
        child("Windows 10", "", "/x.html");
        assertEquals(List.of("rundll32 url.dll,FileProtocolHandler /x.html"), opened());
        child("Mac OS X", "", "/x.html");
        assertEquals(List.of("open /x.html"), opened());
        // An unknown platform starts no opener, and openUrl returns false.
        assertTrue(child("OS/2", "", "/x.html").contains("false"));
        assertEquals(List.of(), opened());
    }

    @Test
    void toolbarButtonsWorkOnTheLoadedProject() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(SAMPLE));
        final JTable table = SPVFrame.getTaskTable();
        final TaskTableModel model = SPVFrame.getTaskModel();

        // Predecessors: the first task with links selects exactly its shown predecessors
        int row = 0;
        // Finds the first visible row whose field 9 holds a non-empty RelationList.
        while (!(model.getRow(model.visibleRowAt(row)).getField(9) instanceof RelationList links && links.getRelations().size() > 0)) {
            row++;
        }
        final List<Integer> expected = new ArrayList<Integer>();
        for (RelationEntry link : ((RelationList)model.getRow(model.visibleRowAt(row)).getField(9)).getRelations()) {
            // Each predecessor is mapped from unique ID to model index to visible row, the
            // numbering that the table's selection uses.
            expected.add(model.indexOfVisibleRow(model.indexOf(link.getPredecessorTask().getUniqueId())));
        }
        final int selected = row;
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(selected, selected);
            new PredecessorAction(SPVFrame.instance, "Predecessors").actionPerformed(null);
        });
        assertFalse(expected.isEmpty());
        // The expected rows are sorted to compare with the selected row indexes.
        assertEquals(expected.stream().sorted().toList(), Arrays.stream(table.getSelectedRows()).boxed().toList());

        // Collapse All keeps the selected top-level task selected once the queue has run
        final int rowsBefore = table.getRowCount();
        int last = rowsBefore - 1;
        // Walks up from the last shown row to the last one whose field 8 value is at most 1.
        while ((Integer)model.getRow(model.visibleRowAt(last)).getField(8) > 1) {
            last--;
        }
        final int lastTop = last;
        final ProjectTask task = model.getRow(model.visibleRowAt(lastTop));
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(lastTop, lastTop);
            new ToolbarAction(SPVFrame.instance, "Collapse All", null, "collapse").actionPerformed(null);
        });
        // The pause gives the queued collapse time to run, and the empty invokeAndWait then waits
        // until the event thread has handled everything queued before it.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(table.getRowCount() < rowsBefore);
        // The selected index shifts once rows above it collapse, so the test compares the task
        // rather than the index.
        assertEquals(task, model.getRow(model.visibleRowAt(table.getSelectedRow())));

        // Zoom on the usage view: bigger buckets, fewer columns; shift-click zooms back
        final SplitTablePanel usage = SPVFrame.usageView;
        final int columns = usage.getPeriodTable().getColumnCount();
        SwingUtilities.invokeAndWait(() -> {
            // Index 1 selects the usage view, which the zoom action then works on.
            SPVFrame.views.setSelectedIndex(1);
            new CurrentPanelAction(SPVFrame.instance, "Zoom", null).actionPerformed(new ActionEvent(table, 0, "Zoom"));
        });
        assertEquals(1, usage.getZoomLevel());
        assertTrue(usage.getPeriodTable().getColumnCount() < columns);
        SwingUtilities.invokeAndWait(() -> new CurrentPanelAction(SPVFrame.instance, "Zoom", null)
                .actionPerformed(new ActionEvent(table, 0, "Zoom", ActionEvent.SHIFT_MASK)));
        assertEquals(0, usage.getZoomLevel());
        assertEquals(columns, usage.getPeriodTable().getColumnCount());
    }
}
