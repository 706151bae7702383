/*
 * Holds a task's predecessor links in a mutable list that callers add to directly.
 */
package com.brabeza;

import java.util.LinkedList;

class PredecessorList {

    private final LinkedList<PredecessorLink> links = new LinkedList<PredecessorLink>();

    LinkedList<PredecessorLink> getLinks() {
        return links;
    }
}
