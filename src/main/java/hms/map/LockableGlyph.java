/*
 * A base map glyph that never reports itself write-locked unless a subclass overrides
 * isWriteLocked; subclasses must implement releaseReferences.
 */
package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

public abstract class LockableGlyph extends MapGlyph {

	public LockableGlyph() {
		super();
	}

	public LockableGlyph(MapPanel mp, MapObjectInterface mo) {
		super(mp, mo);
	}
	
	public boolean isWriteLocked() {
		return false;
	}
	
	public abstract void releaseReferences();
	
}
