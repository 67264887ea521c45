package hms.model.basin;

import hec.heclib.util.HecTime;

/**
 * Notifies a basin model when each time step of a basin computation
 * begins and ends.
 */
public class ElementListener {
	BasinComputer computer;
	BasinModel basinModel;

	/**
	 * Registers itself with the computer on construction, so creating one is enough to receive
	 * step events.
	 */
	public ElementListener(BasinComputer element, BasinModel model) {
		computer = element;
		basinModel = model;
		computer.addListener(this);
	}

	/**
	 * A second detach finds a null computer; the NullPointerException is swallowed so detach can
	 * be repeated.
	 */
	public void detach() {
		try {
			computer.removeListener(this);
			computer = null;
		} catch (NullPointerException npe) {
		}
		basinModel = null;
	}

	public void beginStep(HecTime time) {
		if (basinModel != null) {
			basinModel.beginElementCompute(time.dateAndTime(4));
		}
	}

	public void endStep(HecTime time) {
		if (basinModel != null) {
			basinModel.endElementCompute(time.dateAndTime(4));
		}
	}
}
