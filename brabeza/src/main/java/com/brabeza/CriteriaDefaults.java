/*
 * Builds the default filter criterion: field 227 equal to Boolean.TRUE, with joinWithAnd set and
 * compareField left at the constructor default.
 */
package com.brabeza;

import net.sf.mpxj.TestOperator;

public final class CriteriaDefaults {

    public static boolean useDefaults = false;

    /**
     * Creates the default equality criterion.
     */
    public static FilterCriteria createDefaultCriteria() {
        return new FilterCriteria(227, TestOperator.EQUALS, Boolean.TRUE, null, true);
    }
}
