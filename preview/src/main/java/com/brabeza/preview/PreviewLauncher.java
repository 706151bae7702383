/*
 * Static helpers for a Swing preview application: UI scaling and spacing, paths under the home and
 * install directories, help and license lookup, URL opening, and startup locale, look-and-feel and
 * font setup. Most texts come from the positional strings table built in the static initializer.
 * initLookAndFeel sets the default locale and look-and-feel that getHelpUrl, isSupportedLocale and
 * applyFonts later read, so it has to run before them. Many branches consult
 * StringDecoder.flowFlag, and the notes below trace the path taken when it is false. Exclusions
 * are shared static state, filled through the ExclusionSource instance method and read by static
 * queries.
 */
package com.brabeza.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ProjectContext;
import com.brabeza.ProjectException;

public class PreviewLauncher implements ExclusionSource
{
    public static final Color grayColor;
    public static final Color blueColor;
    /**
     * Font chosen by applyFonts; it stays null until that runs, so getFont returns null before
     * then.
     */
    private static Font uiFont;
    /**
     * Multiplier applied by scaled; 1.0 until initLookAndFeel raises it to 1.2, which happens when
     * the user.script property is set.
     */
    private static float scale;
    /**
     * Inserted by getHelpUrl between the working directory and the language folder.
     */
    private static final String helpPath;
    // an address with a scheme of its own (https:, mailto:, file:); a drive letter is none
    static final String SCHEME = "[a-zA-Z][a-zA-Z0-9+.-]+:.*";
    /**
     * Filled by initLookAndFeel, which appends the same six locales on every call; duplicates do
     * not change the result of contains.
     */
    private static Vector<Locale> supportedLocales;
    /**
     * Field numbers that isFieldAllowed rejects; loadExclusions replaces the whole list.
     */
    private static ArrayList<Integer> excludedFields;
    private static boolean hasExclusions;
    private static boolean debug;
    /**
     * Texts looked up by position all through the class; an index names the entry's place in the
     * initializer below, so inserting or removing an entry shifts every later lookup.
     */
    private static final String[] strings;
    
    static {
        grayColor = Color.lightGray;
        blueColor = Color.blue;
        PreviewLauncher.uiFont = null;
        PreviewLauncher.scale = 1.0f;
        helpPath = "help" + StringDecoder.pathSeparator;
        PreviewLauncher.supportedLocales = new Vector<Locale>();
        PreviewLauncher.excludedFields = new ArrayList<Integer>();
        PreviewLauncher.hasExclusions = false;
        PreviewLauncher.debug = false;
        strings = new String[] {
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            "license.lic", 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            "user.home", 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            "Label.font", 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            "The project could not be saved.", 
            "Saved to ", 
            "The browser could not be started.", 
            "file://", 
            decodeString(toCharArray("")), 
            decodeString(toCharArray("")), 
            "en", 
            "html", 
            "fr", 
            "de", 
            "ja", 
            "user.dir", 
            "file:", 
            decodeString(toCharArray("")), 
            "ja", 
            "de", 
            "true", 
            "true", 
            "sun.java2d.noddraw", 
            "fr", 
            "en", 
            "swing.aatext", 
            "user.script", 
            decodeString(toCharArray("")), 
            "locale.txt", 
            decodeString(toCharArray("")), 
            "os.name", 
            "windows", 
            "%20", 
            decodeString(toCharArray("")) };
    }
    
    public static float getScale() {
        return PreviewLauncher.scale;
    }
    
    protected static void setScale(final float scale) {
        PreviewLauncher.scale = scale;
    }
    
    public static float scaled(final float n) {
        return n * PreviewLauncher.scale;
    }
    
