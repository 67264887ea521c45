package hms.model.met.radiation;

import hms.Messages;

/**
 * Contains a description of the various types of radiation that can 
 * be modeled.
 */

public enum RadiationMethod {
	
	/**
	 * Constructor order is shortWave, longWave, gridded, so this method is short-wave only.
	 */
	BRISTOW_CAMPBELL("Bristow-Campbell", "BristowCampbell_Radiation_DisplayID",true,false, false), 
	FAO_56("FAO 56", "FAO56_DisplayID", true, true, false), 
	GAGE("Gage", "Gage_Radiation_DisplayID", true, true, false), 
	GRID("Grid", "Grid_Radiation_DisplayID", true, true, true), 
	GRIDDED_BRISTOW_CAMPBELL("Gridded Bristow-Campbell", "GriddedBristowCampbell_Radiation_DisplayID", true, false, true), 
	GRIDDED_THREE_LAYER_CLOUD("Gridded Three-Layer Cloud", "GriddedThreeLayerCloud_Radiation_DisplayID",true,true, true), 
	NONE("None","None_Radiation_DisplayID", true, true, false), 
	/**
	 * Satterlund is long-wave only.
	 */
	SATTERLUND("Satterlund", "Satterlund_Radiation_DisplayID", false, true, false), 
	THREE_LAYER_CLOUD("Three-Layer Cloud", "ThreeLayerCloud_Radiation_DisplayID", true, true, false);
		
	private String name;
	private String displayId;	
	private boolean gridded;
	private boolean shortWave;
	private boolean longWave;
	
	

	private RadiationMethod(String name, String displayId, boolean shortWave, boolean longWave, boolean gridded) {
		this.name = name;
		this.displayId = displayId;
		this.shortWave = shortWave;
		this.longWave = longWave;
		this.gridded = gridded;
	}
	
	/**
	 * @return the coded name.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * @return true if this type of radiation can be modeled as short-wave energy. 
	 */
	public boolean isShortWave() {
		return shortWave;
	}
	
	/**
	 * @return true if this type of radiation can be modeled as long-wave energy. 
	 */
	public boolean isLongWave() {
		return longWave;
	}
	
	/**
	 * @return true if this is a gridded radiation method.
	 */
	public boolean isGridded() {
		return gridded;
	}
	
	/**
	 * Retrieves the radiation method matching the specified coded name.
	 * 
	 * @param name the coded name.
	 * @return the radiation method.
	 */
	public static RadiationMethod fromString(String name) {
		RadiationMethod[] methods = RadiationMethod.values();
		for (int i = 0; i < methods.length; i++) {
			// Matching is case-insensitive on the coded name; an unknown or unmatched name yields
			// NONE.
			if (methods[i].name.equalsIgnoreCase(name)) {
				return methods[i];
			}
		}
		return NONE;
	}
	
	public String displayString() {
		return Messages.getMessage(displayId);
	}
}
