/*
 * Holds the peak downstream outflow, its time (routeAdaptive's step-end time divided by 60) and
 * the largest wave speed from routing. route copies them into the parameters and zeroes the first
 * two when there is no flow.
 */
package hms.model.basin.routing;

public class PeakResults {
	private double peakOutflow;
	private double timeToPeak;
	private double maxStorage;
	final KinematicWaveRouter router;

	public PeakResults(KinematicWaveRouter router){
		this.router = router;
	}
	
	public double getPeakOutflow() {
		return peakOutflow;
	}

	public void setPeakOutflow(double peakOutflow) {
		this.peakOutflow = peakOutflow;
	}

	public double getTimeToPeak() {
		return timeToPeak;
	}

	public void setTimeToPeak(double timeToPeak) {
		this.timeToPeak = timeToPeak;
	}

	public double getMaxStorage() {
		return maxStorage;
	}

	public void setMaxStorage(double maxStorage) {
		this.maxStorage = maxStorage;
	}
	


}
