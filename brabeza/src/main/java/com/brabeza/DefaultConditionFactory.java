/*
 * Returns a new criterion on each call and, whenever CriteriaDefaults.useDefaults is true, also
 * increments the static ProjectContext.usageCount shared by all callers.
 */
package com.brabeza;

import net.sf.mpxj.Duration;
import net.sf.mpxj.TestOperator;
import net.sf.mpxj.TimeUnit;

/**
 * Creates the default filter condition: field 23 does not equal 0 hours.
 */
public class DefaultConditionFactory {

  public static FilterCriteria createDefault() {

    boolean xuseDefaults;

    FilterCriteria xfilterCriteria =
      new FilterCriteria(23, TestOperator.DOES_NOT_EQUAL,
                         Duration.getInstance(0, TimeUnit.HOURS), null,
                         true);

    // The counter rises once per call, so repeated calls keep adding to it.
    if ((xuseDefaults = CriteriaDefaults.useDefaults))
      ProjectContext.usageCount++;

    return (xfilterCriteria);

  }

}
