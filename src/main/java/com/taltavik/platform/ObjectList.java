/*
 * Thin wrapper over a Vector that keeps objects in insertion order; each call delegates to one
 * Vector method, so indices are zero-based and a bad index throws ArrayIndexOutOfBoundsException.
 */
package com.taltavik.platform;

import java.util.Vector;

public final class ObjectList
{
    private final Vector items;

    public ObjectList()
    {
        items = new Vector();
    }

    public final void add(Object o)
    {
        items.addElement(o);
    }

    public final Object get(int i)
    {
        return items.elementAt(i);
    }
    
    /**
     * Removes only the first element equal to o by equals, and ignores an absent object.
     */
    public final void remove(Object o)
    {
        items.removeElement(o);
    }
    
    public final void removeAt(int i)
    {
        items.removeElementAt(i);
    }
    
    public final void clear()
    {
        items.removeAllElements();
    }

    public final int size()
    {
        return items.size();
    }

}
