/*
 * Holds one filter condition as public mutable fields: a numeric field id, an MPXJ TestOperator,
 * up to two values, a join flag and a compare field id. Two constructors set these fields, and the
 * shorter one leaves compareField at 0xE6. equals and hashCode cover all six fields, so equal
 * conditions collapse in hash sets. Static factories build ready-made condition lists, each
 * returning a new LinkedList. toString labels a condition with entries from the strings array,
 * which the static initializer fills when the class loads.
 */
package com.brabeza;

import java.util.LinkedList;
import java.util.Objects;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.Duration;
import net.sf.mpxj.TestOperator;

/**
 * Criteria to be used in filters.
 */
public class FilterCriteria {

    /**
     * Sets compareField to 0xE6, which equals the field initializer's 230, so both routes to a
     * default instance agree.
     */
    public FilterCriteria(int field, TestOperator operator, Object value1, Object value2, boolean joinWithAnd) {
        this.field = field;
        this.operator = operator;
        this.value1 = value1;
        this.value2 = value2;
        this.joinWithAnd = joinWithAnd;
        this.compareField = 0xE6;
    }

    /**
     * Delegates first and only then overrides compareField; the order matters because the
     * five-argument constructor writes 0xE6.
     */
    public FilterCriteria(int field, TestOperator operator, Object value1, Object value2, boolean joinWithAnd, int compareField) {
        this(field, operator, value1, value2, joinWithAnd);
        this.compareField = compareField;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof FilterCriteria) {
            FilterCriteria criteria = (FilterCriteria) object;
            // value1 and value2 go through Objects.equals, so two null values match; operator is
            // compared by reference.
            if (field == criteria.field && operator == criteria.operator && Objects.equals(value1, criteria.value1) && Objects.equals(value2, criteria.value2) && joinWithAnd == criteria.joinWithAnd && compareField == criteria.compareField) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; changing a public field after the object is
        // in a hash collection changes its hash.
        return Objects.hash(field, operator, value1, value2, joinWithAnd, compareField);
    }

    @Override
    public String toString() {
        // Field ids are rendered through FieldId.nameOf, and null values print as the text null
        // through string concatenation; strings must hold at least six entries, since indices 0 to
        // 5 are read.
        return strings[4] + FieldId.nameOf(field) + strings[5] + operator.toString() + strings[3] + value1 + strings[2] + value2 + strings[0] + joinWithAnd + strings[1] + compareField;
    }

