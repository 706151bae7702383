package com.brabeza.preview;

public interface Filterable
{
    void onMaxOutlineLevel(int level);
}
