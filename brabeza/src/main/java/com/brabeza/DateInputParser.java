package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import net.sf.mpxj.DateOrder;

/**
 * Class parses a String returning all tasks matching the string as a date
 * or text search.
 */
public class DateInputParser {

  /**
   * Holds either the text tokens or the one parsed date of the last search; the matches made by
   * that search share it.
   */
  private Vector lastDates = null;
  private LinkedList<String> recentSearches = new LinkedList<String>();

  protected DateInputParser() {

    super();
    recentSearches = new LinkedList<String>();

  }

  /**
   * Search tasks and resources for the given text. Input such as
   * 6/2/11 or 6/2/2011 is treated as a date, anything else as text.
   *
   * @param searchText - string to parse
   * @param mode       - 0 for all searches, 1 for task text only, 2 for
   *                   resource text only, 3 for task notes only, 4 for dates only
   * @param order      DateOrder instance
   * @param projectFile project file reference
   * @return a vector of SearchMatch instances
   */
  public Vector<SearchMatch> search(String searchText,
                                  int mode,
                                  DateOrder order,
                                  ProjectContext projectFile) {

    Vector<SearchMatch> xmatches;
    LinkedList<ProjectTask> xtasks;
    LinkedList<ResourceEntry> xresources;
    Iterator<ResourceEntry> xresourceEntries;
    Iterator<ProjectTask> xtaskEntries;
    Vector xmatchFields;
    ProjectTask xtaskWrapper;
    ResourceEntry xresourceEntry;
    Date xdate;
    int xi;

    xmatches = new Vector<SearchMatch>();

    // Null or empty text returns no matches and leaves the recent searches unchanged.
    if (null == searchText || searchText.length() < 1)
      return (xmatches);

    xtasks = projectFile.getTasks();
    xresources = projectFile.getResources();
    // Text that parses as a date is searched only as a date, never as text.
    xdate = parseDate(searchText, order);

    if (xdate == null) { // test for text matches
      // A null token list yields no matches, but the text still enters the recent searches.
      lastDates = MatchUtil.tokenize(searchText);
      if ((0 == mode || 1 == mode) && null != lastDates) {
        for (xtaskEntries = xtasks.iterator();
             xtaskEntries.hasNext(); ) {
          xtaskWrapper = xtaskEntries.next();
          if (xtaskWrapper.matchText(lastDates)) {
            xmatchFields = xtaskWrapper.getMatchFields();
            // One match per match field the task reports.
            for (xi = 0; xi < xmatchFields.size(); xi++)
              xmatches.add(new SearchMatch(0, xtaskWrapper,
                                         ((Integer) xmatchFields.elementAt(xi)).intValue(),
                                         -1,
                                         lastDates));
          }
        }
      }
      if ((0 == mode || 2 == mode) && null != lastDates) {
        for (xresourceEntries = xresources.iterator();
             xresourceEntries.hasNext(); ) {
          xresourceEntry = xresourceEntries.next();
          if (xresourceEntry.matchText(lastDates))
            xmatches.add(new SearchMatch(0,
                                       xresourceEntry, FieldId.RESOURCE_NAME.getIndex(),
                                       -1, lastDates));
        }
      }
      if ((0 == mode || 3 == mode) && null != lastDates) {
        for (xtaskEntries = xtasks.iterator();
             xtaskEntries.hasNext(); ) {
          xtaskWrapper = xtaskEntries.next();
          if (xtaskWrapper.matchNotes(lastDates)) {
            // Notes matches use only the first match field.
            xmatchFields = xtaskWrapper.getMatchFields();
            xmatches.add(new SearchMatch(0, xtaskWrapper,
                                       ((Integer) xmatchFields.elementAt(0)).intValue(),
                                       -1,
                                       lastDates));
          }
        }
      }
      addRecent(searchText);
      return (xmatches);
    }

    // Every date match shares this one-element vector.
    lastDates = new Vector<Date>(1);
    lastDates.add(xdate);

    // note if we get here, then the string matches a date

    // match the date against every task for each kind of date match,
    // kind 0 giving one match per match field

    if (0 == mode || 4 == mode) {
      for (Iterator<ProjectTask> xi1 = xtasks.iterator();
           xi1.hasNext(); ) {
        xtaskWrapper = xi1.next();
        // Kinds 1 to 4 each add at most one kind-2 match, each reading the first two match fields
        // right after its own matchDate call.
        if (xtaskWrapper.matchDate(xdate, 1)) {
          xmatchFields = xtaskWrapper.getMatchFields();
          xmatches.add(new SearchMatch(2, xtaskWrapper,
                                     ((Integer) xmatchFields.elementAt(0)).intValue(),
                                     ((Integer) xmatchFields.elementAt(1)).intValue(),
                                     lastDates));
        }
        if (xtaskWrapper.matchDate(xdate, 2)) {
          xmatchFields = xtaskWrapper.getMatchFields();
          xmatches.add(new SearchMatch(2, xtaskWrapper,
                                     ((Integer) xmatchFields.elementAt(0)).intValue(),
                                     ((Integer) xmatchFields.elementAt(1)).intValue(),
                                     lastDates));
        }
        if (xtaskWrapper.matchDate(xdate, 3)) {
          xmatchFields = xtaskWrapper.getMatchFields();
          xmatches.add(new SearchMatch(2, xtaskWrapper,
                                     ((Integer) xmatchFields.elementAt(0)).intValue(),
                                     ((Integer) xmatchFields.elementAt(1)).intValue(),
                                     lastDates));
        }
        if (xtaskWrapper.matchDate(xdate, 4)) {
          xmatchFields = xtaskWrapper.getMatchFields();
          xmatches.add(new SearchMatch(2, xtaskWrapper,
                                     ((Integer) xmatchFields.elementAt(0)).intValue(),
                                     ((Integer) xmatchFields.elementAt(1)).intValue(),
                                     lastDates));
        }
        // Kind 0 adds one kind-1 match per match field.
        if (xtaskWrapper.matchDate(xdate, 0)) {
          xmatchFields = xtaskWrapper.getMatchFields();
          for (xi = 0; xi < xmatchFields.size(); xi++)
            xmatches.add(new SearchMatch(1, xtaskWrapper,
                                       ((Integer) xmatchFields.elementAt(xi)).intValue(),
                                       -1, lastDates));
        }
      }
    }

    addRecent(searchText);
    return (xmatches);

  }

