/*
 * Listener on a LevelDamTopControl whose setters receive values from bindTo; every setter here
 * does nothing.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class LevelDamTopSubscriber extends ElementListener {

	public LevelDamTopSubscriber(LevelDamTopControl control) {
		super(control);
	}

	public void setOverflowCoefficient(ParameterValue value) {
	}

	public void setTopLength(ParameterValue value) {
	}

	public void setTopElevation(ParameterValue value) {
	}

}
