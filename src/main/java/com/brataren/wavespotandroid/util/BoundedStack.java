package com.brataren.wavespotandroid.util;

import java.util.LinkedList;

/**
 * A stack that holds at most maxSize entries, each once. Pushing an entry already held moves it
 * to the top; pushing onto a full stack drops the oldest (bottom) entry.
 */
public class BoundedStack<T> {
    private final int maxSize;
    // index 0 is the top
    private final LinkedList<T> items = new LinkedList<>();

    public BoundedStack(int maxSize) {
        this.maxSize = maxSize;
    }

    public void push(T item) {
        items.remove(item);
        items.addFirst(item);
        while (items.size() > maxSize) {
            items.removeLast();
        }
    }

    /**
     * Returns and removes the top entry, or null when the stack is empty.
     */
    public T pop() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public boolean remove(T item) {
        return items.remove(item);
    }

    public int size() {
        return items.size();
    }
}