  /**
   * Add a String to the front of the recent searches, keeping at most five.
   *
   * @param searchText String search text
   * @return true if the text was not yet in the recent searches
   */
  private boolean addRecent(String searchText) {

    // Keeps at most five entries, newest first; a repeat moves to the front instead of being
    // stored twice, and with five stored a new text drops the oldest.
    boolean addNode = true;
    int i = recentSearches.indexOf(searchText);

    if (i == -1) {
      if (recentSearches.size() >= 5)
        recentSearches.removeLast();
      recentSearches.addFirst(searchText);
    } else {
      addNode = false;
      recentSearches.remove(i);
      recentSearches.addFirst(searchText);
    }

    return addNode;
  }

  /**
   * Accessor for the recentSearches member variable.
   *
   * @return LinkedList of String
   */
  public LinkedList<String> getRecentSearches() {

    // Returns the live list, so callers also see later searches.
    return recentSearches;
  }

  /**
   * Parse a date of three numbers separated by '/', '\' or '-', in the given order.
   * Two-digit years below 70 are taken as 20xx, other years below 100 as 19xx.
   *
   * @param input text to parse
   * @param order order of day, month and year
   * @return the date, or null if the input is not a valid date
   */
  public static Date parseDate(String input,
                               DateOrder order) {

    Calendar xcal;
    Date xretdate = null;
    int xindex;
    int xndx1, xndx2;
    int xmonth, xday, xyear;

    // Backslash and dash both become '/', so "6-2-11" and "6\2\11" read like "6/2/11".
    input = input.replace('\\', '/');
    input = input.replace('-', '/');
    input = input.trim();

    // Only text starting with a digit can be a date; anything else returns null at once.
    if (!input.startsWith("1") && !input.startsWith("2")
        && !input.startsWith("3") && !input.startsWith("4")
        && !input.startsWith("5") && !input.startsWith("6")
        && !input.startsWith("7") && !input.startsWith("8")
        && !input.startsWith("9") && !input.startsWith("0"))
      return (xretdate);

    try {

      if (-1 == (xindex = input.indexOf('/')))
        return (null);

      // The names are positional: xmonth holds the first number, xday the second and xyear the
      // third, whatever the order. A fourth part, as in "1/2/3/4", fails to parse and gives null.
      xmonth = Integer.parseInt(input.substring(0, xindex));
      input = input.substring(xindex + 1);
      if (-1 == (xindex = input.indexOf('/')))
        return (null);

      xday = Integer.parseInt(input.substring(0, xindex));
      xyear = Integer.parseInt(input.substring(xindex + 1));

    } catch (NumberFormatException exc) {

      return (null);

    }

    // construct date for determination of days in month

    switch (order) {

      // DDmmYYYY
      case DMY:

        // DMY: the first number is the day and the second the month, so "6/2/11" is 6 February
        // 2011.
        xndx1 = xmonth;
        xndx2 = xday - 1;
        break;

      // mmDDYYYY
      case MDY:

        // MDY: "6/2/11" is 2 June 2011.
        xndx1 = xday;
        xndx2 = xmonth - 1;
        break;

      // YYYYmmdd
      default:

        // Year first: "2011/2/6" is 6 February 2011.
        xndx1 = xyear;
        xndx2 = xday - 1;
        xyear = xmonth;

    }

    // Years below 70 gain 2000 and 70 to 99 gain 1900, e.g. 69 gives 2069 and 70 gives 1970.
    if (xyear < 70)
      xyear += 2000;
    else if (xyear < 100)
      xyear += 1900;

    xcal = Calendar.getInstance();
    // The day is set to 1 first, so getActualMaximum gives the length of the chosen month, e.g. 29
    // for February 2012.
    xcal.set(xyear, xndx2, 1, 0, 0, 0);
    xcal.set(Calendar.MILLISECOND, 0);

    // The month must be 1 to 12 (index 0 to 11), the day within that month and the year at most
    // 2100; anything else returns null.
    if (xndx2 < Calendar.JANUARY || xndx2 > Calendar.DECEMBER || xndx1 < 1 ||
        xndx1 > xcal.getActualMaximum(Calendar.DAY_OF_MONTH) || xyear < 0 ||
        xyear > 2100)
      return (xretdate);

    xcal.set(Calendar.DAY_OF_MONTH, xndx1);

    // The result is midnight in the default time zone.
    return (new Date(xcal.getTimeInMillis()));

  }

}
