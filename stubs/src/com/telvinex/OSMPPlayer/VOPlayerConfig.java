// Stand-in for the TelviNex OSMP SDK player configuration type, which no registry serves.
package com.telvinex.OSMPPlayer;

public class VOPlayerConfig {
}
