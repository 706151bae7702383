package com.brabeza;

/**
 * A view saved with the project (declared only).
 */
class SavedView {
}
