/*
 * Declares no methods; it only gives implementing classes a shared type.
 */
package com.brabeza.preview;

public interface ValueSource
{
}