    /**
     * Cuts at the last pathSeparator, e.g. with '/' as the separator "a/b/c.txt" gives "a/b", or
     * "a/b/" when withSeparator is true. A path with no separator makes substring(0, -1) throw,
     * and that exception, like one from a null path, is caught and turns into an empty string.
     */
    public static String parentPath(final String path, final boolean withSeparator) {
        try {
            final int lastIndex = path.lastIndexOf(StringDecoder.pathSeparator);
            return path.substring(0, lastIndex) + (withSeparator ? StringDecoder.pathSeparator : "");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    public static String fileName(final String path) {
        final boolean flowFlag = StringDecoder.flowFlag;
        final int lastIndex = path.lastIndexOf(StringDecoder.pathSeparator);
        if (lastIndex > -1) {
            String name = path.substring(lastIndex + 1, path.length());
            String trimmed;
            // strip trailing characters matching the suffix
            while (true) {
                if (!name.endsWith("")) {
                    trimmed = name;
                    return trimmed;
                }
                trimmed = name.substring(0, name.length() - 1);
                if (flowFlag) {
                    break;
                }
                name = trimmed;
                if (flowFlag) {
                    return "";
                }
            }
            return trimmed;
        }
        // A path with no separator yields an empty name rather than the whole path.
        return "";
    }
    
    /**
     * The button's text doubles as its action command, so one listener shared by several buttons
     * can tell them apart with getActionCommand.
     */
    public static JButton createButton(final String text, final ActionListener actionListener) {
        final JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(actionListener);
        return button;
    }
    
    /**
     * Fixed at 5 pixels and not passed through scaled, unlike verticalGap.
     */
    public static Component horizontalGap() {
        return horizontalStrut(5);
    }
    
    public static Component horizontalStrut(final int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }
    
    public static Component verticalGap() {
        // Scaled, then truncated by the int cast: 10 at scale 1.0, 12 at scale 1.2.
        return verticalStrut((int)scaled(10.0f));
    }
    
    public static Component verticalStrut(final int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }
    
    public static String getDataDir() {
        return SPVFrame.getHomePath() + PreviewLauncher.strings[8];
    }
    
    /**
     * Built on getDataDir, so it moves along with the data directory.
     */
    public static String getBackupDir() {
        return getDataDir() + PreviewLauncher.strings[76];
    }
    
    public static String getInstallDir() {
        return SPVFrame.getHomePath() + PreviewLauncher.strings[1];
    }
    
    /**
     * Builds a file URL to the localized help pages under the working directory. German, Austrian
     * German and plain German pick "de", France and Canadian French pick "fr", Japan picks "ja",
     * and any other locale keeps "en". Example with '/' as pathSeparator, user.dir "/opt/app" and
     * locale FRANCE: "file:/opt/app/help/fr/html/".
     */
    public static String getHelpUrl() {
        final boolean flowFlag = StringDecoder.flowFlag;
        final String userDir = System.getProperty(PreviewLauncher.strings[74]);
        String languageFolder = PreviewLauncher.strings[69];
        final Locale locale = Locale.getDefault();
        chooseFolder: {
            if (locale.equals(Locale.GERMANY) || locale.equals(Locale.GERMAN) || locale.equals(LocaleIds.GERMAN_AUSTRIA)) {
                languageFolder = PreviewLauncher.strings[72];
                if (!flowFlag) {
                    break chooseFolder;
                }
            }
            if (locale.equals(Locale.FRANCE) || locale.equals(Locale.CANADA_FRENCH)) {
                languageFolder = PreviewLauncher.strings[71];
                if (!flowFlag) {
                    break chooseFolder;
                }
            }
            if (locale.equals(Locale.JAPAN)) {
                languageFolder = PreviewLauncher.strings[73];
            }
        }
        String prefix = "";
        // Adds a separator only when user.dir lacks a trailing one, so "/opt/app" and "/opt/app/"
        // give the same URL.
        if (!userDir.endsWith(StringDecoder.pathSeparator)) {
            prefix = StringDecoder.pathSeparator;
        }
        return PreviewLauncher.strings[75] + userDir + prefix + PreviewLauncher.helpPath + languageFolder + StringDecoder.pathSeparator + PreviewLauncher.strings[70] + StringDecoder.pathSeparator;
    }
    
    /**
     * Looks first in the vendor and product directory from PathResolver, then under user.home. The
     * fallback path is returned whether or not the file exists, so callers must check for it
     * themselves, as checkLicense does through LicenseFile.exists. Each call raises an alert, so
     * each of the two calls in checkLicense raises its own.
     */
    public static String locateLicenseFile() {
        final PathResolver pathResolver = new PathResolver(SettingsRegistry.getVendorName(), SettingsRegistry.getProductName());
        final String candidate = pathResolver.getDirectory() + File.separator + PreviewLauncher.strings[2];
        final File file = new File(candidate);
        if (file.exists()) {
            Alerts.info(PreviewLauncher.strings[4]);
            return file.getPath();
        }
        final String fallback = System.getProperty(PreviewLauncher.strings[6]) + File.separator + PreviewLauncher.strings[5] + File.separator + PreviewLauncher.strings[2];
        if (!new File(fallback).exists()) {
            // A missing fallback is reported with its full path and still returned.
            Alerts.warn(PreviewLauncher.strings[3] + fallback);
            if (!StringDecoder.flowFlag) {
                return fallback;
            }
        }
        Alerts.info(PreviewLauncher.strings[7]);
        return fallback;
    }
    
    public static String getConfigFile() {
        return getInstallDir() + PreviewLauncher.strings[86];
    }
    
    public static String getCacheFile() {
        return getInstallDir() + PreviewLauncher.strings[0];
    }
    
    public static String getTempFile() {
        return getInstallDir() + PreviewLauncher.strings[9];
    }
    
    public static String getStateFile() {
        return getInstallDir() + PreviewLauncher.strings[92];
    }
    
    /**
     * Readable here means a FileReader could be opened and closed; a missing file, a directory or
     * a denied permission all raise an exception, which gives false. The three methods below test
     * their own files the same way.
     */
    public static boolean isConfigReadable() {
        try {
            new FileReader(getConfigFile()).close();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    public static boolean isStateReadable() {
        try {
            new FileReader(getStateFile()).close();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    public static boolean isCacheReadable() {
        try {
            new FileReader(getCacheFile()).close();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    public static boolean isTempReadable() {
        try {
            new FileReader(getTempFile()).close();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * n is boxed to an Integer, so contains matches by value; the list is never indexed by n.
     */
    public static boolean isFieldAllowed(final int n) {
        return !PreviewLauncher.excludedFields.contains(n);
    }
    
    public static boolean isExclusionSet() {
        return PreviewLauncher.hasExclusions;
    }
    
    /**
     * A null project leaves no exclusions and the flag false. Otherwise both the list and the flag
     * come from the project's outline codes and its isFlagged result.
     */
    public void loadExclusions(final ProjectContext project) {
        PreviewLauncher.excludedFields.clear();
        PreviewLauncher.hasExclusions = false;
        if (project != null) {
            PreviewLauncher.excludedFields = project.getOutlineCodes();
            PreviewLauncher.hasExclusions = project.isFlagged();
        }
    }
    
    /**
     * Opens in the last saved location and filters for XML, adding the filter's extension when the
     * chosen name lacks it. The full chosen path is stored as the new last path before any save,
     * so it is kept even if no project is open or saving fails. On success the status bar shows
     * the localized "Saved to " text plus the path and the frame is marked saved. A
     * ProjectException becomes warning code 30. Cancelling the dialog changes nothing.
     */
    public static void saveFileDialog() {
        final JFileChooser fileChooser = new JFileChooser();
        final ExtensionFilter xmlFilter = new XmlFileFilter();
        final String lastPath = SettingsRegistry.getPreferences().getLastPath();
        if (lastPath != null && lastPath.length() > 0) {
            fileChooser.setCurrentDirectory(new File(lastPath));
        }
        fileChooser.setFileFilter(xmlFilter);
        if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getAbsolutePath();
            if (!StringDecoder.flowFlag) {
                if (!xmlFilter.hasExtension(path)) {
                    path = path + xmlFilter.getExtension();
                }
                SettingsRegistry.getPreferences().setLastPath(path);
                if (SPVFrame.getProject() != null) {
                    SPVFrame.flushEdits();
                    try {
                        SPVFrame.flushEdits();
                        SPVFrame.getProject().saveAs(path);
                        Alerts.status(StringDecoder.localize(PreviewLauncher.strings[64]) + path);
                        SPVFrame.setSaved(true);
                    }
                    catch (ProjectException ex) {
                        Alerts.warnWithCode(30, StringDecoder.localize(PreviewLauncher.strings[63]));
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Replaces each space with "%20" and leaves every other character unchanged, e.g. "My
     * File.html" becomes "My%20File.html". A null argument throws at str.length().
     */
    public static String encodeSpaces(final String str) {
        final boolean flowFlag = StringDecoder.flowFlag;
        final StringBuffer sb = new StringBuffer();
        for (int length = str.length(), n = 0; n < length; ++n) {
            if (flowFlag) {
                return str;
            }
            final char ch = str.charAt(n);
            if (ch == ' ') {
                sb.append(PreviewLauncher.strings[91]);
                if (flowFlag) {
                    sb.append(ch);
                }
            }
            else {
                sb.append(ch);
            }
            if (flowFlag) {
                break;
            }
        }
        return sb.toString();
    }
    
    /**
     * Chooses an opener by platform. Both Windows variants use WindowsOpener and pass program
     * along; Mac OS uses MacOpener, and Linux and Unix use UnixOpener, and both of those ignore
     * program. Any other platform returns false without trying.
     */
    public static boolean tryOpen(final String url, final String program) {
        final boolean flowFlag = StringDecoder.flowFlag;
        boolean opened = false;
        unix: {
            switch (new OsDetector().getPlatform()) {
                case WINDOWS_9X:
                case WINDOWS_NT:
                    opened = new WindowsOpener().open(url, program);
                    if (flowFlag) {
                        break;
                    }
                    return opened;
                case MAC_OS:
                    break;
                case LINUX:
                case UNIX:
                    break unix;
                default:
                    return opened;
            }
            opened = new MacOpener().open(url);
            if (!flowFlag) {
                return opened;
            }
        }
        opened = new UnixOpener().open(url);
        return opened;
    }
    
    public static boolean openUrl(final String url) {
        return openUrl(url, "");
    }
    
    public static boolean openUrl(final String url, final String program) {
        final boolean opened = tryOpen(url, program);
        // the retry as a file URL: "file://" only before an address with no scheme of its own
        final boolean retried = !opened ? tryOpen((url.matches(SCHEME) ? "" : PreviewLauncher.strings[66]) + url, program) : opened;
        if (!retried) {
            Alerts.infoWithCode(20, PreviewLauncher.strings[65]);
        }
        return retried;
    }
    
    /**
     * Returns true only when the license is not disabled, the file exists, its content is valid
     * for level, not expired and not restricted. Otherwise a failure code is chosen: 4 disabled, 1
     * no file, 2 not valid for level, 3 expired, 7 restricted. With reportFailure false the &&
     * short-circuits, so handleFailure is never called and the result is false. With reportFailure
     * true the result is whatever handleFailure returns for that code.
     */
    static boolean checkLicense(final boolean disabled, final int level, final boolean reportFailure) {
        final boolean flowFlag = StringDecoder.flowFlag;
        int failure;
        if (disabled) {
            failure = 4;
            if (!flowFlag) {
                return reportFailure && LicenseChecker.handleFailure(failure);
            }
        }
        if (!LicenseFile.exists(locateLicenseFile())) {
            failure = 1;
            if (!flowFlag) {
                return reportFailure && LicenseChecker.handleFailure(failure);
            }
        }
        String content;
        try {
            content = LicenseFile.read(locateLicenseFile());
        }
        catch (Exception ex) {
            // A read error is not reported on its own; the empty content is passed to isValidFor
            // like any other text.
            content = "";
        }
        if (LicenseFile.isValidFor(content, level)) {
            if (LicenseFile.isExpired(content)) {
                failure = 3;
                if (!flowFlag) {
                    return reportFailure && LicenseChecker.handleFailure(failure);
                }
            }
            if (!LicenseFile.isRestricted(content)) {
                return true;
            }
            failure = 7;
            if (flowFlag) {
                return true;
            }
        }
        else {
            failure = 2;
        }
        return reportFailure && LicenseChecker.handleFailure(failure);
    }
    
    /**
     * 0 when the user.script property is absent or empty, else 1. initLookAndFeel applies the
     * look-and-feel and the locale file only in mode 0 and applies the 1.2 scale only in mode 1.
     */
    public static int getLocaleMode() {
        if (System.getProperty(PreviewLauncher.strings[85], "").equals("")) {
            return 0;
        }
        return 1;
    }
    
    public static boolean isWindows() {
        return System.getProperty(PreviewLauncher.strings[89]).toLowerCase().startsWith(PreviewLauncher.strings[90]);
    }
    
    /**
     * True only on Windows while the installed look-and-feel is the platform's own class.
     */
    public static boolean isSystemLookAndFeel() {
        return isWindows() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }
    
    /**
     * Reads at most 80 characters from locale.txt in the working directory with a single read,
     * then trims them. A missing or unreadable file gives an empty string. At end of file read
     * returns -1, and Math.max turns that into an empty result instead of an exception.
     */
    static String readLocaleFile() {
        final char[] buffer = new char[80];
        int read;
        try (FileReader reader = new FileReader(PreviewLauncher.strings[87])) {
            read = reader.read(buffer);
        }
        catch (Exception ex) {
            return "";
        }
        return new String(buffer, 0, Math.max(read, 0)).trim();
    }
    
    static void initLookAndFeel() {
        final boolean flowFlag = StringDecoder.flowFlag;
        // Sets swing.aatext to "true", the standard Swing switch for antialiased text. It is set
        // before any look-and-feel is installed so the UI created afterwards can pick it up.
        System.setProperty(PreviewLauncher.strings[84], PreviewLauncher.strings[79]);
        localeChosen: {
            if (getLocaleMode() == 0) {
                try {
                    UIManager.setLookAndFeel(SPVFrame.getLookAndFeel());
                    final String localeName = readLocaleFile();
                    // compareTo equal to 0 means an exact, case-sensitive match: "en" gives
                    // Locale.US, but "EN" or an unlisted value leaves the default locale as it
                    // was.
                    if (localeName.compareTo(PreviewLauncher.strings[83]) == 0) {
                        Locale.setDefault(Locale.US);
                        if (!flowFlag) {
                            break localeChosen;
                        }
                    }
                    if (localeName.compareTo(PreviewLauncher.strings[78]) == 0) {
                        Locale.setDefault(Locale.GERMANY);
                        if (!flowFlag) {
                            break localeChosen;
                        }
                    }
                    if (localeName.compareTo(PreviewLauncher.strings[82]) == 0) {
                        Locale.setDefault(Locale.FRANCE);
                        if (!flowFlag) {
                            break localeChosen;
                        }
                    }
                    if (localeName.compareTo(PreviewLauncher.strings[77]) == 0) {
                        Locale.setDefault(Locale.JAPAN);
                        if (!flowFlag) {
                            break localeChosen;
                        }
                    }
                    Locale.setDefault(Locale.getDefault());
                    break localeChosen;
                }
                catch (Exception ex) {
                    // A failure to set the look-and-feel is shown as a warning; the locale then
                    // stays unchanged and the scale stays 1.0.
                    Alerts.warn(ex.getMessage());
                    if (!flowFlag) {
                        break localeChosen;
                    }
                }
            }
            setScale(1.2f);
        }
        // Plain English is not in this list, so isSupportedLocale returns false under Locale.US.
        PreviewLauncher.supportedLocales.add(Locale.GERMAN);
        PreviewLauncher.supportedLocales.add(Locale.GERMANY);
        PreviewLauncher.supportedLocales.add(LocaleIds.GERMAN_AUSTRIA);
        PreviewLauncher.supportedLocales.add(Locale.FRANCE);
        PreviewLauncher.supportedLocales.add(Locale.CANADA_FRENCH);
        PreviewLauncher.supportedLocales.add(Locale.JAPAN);
        if (isWindows()) {
            // Sets the standard sun.java2d.noddraw property to "true", which turns off DirectDraw
            // for Java2D rendering on Windows.
            System.setProperty(PreviewLauncher.strings[81], PreviewLauncher.strings[80]);
        }
    }
    
    /**
     * Always false until initLookAndFeel has filled the list.
     */
    public static boolean isSupportedLocale() {
        return PreviewLauncher.supportedLocales.contains(Locale.getDefault());
    }
    
    /**
     * Takes its size from the current Label.font. That entry is read before the loop below
     * overwrites it, so the original size carries over. Each candidate list begins with the same
     * first family, so that family wins whenever it is installed. Example: under Locale.KOREA, if
     * that family is missing but the second Korean candidate is installed, the second is chosen.
     * If no candidate is installed, the font built before the search is kept.
     */
    static void applyFonts(final SPVFrame spvFrame) {
        final boolean flowFlag = StringDecoder.flowFlag;
        final Locale locale = Locale.getDefault();
        final Font labelFont = (Font) UIManager.get(PreviewLauncher.strings[29]);
        try {
            PreviewLauncher.uiFont = new Font(PreviewLauncher.strings[56], Font.PLAIN, labelFont.getSize());
        }
        catch (Exception ex) {
            PreviewLauncher.uiFont = new Font(PreviewLauncher.strings[48], Font.PLAIN, labelFont.getSize());
        }
        // Family names are taken in US English form, so candidates must be given as English family
        // names to match.
        final String[] availableFontFamilyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);
        String[] candidates;
        candidatesChosen: {
            if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
                candidates = new String[] { PreviewLauncher.strings[56], PreviewLauncher.strings[35], PreviewLauncher.strings[17], PreviewLauncher.strings[31] };
                if (!flowFlag) {
                    break candidatesChosen;
                }
            }
            if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.equals(LocaleIds.CHINESE_SINGAPORE)) {
                candidates = new String[] { PreviewLauncher.strings[56], PreviewLauncher.strings[53], PreviewLauncher.strings[22], PreviewLauncher.strings[12] };
                if (!flowFlag) {
                    break candidatesChosen;
                }
            }
            if (locale.equals(Locale.TAIWAN) || locale.equals(LocaleIds.CHINESE_HONG_KONG)) {
                candidates = new String[] { PreviewLauncher.strings[56], PreviewLauncher.strings[42], PreviewLauncher.strings[21], PreviewLauncher.strings[30] };
                if (!flowFlag) {
                    break candidatesChosen;
                }
            }
            if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)) {
                candidates = new String[] { PreviewLauncher.strings[56], PreviewLauncher.strings[34], PreviewLauncher.strings[38], PreviewLauncher.strings[45] };
                if (flowFlag) {
                    candidates = new String[] { PreviewLauncher.strings[56], PreviewLauncher.strings[48] };
                }
            }
            else {
                candidates = new String[] { PreviewLauncher.strings[56], PreviewLauncher.strings[48] };
            }
        }
        final int length = candidates.length;
        int index = 0;
        // pick the first installed candidate font, then register it for all UI keys
        while (true) {
            search: {
                if (index < length) {
                    final String fontName = candidates[index];
                    if (flowFlag) {
                        break;
                    }
                    if (StringDecoder.indexOf(availableFontFamilyNames, fontName) > -1) {
                        PreviewLauncher.uiFont = new Font(fontName, Font.PLAIN, labelFont.getSize());
                        if (!flowFlag) {
                            break search;
                        }
                    }
                    index++;
                    if (!flowFlag) {
                        continue;
                    }
                }
            }
            // The chosen font is stored under 39 UIManager keys. It only affects components
            // created or updated after these puts.
            UIManager.put(PreviewLauncher.strings[25], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[40], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[47], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[29], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[26], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[11], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[52], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[57], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[43], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[10], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[58], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[49], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[46], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[55], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[23], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[60], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[15], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[13], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[51], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[41], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[32], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[27], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[18], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[37], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[62], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[50], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[39], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[36], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[20], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[33], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[24], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[54], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[61], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[16], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[28], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[44], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[14], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[59], PreviewLauncher.uiFont);
            UIManager.put(PreviewLauncher.strings[19], PreviewLauncher.uiFont);
            break;
        }
        // Passes the font family name on to ProjectContext so project content defaults to the same
        // family as the UI.
        spvFrame.setFont(PreviewLauncher.uiFont);
        ProjectContext.setDefaultFontName(PreviewLauncher.uiFont.getName());
    }
    
    public static Font getFont() {
        return PreviewLauncher.uiFont;
    }
    
    public static boolean isDebug() {
        return PreviewLauncher.debug;
    }
    
    /**
     * Stores the flag and shows warning code 10 with one of two texts, chosen by the new value.
     */
    public static void setDebug(final boolean debug) {
        PreviewLauncher.debug = debug;
        Alerts.warnWithCode(10, debug ? PreviewLauncher.strings[67] : PreviewLauncher.strings[68]);
    }
    
    /**
     * Closing the dialog without choosing returns CLOSED_OPTION, which counts as No.
     */
    public static boolean confirm(final String message, final String title) {
        return JOptionPane.showOptionDialog(SPVFrame.instance, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
    }
    
    public static Image getIconImage() {
        return new ImageIcon(getDataDir() + PreviewLauncher.strings[88]).getImage();
    }
    
    // single-character strings get an extra mask before the rotating key is applied
    private static char[] toCharArray(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 0) return charArray;
        int length;
        do {
            length = charArray.length;
            if (length >= 2) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] ^= 0x13;
        return charArray;
    }
    
    // XORs every character with a five-value rotating key
    private static String decodeString(final char[] array) {
        // Works on the array in place: character i is XORed with the key for i % 5, so index 7
        // uses key 77. The result is interned, so equal texts share one String instance.
        final int length = array.length;
        if (length == 0) return "";
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 19;
                    break;
            }
            array[i] = (char)(array[i] ^ key);
            i++;
        } while (i < length);
        return new String(array).intern();
    }
}
