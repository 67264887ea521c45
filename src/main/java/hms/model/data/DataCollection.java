/*
 * Keeps an ordered, duplicate-free collection of PairedDataReference objects on a raw list, with
 * equality decided by PairedDataReference.equals. The bulk operations all go through add, contains
 * and remove, so the no-duplicate rule holds for every way of filling it. Any element that is not
 * a PairedDataReference is dropped without error through the ClassCastException handlers.
 */
package hms.model.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Defines the behavior of an identified collection of paired data items.
 *
 */
public class DataCollection implements Collection<PairedDataReference> {

    /**
     * Raw list that only ever receives PairedDataReference objects; because add rejects equal
     * references, each one appears at most once.
     */
    private List items;

    /**
     * Collection with an empty list
     */
    public DataCollection() {
        items = new ArrayList();
    }

    /**
     * add - Adds a reference not yet contained.
     */
    @Override
    public boolean add(PairedDataReference o) {
        boolean result = false;
        try {
            PairedDataReference item = o;
            // contains is a linear scan, so adding n references costs on the order of n²
            // comparisons; an equal reference leaves the list unchanged and returns false.
            if (!contains(item)) {
                items.add(item);
                result = true;
            }
        }
        catch (ClassCastException e) {
        }
        return result;
    }

    @Override
    public boolean addAll(Collection other) {
        boolean result = false;
        for (Iterator iter = other.iterator(); iter.hasNext(); ) {
            try {
                // A non-reference element fails the cast and is skipped; the result is true if any
                // element was added, e.g. [a, a2, "x"] with a2 equal to a adds only a and returns
                // true.
                PairedDataReference item = (PairedDataReference)iter.next();
                if(add(item)) {
                    result = true;
                }
            }
            catch (ClassCastException e) {
            }
        }
        return result;
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean contains(Object o) {
        boolean result = false;

        try {
            // Anything other than a reference fails this cast and reports false; a match stops the
            // scan early.
            PairedDataReference item = (PairedDataReference) o;
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                PairedDataReference ref = (PairedDataReference)iter.next();
                if (ref.equals(item)) {
                    result = true;
                    break;
                }
            }
        }
        catch(ClassCastException e) {
        }

        return result;
    }

    @Override
    public boolean containsAll(Collection other) {
        // An empty other collection leaves this true, so every collection contains the empty one.
        boolean result = true;
        try {
            for (Iterator iter = other.iterator(); iter.hasNext(); ) {
                PairedDataReference item =
                    (PairedDataReference)iter.next();
                if(!contains(item)) {
                    result = false;
                    break;
                }
            }
        }
        catch(ClassCastException e) {
            // A non-reference element cannot be contained, so the whole answer becomes false.
            result = false;
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator iterator() {
        // Returns the backing list's own iterator, so its remove changes this collection directly.
        return items.iterator();
    }

    /**
     * remove - Removes the first equal reference.
     */
    @Override
    public boolean remove(Object o) {
        boolean result = false;
        try {
            PairedDataReference item = (PairedDataReference) o;
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                PairedDataReference items =
                    (PairedDataReference)iter.next();
                if (items.equals(item)) {
                    iter.remove();
                    result = true;
                    // Stopping at the first match is enough because add never stores two equal
                    // references.
                    break;
                }
            }
        }
        catch(ClassCastException e) {
        }
        
        return result;
    }

    @Override
    public boolean removeAll(Collection other) {
        boolean result = false;
        for (Iterator iter = other.iterator(); iter.hasNext(); ) {
            try {
                PairedDataReference item = (PairedDataReference)iter.next();
                if(remove(item)) {
                    result = true;
                }
            }
            catch (ClassCastException e) {
            }
        }
        return result;
    }

    @Override
    public boolean retainAll(Collection other) {
        // Collects the references to drop in a first pass and removes them afterwards, so items is
        // not changed while it is being iterated; e.g. items [a, b, c] with other [b] gives temp
        // [a, c], and removeAll returns true.
        List temp = new ArrayList();
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            PairedDataReference ref = (PairedDataReference)iter.next();
            boolean found = false;
            for (Iterator iter1 = other.iterator(); iter1.hasNext(); ) {
                try {
                    if(ref.equals((PairedDataReference)iter1.next())) {
                        found = true;
                        break;
                    }
                }
                catch(ClassCastException e) {
                }
            }
            if(!found) {
                temp.add(ref);
            }
        }
        // An empty other collection puts every item into temp, so everything is removed.
        return removeAll(temp);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object[] toArray() {
        // Copies the references in list order into a fresh array, so changes to the array don't
        // reach the list.
        Object[] result = new Object[items.size()];
        for(int index = 0; index < items.size(); index++) {
            result[index] = items.get(index);
        }

        return result;
    }

    /**
     * toArray - Not supported; always returns null.
     */
    @Override
    public Object[] toArray(Object[] o) {
        return null;
    }
}
