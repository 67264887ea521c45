/*
 * Routes flow down a channel with the kinematic wave relation Q = alpha * A^beta, where alpha and
 * beta come from the parameters' getDischarge and getElapsed. route integrates the inflowGrid and
 * lateralFlow series and returns early when there is nothing to route. It then has segmentChannel
 * choose a reach count and step and runs routeAdaptive, which takes explicit steps sized from the
 * wave speed. resampleSeries puts the variable-step results back on the input interval. Results
 * return through the parameters, FlowTotals, PeakResults, the output arrays and a status, where 11
 * and above aborts with a message in the buffer.
 */
package hms.model.basin.routing;

import hec.heclib.util.intContainer;
import hms.model.basin.gainloss.ChannelLoss;

public class KinematicWaveRouter {
	private ChannelLoss gainLossModel;
	private RouteObserver observer = null;

	/**
	 * interval * 60 is the step, in seconds, of the inflowLen-long inflowGrid and lateralFlow
	 * series, and outflowGrid holds flowLen flows along the channel at the start. On return time0
	 * and outFlows hold inflowLen samples taken from the downstream outflow and the per-step
	 * gain/loss sums, and lengthGrid holds flowLen flows along the channel at the end of the
	 * series.
	 */
	protected int route(
		int interval,
		KinematicWaveParameters parameters,
		int flowLen,
		boolean fixedFlows,
		double[] outflowGrid,
		double[] lengthGrid,
		int inflowLen,
		double[] lateralFlow,
		double[] inflowGrid,
		double[] time0,
		double[] outFlows,
		FlowTotals totals,
		PeakResults peaks,
		StringBuffer buffer) {
		int status = 0;
		// A non-positive interval aborts with status 12 before any array is read.
		if (interval <= 0) {
			buffer.append("Time interval is zero or negative: " + interval);
			return 12;
		}
		double secondsPerTimeUnit = interval * 60;
		// This and dt both equal the span of the input series: routeAdaptive stops at the first
		// and takes its along-channel snapshot at the second, so both fall on the last step.
		double considerInflowTime = (inflowLen - 1) * secondsPerTimeUnit;
		double dt = (inflowLen - 1) * secondsPerTimeUnit;
		double[] timeHrs = new double[inflowLen];
		double[] inflowTime = new double[inflowLen];
		double[] time1 = new double[inflowLen];

		// cumulative inflow volume and the time at which inflow last rose above zero
		timeHrs[0] = inflowGrid[0];
		double qrainNow = timeHrs[0];
		inflowTime[0] = 0.;
		double tqrain = 0.;
		for (int i = 1; i < inflowLen; i++) {
			// inflowTime and time1 use the interpolators' spacing layout: index 0 holds 0 and
			// index i the width from sample i-1 to sample i.
			inflowTime[i] = secondsPerTimeUnit;
			double dttq = 0.5 * secondsPerTimeUnit;
			double qrain = qrainNow;
			qrainNow = inflowGrid[i];
			// Trapezoid rule: with a 900 s step and flows 2 then 4, the running volume grows by (4
			// + 2) * 450 = 2700.
			timeHrs[i] = (qrainNow + qrain) * dttq + timeHrs[i - 1];
			if (timeHrs[i] > 0.) {
				tqrain = i * secondsPerTimeUnit;
			}
		}

		double rainfall = timeHrs[inflowLen - 1];
		double inflowTotal = 0.;

		time1[0] = 0.;
		for (int i = 1; i < inflowLen; i++) {
			// Trapezoidal volume of the lateral series; it is stored in totals even when the
			// no-flow exit below is taken.
			inflowTotal += 0.5 * (lateralFlow[i] + lateralFlow[i - 1]) * secondsPerTimeUnit;
			time1[i] = secondsPerTimeUnit;
		}
		totals.setLateralVolume(inflowTotal);
		boolean routeLateral = true;

		// When both volumes are below 1e-5, time0 is zeroed, the results are cleared and status 1
		// is returned without calling segmentChannel, so outFlows and lengthGrid are left as
		// passed in.
		if (rainfall < 0.00001 && inflowTotal < 0.00001) {
			buffer.append("No flow to route in channel; outflow is zero.");
			status = 1;
			for (int i = 0; i < inflowLen; i++) {
				time0[i] = 0.0;
			}
			//Set the results structures
			parameters.setOutflow(0.);
			parameters.setLag(0.0);
			parameters.setPeakValue(0.0);
			parameters.setInflow(0.0);

			peaks.setPeakOutflow(0.0);
			peaks.setTimeToPeak(0.0);
			totals.setResidualVolume(0.0);
			totals.setOutflowVolume(0.0);
			totals.setStoredVolume(0.0);
			return status;
		}

		double azi2 = parameters.getDischarge();
		double bei2 = parameters.getElapsed();
		// Chooses the number of reaches and the routing time step.
		status = segmentChannel(secondsPerTimeUnit, tqrain, timeHrs, inflowTime, inflowLen, lateralFlow, time1, inflowLen,
				flowLen, fixedFlows, outflowGrid, inflowTotal, parameters, buffer);
		// segmentChannel returns 0, 13 or 15, so only its two error codes stop here.
		if (status >= 11) {
			return status;
		}

		// segmentChannel stored reach length over peak wave speed here, which is the time a wave
		// takes to cross one reach.
		double stdLen = parameters.getCelerity();

		// Leaves room for steps of stdLen over the series, or for 2.5 points per input sample if
		// that is larger: a 900 s step, 97 samples and stdLen 300 give max(292, 242) = 292.
		// Running past it gives status 14.
		int arraySize = Math.max(
				(int) (secondsPerTimeUnit * inflowLen / stdLen + 1.5),
				5 * inflowLen / 2);

		double[] tempVolOut = new double[arraySize];
		double[] flwSj = new double[arraySize];
		double[] timesj = new double[arraySize];
		double qspin1 = 0.;
		// Flows become areas with A = (Q / azi2)^(1 / bei2); the first node uses lateralFlow[0]
		// and the rest use outflowGrid.
		double zo = Math.pow(lateralFlow[0] / azi2, 1.0 / bei2);
		for (int i = 1; i < flowLen; i++) {
			double yo = Math.pow(outflowGrid[i] / azi2, 1.0 / bei2);
			qspin1 = qspin1 + 0.5 * (zo + yo);
			zo = yo;
		}

		// The sum of the trapezoids is scaled by the node spacing to give stored volume.
		totals.setStoredVolume(parameters.getLength() / (flowLen - 1) * qspin1);

		intContainer nCalcIter = new intContainer();

		int npts = parameters.getStepIndex(); //channel flow reaches
		// Needs setGainLossModel to have been called first; with no model this call throws a
		// NullPointerException.
		getGainLossModel().setTimeStep(npts);

		// Arguments are matched by position under other names: there outflowGrid is timeHrs,
		// lengthGrid is inflowTime, inflowTime is time1, inflowGrid is outflowGrid and outFlows is
		// lengthGrid. routeLateral being true turns on its lateral-flow tracking.
		status = routeAdaptive(
				secondsPerTimeUnit,
				npts,
				tempVolOut,
				timesj,
				nCalcIter,
				flwSj,
				timeHrs,
				inflowTime,
				inflowLen,
				lateralFlow,
				time1,
				inflowLen,
				considerInflowTime,
				tqrain,
				routeLateral,
				parameters,
				totals,
				peaks,
				flowLen,
				outflowGrid,
				lengthGrid,
				dt,
				buffer);
		if (status >= 11) {
			return status;
		}

		// Runs after routeAdaptive, so the smallest step it stored as celerity is replaced by
		// stdLen / 60. Inflow receives the largest wave speed, and lag receives the peak time
		// divided by 60.
		parameters.setCelerity(stdLen / 60.0);
		parameters.setInflow(peaks.getMaxStorage());
		parameters.setOutflow(peaks.getPeakOutflow());
		parameters.setLag(peaks.getTimeToPeak());

		//outputs the nice smooth outflow hydrographs
		double delt = interval * 60;
		// nCalcIter.value is the number of points routeAdaptive filled; time0 gets the downstream
		// outflow and outFlows the gain/loss sums.
		resampleSeries(nCalcIter.value, tempVolOut, timesj, delt, inflowLen, time0);
		resampleSeries(nCalcIter.value, flwSj, timesj, delt, inflowLen, outFlows);
		return status;
	}

