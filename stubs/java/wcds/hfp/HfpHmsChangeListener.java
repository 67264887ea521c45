// Stand-in for a type of the forecast host program: told when the modelling program adds, changes, renames or deletes a forecast alternative.
package wcds.hfp;

import wcds.hfp.model.HfpAlternativeDataContainer;

public interface HfpHmsChangeListener {
	void addHfpAlternative(HfpAlternativeDataContainer alternative);

	void updateHfpAlternative(HfpAlternativeDataContainer alternative);

	void renameHfpAlternative(String oldName, String newName);

	void deleteHfpAlternative(String name);
}
