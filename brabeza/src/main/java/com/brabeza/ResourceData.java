/*
 * Holds an imported resource's unique ID and name; MpxReader builds one only for a resource that
 * has a name.
 */
package com.brabeza;

class ResourceData {

    private final Integer id;
    private final String name;

    ResourceData(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    Integer getId() {
        return id;
    }

    String getName() {
        return name;
    }
}
