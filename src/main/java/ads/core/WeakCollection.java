package ads.core;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collection that holds its items through weak references, so an item may disappear once nothing
 * else refers to it. size prunes cleared references and counts the rest, while iteration and
 * lookups skip cleared references without removing them. contains and remove compare with equals
 * and treat null as absent.
 */
public final class WeakCollection<T> extends AbstractCollection<T> {
  public final List<WeakReference<T>> refs = new ArrayList<>();

  @Override
  public final int size() {
    // Rebuilds the list from live references only. For example, three refs with one cleared leave
    // two entries and return 2.
    List<WeakReference<T>> aliveRefs = new ArrayList<>();
    for (WeakReference<T> ref : refs) {
      if (ref.get() != null) {
        aliveRefs.add(ref);
      }
    }
    refs.clear();
    refs.addAll(aliveRefs);
    return refs.size();
  }

  @Override
  public final boolean add(T item) {
    // Duplicates are stored as given. A null item is stored as a reference that is already
    // cleared.
    return refs.add(new WeakReference<>(item));
  }

  @Override
  public final void clear() {
    refs.clear();
  }

  @Override
  public final boolean contains(Object item) {
    if (item == null) {
      return false;
    }
    for (WeakReference<T> ref : refs) {
      if (item.equals(ref.get())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final Iterator<T> iterator() {
    return new WeakIterator<>(refs.iterator());
  }

  @Override
  public final boolean remove(Object item) {
    if (item == null) {
      return false;
    }
    for (int i = 0; i < refs.size(); i++) {
      T target = refs.get(i).get();
      if (item.equals(target)) {
        // Only the first matching entry is removed.
        refs.remove(i);
        return true;
      }
    }
    return false;
  }

  public static final class WeakIterator<T> implements Iterator<T> {
    public final Iterator<WeakReference<T>> delegate;
    public T nextItem;

    WeakIterator(Iterator<WeakReference<T>> iterator) {
      delegate = iterator;
    }

    @Override
    public final boolean hasNext() {
      // An item buffered by an earlier hasNext is returned first, so repeated hasNext calls do not
      // skip items.
      if (nextItem != null) {
        return true;
      }
      while (delegate.hasNext()) {
        T item = delegate.next().get();
        if (item != null) {
          nextItem = item;
          return true;
        }
      }
      return false;
    }

    @Override
    public final T next() {
      T item = nextItem;
      nextItem = null;
      // Without a prior hasNext, next skips cleared refs on its own and throws
      // NoSuchElementException from the inner iterator if none remain.
      while (item == null) {
        item = delegate.next().get();
      }
      return item;
    }

    @Override
    public final void remove() {
      delegate.remove();
    }
  }
}
