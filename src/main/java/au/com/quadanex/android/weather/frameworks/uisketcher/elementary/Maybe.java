/*
 * Optional value where a null reference means nothing; instances come only from the two factories,
 * because the constructor is private.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary;

public class Maybe<E> {

	private E _object;

	public boolean isNothing() {
		return _object == null;
	}

	public boolean isNotNothing() {
		return !isNothing();
	}

	private Maybe(E object) {
		_object = object;
	}

	/**
	 * Passing null here gives the same result as asNothing, so isNothing then returns true.
	 */
	public static <E> Maybe<E> asObject(E object) {
		return new Maybe<E>(object);
	}

	public static <E> Maybe<E> asNothing() {
		return new Maybe<E>(null);
	}

	public E object() {
		return _object;
	}
}
