/*
 * Linear interpolation over nodes spaced as in DischargeInterpolator, except that the cursor only
 * moves forward. An x before the cursor's node is extrapolated from the next segment, so callers
 * must call reset before looking back. Past the last node, the last value is returned.
 */
package hms.model.basin.routing;

public class StorageInterpolator {

	private double values[];
	private double spacings[];
	private int cursor;
	private double cumulative;
	final KinematicWaveRouter router;
	
	public StorageInterpolator(KinematicWaveRouter router, double values[], double spacings[]) {
		this.router = router;
		this.values = values;
		this.spacings = spacings;
		cursor = 0;
		cumulative = 0.0;
	}
	
	/**
	 * With spacings {0, 600, 600} and values {0, 6, 18}, x = 900 gives 6 + 300 / 600 * 12 = 12 and
	 * leaves the cursor on node 1. A width below 1e-20 returns the node value and keeps the
	 * cursor.
	 */
	public double interpolate(double x){
		double y, q0, xi;
		int i, index;
		boolean found;
		found = false;
		q0 = cumulative;
		index = cursor;
		for(i = cursor+1; i<spacings.length; i++){
			q0 += spacings[i];
			if(x <= q0) {
				index = i;
				found = true;
				break;
			}			
		}
		if(found==false){
			y = values[values.length-1]; 
			cursor = spacings.length-2;
			cumulative = q0 - spacings[spacings.length-1];
		} else {
			xi = spacings[index];
			if(xi<1.0e-20){
				y = values[index];
			} else {
				q0 -= xi;
				y = values[index-1]+(x-q0)/xi*(values[index]-values[index-1]);
				cursor = index - 1;
				cumulative = q0;
			}
		}
		return y;
	}
	
	/**
	 * Returns the index of the node that starts the segment holding x, searching from the cursor
	 * without moving it; past the end it returns the cursor.
	 */
	public int locateIndex(double x) {
		int i, k;
		double qx;
		qx = cumulative;
		k = cursor;
		for(i = cursor + 1; i<spacings.length; i++){
			qx += spacings[i];
			if(x <= qx){
				k = i - 1;
				break;
			}
 		}
		return k;
	}
	
	public void reset(){
		cursor = 0;
		cumulative = 0.0;
	}
}