	/**
	 * Takes explicit kinematic wave steps over noOfReaches equal reaches. Each step length comes
	 * from a secant iteration toward dtmin, the time for a wave at the current largest area to
	 * cross one reach; every node is then updated from its upstream neighbour. Status ends as 0, 2
	 * once more than ten steps needed the fallback, 3 after a vanished secant slope, or 14 when
	 * the arrays are too short.
	 */
	private int routeAdaptive(
		double secondsPerTimeUnit,
		int noOfReaches,
		double[] outflow,
		double[] timec,
		intContainer nCalcIter,
		double[] flwSj,
		double[] outflowGrid,
		double[] lengthGrid,
		int inflowLen,
		double[] lateralFlow,
		double[] inflowTime,
		int flowLen,
		double consideredInflowTime,
		double timeToPeakInflow,
		boolean fixedFlows,
		KinematicWaveBase kw,
		FlowTotals totals,
		PeakResults peaks,
		int inflowLen2,
		double[] inflowGrid,
		double[] outFlows,
		double totalTime,
		StringBuffer buffer) {
		int status = 0;
		double alpha = kw.getDischarge();
		double beta = kw.getElapsed();
		// For Q = alpha * A^beta, A = (Q / alpha)^rb, and dQ/dA = rab * A^rbm1 is the kinematic
		// wave speed.
		double rab = alpha * beta;
		double rb = 1.0 / beta;
		double rbm1 = beta - 1.0;

		int nPts = noOfReaches + 1;
		double dltxh = kw.getLength() / (double) noOfReaches;
		double ddtm = secondsPerTimeUnit;
		double cmax = 0.0;
		int iflag = 0;
		double qmax = 0.0;
		double timeFS = 0.;
		double sumPrev = 0.;
		boolean isSnapshotSaved = false;

		double[] ys = new double[nPts];
		double[] zs0 = new double[nPts];

		ys[0] = Math.pow((lateralFlow[0] / alpha), (1.0 / beta));
		for (int i = 1; i < nPts - 1; i++) {
			double qx;
			if (inflowLen2 > 1) {
				// Interior nodes take inflowGrid at the matching fractional position: with 5
				// samples and 8 reaches, node 3 sits at 1.5, halfway between inflowGrid[1] and
				// inflowGrid[2]. Since i < noOfReaches, ixc + 1 never passes the last sample.
				double ix = (double) i * (inflowLen2 - 1) / noOfReaches;
				int ixc = (int) ix;
				qx = inflowGrid[ixc] + (ix - ixc) * (inflowGrid[ixc + 1] - inflowGrid[ixc]);
			} else {
				// With a single sample, flows run linearly from lateralFlow[0] at node 0 to that
				// sample.
				qx = lateralFlow[0] +
				                (double) i / (double) noOfReaches * (inflowGrid[0] - lateralFlow[0]);
			}

			ys[i] = Math.pow((qx / alpha), (1.0 / beta));
		}
		ys[nPts - 1] = Math.pow((inflowGrid[inflowLen2 - 1] / alpha), (1.0 / beta));
		double dMin = 0.;
		double dta = 999999.0;
		if (fixedFlows) {
			for (int i = 1; i < flowLen; i++) {
				dMin += 0.5 * (lateralFlow[i] + lateralFlow[i - 1]) * inflowTime[i];
			}
			double dd0 = 0.2 * dMin;
		}

		double minStep = secondsPerTimeUnit;
		double stepEstimate = secondsPerTimeUnit;
		double dmax1 = 0.0;
		// dmax1 is the largest node area, and its wave speed limits the step.
		for (int i = 0; i < nPts; i++) {
			if (ys[i] > dmax1) {
				dmax1 = ys[i];
			}
		}

		// previous estimate and residual of the time-step iteration
		double prevEstimate;
		double prevResidual;
		// With a positive inflow time the secant is seeded from the first step whose cumulative
		// inflow volume is positive. The estimate is that step's width and the previous estimate
		// is half of it, with its residual taken at the middle of the step.
		if (timeToPeakInflow > 0.0) {
			double ca = 0.;
			StorageInterpolator returnQueue = new StorageInterpolator(this, outflowGrid, lengthGrid);
			int nInflowTime = 0;
			for (int i = 1; i < inflowLen; i++) {
				nInflowTime = i;
				ca = ca + lengthGrid[i];
				if (returnQueue.interpolate(ca) > 0.0) {
					break;
				}
			}

			stepEstimate = lengthGrid[nInflowTime];
			prevEstimate = 0.5 * lengthGrid[nInflowTime];
			double tMid = ca - prevEstimate;
			// StorageInterpolator only scans forward, so its cursor has to go back to the start
			// before it can look up the earlier time tMid.
			returnQueue.reset();
			// The nested powers reduce to dltxh / (rab * X^rbm1), with X the volume since the
			// start plus dmax1: the same dtmin as in the main loop.
			prevResidual = prevEstimate - dltxh / (rab * Math.pow(Math.pow(
					(alpha * Math.pow(returnQueue.interpolate(tMid) - outflowGrid[0] + dmax1, beta) / alpha), rb), rbm1));
		} else {
			// Without inflow, the history starts at twice the input step with zero residual.
			prevEstimate = 2.0 * stepEstimate;
			double xm = prevEstimate;
			prevResidual = 0.0;
		}

		double[] yszs = new double[nPts];

		int flwTrack = 0;

		// flwSj[0] is the gain/loss summed over each pair of adjacent initial node flows.
		flwSj[0] = 0.0;
		double qsj = alpha * Math.pow(ys[0], beta);
		yszs[0] = qsj;
		for (int i = 1; i < nPts; i++) {
			double qcj = alpha * Math.pow(ys[i], beta);
			yszs[i] = qcj;
			flwSj[0] = flwSj[0] + computeGainLoss(qsj, qcj);
			qsj = qcj;
		}

		RouteObserver observer = getObserver();

		if (observer != null) {
			observer.setValueCount(nPts);
			observer.write(0.0, yszs);
		}

		outflow[0] = alpha * Math.pow(ys[nPts - 1], beta);
		timec[0] = 0.;

		double qin = outflowGrid[0];
		double qLat = lateralFlow[0];
		double xt = 0.;
		// Both interpolators keep their cursors across steps, so each lookup resumes near the
		// previous time.
		DischargeInterpolator inflowInterpolator = new DischargeInterpolator(this, lateralFlow, inflowTime);
		StorageInterpolator outflowInterpolator = new StorageInterpolator(this, outflowGrid, lengthGrid);
		double sumin1 = 0.;
		boolean isFinished = false;
		// Each pass advances one time step: it chooses dpt and then updates every node.
		while (!isFinished) {
			double lastEstimate = stepEstimate;
			double dmaxStart = dmax1;
			double qLatPrev = qLat;
			double sumin = 0.0;
			int itr = 0;
			flwTrack++;
			double dpt = secondsPerTimeUnit;
			boolean isVerySmallJump = false;
			// Allows up to 40 trials for the step; if none settles, the code after the if falls
			// back to a fixed step.
			while (!isVerySmallJump) {
				if (++itr <= 40) {
					//predict the next value
					double xt1 = xt + stepEstimate;
					if (timeToPeakInflow > 0.0) {
						sumin1 = outflowInterpolator.interpolate(xt1);
						sumin = sumin1 - qin;
					}

					//allows us to catch the highest value of the inflow through time step.
					if (fixedFlows) {
						// The largest lateral flow in the trial window, converted to an area, can
						// raise dmax1 and so shorten the step.
						double latMax = inflowInterpolator.maxBetween(xt, xt1);
						double dmaxxx = 0.0;
						if (latMax > 0.0) {
							dmaxxx = Math.pow(latMax / alpha, rb);
						}
						dmax1 = Math.max(dmaxxx, dmax1);
					}

					// With almost no area or inflow the wave speed is near zero, so the full input
					// step is taken.
					if ((dmax1 + sumin) <= 0.00000001) {
						stepEstimate = secondsPerTimeUnit;
						isVerySmallJump = true;
					} else {
						// time step that keeps the wave within one reach
						double dtmin = dltxh / (rab * Math.pow(Math.pow(
								(alpha * Math.pow((dmax1 + sumin),
								                beta) / alpha), rb), rbm1));

						double diff = Math.abs(dtmin - stepEstimate);
						// An estimate within 10 s of dtmin is accepted; otherwise a secant step on
						// the residual (estimate - dtmin) proposes the next estimate.
						if (diff > 10.0) {
							// secant step on the residual of the estimate
							double olderEstimate = prevEstimate;
							prevEstimate = stepEstimate;
							double olderResidual = prevResidual;
							prevResidual = stepEstimate - dtmin;
							double dtm = prevEstimate - olderEstimate;
							double dtm1 = prevResidual - olderResidual;
							// A flat or repeated history gives no slope, so dtmin is used and
							// status 3 is recorded.
							if (Math.abs(dtm) <= 0.001 || Math.abs(dtm1) <= 0.001) {
								buffer.append("Estimation procedure for time step size failed to converge.");
								status = 3;
								stepEstimate = dtmin;
							} else {
								stepEstimate = prevEstimate - prevResidual / (dtm1 / dtm);
							}

							// A proposal under 1 s is dropped: the history is rolled back and
							// dtmin is tried next.
							if (stepEstimate < 1.0) {
								prevResidual = olderResidual;
								prevEstimate = olderEstimate;
								stepEstimate = dtmin;
							}
						} else {
							// The accepted step is never shorter than dtmin; when it becomes
							// dtmin, the window inflow is looked up again for the new end time.
							stepEstimate = Math.max(stepEstimate, dtmin);
							if (stepEstimate == dtmin && timeToPeakInflow > 0.0) {
								sumin1 = outflowInterpolator.interpolate(xt + stepEstimate);
								sumin = sumin1 - qin;
							}

							dpt = stepEstimate;
							isVerySmallJump = true;
						}
					}

					// A rejected trial must not keep the lateral peak of its window, so dmax1 goes
					// back to its value at the start of the step.
					if (!isVerySmallJump) {
						dmax1 = dmaxStart;
					}

					continue;
				}

				// Reached only after 40 rejected trials. iflag counts such steps over the whole
				// run, and beyond ten it sets status 2 and appends the message again for each
				// further one.
				iflag = iflag + 1;
				if (iflag > 10) {
					status = 2;
					buffer.append(
							"Time step calculation failed to converge. " + "Kinematic wave routing may be unstable.");
				}

				// The fallback is the previous step's estimate, capped at the input step.
				stepEstimate = Math.min(lastEstimate, secondsPerTimeUnit);
				dpt = stepEstimate;
				double xt1 = xt + stepEstimate;
				if (xt <= timeToPeakInflow) {
					sumin1 = outflowInterpolator.interpolate(xt1);
					sumin = sumin1 - qin;
				}
				break;
			}

			// The last step is shortened so that it ends exactly at totalTime.
			if (xt + dpt > totalTime) {
				dpt = totalTime - xt;
			}

			double xtNext = xt + dpt;
			if (fixedFlows) {
				qLat = inflowInterpolator.interpolate(xtNext);
			}

			// Checked before timec and outflow are written at flwTrack; routing stops with status
			// 14 once the arrays sized in route are full.
			if (flwTrack >= outflow.length) {
				buffer.append("Arrays are too small for kinematic-wave routing.");
				return 14;
			}

			// qin becomes the cumulative volume at this step's end, so on the next step sumin is
			// the volume that enters during that step.
			qin = sumin1;
			xt = xt + dpt;
			timec[flwTrack] = dpt;
			if (dpt < minStep) {
				minStep = dpt;
			}

			// courant is dx/dt and invCourant is dt/dx; the dimensionless ratio that picks the
			// scheme is zd below.
			double courant = dltxh / dpt;
			double invCourant = 1.0 / courant;
			for (int i = 0; i < nPts; i++) {
				// Keeps the areas from the start of the step for interpolating the end-of-series
				// snapshot.
				zs0[i] = ys[i];
			}

			// zby carries the upstream node's area from the start of the step; node 0 then takes
			// the area of the lateral flow at the step end, or zero.
			double zby = ys[0];
			ys[0] = 0.0;
			if (qLat > 0.0) {
				ys[0] = Math.pow((qLat / alpha), rb);
			}
			yszs[0] = qLat;
			// cmax keeps the largest wave speed over the run, taken from the area that sized this
			// step.
			cmax = Math.max(rab * Math.pow(dmax1 + sumin, rbm1), cmax);
			flwSj[flwTrack] = 0.0;
			// dmax1 is rebuilt from the new areas of nodes 1 onward; node 0 is left out.
			dmax1 = 0.0;

			for (int i = 1; i < nPts; i++) {
				double zd;
				// zd is wave speed times dt/dx. When inflow enters during the step, the speed is
				// the secant slope of Q between zby and zby + sumin.
				if (sumin > 0.0) {
					zd = alpha * (Math.pow((sumin + zby), beta) - Math.pow(zby, beta)) / (sumin * courant);
				} else {
					zd = rab * Math.pow(zby, rbm1) * invCourant;
				}

				double win = alpha * Math.pow(zby, beta);
				double wio = ys[i - 1];
				double sqin1 = alpha * Math.pow(wio, beta);
				double zi = ys[i];
				double qi = alpha * Math.pow(zi, beta);
				double ycou;
				// Below 1, node i's area is advanced in time from the old flux difference. At 1 or
				// above, the new flow is the new upstream flow plus the area change across the
				// reach times dx/dt.
				if (zd < 1.0) {
					double zNew = zi + sumin - (qi - win) * invCourant;
					if (zNew < 0.0) {
						zNew = 0.0;
					}
					ycou = alpha * Math.pow(zNew, beta);
				} else {
					ycou = sqin1 + (sumin - (wio - zby)) * courant;
				}

				// Averages the gain/loss over the reach at the start and at the end of the step.
				double vartheta = 0.5 * (computeGainLoss(win, qi) + computeGainLoss(sqin1, ycou));
				double ro = ycou - vartheta;
				// The explicit update works in area, so the loss comes off the area as the flux
				// difference does, times the step over the reach length.
				if (zd < 1.0 && ycou > 0.0) {
					ro = alpha * Math.pow(Math.max(0.0, Math.pow(ycou / alpha, rb) - vartheta * invCourant), beta);
				}
				if (ro < 0.0) {
					ro = 0.0;
				}
				yszs[i] = ro;
				double zz = Math.pow((ro / alpha), rb);
				// Saves node i's old area as zby for node i + 1 before it is overwritten.
				zby = ys[i];
				ys[i] = zz;
				if (ys[i] > dmax1) {
					dmax1 = ys[i];
				}
				flwSj[flwTrack] += vartheta;
			}

			outflow[flwTrack] = alpha * Math.pow(ys[nPts - 1], beta);

			if (observer != null) {
				observer.write(dpt, yszs);
			}

			// Trapezoidal volume of the downstream outflow, reported as the residual volume.
			sumPrev = (outflow[flwTrack] + outflow[flwTrack - 1]) * 0.5 * dpt + sumPrev;
			if (outflow[flwTrack] > qmax) {
				qmax = outflow[flwTrack];
				timeFS = xt;
			}

			// flows along the channel at the end of the simulation time
			if (xt >= totalTime && !isSnapshotSaved) {
				// frac places totalTime within the step, and the clamp above makes it 1 when the
				// step ends exactly there. Flows are interpolated between the start-of-step and
				// end-of-step areas.
				double frac = (totalTime - (xt - timec[flwTrack])) / timec[flwTrack];
				if (inflowLen2 > 1) {
					for (int i = 0; i < inflowLen2 - 1; i++) {
						// Output point i sits at node position i * noOfReaches / (inflowLen2 - 1):
						// with 8 reaches and 5 outputs, point 1 falls exactly on node 2.
						double ix = (double) (i * noOfReaches) / (inflowLen2 - 1);
						int ii = (int) ix;
						double dif = ix - ii;
						double zz1 = dif * (zs0[ii + 1] - zs0[ii]) + zs0[ii];
						double zz2 = dif * (ys[ii + 1] - ys[ii]) + ys[ii];
						double qq1 = alpha * Math.pow(zz1, beta);
						outFlows[i] = frac * (alpha * Math.pow(zz2, beta) - qq1) + qq1;
					}
				}

				double qq1 = alpha * Math.pow(zs0[nPts - 1], beta);
				outFlows[inflowLen2 - 1] = frac * (alpha * Math.pow(ys[nPts - 1], beta) - qq1) + qq1;
				isSnapshotSaved = true;
			}

			if (xt >= consideredInflowTime) {
				isFinished = true;
			}
		}

		double qpov = timeFS / 60.0;
		double postqpov = 0.;
		// Trapezoidal volume of the final areas over the reaches, reported as the outflow volume.
		for (int i = 1; i < nPts; i++) {
			postqpov += 0.5 * (ys[i - 1] + ys[i]) * dltxh;
		}

		totals.setOutflowVolume(postqpov);
		totals.setResidualVolume(sumPrev);
		peaks.setPeakOutflow(qmax);
		peaks.setTimeToPeak(qpov);
		peaks.setMaxStorage(cmax);
		// Counts the points written to outflow and timec, step 0 included.
		nCalcIter.value = flwTrack + 1;
		kw.setCelerity(minStep);
		kw.setInflow(cmax);
		return status;
	}

