package ch.e2e.functors;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for the host's functor utilities: iterates over the elements that the predicate
 * accepts.
 */
public class FilterIterator<T> implements Iterator<T> {

	private final Iterator<? extends T> iterator;
	private final Predicate<? super T> predicate;
	private T next;
	private boolean hasNext;

	public FilterIterator(Iterator<? extends T> iterator, Predicate<? super T> predicate) {
		this.iterator = iterator;
		this.predicate = predicate;
		advance();
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public T next() {
		if (!hasNext) {
			throw new NoSuchElementException();
		}
		T result = next;
		advance();
		return result;
	}

	private void advance() {
		hasNext = false;
		while (!hasNext && iterator.hasNext()) {
			next = iterator.next();
			hasNext = predicate.evaluate(next);
		}
	}
}
