/*
 * Drives the options dialog on a live frame, with user.home pointed at a temporary directory so
 * that the settings file written on OK lands there. The tests run in @Order sequence and share
 * state. The values the first test stores are the ones the cancel test expects to keep, and the
 * reset and account tests start from what earlier tests left. The static helpers (find, all,
 * waitFor, click, answer, onEdt) are also used by the other test classes. click and answer post
 * work to the event thread and then flush it with an empty invokeAndWait, so a modal dialog can
 * open without blocking the test thread.
 */
package com.brabeza.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Options dialog and the settings file; needs a display (xvfb-run). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest {
    /**
     * Temporary home directory; the first test reads the settings file from
     * home/.brabeza/<user.name>.properties.
     */
    static File home;

    @BeforeAll
    static void start() throws Exception {
        // user.home must change before reload, so that the next settings read and every write go
        // under the temporary directory.
        home = Files.createTempDirectory("settings-test").toFile();
        System.setProperty("user.home", home.getPath());
        reload();
        // Starts the frame on the event thread with no project open.
        SwingUtilities.invokeAndWait(() -> SPVFrame.start(null));
    }

    @Test
    @Order(1)
    void okStoresAValueOfEachPageAndANewReadShowsThem() throws Exception {
        OptionsDialog dialog = openFromMenu();
        // Pages are chosen by index in the dialog's first JList; the pages used here run from 0 to
        // 3.
        page(dialog, 0);
        // The combo box is located because one of its items is "Bold", then that item is selected.
        onEdt(() -> find(dialog, JComboBox.class, "Bold").setSelectedItem("Bold"));
        // The assertions below expect flagA to be "false" in the file after this click.
        click(find(dialog, AbstractButton.class, "Show summary tasks"));
        page(dialog, 1);
        click(find(dialog, AbstractButton.class, "Compact"));
        page(dialog, 2);
        click(find(dialog, AbstractButton.class, "Day Month Year"));
        onEdt(() -> find(dialog, JComboBox.class, "-").setSelectedItem("-"));
        page(dialog, 3);
        // On the account page the fields are found in tree order: index 0 holds the name, 1 the
        // value and 2 the number, as the later asserts show.
        List<BoundTextField> fields = all(dialog, BoundTextField.class);
        onEdt(() -> {
            fields.get(0).setText("tester01");
            fields.get(1).setText("abcd");
            fields.get(2).setText("42");
        });
        click(find(dialog, AbstractButton.class, "OK"));
        assertFalse(dialog.isVisible());
        // OK both hides the dialog and sets the static result to 1.
        assertEquals(1, OptionsDialog.result);

        Properties file = new Properties();
        try (FileInputStream in = new FileInputStream(new File(home, ".brabeza/" + System.getProperty("user.name") + ".properties"))) {
            file.load(in);
        }
        assertEquals("Bold", file.getProperty("styleName"));
        assertEquals("false", file.getProperty("flagA"));
        assertEquals("Compact", file.getProperty("styleKey"));
        assertEquals("DMY", file.getProperty("dateOrder"));
        assertEquals("-", file.getProperty("dateSeparator"));
        // dateFormat is derived from the other two settings: order DMY with separator "-" gives
        // dd-MM-yyyy.
        assertEquals("dd-MM-yyyy", file.getProperty("dateFormat"));
        assertEquals("tester01", file.getProperty("name"));

        // Clearing the loaded properties makes the registry read the file just written, so these
        // asserts check the round trip through the file rather than values held in memory.
        reload();
        assertEquals("Bold", SettingsRegistry.fontStyleSetting().getValue());
        assertFalse(SettingsRegistry.showSummaryTasksSetting().getValue());
        assertEquals(42, SettingsRegistry.numberSetting().getValue());
        assertEquals("DMY", SettingsRegistry.getDateOrder().getValue());
        assertEquals("dd-MM-yyyy", DateFormats.shortDateFormatter().toPattern());
        // The settings count as complete here because a name of 6 or more characters and a value
        // of 3 or more were stored.
        assertFalse(SettingsRegistry.getInstance().isIncomplete());
    }

    @Test
    @Order(2)
    void cancelAndTheCloseBoxKeepTheOldValues() throws Exception {
        // Expects the name "tester01" that the first test stored.
        OptionsDialog dialog = openFromMenu();
        page(dialog, 3);
        onEdt(() -> all(dialog, BoundTextField.class).get(0).setText("changed"));
        click(find(dialog, AbstractButton.class, "Cancel"));
        assertFalse(dialog.isVisible());
        assertEquals("tester01", SettingsRegistry.nameSetting().getValue());

        // The steps below keep using the first dialog reference, so they rely on the menu showing
        // the same dialog object each time.
        openFromMenu();
        // A WINDOW_CLOSING event acts like the close box and must behave like Cancel.
        onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(dialog.isVisible());
        assertTrue(openFromMenu().isVisible());
        page(dialog, 3);
        // The field shows the stored name again, not the "changed" text left from the cancelled
        // edit.
        assertEquals("tester01", all(dialog, BoundTextField.class).get(0).getText());
        click(find(dialog, AbstractButton.class, "Cancel"));
    }

    @Test
    @Order(3)
    void resetOfOnePageThenOfAllBringsTheDefaultsBack() throws Exception {
        OptionsDialog dialog = openFromMenu();
        page(dialog, 2);
        // Reset asks whether to reset all pages; NO resets only the current page, so the date
        // order and separator return to their defaults while the name stays.
        click(find(dialog, AbstractButton.class, "Reset"));
        assertTrue(answer(JOptionPane.NO_OPTION).startsWith("Reset all pages"));
        assertEquals("MDY", SettingsRegistry.dateOrderSetting().getValue());
        assertEquals("/", SettingsRegistry.dateSeparatorSetting().getValue());
        assertEquals("tester01", SettingsRegistry.nameSetting().getValue());

        // This time YES resets every page, so the name returns to its default as well.
        click(find(dialog, AbstractButton.class, "Reset"));
        answer(JOptionPane.YES_OPTION);
        assertTrue(SettingsRegistry.nameSetting().isDefault());
        assertEquals("Normal", SettingsRegistry.fontStyleSetting().getValue());
        assertEquals("Classic", SettingsRegistry.displayStyleSetting().getValue());
        page(dialog, 0);
        // The combo box, still found by its "Bold" item, now shows the default "Normal".
        assertEquals("Normal", find(dialog, JComboBox.class, "Bold").getSelectedItem());
        click(find(dialog, AbstractButton.class, "Cancel"));
    }

    @Test
    @Order(4)
    void theAccountPageRefusesATooShortName() throws Exception {
        // invokeLater is used because the modal dialog would block an invokeAndWait call.
        SwingUtilities.invokeLater(() -> OptionsDialog.showOnTab(SPVFrame.instance, 3));
        OptionsDialog dialog = waitFor(OptionsDialog.class);
        onEdt(() -> {
            // "short" has 5 characters, one below the minimum of 6, so OK must refuse, keep the
            // dialog open and store nothing.
            all(dialog, BoundTextField.class).get(0).setText("short");
            all(dialog, BoundTextField.class).get(1).setText("abcd");
        });
        click(find(dialog, AbstractButton.class, "OK"));
        assertEquals("The name needs at least 6 characters and the value at least 3.", answer(JOptionPane.OK_OPTION));
        assertTrue(dialog.isVisible());
        assertTrue(SettingsRegistry.nameSetting().isDefault());
        // The name is still at its default from the full reset, so the settings stay incomplete.
        assertTrue(SettingsRegistry.getInstance().isIncomplete());

        // With the number field empty, OK reports the number message instead and the dialog stays
        // open.
        onEdt(() -> all(dialog, BoundTextField.class).get(2).setText(""));
        click(find(dialog, AbstractButton.class, "OK"));
        assertEquals("Enter a whole number in each number field.", answer(JOptionPane.OK_OPTION));
        assertTrue(dialog.isVisible());

        onEdt(() -> {
            // "tester02" has 8 characters and "7" is a whole number, so this OK passes.
            all(dialog, BoundTextField.class).get(0).setText("tester02");
            all(dialog, BoundTextField.class).get(2).setText("7");
        });
        click(find(dialog, AbstractButton.class, "OK"));
        assertFalse(dialog.isVisible());
        assertEquals("tester02", SettingsRegistry.getInstance().getName());
    }

    @Test
    @Order(6)
    void withAProjectOpenOkKeepsTheStoredDateOrderAndTheTableRepaints() throws Exception {
        onEdt(() -> SPVFrame.open("../brabeza/src/test/resources/sample.mpp"));
        // The date order is set in the registry behind the open dialog; the OK below must not
        // overwrite it with the value the dialog shows.
        SettingsRegistry.dateOrderSetting().setValue("YMD");
        click(find(openFromMenu(), AbstractButton.class, "OK"));
        assertEquals("YMD", SettingsRegistry.dateOrderSetting().getValue());

        JTable table = SPVFrame.getTaskTable();
        // One-element array, so that the lambda run on the event thread can hand the dirty region
        // back to the test.
        Rectangle[] dirty = new Rectangle[1];
        // Tab 0 holds the task table.
        onEdt(() -> SPVFrame.views.setSelectedIndex(0));
        onEdt(() -> {
            // The table is marked clean first, so any dirty region afterwards can only come from
            // the reset of the date order.
            RepaintManager.currentManager(table).markCompletelyClean(table);
            SettingsRegistry.getDateOrder().reset();
            dirty[0] = RepaintManager.currentManager(table).getDirtyRegion(table);
        });
        assertFalse(dirty[0].isEmpty());
    }

    /**
     * The click is posted with invokeLater because the modal dialog it opens would block the event
     * thread call; waitFor then picks up the showing dialog.
     */
    static OptionsDialog openFromMenu() throws Exception {
        JMenuItem item = find(SPVFrame.instance.getJMenuBar(), JMenuItem.class, "Options...");
        SwingUtilities.invokeLater(item::doClick);
        return waitFor(OptionsDialog.class);
    }

    static void page(OptionsDialog dialog, int index) throws Exception {
        // A null text matches any JList, so this takes the dialog's first list.
        onEdt(() -> find(dialog, JList.class, null).setSelectedIndex(index));
    }

    /** Forgets the loaded settings so that the next read comes from the file. */
    static void reload() throws Exception {
        // Reflection sets AppConfig's static properties field to null, which drops the loaded
        // settings.
        Field properties = AppConfig.class.getDeclaredField("properties");
        properties.setAccessible(true);
        properties.set(null, null);
    }

    static void onEdt(Runnable r) throws Exception {
        // An empty Runnable passed here returns only once every event queued before it has run.
        SwingUtilities.invokeAndWait(r);
    }

    /** Closes the windows a test class opened, so that they neither paint nor take events later. */
    @AfterAll
    static void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Clicks later, so that a modal dialog the click opens does not block the test. */
    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        // Waits until the queued click has run, or until a modal dialog opened by the click has
        // started handling events.
        onEdt(() -> { });
    }

    /** Answers the message or question shown and returns its text. */
    static String answer(int option) throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class);
        // Setting the pane's value closes its dialog as if that button were pressed; the second
        // empty flush lets the close and any follow-up events run before the test goes on.
        onEdt(() -> pane.setValue(option));
        onEdt(() -> { });
        return String.valueOf(pane.getMessage());
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds in all. An interrupt ends the wait early,
     * and either way the test fails with an AssertionError.
     */
    static <T extends Component> T waitFor(Class<T> type) {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only showing windows are searched, and the match must itself be showing, so
                // components hidden in dialogs left from earlier tests are skipped.
                T found = w.isShowing() ? find(w, type, null) : null;
                if (null != found && found.isShowing()) {
                    return found;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The first component of the type whose text (or one of whose combo items) is the text; any when null. */
    static <T extends Component> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (null == text || matches(c, text))) {
            return type.cast(c);
        }
        // A JMenu keeps its items in a popup rather than as container children, so
        // getMenuComponents is used to reach them. The search is depth-first and returns the first
        // match in tree order.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, text);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    private static boolean matches(Component c, String text) {
        // A combo box matches when any of its items equals the text. Otherwise it falls through to
        // the final check, which never matches a combo box.
        if (c instanceof JComboBox) {
            JComboBox<?> box = (JComboBox<?>) c;
            for (int i = 0; i < box.getItemCount(); i++) {
                if (text.equals(box.getItemAt(i))) {
                    return true;
                }
            }
        }
        return c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                || c instanceof JLabel && text.equals(((JLabel) c).getText());
    }

    /**
     * Collects in pre-order, so list indexes follow tree order. Unlike find, this does not descend
     * into a JMenu's popup items.
     */
    static <T extends Component> List<T> all(Component c, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (type.isInstance(c)) {
            list.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                list.addAll(all(child, type));
            }
        }
        return list;
    }
}
