package hms.model.project.optimizer;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDouble;
import hms.ParameterValue;
import hms.model.project.optimizer.objective.RmsError;

import org.junit.Test;

/**
 * The sensitivity of a parameter whose value is negative steps below and above that value
 * (before: the negative step swapped the two points, so the sensitivity had the wrong sign).
 */
public class SensitivityTest {

	@Test
	public void aNegativeValueHasTheSensitivityOfItsObjective() {
		ListenerRegistry parameter = new ListenerRegistry(2);
		parameter.setMinimum(new HecDouble(-30.0, 1));
		parameter.setMaximum(new HecDouble(0.0, 1));
		ParameterValue value = new ParameterValue(parameter.getValue());
		value.setHecValue(new HecDouble(-20.0, 1));
		// the objective rises with the value: 79.9 at -20.1 and 80.1 at -19.9
		parameter.computeSensitivity(new RmsError() {
			@Override
			public double evaluate(ParameterValue[] parameters, int index, boolean storeResiduals) {
				return 100.0 + parameters[0].getValue2();
			}
		}, value, false);
		assertEquals(0.25, parameter.getUpperLimit().getValue2(), 0.001);
	}
}
