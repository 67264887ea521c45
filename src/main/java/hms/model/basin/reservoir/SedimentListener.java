package hms.model.basin.reservoir;

/**
 * A listener to receive events from the Reservoir Sediment model.
 *
 */
public class SedimentListener  {
    ReservoirSediment sediment;

    /**
     * Registers itself on construction; argModel must not be null.
     */
    public SedimentListener(ReservoirSediment argModel) {
        sediment = argModel;    //	the Sediment used by the Reservoir
        sediment.addListener(this);
    }

    public void detach() {
		// The null check and the clearing below make repeated detach calls harmless, including the
		// calls from dispose.
		if (sediment != null) {
			try {
	        sediment.removeListener(this);
	        sediment = null;
			} catch (NullPointerException garbage) { }
		}
    }

// sediment listener methods

	public void onSedimentChanged(ReservoirSediment argSed) { }
}
