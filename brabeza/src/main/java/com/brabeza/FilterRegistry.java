/*
 * Indexes MPXJ Filter objects by name and evaluates a named filter against the MPXJ Task behind a
 * ProjectTask; the constructor does not use its context.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.List;

import net.sf.mpxj.Filter;

/**
 * The project's task filters by name.
 */
class FilterRegistry {
    private final HashMap<String, Filter> filters = new HashMap<String, Filter>();

    FilterRegistry(ProjectContext context) {
    }

    void load(List<Filter> list) {
        for (Filter filter : list) {
            add(filter);
        }
    }

    void add(Filter filter) {
        // A later filter with the same name replaces the earlier one.
        filters.put(filter.getName(), filter);
    }

    boolean contains(String name) {
        return filters.containsKey(name);
    }

    // true if the named filter shows the task
    boolean passesFilter(ProjectTask task, String name) {
        Filter filter = filters.get(name);
        // An unknown name gives false rather than an error; the second argument to evaluate is
        // passed as null.
        return null != filter && filter.evaluate(task.getTask(), null);
    }
}
