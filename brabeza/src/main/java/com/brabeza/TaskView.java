package com.brabeza;

/**
 * A task row as the views see it.
 */
public interface TaskView {
}
