package com.brabeza;

public final class CriteriaDefaults {

    public static boolean useDefaults = false;

    /**
     * Creates the default equality criterion.
     */
    public static FilterCriteria createDefaultCriteria() {
        return new FilterCriteria(227, TestOperator2.EQUALS, Boolean.TRUE, null, true);
    }
}
