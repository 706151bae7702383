package com.brabeza.preview;

/** The window that builds the toolbar and owns its actions (SPVFrame). */
interface ToolbarOwner
{
}
