/*
 * Subclasses supply schedule, which has to lead to a later run, and flush, which receives each
 * batch.
 */
package com.brabeza.preview;

import java.util.ArrayList;
import java.util.List;

/** Collects tasks and hands them over together once the queue's schedule fires. */
abstract class TaskQueue<T>
{
    private final List<T> queue = new ArrayList<T>();

    synchronized void add(final T task) {
        queue.add(task);
        // Only the add that turns an empty queue into one item calls schedule, so tasks added
        // before run drains the queue join the batch that is already scheduled.
        if (queue.size() == 1) {
            schedule();
        }
    }

    void run() {
        final List<T> tasks;
        synchronized (this) {
            tasks = new ArrayList<T>(queue);
            queue.clear();
        }
        // flush runs outside the lock, so adds can continue while a batch is handled; they start a
        // new schedule.
        flush(tasks);
    }

    protected abstract void flush(List<T> tasks);

    protected abstract void schedule();
}
