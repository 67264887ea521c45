package hms.analysis;

/**
 * Link from a results element to a result built on it (see Registration). The element refreshes
 * its links when its results change and disposes them with itself.
 */
public abstract class ChildLink {

	public abstract void refresh();

	public abstract void dispose();
}
