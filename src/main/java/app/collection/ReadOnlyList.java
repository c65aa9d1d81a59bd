/*
 * Wraps a list so callers can read it through the List interface but cannot change it. Each method
 * forwards to one field, an unmodifiable view built in the constructor. Reads therefore behave
 * like the wrapped list, and every mutator fails inside that view. Instances come only from wrap,
 * for an existing list, or from of, for varargs elements.
 */
package app.collection;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ReadOnlyList<E> implements List<E>, RandomAccess {

    /**
     * This is a view, not a copy, so later changes made through the list given to wrap still show
     * here.
     */
    private final List<E> delegate;

    private ReadOnlyList(List<E> l) {
        delegate = Collections.unmodifiableList(l);
    }

    public static <E> ReadOnlyList<E> wrap(List<E> l) {
        return new ReadOnlyList<>(l);
    }

    /**
     * Arrays.asList keeps the varargs array as backing storage. For example, of("a", "b") has size
     * 2, and a caller passing its own array shares that array with this list.
     */
    public static <E> ReadOnlyList<E> of(E... e) {
        return new ReadOnlyList<>(Arrays.asList(e));
    }

    /**
     * This and every other mutator below (addAll, clear, remove, removeAll, retainAll, set,
     * indexed add and remove) reach the unmodifiable view. The view throws
     * UnsupportedOperationException even when the call would change nothing.
     */
    @Override
    public boolean add(E element) {
        return delegate.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return delegate.addAll(c);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return delegate.containsAll(c);
    }

    /**
     * Compares by elements under the List contract. So this equals any list, such as an ArrayList,
     * holding the same elements in the same order, and hashCode matches it.
     */
    @Override
    public boolean equals(Object o) {
        return delegate.equals(o);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public int indexOf(Object o) {
        return delegate.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return delegate.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return delegate.lastIndexOf(o);
    }

    @Override
    public ListIterator<E> listIterator() {
        return delegate.listIterator();
    }

    @Override
    public boolean remove(Object o) {
        return delegate.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return delegate.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return delegate.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        return delegate.set(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * The returned range is itself unmodifiable.
     */
    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return delegate.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    public void add(int index, E element) {
        delegate.add(index, element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        return delegate.addAll(index, c);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return delegate.listIterator(index);
    }

    @Override
    public E remove(int index) {
        return delegate.remove(index);
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return delegate.toArray(a);
    }
}
