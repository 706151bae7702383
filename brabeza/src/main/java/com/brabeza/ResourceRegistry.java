/*
 * Indexes ResourceEntry objects for one ProjectContext in an ordered list and in maps by unique
 * id, by MPXJ Resource and by group name. One group name can hold several entries. add keeps all
 * four structures in step. find looks up by Resource and falls back to matching name and initials.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import net.sf.mpxj.Resource;

class ResourceRegistry {

    public ResourceRegistry(ProjectContext projectContext) {
        this.owner = projectContext;
        this.entries = null;
        this.entriesById = null;
        this.entriesByResource = null;
        this.entriesByName = null;

        this.entries = new LinkedList<ResourceEntry>();
        this.entriesById = new HashMap<Integer, ResourceEntry>();
        this.entriesByResource = new HashMap<Resource, ResourceEntry>();
        this.entriesByName = new HashMap<String, LinkedList<ResourceEntry>>();
    }

    void add(ResourceEntry entry) {
        // Entries already present by equals are ignored, so the maps are never updated twice for
        // one entry.
        if (entries.contains(entry)) {
            return;
        }
        
        this.entries.add(entry);
        
        // A later entry with the same unique id or Resource replaces the earlier one in these
        // maps, while both stay in the list.
        this.entriesById.put(entry.getUniqueId(), entry);
        this.entriesByResource.put(entry.getResource(), entry);
        
        String name = entry.getGroupName();
        // Entries without a group name are still indexed by id and Resource, but never appear in
        // getNames.
        if (name == null || name.length() <= 0) {
            return;
        }

        LinkedList<ResourceEntry> entriesWithThisName;
        if (entriesByName.containsKey(name)) {
            entriesWithThisName = this.entriesByName.get(name);
        } else {
            entriesWithThisName = new LinkedList<ResourceEntry>();
        }

        entriesWithThisName.add(entry);
        // Needed for a newly created list; for an existing one it stores the same list again.
        this.entriesByName.put(name, entriesWithThisName);
    }

    ResourceEntry find(Resource resource) {
        if (this.entriesByResource.containsKey(resource)) {
            return this.entriesByResource.get(resource);
        }
        return findByNameAndInitials(resource);
    }

    /**
     * Scans the registry that ProjectContext.getResourceRegistry returns for the owner, and
     * returns the first entry whose name and initials both equal the resource's.
     */
    ResourceEntry findByNameAndInitials(Resource resource) {
        // A null resource, a null name on it, or null initials when names match throws here and
        // ends the whole scan with null; null values on entries only fail equals.
        try {
            for (ResourceEntry entry : ProjectContext.getResourceRegistry(this.owner).getEntries()) {
                if (resource.getName().equals(entry.getName())) {
                    if (resource.getInitials().equals(entry.getInitials())) {
                        return entry;
                    }
                }
            }
        } catch (NullPointerException e) {
            // a missing name or initials counts as no match
        }
        return null;
    }

    LinkedList<ResourceEntry> getEntries() {
        return this.entries;
    }

    /**
     * A live key-set view of the map: it grows as add runs, and removing a key from it removes
     * that key from the map.
     */
    Set<String> getNames() {
        return this.entriesByName.keySet();
    }

    /**
     * Returns null for a name never added, including empty names.
     */
    LinkedList<ResourceEntry> getEntriesByName(String name) {
        return this.entriesByName.get(name);
    }

    private LinkedList<ResourceEntry> entries;
    private HashMap<Integer, ResourceEntry> entriesById;
    private HashMap<Resource, ResourceEntry> entriesByResource;
    private HashMap<String, LinkedList<ResourceEntry>> entriesByName;
    final ProjectContext owner;
}
