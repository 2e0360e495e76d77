/*
 * Keeps string, int and long settings in memory under string keys and persists them as one record
 * in an RMS record store. The constructor loads that record; the put methods only change memory,
 * and nothing is written until save. Per entry, the record holds the key, a type tag (string,
 * integer or long) and the value, all in DataOutput form, and it ends with the key eof.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PreferenceStore {
    private String storeName;
    private Vector keys;
    private Vector values;

    public PreferenceStore(String storeName) {
        this.storeName = storeName;
        // keys and values are parallel: the value for keys[i] is values[i].
        this.keys = new Vector(5);
        this.values = new Vector(5);
        this.load();
    }

    public final void save() {
        RecordStore store = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(2048);
        DataOutputStream output = new DataOutputStream(buffer);

        // Any I/O or record store failure is dropped silently, and the store is still closed in
        // finally.
        try {
            // Entries are written last to first and read back in record order, so each save and
            // load reverses their order; lookups by key are unaffected.
            for( int i = this.keys.size() - 1; i >= 0; --i ) {
                String key = this.keys.elementAt(i).toString();
                Object value = this.values.elementAt(i);
                output.writeUTF(key);
                if( value instanceof String ) {
                    output.writeUTF("string");
                    output.writeUTF(value.toString());
                } else if( value instanceof Integer ) {
                    output.writeUTF("integer");
                    output.writeInt((Integer) value);
                } else if( value instanceof Long ) {
                    output.writeUTF("long");
                    output.writeLong((Long) value);
                }
            }

            output.writeUTF("eof");
            store = RecordStore.openRecordStore(this.storeName, true);
            byte[] data = buffer.toByteArray();
            // The first save adds the record; later saves overwrite the first record the
            // enumeration returns.
            if( store.getNumRecords() == 0 ) {
                store.addRecord(data, 0, data.length);
                return;
            }

            store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);

            return;
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if( store != null ) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }

    }

    public final void putInt( String key, int value ) {
        this.put(key, new Integer(value));
    }

    public final void putLong( String key, long value ) {
        this.put(key, new Long(value));
    }

    public final int getInt( String key ) {
        Object value = this.get(key);
        // A missing key gives Integer.MIN_VALUE; a key holding a Long or String throws
        // ClassCastException.
        return value != null ? (Integer) value : Integer.MIN_VALUE;
    }

    public final long getLong( String key ) {
        Object value = this.get(key);
        // A missing key gives Long.MIN_VALUE; other stored types throw ClassCastException.
        return value != null ? (Long) value : Long.MIN_VALUE;
    }

    public final void putString( String key, String value ) {
        this.put(key, value);
    }

    /**
     * The stored value as text, or null when the key is absent.
     */
    public final String getString( String key ) {
        Object value = this.get(key);
        return value != null ? value.toString() : null;
    }

    public final int size() {
        return this.keys.size();
    }

    private void load() {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore(this.storeName, true);
            // Only a store with exactly one record is read; zero or several records leave the map
            // empty.
            if( store.getNumRecords() != 1 ) {
                return;
            }

            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            byte[] record = store.getRecord(enumeration.nextRecordId());
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(record));
            String key;
            String kind;
            // A record that ends before the eof key throws EOFException, an IOException, which is
            // swallowed; entries read before it stay loaded.
            while(!(key = input.readUTF()).equals("eof")) {
                kind = input.readUTF();
                if( kind.equals("string") ) {
                    this.keys.addElement(key);
                    this.values.addElement(input.readUTF());
                } else if( kind.equals("integer") ) {
                    this.keys.addElement(key);
                    this.values.addElement(new Integer(input.readInt()));
                } else if( kind.equals("long") ) {
                    this.keys.addElement(key);
                    this.values.addElement(new Long(input.readLong()));
                }
            }

            return;
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        } finally {
            if( store != null ) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }

        }

    }

    private void put( final String key, final Object value ) {
        final int index;
        // An existing key is overwritten in place and keeps its position, while a new one is
        // appended; keys are matched with equals.
        if( ( index = this.keys.indexOf(key) ) != -1 ) {
            this.values.setElementAt(value, index);
            return;
        }
        this.keys.addElement(key);
        this.values.addElement(value);
    }

    private Object get( String key ) {
        int index;
        return (index = this.keys.indexOf(key)) != -1 ? this.values.elementAt(index) : null;
    }
}
