/*
 * Holds a chain of linked section records for an explicit scheme with advective and dispersive
 * terms along a channel split into subreaches. setup builds the chain with two ghost sections
 * upstream and one downstream. Callers address sections by logical index through getSubreach,
 * where -2 and -1 are the upstream ghosts. Callers fill discharges, lengths, boundary values and
 * coefficients, then use computeStepCount to pick a substep count that keeps Courant and
 * dispersion numbers within limits. update is then called once per substep; it refreshes the
 * downstream ghost and writes face fluxes into each section's table.
 */
package hms.model.basin.routing;

public class SubreachChannel {

	private boolean limiterEnabled = true;
	private boolean dispersionEnabled = true;
	private int reachCountValue;
	private int arraySize;
	private int interiorSize;
	private Section subreaches[];

	// Two extra sections sit before the first subreach and one after the last.
	public void setup(int numReaches, int numOrdinates) {
		reachCountValue = numReaches;
		// Array indices 0 and 1 are upstream ghosts, 2 through numReaches+1 are the subreaches,
		// and numReaches+2 is the downstream ghost; e.g. 4 reaches give 7 sections.
		arraySize = numReaches + 3;
		subreaches = new Section[arraySize];
		for (int i = 0; i < arraySize; ++i) {

			subreaches[i] = new Section();
			subreaches[i].allocate(numOrdinates);
		}
		for (int i = 1; i < arraySize; ++i) {

			subreaches[i].setUpstream(subreaches[i - 1]);
		}
		for (int i = 0; i < arraySize - 1; ++i) {

			subreaches[i].setDownstream(subreaches[i + 1]);
		}
		// interiorSize is numReaches+1, so getLastInterior resolves to logical index numReaches-1,
		// the last real subreach.
		interiorSize = arraySize - 2;
	}

	private int getInteriorCount() {
		return interiorSize;
	}

	private int getReachCount() {
		return reachCountValue;
	}

	public Section getSubreach(int index) {
		// Shifts the logical index by 2; -2 and -1 reach the upstream ghosts, and only the array's
		// own bounds check applies.
		return subreaches[index + 2];
	}

	private Section getLastInterior() {
		return getSubreach((getInteriorCount() - 2));
	}

	public void setSubreachValues(int index, double aDischarge, double aLength) {
		Section subreach = getSubreach(index);
		subreach.setLowerValue(aDischarge);
		subreach.setUpperValue(aLength);
		// The first subreach's discharge and length are copied into both upstream ghosts, and the
		// last subreach's into the downstream ghost, so each ghost starts level with its
		// neighbour.
		if (index == 0) {
			Section aReach = getSubreach(-1);
			aReach.setLowerValue(aDischarge);
			aReach.setUpperValue(aLength);

			aReach = getSubreach(-2);
			aReach.setLowerValue(aDischarge);
			aReach.setUpperValue(aLength);
		}
		if ((index + 1) == getReachCount()) {
			Section aReach = getLastInterior().getDownstream();
			aReach.setLowerValue(aDischarge);
			aReach.setUpperValue(aLength);
		}
	}

	public void setBoundaryValues(double[] downstream, double[] upstream) {
		// Logical -2 receives the array passed as upstream, and -1 the array passed as downstream.
		getSubreach(-2).setValues(upstream);
		getSubreach(-1).setValues(downstream);
	}

	public void setCoefficients(int index, double aC1, double aC2, double aC3) {

		// computeSubreach reads the three table coefficients as w, cFactor and dFactor, in that
		// order.
		ArrayTable table = getSubreach(index).getTable();
		table.setFirst(aC1);
		table.setSecond(aC2);
		table.setThird(aC3);
	}

	public void setInteriorCoefficients(int index, double aC1, double aC2, double aC3) {

		// Writes to the section one upstream of the given logical index, e.g. index 0 fills
		// logical -1.
		ArrayTable table = getSubreach(index).getUpstream().getTable();
		table.setFirst(aC1);
		table.setSecond(aC2);
		table.setThird(aC3);
	}

	/**
	 * Takes the largest first and second terms over logical -1 to numReaches-1 and picks enough
	 * substeps to bring them under 0.3 and 0.9. The first limit applies only when dispersion is
	 * on. For example, a largest first term of 0.75 gives (int)(0.75/0.3+1) = 3, and a second term
	 * of 1.8 gives (int)(1.8/0.9+1) = 3, so 3 substeps.
	 */
	public int computeStepCount(double aDeltaT) {

		double aC1 = 0.0;
		double aC2 = 0.0;
		for (int i = -1; i < getReachCount(); ++i) {
			aC1 = Math.max(getSubreach(i).computeFirstTerm(aDeltaT), aC1);
			aC2 = Math.max(getSubreach(i).computeSecondTerm(aDeltaT), aC2);
		}
		int numberSubSteps = 1;
		if (isDispersionEnabled() && (aC1 > 0.3)) {
			numberSubSteps = (int) ((aC1 / 0.3) + 1);
		}
		if (aC2 > 0.9) {
			numberSubSteps = Math.max(numberSubSteps, (int) ((aC2 / 0.9) + 1));
		}
		return (numberSubSteps);
	}

