/*
 * Resyncs an adjustment slider with its text field. It parses the field text into a ParameterValue
 * built from the forecast value, rebuilds the labels, and places the slider within the
 * lower-to-upper range.
 */
package hms.gui.forecast;

import hms.ParameterValue;

import java.util.Hashtable;

class SliderUpdateTask implements Runnable {
	
	SliderUpdateTask(final AdjustmentSlider owner, final AdjustmentSlider listener,
			final ParameterValue lower, final ParameterValue upper)
	{
		this.owner = owner;
		this.listener = listener;
		this.lowLimit = lower;
		this.highLimit = upper;
	}

	final AdjustmentSlider owner;
	
	private final ParameterValue lowLimit;
	private final ParameterValue highLimit;
	private final AdjustmentSlider listener;

	@Override
	public final void run()
	{
		// The listener is detached so the programmatic moves below fire no change events.
		owner.slider.removeChangeListener(listener);
		String text = owner.readFieldText();
		ParameterValue pv = new ParameterValue(owner.forecast.getValue());
		pv.parseValue(text);

		Hashtable labelTable = owner.buildSliderLabels();
		owner.slider.setLabelTable(labelTable);
		double value = pv.getValue2();
		double min = lowLimit.getValue2();
		double max = highLimit.getValue2();
		
		if (pv.isDefined()) {
			double wide = max - min;
			double rel = value - min;
			// The value is a percentage of the range; for example, min 2, max 6 and value 3 give
			// 100*(1/4)=25.
			owner.slider.setValue((int)(100 * (rel / wide)));
			if (value >= min && value <= max)
				owner.slider.setEnabled(true);
			else
				owner.slider.setEnabled(false);
		}
		else {
			owner.slider.setEnabled(false);
			owner.slider.setValue(50);	//half
		}
		owner.slider.addChangeListener(listener);
	}
}
