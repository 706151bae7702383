package com.brabeza.preview;

import java.util.HashMap;

/**
 * Holds one map of usage buckets per period index.
 */
class BucketSet {

    final UsageCache owner;

    /**
     * Maps of buckets, one per period index.
     */
    HashMap[] entries;

    public BucketSet(UsageCache data, int totalEntries) {
        this.owner  = data;

        // Every slot stays null until setEntry fills it.
        this.entries = new HashMap[totalEntries];

    }

    /**
     * Stores the map for the index; indices out of range are ignored.
     */
    public void setEntry(int index, HashMap<String, Quantity> list) {
        if((index > -1) && (index < entries.length)) {
            this.entries[index] = list;
        }
    }

    /**
     * Unlike setEntry, an index out of range throws here, and an unset slot returns null.
     */
    public HashMap<String, Quantity> getEntry(int index) {
        return this.entries[index];
    }

}
