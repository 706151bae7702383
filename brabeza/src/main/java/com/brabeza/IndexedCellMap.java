/*
 * Stores cell values in a HashMap whose single long key packs an index type into the high 32 bits
 * and a task unique id into the low bits. The populate method expands a -1 for either part into
 * one entry per index type from 0 to 229 and/or one per task then in the project, so lookup needs
 * only one exact key. Tasks added after populate get no entries. The static flag array is shared
 * by every instance and records which index types were populated; each new map clears it.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class allows CellValues to be indexed by an index type and a task unique id.
 * An index type or task unique id of -1 stands for all of them.
 */
public class IndexedCellMap
  extends HashMap<Long, CellValue> {

  private static boolean[] flags = new boolean[230];

  public IndexedCellMap() {

    super(230, 0.6f);
    fillFlags(false);

  }

  /**
   * Example: type 3 and id 7 give 3 × 2^32 + 7 = 12884901895.
   */
  private Long makeKey(long pindexType, long ptaskUniqueId) {

    return ((pindexType << 32) + ptaskUniqueId);

  }

  public CellValue put(Long pindex,
                       CellValue pvalue) {

    return super.put(pindex, pvalue);

  }

  void populate(int pindexType,
                int ptaskUniqueId,
                CellValue pvalue,
                ProjectContext projectFile) {

    Iterator<ProjectTask> xtasks;

    if (pindexType == -1) {

      fillFlags(true);

      for (int xi = 0; xi < 230; xi++) {

        if (ptaskUniqueId == -1) {

          for (xtasks = projectFile.getTasks().iterator();
               xtasks.hasNext(); ) {

            put(makeKey(xi, xtasks.next().getUniqueId().intValue()), pvalue);

          }

        } else put(makeKey(xi, ptaskUniqueId), pvalue);

      }
      return;

    }

    flags[pindexType] = true;

    if (ptaskUniqueId == -1) {

      for (xtasks = projectFile.getTasks().iterator();
           xtasks.hasNext(); ) {

        put(makeKey(pindexType, xtasks.next().getUniqueId().intValue()), pvalue);

      }
      return;

    }
    put(makeKey(pindexType, ptaskUniqueId), pvalue);

  }

  private void fillFlags(boolean pvalue) {

    for (int xi = 0; xi < flags.length; xi++) {

      flags[xi] = pvalue;

    }

  }

  CellValue lookup(int pindexType,
                   Integer ptaskUniqueId) {

    Long xkey;

    return ((xkey = makeKey(pindexType, ptaskUniqueId.intValue())) !=
            null ? get(xkey) : null);

  }

}
