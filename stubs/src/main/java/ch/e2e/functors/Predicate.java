package ch.e2e.functors;

/**
 * Stand-in for the host's functor utilities: a test on an object.
 */
public interface Predicate<T> {

	boolean evaluate(T object);
}