    /**
     * value1 is a Double, so equals against a criterion holding Integer 100 is false, because
     * Double.equals rejects an Integer.
     */
    public static LinkedList<FilterCriteria> equalsHundred() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(5, TestOperator.EQUALS, Double.valueOf(100.0), null, true);
        criterias.add(criteria);
        return criterias;
    }

    public static LinkedList<FilterCriteria> notEqualsHundred() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(5, TestOperator.DOES_NOT_EQUAL, Double.valueOf(100.0), null, true);
        criterias.add(criteria);
        return criterias;
    }

    public static LinkedList<FilterCriteria> equalsNull() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria criteria = new FilterCriteria(17, TestOperator.EQUALS, null, null, true);
        criterias.add(criteria);
        return criterias;
    }

    public static LinkedList<FilterCriteria> costOverbudgetCriteria() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        // The first entry leaves both values null and sets compareField 0x13. The second keeps the
        // default 0xE6 and carries the Double 0.0.
        FilterCriteria criteria1 = new FilterCriteria(27, TestOperator.IS_GREATER_THAN, null, null, true, 0x13);
        criterias.add(criteria1);
        FilterCriteria criteria2 = new FilterCriteria(27, TestOperator.DOES_NOT_EQUAL, Double.valueOf(0.0), null, true);
        criterias.add(criteria2);
        return criterias;
    }

    public static LinkedList<FilterCriteria> workOverbudgetCriteria() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        // The first entry sets compareField 0x17 on field 18. The second tests field 23 against a
        // zero-hour Duration built by durationOf.
        FilterCriteria criteria = new FilterCriteria(18, TestOperator.IS_GREATER_THAN, null, null, true, 0x17);
        criterias.add(criteria);
        FilterCriteria criteria1 = new FilterCriteria(23, TestOperator.DOES_NOT_EQUAL, durationOf(0, DurationUnit.HOURS), null, true);
        criterias.add(criteria1);
        return criterias;
    }

    /**
     * The field id is taken as given with no range check, so 0 or negative ids are accepted.
     */
    public static LinkedList<FilterCriteria> criteriaForField(int field) {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria filterCriteria = new FilterCriteria(field, TestOperator.EQUALS, Boolean.TRUE, null, true);
        criteria.add(filterCriteria);
        return criteria;
    }

    public static LinkedList<FilterCriteria> nullOrEqualsCriteria() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria criteria1 = new FilterCriteria(17, TestOperator.DOES_NOT_EQUAL, null, null, true);
        criteria.add(criteria1);
        FilterCriteria criteria2 = new FilterCriteria(14, TestOperator.EQUALS, null, null, true);
        criteria.add(criteria2);
        return criteria;
    }

    public static LinkedList<FilterCriteria> finishingAfterBaselineFilters() {
        LinkedList<FilterCriteria> conditionCriterias = new LinkedList();
        FilterCriteria condition1 = new FilterCriteria(22, TestOperator.DOES_NOT_EQUAL, null, null, true);
        conditionCriterias.add(condition1);
        // Only this second entry clears joinWithAnd and sets compareField 0x15.
        FilterCriteria condition2 = new FilterCriteria(3, TestOperator.IS_GREATER_THAN_OR_EQUAL_TO, null, null, false, 0x15);
        conditionCriterias.add(condition2);
        return conditionCriterias;
    }

    public static LinkedList<FilterCriteria> slippingFilters() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria condition = new FilterCriteria(14, TestOperator.EQUALS, null, null, true);
        criteria.add(condition);
        FilterCriteria condition2 = new FilterCriteria(21, TestOperator.DOES_NOT_EQUAL, null, null, true);
        criteria.add(condition2);
        // Only the third condition carries compareField 0x15; the first two keep 0xE6.
        FilterCriteria condition3 = new FilterCriteria(3, TestOperator.IS_GREATER_THAN, null, null, true, 0x15);
        criteria.add(condition3);
        return criteria;
    }

    public static LinkedList<FilterCriteria> notNullFilter() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria condition = new FilterCriteria(49, TestOperator.DOES_NOT_EQUAL, null, null, true);
        criteria.add(condition);
        return criteria;
    }

    public static LinkedList<FilterCriteria> trueFlagFilter() {
        LinkedList<FilterCriteria> criteria = new LinkedList();
        FilterCriteria condition = new FilterCriteria(61, TestOperator.EQUALS, Boolean.TRUE, null, true);
        criteria.add(condition);
        return criteria;
    }

    public static LinkedList<FilterCriteria> asapConstraintFilters() {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        // Carries the MPXJ ConstraintType AS_SOON_AS_POSSIBLE as value1, with joinWithAnd false;
        // the second entry keeps true.
        FilterCriteria condition1 = new FilterCriteria(25, TestOperator.DOES_NOT_EQUAL, ConstraintType.AS_SOON_AS_POSSIBLE, null, false);
        criterias.add(condition1);
        FilterCriteria condition2 = new FilterCriteria(17, TestOperator.DOES_NOT_EQUAL, null, null, true);
        criterias.add(condition2);
        return criterias;
    }

    /**
     * Boxes value with Integer.valueOf, and joinWithAnd is false. Example: lessThanOrEqualTo(3)
     * returns one condition on field 8 whose value1 is Integer 3.
     */
    public static LinkedList<FilterCriteria> lessThanOrEqualTo(int value) {
        LinkedList<FilterCriteria> criterias = new LinkedList();
        FilterCriteria condition1 = new FilterCriteria(8, TestOperator.IS_LESS_THAN_OR_EQUAL_TO, Integer.valueOf(value), null, false);
        criterias.add(condition1);
        return criterias;
    }

    /**
     * Converts the local DurationUnit through toTimeUnit, then builds the MPXJ Duration with
     * Duration.getInstance; workOverbudgetCriteria above calls it.
     */
    static Duration durationOf(int value, DurationUnit units) {
        return Duration.getInstance(value, units.toTimeUnit());
    }

    // Data

    public int field = 0;
    /**
     * These initializers run before every constructor body, and the body then overwrites all six
     * fields.
     */
    public TestOperator operator = TestOperator.IS_ANY_VALUE;
    public Object value1 = null;
    public Object value2 = null;
    /**
     * Public and mutable: DefaultFilterList clears this flag on an existing instance after
     * construction.
     */
    public boolean joinWithAnd = false;
    public int compareField = 230;

    /**
     * Built during class initialization before the static block below runs, so this constructor
     * must not reach toString or strings. The one instance is shared by all users, and any of them
     * can change its public fields.
     */
    public static FilterCriteria defaultCriteria = new FilterCriteria(0x0, TestOperator.IS_ANY_VALUE, null, null, true);

    static {
        // Builds one slot per block, then assigns the final strings field once at the end.
        String[] decrypted = new String[6];
        char[] ar;
        int limit;
        int idx;

        ar = "".toCharArray();
        limit = ar.length;
        idx = 0;
        do {
            // A do-while body runs before its test, so this guard is what stops indexing when the
            // array has no characters.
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

        // Assigned last; toString reads these six entries by index.
        strings = decrypted;
    }

    private static final String[] strings;
}
