/*
 * Serializable, mutable record for one process entry: its pid list, name, label, size text,
 * several flags, a category and a count, all public with defaults.
 */
package com.duapps.antivirus.base;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessItem implements Sizeable, Serializable {

    private static final long serialVersionUID = 7812261183770300071L;
    
    public ArrayList<Integer> pids = new ArrayList<Integer>();
    
    public String name;
    
    public String label;
    
    public String size = "0B";
    
    public boolean checked = false;
    
    public boolean system = false;
    
    public int category = 0;
    
    public boolean hidden = false;
    
    public int count = 0;
    
    public boolean selected = false;
    
    public long getPid() {
        // Returns the first recorded pid, or -1 when the list is empty; for example, pids [812,
        // 913] gives 812.
        return pids.size() > 0? pids.get(0) : -1;
    }

    /**
     * The entry keeps its size only as text (size), so like ScanItem it reports no byte count.
     */
    @Override
    public long getByteCount() {
        return 0;
    }
    
    @Override
    public String toString() {
        // Formats the entry as name(label)count; for example, name "a", label "b" and count 3 give
        // "a(b)3".
        return name + "(" + label + ")" + count;
    }
}
