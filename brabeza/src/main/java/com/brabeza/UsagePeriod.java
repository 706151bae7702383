package com.brabeza;

import java.util.Date;

import net.sf.mpxj.TimephasedWork;

/**
 * A stretch of an assignment's timephased work with the same work per day.
 */
public class UsagePeriod {
    private final TimephasedWork work;
    private final ProjectContext context;

    /**
     * Keeps the given work itself, so later changes to it show through.
     */
    UsagePeriod(TimephasedWork work, ProjectContext context) {
        this.work = work;
        this.context = context;
    }

    public Date getStart() {
        return work.getStart();
    }

    public Date getEnd() {
        return work.getFinish();
    }

    // work per day
    public DurationValue getWorkPerDay() {
        // A new DurationValue is built on every call; nothing is cached.
        return new DurationValue(work.getAmountPerDay(), context);
    }

    // work of the whole stretch
    public DurationValue getTotalWork() {
        return new DurationValue(work.getTotalAmount(), context);
    }
}
