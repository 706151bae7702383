package com.brabeza.preview;

/**
 * Keeps filter states from being applied while no project is open.
 */
public class FilterLock {
    static boolean isLocked() {
        return SPVFrame.getProject() == null;
    }
}