	public void update(double deltaT) {

		// The downstream ghost is refreshed from the last subreach before the loop, so the last
		// face uses current values.
		applyUpstreamBoundary();

		// Covers logical -1 through numReaches-1, so the face just upstream of the first subreach
		// is computed too; -2 and the downstream ghost serve only as neighbours.
		for (int i = -1; i < getReachCount(); ++i) {
			computeSubreach(getSubreach(i), deltaT, 0.0);
		}
	}

	private void applyUpstreamBoundary() {

		Section aReach = getLastInterior();
		aReach.getDownstream().setValues(aReach.getValues());
	}

	private void computeSubreach(Section aReach, double deltaT, double aFlow) {

		final int numOrdinates = aReach.size();

		Section upstreamSegment = aReach.getUpstream();
		Section centerSegment = aReach;
		Section downstreamSegment = aReach.getDownstream();

		final ArrayTable table = centerSegment.getTable();

		// Positions are measured from the center section's downstream face. x1, x2 and x3 are the
		// midpoints of the upstream, center and downstream sections, so xRight is the distance
		// between the center and downstream midpoints. For example, lengths 100, 200 and 100 give
		// x1 = -250, x2 = -100, x3 = 50 and xRight = 150.
		final double x1 = -(upstreamSegment.getUpperValue() / 2.0) - centerSegment.getUpperValue();
		final double x2 = -(centerSegment.getUpperValue() / 2.0);
		final double x3 = (downstreamSegment.getUpperValue() / 2.0);
		final double xRight = x3 - x2;

		final double w = table.getFirst();
		final double cFactor = table.getSecond();
		final double courantRight = cFactor * deltaT / xRight;
		final double firstFactor = w * cFactor * deltaT;
		double dFactor = 0.0;
		if (isDispersionEnabled()) {
			dFactor = table.getThird();
		}
		final double betaRight = dFactor * deltaT / Math.pow(xRight, 2.0);
		final double secondFactor = w * dFactor * deltaT;

		// Going past 0.9 or 0.3, the same limits computeStepCount uses, only prints a line; the
		// computation continues.
		if ((courantRight > 0.9) || (betaRight > 0.3)) {
			System.out.println("cDown = " + courantRight + ";   " + "alphaDown = " + betaRight);
		}
		double aFactor = 0.0;
		for (int i = 0; i < numOrdinates; ++i) {

			final double valueUpstream = upstreamSegment.getValue(i);
			final double valueCenter = centerSegment.getValue(i);
			final double valueDownstream = downstreamSegment.getValue(i);

			// The left and right slopes and their difference give the second-derivative estimate
			// used in the face value termG.
			final double slopeLeft = (valueCenter - valueUpstream) / (x2 - x1);
			final double slopeRight = (valueDownstream - valueCenter) / (x3 - x2);
			final double derivativeSecond = (slopeRight - slopeLeft) / (x3 - x2);
			final double termG = 0.5
					* (valueCenter + valueDownstream - xRight * courantRight * slopeRight + Math.pow(xRight, 2.0) * (betaRight - (1.0 - Math.pow(courantRight, 2.0)) / 3.0) * derivativeSecond);
			aFactor = firstFactor * termG;
			// The advective flux at this ordinate is firstFactor times termG, and it is
			// overwritten below when the limiter is on.
			table.setFirstValue(i, aFactor);
			// The dispersive flux uses the right slope corrected by the curvature term, and it is
			// zero when dispersion is off.
			double eFactor = slopeRight - (xRight / 2.0) * courantRight * derivativeSecond;

			if (isDispersionEnabled()) {
				eFactor = secondFactor * eFactor;
			} else {
				eFactor = 0.0;
			}
			table.setSecondValue(i, eFactor);

			if (isLimiterEnabled()) {
				// Keep the face value between its neighbours so the scheme stays monotone.
				final double variation = Math.abs(valueUpstream - 2.0 * valueCenter + valueDownstream);
				final double difference = valueDownstream - valueUpstream;
				final double differenceAbs = Math.abs(difference);
				double aValue = termG;
				// When the curvature is at least the total change across the three values, the
				// face takes the center value. Otherwise, for rising data termG is clamped between
				// the center value and the lesser of the downstream value and an upwind estimate,
				// and falling data is handled as the mirror image.
				if (variation >= differenceAbs) {

					aValue = valueCenter;
				} else {

					// Example: upstream 1, center 2, downstream 4 and courant 0.5 give variation 1
					// against difference 3. The estimate is then 1 + 1/0.5 = 3, so termG is
					// clamped into [2, 3].
					final double estimate = valueUpstream + (valueCenter - valueUpstream) / courantRight;
					double upperBound;
					double lowerBound;
					if (difference > 0.0) {

						upperBound = Math.min(estimate, valueDownstream);
						lowerBound = valueCenter;
					} else {

						upperBound = valueCenter;
						lowerBound = Math.max(estimate, valueDownstream);
					}
					aValue = Math.max(lowerBound, Math.min(upperBound, aValue));
				}
				aFactor = firstFactor * aValue;
				table.setFirstValue(i, aFactor);
			}
		}
	}

	private boolean isDispersionEnabled() {
		return dispersionEnabled;
	}

	private boolean isLimiterEnabled() {
		return limiterEnabled;
	}
}
