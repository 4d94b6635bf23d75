/*
 * Fills a sparse array from variable id to name once, in the class initializer. The ids 0 to 11
 * follow the alphabetical order of the names, with 0 for "_all", and an id outside that range
 * finds no entry.
 */
package fi.lanrovia.hbx.api.client;

import android.util.SparseArray;

/**
 * Names of the data-binding variable ids of BR, for DataBinderMapperImpl.convertBrIdToString.
 */
public class InnerBrLookup {
  public static final SparseArray<String> sKeys = new SparseArray<String>(12);

  static {
    sKeys.put(0, "_all");
    sKeys.put(1, "bucket");
    sKeys.put(2, "bucketIndex");
    sKeys.put(3, "channel");
    sKeys.put(4, "context");
    sKeys.put(5, "currentProgram");
    sKeys.put(6, "index");
    sKeys.put(7, "nextProgram");
    sKeys.put(8, "program");
    sKeys.put(9, "recordingTargetOption");
    sKeys.put(10, "showOnlyRadioOptions");
    sKeys.put(11, "vodMedia");
  }
}
