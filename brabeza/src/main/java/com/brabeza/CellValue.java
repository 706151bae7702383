package com.brabeza;

/**
 * A value kept for one cell of the task table (declared only).
 */
public class CellValue {
}
