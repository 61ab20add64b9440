/*
 * Serializable record pairing a label, which flushItems passes to ProcessKiller, with a list of
 * integer indexes.
 */
package com.baidu.scenery.trigger.monitor;

import java.io.Serializable;
import java.util.ArrayList;

public class TriggerEntry implements Serializable {
    private static final long serialVersionUID = 7812261183770300071L;
    public String label;
    public ArrayList<Integer> indexes = new ArrayList<Integer>();
}
