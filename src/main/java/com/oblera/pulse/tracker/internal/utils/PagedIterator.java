package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An {@link Iterator} for retrieving the specified number of items from a {@link List} in batches
 * specified by the {@code perPage} argument. The {@link List} can be limited by the
 * {@code maxItems} argument, which caps the number of items which can be loaded by this iterator.
 */
public abstract class PagedIterator<T> implements Iterator<T> {

  /**
   * Only exactly -1 means no cap. Any other negative maxItems makes the limit zero or less, so
   * nothing is ever loaded.
   */
  @VisibleForTesting static final int NO_LIMIT = -1;

  private final int perPage;
  private final int maxItems;
  /**
   * Counts items accepted so far, after trimming. It is also the offset passed to loadItems for
   * the next page.
   */
  private int numLoaded;

  /**
   * Non-null exactly while items of the current page remain. A new page is fetched only once this
   * becomes null.
   */
  @Nullable
  private Node<T> head;

  public PagedIterator(int perPage) {
    this(perPage, NO_LIMIT);
  }

  public PagedIterator(int perPage, int maxItems) {
    this.maxItems = maxItems;
    this.perPage = perPage;
    // The first page is loaded here, so loadItems is invoked before a subclass constructor body
    // finishes.
    considerLoadingNextPage();
  }

  @Override
  public boolean hasNext() {
    return head != null;
  }

  @NonNull
  @Override
  public T next() throws NoSuchElementException {
    if (head == null) {
      throw new NoSuchElementException("This iterator doesn't have any more items.");
    }
    T result = head.value;
    head = head.next;
    // Fetches the next page lazily, once the last item of the current page has been handed out.
    considerLoadingNextPage();
    return result;
  }

  private void considerLoadingNextPage() {
    if (head == null && (maxItems == NO_LIMIT || numLoaded < maxItems)) {
      loadMore();
    }
  }

  private void loadMore() {
    List<T> items = loadPageWithOffset();
    // An empty page (or null from loadItems) leaves head null, which ends iteration for good.
    // hasNext stays false and next throws.
    if (items.isEmpty()) {
      return;
    }
    int numItems = items.size();
    numLoaded += numItems;
    Node<T> head = null;
    Node<T> lastAdded = null;
    for (int i = 0; i < numItems; i++) {
      T nextVal = items.get(i);
      // A null element throws AssertionError partway through the page; head is not updated for
      // that page.
      AssertionUtils.assertNotNull(
          "PagedIterator doesn't allow null values.", nextVal);
      Node<T> next = new Node<>(nextVal);
      if (head == null) {
        head = next;
      } else {
        lastAdded.next = next;
      }
      lastAdded = next;
    }
    this.head = head;
  }

  @NonNull
  private List<T> loadPageWithOffset() {
    int actualLimit = computeActualLimit(perPage, numLoaded, maxItems);
    if (actualLimit <= 0) {
      return Collections.emptyList();
    }
    List<T> items = loadItems(actualLimit, numLoaded);
    if (items == null || items.isEmpty()) {
      return Collections.emptyList();
    }
    if (items.size() > actualLimit) {
      // Extra items beyond the limit are dropped, so maxItems is never exceeded even if loadItems
      // returns too many.
      items = items.subList(0, actualLimit);
    }

    return items;
  }

  @VisibleForTesting
  static int computeActualLimit(int perPage, int numLoaded, int maxItems) {
    if (maxItems == NO_LIMIT) {
      return perPage;
    } else {
      // Example: perPage 10, maxItems 25, numLoaded 20 gives min(5, 10) = 5 for the last page.
      return Math.min(maxItems - numLoaded, perPage);
    }
  }

  /** Loads one page of at most {@code perPage} items, starting at {@code offset}. */
  @Nullable
  protected abstract List<T> loadItems(int perPage, int offset);

  private static class Node<T> {
    @NonNull final T value;
    @Nullable Node<T> next;

    Node(@NonNull T value) {
      this.value = value;
      this.next = null;
    }
  }
}
