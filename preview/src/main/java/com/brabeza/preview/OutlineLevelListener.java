/*
 * Callback that receives a maximum outline level, such as the one the task model reports after a
 * load.
 */
package com.brabeza.preview;

public interface OutlineLevelListener
{
    void onMaxOutlineLevel(int level);
}
