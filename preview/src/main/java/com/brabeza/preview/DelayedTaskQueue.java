/*
 * Keeps Runnable tasks in one shared queue and defers them with a one-shot Swing timer. When the
 * timer fires, the callback calls the inherited run method, and flush executes a batch of tasks in
 * list order.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Timer;

class DelayedTaskQueue extends TaskQueue<Runnable> implements ActionListener
{
    static final DelayedTaskQueue queue = new DelayedTaskQueue();

    private DelayedTaskQueue()
    {
    }

    /**
     * @see com.brabeza.preview.TaskQueue#flush(java.util.List)
     */
    @Override
    protected void flush(List<Runnable> tasks)
    {
        for (Runnable task : tasks)
        {
            task.run();
        }
    }

    /**
     * @see com.brabeza.preview.TaskQueue#schedule()
     */
    @Override
    protected void schedule()
    {
        // Each call starts its own non-repeating 33 ms timer.
        final Timer timer = new Timer(33, this);
        timer.setRepeats(false);
        timer.start();
    }

    public void actionPerformed(ActionEvent ev)
    {
        run();
    }
}
