package com.brabeza;

import java.util.LinkedList;
import java.util.Objects;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.Duration;

/**
 * Criteria to be used in filters.
 */
public class FilterCriteria {

    public FilterCriteria(int type, TestOperator2 operator, Object value1, Object value2, boolean enabled) {
        this.type = type;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.enabled = enabled;
        this.priority = 0xE6;
    }

    public FilterCriteria(int type, TestOperator2 operator, Object value1, Object value2, boolean enabled, int priority) {
        this(type, operator, value1, value2, enabled);
        this.priority = priority;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof FilterCriteria) {
            FilterCriteria criteria = (FilterCriteria) object;
            if (type == criteria.type && operator == criteria.operator && Objects.equals(value1, criteria.value1) && Objects.equals(value2, criteria.value2) && enabled == criteria.enabled && priority == criteria.priority) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, operator, value1, value2, enabled, priority);
    }

    @Override
    public String toString() {
        return strings[4] + FieldId.nameOf(type) + strings[5] + operator.toString() + strings[3] + value1 + strings[2] + value2 + strings[0] + enabled + strings[1] + priority;
    }

    public static LinkedList<FilterCriteria> equalsHundred() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(5, TestOperator2.EQUALS, Double.valueOf(100.0), null, true);
        criterias.add(criteria);
        return criterias;
    }

    public static LinkedList<FilterCriteria> notEqualsHundred() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(5, TestOperator2.DOES_NOT_EQUAL, Double.valueOf(100.0), null, true);
        criterias.add(criteria);
        return criterias;
    }

    public static LinkedList<FilterCriteria> equalsNull() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(17, TestOperator2.EQUALS, null, null, true);
        criterias.add(criteria);
        return criterias;
    }

    public static LinkedList<FilterCriteria> zeroDurationCriteria() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria1 = new FilterCriteria(27, TestOperator2.IS_GREATER_THAN, null, null, true, 0x13);
        criterias.add(criteria1);
        FilterCriteria criteria2 = new FilterCriteria(27, TestOperator2.DOES_NOT_EQUAL, Double.valueOf(0.0), null, true);
        criterias.add(criteria2);
        return criterias;
    }

    public static LinkedList<FilterCriteria> defaultDurationCriteria() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(18, TestOperator2.IS_GREATER_THAN, null, null, true, 0x17);
        criterias.add(criteria);
        FilterCriteria criteria1 = new FilterCriteria(23, TestOperator2.DOES_NOT_EQUAL, durationOf(0, DurationUnit.HOURS), null, true);
        criterias.add(criteria1);
        return criterias;
    }

    public static LinkedList<FilterCriteria> criteriaForField(int field) {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria filterCriteria = new FilterCriteria(field, TestOperator2.EQUALS, Boolean.TRUE, null, true);
        criteria.add(filterCriteria);
        return criteria;
    }

    public static LinkedList<FilterCriteria> nullOrEqualsCriteria() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria criteria1 = new FilterCriteria(17, TestOperator2.DOES_NOT_EQUAL, null, null, true);
        criteria.add(criteria1);
        FilterCriteria criteria2 = new FilterCriteria(14, TestOperator2.EQUALS, null, null, true);
        criteria.add(criteria2);
        return criteria;
    }

    public static LinkedList<FilterCriteria> assignmentFilters() {
        LinkedList<FilterCriteria> conditionCriterias = new LinkedList();
        FilterCriteria condition1 = new FilterCriteria(22, TestOperator2.DOES_NOT_EQUAL, null, null, true);
        conditionCriterias.add(condition1);
        FilterCriteria condition2 = new FilterCriteria(3, TestOperator2.IS_GREATER_THAN_OR_EQUAL_TO, null, null, false, 0x15);
        conditionCriterias.add(condition2);
        return conditionCriterias;
    }

    public static LinkedList<FilterCriteria> slackFilters() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria condition = new FilterCriteria(14, TestOperator2.EQUALS, null, null, true);
        criteria.add(condition);
        FilterCriteria condition2 = new FilterCriteria(21, TestOperator2.DOES_NOT_EQUAL, null, null, true);
        criteria.add(condition2);
        FilterCriteria condition3 = new FilterCriteria(3, TestOperator2.IS_GREATER_THAN, null, null, true, 0x15);
        criteria.add(condition3);
        return criteria;
    }

    public static LinkedList<FilterCriteria> notNullFilter() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria condition = new FilterCriteria(49, TestOperator2.DOES_NOT_EQUAL, null, null, true);
        criteria.add(condition);
        return criteria;
    }

    public static LinkedList<FilterCriteria> trueFlagFilter() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria condition = new FilterCriteria(61, TestOperator2.EQUALS, Boolean.TRUE, null, true);
        criteria.add(condition);
        return criteria;
    }

    public static LinkedList<FilterCriteria> asapConstraintFilters() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria condition1 = new FilterCriteria(25, TestOperator2.DOES_NOT_EQUAL, ConstraintType.AS_SOON_AS_POSSIBLE, null, false);
        criterias.add(condition1);
        FilterCriteria condition2 = new FilterCriteria(17, TestOperator2.DOES_NOT_EQUAL, null, null, true);
        criterias.add(condition2);
        return criterias;
    }

    public static LinkedList<FilterCriteria> lessThanOrEqualTo(int value) {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria condition1 = new FilterCriteria(8, TestOperator2.IS_LESS_THAN_OR_EQUAL_TO, Integer.valueOf(value), null, false);
        criterias.add(condition1);
        return criterias;
    }

    static Duration durationOf(int value, DurationUnit units) {
        return Duration.getInstance(value, units.toTimeUnit());
    }

    // Data

    public int type = 0;
    public TestOperator2 operator = TestOperator2.IS_ANY_VALUE;
    public Object value1 = null;
    public Object value2 = null;
    public boolean enabled = false;
    public int priority = 230;

    public static FilterCriteria defaultCriteria = new FilterCriteria(0x0, TestOperator2.IS_ANY_VALUE, null, null, true);

    static {
        String[] decrypted = new String[6];
        char[] ar;
        int limit;
        int idx;

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            if (idx < limit) ar[idx] ^= (char) (idx % 5 == 0 ? 120 : idx % 5 == 1 ? 66 : idx % 5 == 2 ? 120 : idx % 5 == 3 ? 53 : 87);
            idx++;
        } while (idx < limit);
        decrypted[0] = new String(ar).intern();

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            if (idx < limit) ar[idx] ^= (char) (idx % 5 == 0 ? 120 : idx % 5 == 1 ? 66 : idx % 5 == 2 ? 120 : idx % 5 == 3 ? 53 : 87);
            idx++;
        } while (idx < limit);
        decrypted[1] = new String(ar).intern();

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            if (idx < limit) ar[idx] ^= (char) (idx % 5 == 0 ? 120 : idx % 5 == 1 ? 66 : idx % 5 == 2 ? 120 : idx % 5 == 3 ? 53 : 87);
            idx++;
        } while (idx < limit);
        decrypted[2] = new String(ar).intern();

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            if (idx < limit) ar[idx] ^= (char) (idx % 5 == 0 ? 120 : idx % 5 == 1 ? 66 : idx % 5 == 2 ? 120 : idx % 5 == 3 ? 53 : 87);
            idx++;
        } while (idx < limit);
        decrypted[3] = new String(ar).intern();

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            if (idx < limit) ar[idx] ^= (char) (idx % 5 == 0 ? 120 : idx % 5 == 1 ? 66 : idx % 5 == 2 ? 120 : idx % 5 == 3 ? 53 : 87);
            idx++;
        } while (idx < limit);
        decrypted[4] = new String(ar).intern();

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            if (idx < limit) ar[idx] ^= (char) (idx % 5 == 0 ? 120 : idx % 5 == 1 ? 66 : idx % 5 == 2 ? 120 : idx % 5 == 3 ? 53 : 87);
            idx++;
        } while (idx < limit);
        decrypted[5] = new String(ar).intern();

        strings = decrypted;
    }

    private static final String[] strings;
}
