/*
 * Keeps a list of objects behind a lock on the inner list, so adds, removes, size and contains can
 * be called from several threads. iterator copies the contents under that lock and iterates the
 * copy. A caller may add or remove during iteration without a ConcurrentModificationException but
 * will not see those changes in that pass.
 */
package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Thread safe list of any objects. Iteration works on a snapshot copy. */
public class SafeList<T> implements Iterable<T> {

    @NonNull private final List<T> objects;

    public SafeList() {
        objects = new LinkedList<>();
    }

    public boolean add(@NonNull T object) {
        synchronized (objects) {
            return objects.add(object);
        }
    }

    public boolean remove(@NonNull T object) {
        synchronized (objects) {
            // Only the first equal element is removed, so an object added twice needs two removes.
            return objects.remove(object);
        }
    }

    @Override
    @NonNull
    public Iterator<T> iterator() {
        List<T> objects = new LinkedList<>();
        synchronized (this.objects) {
            objects.addAll(this.objects);
        }
        return objects.iterator();
    }

    public int size() {
        synchronized (objects) {
            return objects.size();
        }
    }

    public boolean contains(@NonNull T object) {
        synchronized (objects) {
            return objects.contains(object);
        }
    }
}
