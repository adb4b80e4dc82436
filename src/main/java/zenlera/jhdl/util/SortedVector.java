package zenlera.jhdl.util;

import java.util.Vector;

/**
 * A Vector that keeps its Comparable elements in order as they are added with addElement. An
 * element equal to ones already there goes after them.
 */
public class SortedVector extends Vector {

    public synchronized void addElement(Object obj) {
	int i = size();
	while (i > 0 && ((Comparable)elementAt(i - 1)).compareTo(obj) > 0)
	    i--;
	insertElementAt(obj, i);
    }
}
