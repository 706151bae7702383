package com.brabeza;

/**
 * An extended attribute of a task (declared only).
 */
class ExtendedAttribute {
}
