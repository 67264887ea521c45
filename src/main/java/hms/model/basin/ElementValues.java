/*
 * Lists the read-only values a computed element exposes: depths, area, canopy, surface and loss
 * quantities, an undefined marker, per-layer state and its transform. BasinElement3 implements it
 * by reading its attached components.
 */
package hms.model.basin;

/**
 * This interface defines the accessor methods for the computed results
 * of an element's components.
 */
public interface ElementValues {
	public double getPrecipDepth();
	public double getAdjustedDepth();
	public double getStoredValue();
	public double getFixedValue();
	public double getCellResult();
	public double getBasinArea();
	public double getCanopyCapacity();
	public double getCanopyStorage();
	public double getCanopyInitial();
	public double getSurfaceCapacity();
	public double getSurfaceStorage();
	public double getSurfaceRate();
	public double getLossCapacity();
	public double getLossRate();
	public double getLossStorage();
	public double getLossInitial();
	public double getLossFlux();
	/**
	 * BasinElement3 returns -Float.MAX_VALUE here.
	 */
	public double getUndefinedValue();
	/**
	 * BasinElement3 returns null unless the loss method is soil moisture accounting.
	 */
	public LayerState getLayerState(int index);
	public BasinElement5 getTransform();
}
