package com.brabeza;

import net.sf.mpxj.TestOperator;

/**
 * Operators of filter criteria.
 */
public enum TestOperator2 {
    IS_ANY_VALUE, EQUALS, DOES_NOT_EQUAL, IS_GREATER_THAN, IS_GREATER_THAN_OR_EQUAL_TO, IS_LESS_THAN_OR_EQUAL_TO,
    CONTAINS;

    public TestOperator getTestOperator() {
        return TestOperator.valueOf(name());
    }
}
