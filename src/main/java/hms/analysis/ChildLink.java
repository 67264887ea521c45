package hms.analysis;

/**
 * Link from a results element to a result built on it. The element refreshes its links when its
 * results change and disposes them with itself; a link removes itself from the element when
 * disposed.
 */
public abstract class ChildLink {
	private BasinElement parent;

	protected ChildLink(BasinElement parent) {
		this.parent = parent;
	}

	public abstract void refresh();

	public void dispose() {
		if (parent != null) {
			parent.removeChild(this);
		}
		parent = null;
	}
}
