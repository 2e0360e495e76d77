/*
 * Wraps a Hashtable with pass-through get, put and key lookup, and can copy all stored values into
 * a new array.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {
    public Hashtable table = new Hashtable();

    public final Object get(Object key){
        return this.table.get(key);
    }

    public final void put(Object key, Object value){
        table.put(key, value);
    }

    public final boolean containsKey(Object key){
        return table.containsKey(key);
    }

    /**
     * The array is sized from size() before enumerating, and values come out in the Hashtable's
     * own enumeration order, which follows no insertion or key order.
     */
    public final Object[] values(){
        final Enumeration enumeration = table.elements();
        final Object[] values = new Object[table.size()];
        int index = 0;
        while(enumeration.hasMoreElements()){
            values[index++] = enumeration.nextElement();
        }
        return values;
    }
}
