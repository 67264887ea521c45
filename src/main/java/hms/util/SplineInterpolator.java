package hms.util;

/**
 * Cubic spline interpolation through a set of knots.
 */

public class SplineInterpolator {

	private double[] xs;
	private double[] ys;
	private double[] tangents; 
	private int searchIndex;
	
	public SplineInterpolator(double[] xs, double[] ys) {
		
		this.init(xs, ys);
	
	}

	private void init(double[] xs, double[] ys){
		
		int size = xs.length;
		// The inputs are copied, so later changes to the caller's arrays do not alter the spline.
		this.xs = new double[size];
		System.arraycopy(xs, 0, this.xs, 0, size);
		this.ys = new double[size];
		System.arraycopy(ys, 0, this.ys, 0, size);
		tangents = new double[size];
		// searchIndex remembers the last interval found, so ascending queries resume the scan
		// there.
		searchIndex = 1;
		computeTangents(this.xs, this.ys);
		
	}
	
	// Compute the slopes at the spline knots.
	private void computeTangents(double[] xs, double[] ys){
		
		// Set local variables.
		int size = xs.length;
		
		//		Check for valid points arrays.
		if(size < 2){
			throw new IllegalArgumentException();
		}
		// xs must be strictly increasing and hold at least two points; otherwise
		// IllegalArgumentException is thrown.
		double h = xs[1] - xs[0];
		if(h <= 0) {
			throw new IllegalArgumentException();
		}
		double m = (ys[1] - ys[0])/h;
		tangents[0] = m;
		if(size <= 2){
			tangents[1] = m;
			return;
		}
		
		// Compute slopes at x[n]. Must take into account the case of non-equidistant x points.
		double mnm1 = 0;
		boolean bothZeroOrSameSignFlag = false;
		for (int n = 0; n < size; n++) { 
			tangents[n] = 0;
			// Slopes on the left and on the right of the knot.
			double leftSlope;
			double rightSlope;
			if(n < (size - 1)) {
				// The first two knots share the slope of interval 1, because n = 0 already loaded
				// it, so n = 1 must not advance again.
				if(n != 1) {
					bothZeroOrSameSignFlag = false;
					int nnm1 = n;
					if(n == 0) {
						nnm1 = 1;
					}
					mnm1 = m;
					h = xs[nnm1+1]-xs[nnm1];
					if(h <= 0) {
						throw new IllegalArgumentException();
					}
					m = (ys[nnm1+1]-ys[nnm1])/h;
				}
				leftSlope = mnm1;
				rightSlope = m;
				// A zero slope or a change of sign leaves a flat tangent at an interior knot.
				if(!(((mnm1 < 0) && (m < 0)) || ((mnm1 > 0) && (m > 0)))) {
					bothZeroOrSameSignFlag = true;
					if(n > 0) {
						continue;
					}
				}
				if(n == 0){ 
					rightSlope = mnm1;
					// Extrapolate the slope for the endpoint.
				    leftSlope = (2*mnm1 - m);
					// Limit the end slope when both slopes have the same sign.
					if(!bothZeroOrSameSignFlag) {   
						if(Math.abs(mnm1) < Math.abs(m)) {
							if((mnm1 != 0) && (m != 0)){
								// The end slope is limited by a harmonic blend. Exactly cancelling
								// terms would divide by zero, so a small divisor is used instead.
								double divisor = ((2/mnm1) - (1/m));
								if(divisor == 0) {
									divisor = 1E-6;
								}
								leftSlope = 1/divisor;
							}
						}
					}	
				}
			} else {
			
				// Compute slope at x[size - 1].
				leftSlope = m;
				rightSlope = (2*m - mnm1);
				if(!bothZeroOrSameSignFlag) {
					if(Math.abs(m) < Math.abs(mnm1)) {
						if((mnm1 != 0) && (m != 0)){
							double divisor = ((2/m) - (1/mnm1));
							if(divisor == 0) {
								divisor = 1E-6;
							}
							rightSlope = 1/divisor;
						}
					}	
				}
			}	
			// Compute spline slope (i.e., tangent) at the given knot.
			if((leftSlope != 0) && (rightSlope != 0)) { 
				// The tangent is the harmonic mean of the left and right slopes. Example: slopes 1
				// and 3 give 1/(0.5 + 1/6) = 1.5.
				double mraw = ((0.5/leftSlope) + (0.5/rightSlope));
				if(mraw != 0) {
					tangents[n] = 1/mraw;
				}
			}
		}
		
	}
	
	public double evaluate(double x, boolean extrapolateFlag){
		
		// Set local variables.
		int size = xs.length;
		double fofx;
		double m;
		
		m = tangents[0];
		// Check for valid range of x.
		if(x < xs[0]) {
			// Outside the knots the spline extends along the end tangent only when extrapolation
			// is asked for; otherwise IllegalArgumentException is thrown.
			if(extrapolateFlag){
				fofx = this.linearValue(0, x);
				return(fofx);
			} else {
				throw new IllegalArgumentException();
			}
		}
		if(x > xs[size - 1]) {
			if(extrapolateFlag){
				fofx = this.linearValue(size - 1, x);
				return(fofx);
			} else {
				throw new IllegalArgumentException();
			}
		}
		// With two knots the single tangent is the secant slope, so the curve is a straight line.
		if(size == 2){
			fofx = this.linearValue(0, x);
			return(fofx);
		} 
		
		// Start search.
		for(int n = 1; n < size; n++) {
			
			// Check if spline can be applied.
			if((xs[searchIndex - 1] <= x) && (x <= xs[searchIndex])) {
				int knot = searchIndex - 1;
				double dx = x - xs[knot];
				double dy = ys[knot + 1] - ys[knot];
				double h = xs[knot + 1] - xs[knot];
				// These are the Hermite cubic coefficients on [x_k, x_k+1], so the curve matches
				// both knot values and both tangents.
				double b = ((3*dy/h) - (2*tangents[knot]) - tangents[knot+1])/h;
				double c = (tangents[knot]+tangents[knot+1]-(2*dy/h))/Math.pow(h,2);
				fofx = ys[knot] + tangents[knot]*dx + b*Math.pow(dx,2) + c*Math.pow(dx,3);
				double slope = tangents[knot] + (2*b*dx) + (3*c*Math.pow(dx,2));
				return(fofx);
			}
			searchIndex++;
			if(searchIndex > (size - 1)) {
				searchIndex = 1;
			}
		}
		
		// Should never get here!
		return(Double.NaN);
		
	}
	
	// Linear value from the given knot using its tangent.
	private double linearValue(int idx, double depth){
		
		return(ys[idx] + (depth - xs[idx])*tangents[idx]);
	
	}
	
}
