package com.brabeza;

/**
 * A project could not be opened, merged or saved.
 */
public class ProjectException extends Exception {

    public ProjectException(Exception cause) {
        // Reuses the cause's message, so callers see the underlying reason directly.
        super(cause.getMessage(), cause);
    }

    public ProjectException(Exception cause, String message) {
        super(message, cause);
    }
}