	/**
	 * Picks the reach count and a time step. As route calls it, spq is the cumulative inflow
	 * volume, qj and xj are the sample widths, tj is the lateral flow, lateralFlow holds the
	 * initial flows along the channel, numReaches is their count and rainfall is the lateral
	 * volume. Results go to the parameters as step index (reach count), storage (reach length) and
	 * celerity (reach length over peak wave speed).
	 */
	private int segmentChannel(
		double secondsPerTimeUnit,
		double tFP,
		double[] spq,
		double[] qj,
		int inflowLen,
		double[] tj,
		double[] xj,
		int flowLen,
		int numReaches,
		boolean fixedFlows,
		double[] lateralFlow,
		double rainfall,
		KinematicWaveParameters parameters,
		StringBuffer buffer) {
		int iPeak = 0;
		double tPeak = 0.;
		int status = 0;
		double length = parameters.getLength();
		if (length <= 0.) {
			buffer.append("Channel length is zero or negative: " + length);
			return 15;
		}

		double azi2 = parameters.getDischarge();
		double bei2 = parameters.getElapsed();
		double qpred = -1.0;
		double lan = -1.0;

		// For each input step, lanc is length times the mean inflow rate over that step. qpred is
		// the largest lanc plus the lateral flow at the same time, and lan, tPeak and iPeak mark
		// the largest lanc.
		if (tFP > 1e-10 && tFP != -3.4028234663852886E38) {
			DischargeInterpolator returnQueue = new DischargeInterpolator(this, tj, xj);
			double time = 0;
			for (int i = 1; i < inflowLen; i++) {
				time = time + qj[i];
				double preInterpolationQueue = returnQueue.interpolate(time);
				double lanc = length * (spq[i] - spq[i - 1]) / qj[i];
				qpred = Math.max(qpred, lanc + preInterpolationQueue);
				if (lanc > lan) {
					lan = lanc;
					tPeak = time;
					iPeak = i;
				}
			}

			// qpred is raised by the largest of tj[0] and lateralFlow[1] through
			// lateralFlow[numReaches - 1].
			double ca1 = tj[0];
			for (int i = 1; i < numReaches; i++) {
				ca1 = Math.max(ca1, lateralFlow[i]);
			}
			qpred += ca1;
		}

		// qpred stays -1 when the loop above is skipped, so with no lateral volume either, this
		// returns status 13.
		if (qpred <= 0.0 && rainfall < 1e-10) {
			buffer.append("Programmer Error in KWaveFlowGrid - No runoff from overland flow planes.");
			return 13;
		}

		// limits on the time step from the rise of the lateral and inflow hydrographs
		double dtLateral = 999999.0;
		double dtRise = 99999.0;
		double cutoff = 0.2 * qpred;
		double langXh = -1.0;
		// Finds the lateral peak langXh with its index and time, then limits the step to a sixth
		// of the rise measured from the last sample below 5% of the peak.
		if (rainfall > 0.01) {
			double tMaxLat = 0.0;
			int qLoc = 0;
			double pn = 0.0;
			for (int i = 0; i < flowLen; i++) {
				pn = pn + xj[i];
				if (langXh < tj[i]) {
					langXh = tj[i];
					qLoc = i;
					tMaxLat = pn;
				}
			}

			if (qpred < 0.) {
				cutoff = 0.2 * langXh;
			}

			if (langXh > cutoff) {
				double ca = -1.0;
				double riseStart = 0.0;
				int candLoc = 1;
				double threshold = 0.05 * langXh;
				for (int i = qLoc; i >= 0; i--) {
					candLoc = i;
					if (tj[i] < threshold) {
						break;
					}
				}
				for (int i = 1; i <= candLoc; i++) {
					riseStart += xj[i];
				}
				// With 600 s steps, a peak at 6000 s and the last sample under 5% at 2400 s,
				// dtLateral = 3600 / 6 = 600.
				dtLateral = (tMaxLat - riseStart) / 6.0;
			}

			// When the lateral peak comes before tFP, langXh gains length times the inflow volume
			// since the bracketing sample, divided by qj at that index. locateIndex starts from
			// the cursor that interpolate left.
			if (tMaxLat < tFP && tMaxLat > 0.0) {
				int valleyCutoff = 1;
				double cm = 0.0;
				StorageInterpolator storage = new StorageInterpolator(this, spq, qj);
				double value = storage.interpolate(tMaxLat);
				int index = storage.locateIndex(tMaxLat);
				langXh += length * (value - spq[index]) / qj[index];
			}
		}

		// Applies the same rise rule to the inflow rate: it walks back from iPeak to the first
		// step below 5% of lan (index 2 if there is none), and dtRise is a sixth of the time from
		// there to tPeak.
		if (lan > cutoff) {
			boolean shouldStop = false;
			int candLoc = 2;
			double threshold = 0.05 * lan;
			for (int i = iPeak; i >= 1; i--) {
				if (length * (spq[i] - spq[i - 1]) / qj[i] < threshold) {
					shouldStop = true;
					candLoc = i;
				}

				if (shouldStop) {
					break;
				}
			}

			double riseStart = 0.0;
			for (int i = 1; i <= candLoc; i++) {
				riseStart += qj[i];
			}
			dtRise = (tPeak - riseStart) / 6.0;
		}

		// Wave speed alpha * beta * A^(beta - 1) at the area of the larger of the two peak
		// estimates.
		double cmaxr = azi2 * bei2 * Math.pow(Math.pow(Math.max(langXh, qpred) / azi2, 1.0 / bei2), bei2 - 1.0);
		// The step is at most the input step and a third of the whole-channel travel time; a
		// positive rise limit can shorten it further.
		double delt = Math.min(secondsPerTimeUnit, 0.333 * (length / cmaxr));
		double riseLimit = Math.min(dtLateral, dtRise);
		if (riseLimit > 0.) {
			delt = Math.min(delt, riseLimit);
		}

		double dxtest1 = cmaxr * delt;
		int cvals;
		// With fixedFlows there is one reach per gap between the numReaches initial flows.
		// Otherwise a reach is about one step's travel: length 5000, speed 2 and step 600 give
		// int(5000 / 1200 + 0.5) = 4, raised to getSteps() if that is larger.
		if (fixedFlows) {
			cvals = numReaches - 1;
		} else {
			cvals = (int) (length / dxtest1 + 0.5);

			if (cvals < parameters.getSteps()) {
				cvals = parameters.getSteps();
			}
		}

		parameters.setStepIndex(cvals);
		parameters.setStorage(length / cvals);
		parameters.setCelerity(parameters.getStorage() / cmaxr);
		return status;
	}

