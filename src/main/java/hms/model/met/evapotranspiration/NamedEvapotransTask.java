/*
 * EvapotransTask variant whose assignName accepts a name but does nothing with it.
 */
package hms.model.met.evapotranspiration;

public class NamedEvapotransTask extends EvapotransTask {
	public NamedEvapotransTask(EvapotransSettings a_settings) {
		super(a_settings);
	}

	public void assignName(String a_name) {

	}
}
