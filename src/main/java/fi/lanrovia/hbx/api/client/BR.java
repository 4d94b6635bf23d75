/*
 * Integer ids naming bindable variables for data binding: _all is 0, and the other eleven names
 * are numbered 1 to 11 in alphabetical order.
 */
package fi.lanrovia.hbx.api.client;

public class BR {
  public static final int _all = 0;

  public static final int bucket = 1;

  public static final int bucketIndex = 2;

  public static final int channel = 3;

  public static final int context = 4;

  public static final int currentProgram = 5;

  public static final int index = 6;

  public static final int nextProgram = 7;

  public static final int program = 8;

  public static final int recordingTargetOption = 9;

  public static final int showOnlyRadioOptions = 10;

  public static final int vodMedia = 11;
}