	/**
	 * Converts npp points spaced by xj1 into dimension samples spaced deltaTSeconds in xz1, linear
	 * within each step. time and dt0 count seconds since the last output sample. With a 900 s
	 * output and two 600 s steps, the second step crosses 900 s after 300 s, giving its start
	 * value plus 300 times its slope.
	 */
	private void resampleSeries(int npp, double[] xay1, double[] xj1, double deltaTSeconds, int dimension, double[] xz1) {
		// linear interpolation of the variable-step series onto fixed steps
		double time = 0.0;
		int io2 = 0;
		double dt0 = 0.0;
		xz1[0] = xay1[0];
		int ibi = 1;
		for (int i = 1; i < npp; i++) {
			time = time + xj1[i];
			if (i == npp - 1) {
				// The final elapsed time is rounded to whole seconds, so drift in the step sum
				// does not lose the last sample.
				time = (int) (time + 0.5);
			}

			if (time < deltaTSeconds) {
				dt0 = time;
			} else {
				double delt1 = xay1[i - 1];
				double delt2 = xay1[i];
				int kt = (int) (time / deltaTSeconds);
				double rise = delt2 - delt1;
				double remaining = deltaTSeconds - dt0;
				double delta = rise / xj1[i];
				// Stops once every output slot has been written.
				if (ibi > dimension - 1) {
					break;
				}
				xz1[ibi] = delt1 + delta * remaining;
				ibi = ibi + 1;
				int start = ibi;
				// A step that spans kt sample times fills kt - 1 more samples at the same slope,
				// never past dimension.
				io2 = Math.min(ibi + kt - 1, dimension);
				for (int n = start; n < io2; n++) {
					xz1[n] = xz1[n - 1] + delta * deltaTSeconds;
					ibi = ibi + 1;
				}

				dt0 = time - kt * deltaTSeconds;
				time = dt0;
			}
		}

		// Zeroes the output beyond io2 when the routed series ends before the grid does.
		if (io2 < dimension - 1) {
			for (int i = io2 + 1; i < dimension; i++) {
				xz1[i] = 0.;
			}
		}
	}

	/**
	 * Must be called before route, since every reach update passes through this model.
	 */
	public void setGainLossModel(ChannelLoss model) {
		this.gainLossModel = model;
	}

	private ChannelLoss getGainLossModel() {
		return this.gainLossModel;
	}

	/**
	 * Passes a pair of adjacent flows through the gain/loss model.
	 */
	private double computeGainLoss(double accumulativeDelta, double bottomAccumulativeDelta) {
		return getGainLossModel().adjustMean(accumulativeDelta, bottomAccumulativeDelta);
	}

	protected RouteObserver getObserver() {
		return this.observer;
	}

	/**
	 * Optional; when set, the observer gets the node count, then the node flows at the start and
	 * after each step together with its length.
	 */
	protected void setObserver(RouteObserver anObserver) {
		this.observer = anObserver;
	}

}
