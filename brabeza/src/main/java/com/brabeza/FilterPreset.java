/*
 * Pairs each standard MS Project task filter name with the criteria list built by one of
 * FilterCriteria's static factory methods.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * MS Project's standard task filters that a shared project may name as its default filter.
 */
enum FilterPreset {
    COMPLETED("Completed Tasks"), INCOMPLETE("Incomplete Tasks"), UNSTARTED("Unstarted Tasks"),
    IN_PROGRESS("In Progress Tasks"), CRITICAL("Critical"), MILESTONES("Milestones"), SUMMARY("Summary Tasks"),
    DEADLINES("Tasks With Deadlines"), ESTIMATED("Tasks With Estimated Durations"),
    FIXED_DATES("Tasks With Fixed Dates"), SLIPPING("Slipping Tasks"), COST_OVERBUDGET("Cost Overbudget"),
    WORK_OVERBUDGET("Work Overbudget");

    private final String name;

    FilterPreset(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    /**
     * The numbers passed to criteriaForField are FieldId indices: 189 is CRITICAL, 11 is MILESTONE
     * and 7 is SUMMARY. The fields used by the other cases are chosen inside FilterCriteria.
     */
    LinkedList<FilterCriteria> getListFilterCriteria() {
        switch (this) {
            case COMPLETED:
                return FilterCriteria.equalsHundred();
            case INCOMPLETE:
                return FilterCriteria.notEqualsHundred();
            case UNSTARTED:
                return FilterCriteria.equalsNull();
            case IN_PROGRESS:
                return FilterCriteria.nullOrEqualsCriteria();
            case CRITICAL:
                return FilterCriteria.criteriaForField(189);
            case MILESTONES:
                return FilterCriteria.criteriaForField(11);
            case SUMMARY:
                return FilterCriteria.criteriaForField(7);
            case DEADLINES:
                return FilterCriteria.notNullFilter();
            case ESTIMATED:
                return FilterCriteria.trueFlagFilter();
            case FIXED_DATES:
                return FilterCriteria.asapConstraintFilters();
            case SLIPPING:
                return FilterCriteria.slippingFilters();
            case COST_OVERBUDGET:
                return FilterCriteria.costOverbudgetCriteria();
            // The default branch covers WORK_OVERBUDGET, the only constant without a case; a
            // constant added later without its own case would also get the work-overbudget
            // criteria.
            default:
                return FilterCriteria.workOverbudgetCriteria();
        }
    }
}
