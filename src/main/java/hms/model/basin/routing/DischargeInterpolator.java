/*
 * Linearly interpolates a series of values whose node i lies at spacings[1] + ... + spacings[i],
 * so spacings[0] is never used as a width. A cursor and the position of its node carry over
 * between calls, so a rising x resumes the scan near the last hit, and a smaller x first walks the
 * cursor back toward node 0. interpolate returns 0.0 for x outside the nodes and then leaves the
 * cursor on the second-last node.
 */
package hms.model.basin.routing;

public class DischargeInterpolator {
	
	private double values[];
	private double spacings[];
	private int cursor;
	private double cumulative;
	final KinematicWaveRouter router;
	
	public DischargeInterpolator(KinematicWaveRouter router, double values[], double spacings[]){
		this.router = router;
		this.values = values;
		this.spacings = spacings;
		cursor = 0; //current position in the interpolator
		cumulative = 0.0;	
	}
	public double interpolate(double x){
		double y, q0;
		int i, index;
		boolean found;
		while((x<cumulative)){
			if(cursor<=0){
				cursor = 0;
				cumulative = 0.0;												
				break;
			} else {
				cumulative -= spacings[cursor];
				cursor--;					
			}
		}
		found = false;
		q0 = cumulative;
		index = cursor;
		y = 0.0;
		for(i = cursor+1;i<spacings.length;i++){
			if(x>=q0 && x<=q0+spacings[i]){
				// With spacings {0, 10, 10} and values {0, 4, 8}, x = 15 falls in segment 2: (15 -
				// 10) / 10 * 4 + 4 = 6, and the cursor ends on node 0.
				y=(x-q0)/spacings[i]*(values[i]-values[i-1])+values[i-1];
				found=true;
				break;
			}
			q0 += spacings[i];
			index = i;
		}
		if(found==false){
			cursor = spacings.length-2;
			cumulative = q0 - spacings[spacings.length-1];
		} else {
			if(index>0){
				cursor=index-1;
				cumulative = q0-spacings[index];
			}
		}
		return y;
	}
	
	/**
	 * Returns the largest of the values at x and x1 and of every node between them, so a peak
	 * inside the window is not missed; the scan for x1 starts in the segment that holds x.
	 */
	public double maxBetween(double x, double x1){
		double xmax, y, q0;
		boolean secondPart;
		int i, index;
		secondPart = false;
		xmax = 0.0;
		while(x < cumulative){
			if(cursor <= 0){
				cursor = 0;
				cumulative = 0.0;												
				break;
			}
			cumulative -= spacings[cursor];
			cursor--;
		}
		q0 = cumulative;
		index = cursor;
		for(i = cursor+1;i<spacings.length;i++){
			if(x>=q0 && x<=q0+spacings[i]){
				xmax=(x-q0)/spacings[i]*(values[i]-values[i-1])+values[i-1];
				break;
			}
			q0 += spacings[i];
			index = i;
		}
		for(i = index + 1; i<spacings.length; i++){
			y = xmax;
			if(x1>=q0 && x1<=q0+spacings[i]){
				y = (x1-q0)/spacings[i]*(values[i]-values[i-1])+values[i-1];
				xmax = Math.max(y,xmax);
				secondPart=true;
				break;
			}
			xmax = Math.max(xmax,values[i]);
			q0 += spacings[i];
			index = i;
		}
		if(!secondPart){
			cursor = spacings.length - 2;
			cumulative = q0 - spacings[spacings.length-1];
		} else {			
			if(index>0){
				cursor = index-1;
				cumulative = q0 - spacings[index];
			}
		}
		return xmax;
	}
	
}
