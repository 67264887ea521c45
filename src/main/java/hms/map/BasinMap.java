package hms.map;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import hms.model.basin.BasinModel;

import java.io.IOException;

/**
 * A map consists of sets of MapGlyphs.  Glyphs are objects and
 * specific screen location.
 */
public class BasinMap extends MapObject implements MapObjectInterface {
	protected BasinModel basin;


	/**
	 * Constructs the map.
	 */
	public BasinMap(String name) {
		super(name);
	}


	/**
	 * Constructs the map.
	 */
	public BasinMap(BasinModel basin) {
		// Does not pass a name to the superclass; a basin is needed before getExtent.
		this.basin = basin;
	}


	/**
	 * Retrieves the basin for this map.
	 */
	public BasinModel getBasin() {
		return basin;
	}


	/**
	 * Sets the basin associated with the map.
	 */
	public void setBasin(BasinModel basin) {
		this.basin = basin;
	}


	/**
	 * Returns a string defining the name.
	 */
	public String getName(){
		// Fixed name, whatever was passed to the constructor.
		return "BasinMap";
	}


	/**
	 * Returns the identifier for this map.
	 * If none is set, a shown manager identifier named "HMS"
	 * is created.
	 *
	 * @return A designation of the map manager.
	 */
	public MapIdentifier getMapIdentifier() {
		MapIdentifier mId = super.getMapIdentifier();
		// The default identifier is built fresh on each call and never stored, so changes to it
		// are lost.
		if(mId == null) {
			mId = new MapIdentifier();
			mId.setName("HMS");
			mId.setMapShown(true);
			mId.setIsManager(true);
		}
		return mId;
	}


	/**
	 * Unimplemented; the extent comes from the basin.
	 */
	public void setExtent(WorldRect world) {
	}


	/**
	 * Retrieves the extents.
	 */
	public WorldRect getExtent() {
		// Requires a basin; the name constructor leaves it null until setBasin.
		return basin.getMapData().getMaximumView();
	}


	/**
	 * Implement a basic load.
	 */
	public void load() throws IOException {
	}


	/**
	 * Implement an unload.
	 */
	public void unload() {
	}
}
