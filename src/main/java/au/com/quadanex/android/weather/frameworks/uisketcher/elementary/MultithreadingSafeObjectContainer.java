package au.com.quadanex.android.weather.frameworks.uisketcher.elementary;

/**
 * Holds one object and hands it out only inside an accessor, one accessor at a time.
 */
public class MultithreadingSafeObjectContainer<T> {

	public interface ObjectAccessor<T> {

		public void accessObject(T object);

	}

	private final T _containedObject;

	private MultithreadingSafeObjectContainer(T containedObject) {
		_containedObject = containedObject;
	}

	public static <T> MultithreadingSafeObjectContainer<T> containerSafelyContainingObject(T objectToContain) {
		return new MultithreadingSafeObjectContainer<T>(objectToContain);
	}

	/**
	 * The lock is re-entrant, so an accessor may access the same container again.
	 */
	public void accessObjectWithAccessor(ObjectAccessor<T> objectAccessor) {
		synchronized (this) {
			objectAccessor.accessObject(_containedObject);
		}
	}

}
