package com.brabeza;

/**
 * Kind of file the project was loaded from.
 */
public enum ProjectType {
    /**
     * Only MPP and SPP return true here; NONE, MSPDI and SXLS do not.
     */
    NONE, MPP, SPP, MSPDI, SXLS;

    // views are read from MPP files only
    boolean containsViewInformation() {
        return this == MPP || this == SPP;
    }

    // task updates are sent for shared project files only
    boolean canSendTaskUpdate() {
        return this == SPP;
    }
}
