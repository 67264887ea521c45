/*
 * Searches one parameter at a time. Each iteration probes the chosen parameter at 99% and 98% of
 * its current value, estimates a percentage step from the three objective values, and keeps the
 * move only if it does not worsen the objective, otherwise falling back to a blend or a probe.
 * Each parameter's relative improvement is kept as a weight; after a minimum number of full passes
 * the search works on the parameter with the largest weight and stops when that weight drops below
 * the tolerance. An objective value of -Float.MAX_VALUE ends the search with -1.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.project.optimizer.objective.ObjectiveFunction;

import java.io.PrintWriter;
import java.text.NumberFormat;

public class UnivariateGradientSearch extends SearchMethod {
    /**
     * Used as the default tolerance, as the reported step size and as the threshold in
     * canContinue.
     */
    private static final HecDouble defaultPrecision = new HecDouble(.01, 2);
        
    /**
     * setTolerance writes the iteration field and setMaxIterations the tolerance field, so this
     * leaves 50 iterations and a 0.01 tolerance.
     */
    public UnivariateGradientSearch() {
        super();
        setTolerance("50");    
        setMaxIterations(UnivariateGradientSearch.defaultPrecision);
    }

    public UnivariateGradientSearch(Optimizer parent) {
        this();
        setParent(parent);
    }

    public UnivariateGradientSearch(UnivariateGradientSearch original) {
        super(original);
    }

    @Override
    public SearchMethodType getMethodType() {
        return SearchMethodType.UNIVARIATE_GRADIENT;
    }

    @Override
    public double getStepSize() {
        return UnivariateGradientSearch.defaultPrecision.value();
    }

    /**
     * True only when the tolerance setting exceeds 0.01, so the default tolerance gives false.
     */
    @Override
    public boolean canContinue()  {
        boolean canContinue = false;
        if (getTolerance().getValue().value() > UnivariateGradientSearch.defaultPrecision.value())
            canContinue = true;
        return canContinue;
    }
    
    /**
     * Moves coordinates in place and returns 0 when the evaluations run out or the search
     * converges, or -1 when an evaluation fails. count is the number of parameters and must be
     * positive, since the pass count divides by it.
     */
    @Override
    public int search(ParameterValue[] coordinates, int count, ObjectiveFunction func, boolean saveResults) {
        Optimizer parent = getParent();
        // Percent steps used when the curvature gives no Newton step. +50% scales by 1.5 and
        // -33.33% scales by 2/3, the inverse of 1.5, so the two moves undo each other.
        double negativeStep = -33.333333333333336;
        double positiveStep = 50.0;
        int converged = 0;
        int returnCode = 0;
        // Index 0 holds the value at the accepted point; indexes 1 and 2 hold the 99% and 98%
        // probes.
        double[] actualValues = new double[3];
        // Relative improvement last achieved per parameter; each iteration rewrites only the
        // adjusted parameter's entry.
        double[] weights = new double[count];
        int parameterIdx = 0;
        int passCount = 0;
        // ensure a minimum of one evaluation per optimization parameter
        int maxEvaluations = Math.max(getMaxIterations().getIntValue(), count);
        // Full passes through all parameters before choosing by weight, at most 3; for example, 50
        // evaluations and 20 parameters give 2.
        int minPasses = Math.min(3, maxEvaluations / count);
        parent.iterate();
        // Tracks the current value of the parameter being adjusted, not the best point overall.
        ParameterValue best = coordinates[0];
        actualValues[0] = func.evaluate(coordinates, count, true);
        if (actualValues[0] == -3.4028234663852886E38) {
            return -1;
        }
        setBestValue(actualValues[0]);
        double parentScore = actualValues[0];
        double[] lastResult = new double[count];
        for (int i = 0; i < coordinates.length; ++i) {
            lastResult[i] = coordinates[i].getValue().value();
        }
        // The starting point is recorded as the first iteration.
        parent.recordIteration(parent.getObjective().transform(getBestValue()), lastResult);
        parent.finish();

        // Counts loop iterations plus the initial evaluation; each iteration may call the
        // objective up to five times.
        int evaluationCount = 1;
        while (evaluationCount < maxEvaluations && converged == 0) {
            if (getBestValue() == -3.4028234663852886E38) {
                returnCode = -1;
                break;
            }
            parent.iterate();
            evaluationCount++;
            // Objective at the accepted point before this iteration's move.
            double previousValue = actualValues[0];

            // probe the current parameter at 99% and 98% of its value
            coordinates[parameterIdx] = ParameterValue.scaledBy(0.99, best);
            coordinates[parameterIdx].clampToRange();
            ParameterValue firstProbe = coordinates[parameterIdx];
            actualValues[1] = func.evaluate(coordinates, count, saveResults);
            if (actualValues[1] == -3.4028234663852886E38) {
                returnCode = -1;
                break;
            }
            coordinates[parameterIdx] = ParameterValue.scaledBy(0.98, best);
            coordinates[parameterIdx].clampToRange();
            ParameterValue secondProbe = coordinates[parameterIdx];
            actualValues[2] = func.evaluate(coordinates, count, saveResults);
            if (actualValues[2] == -3.4028234663852886E38) {
                returnCode = -1;
                break;
            }

            // step in percent, estimated from the differences of the three values
            double firstDiff = actualValues[1] - actualValues[0];
            double secondDiff = actualValues[2] - actualValues[1];
            double curvature = secondDiff - firstDiff;
            double step;
            if (curvature > 0.0) {
                // For positive curvature, the step is the first difference over the curvature
                // minus 0.5, as a percentage: the Newton step from the probes 1% apart. For
                // example, diffs of -2 and -1 give -2 / 1 - 0.5 = -2.5%.
                step = firstDiff / curvature - 0.5;
            } else if (curvature < 0.0) {
                if (firstDiff <= 0.0) {
                    step = negativeStep;
                } else {
                    step = positiveStep;
                }
            } else if (firstDiff < 0.0) {
                step = negativeStep;
            } else if (firstDiff == 0.0) {
                step = 0.0;
            } else {
                step = positiveStep;
            }
            // Applies the step as a percentage of best; for example, a step of -2.5 scales best by
            // 0.975.
            coordinates[parameterIdx] = ParameterValue.scaled(best, 1.0 + 0.01 * step);
            coordinates[parameterIdx].clampToRange();
            actualValues[0] = func.evaluate(coordinates, count, saveResults);
            if (actualValues[0] == -3.4028234663852886E38) {
                returnCode = -1;
                break;
            }
            // A tie with the previous value keeps the step.
            if (actualValues[0] > previousValue) {
                // the step made things worse: try a blend of the old value and the step
                ParameterValue partial = ParameterValue.scaledBy(0.3, coordinates[parameterIdx]);
                coordinates[parameterIdx] = ParameterValue.scaledBy(0.7, best);
                coordinates[parameterIdx].addParam(partial);
                actualValues[0] = func.evaluate(coordinates, count, saveResults);
                if (actualValues[0] == -3.4028234663852886E38) {
                    returnCode = -1;
                    break;
                }
                if (actualValues[0] > previousValue) {
                    // fall back to the best of the probes, or the old value
                    if (actualValues[2] < previousValue) {
                        coordinates[parameterIdx] = secondProbe;
                        // Weight is the fractional improvement; for example, a previous value of
                        // 10 and a probe of 9 give 0.1.
                        weights[parameterIdx] = 1.0 - actualValues[2] / previousValue;
                    } else if (actualValues[1] < previousValue) {
                        coordinates[parameterIdx] = firstProbe;
                        weights[parameterIdx] = 1.0 - actualValues[1] / previousValue;
                    } else {
                        // With no improvement the old value is restored, and a weight of 0 records
                        // that this parameter did not help.
                        coordinates[parameterIdx] = best;
                        weights[parameterIdx] = 0.0;
                    }
                    actualValues[0] = func.evaluate(coordinates, count, saveResults);
                    if (actualValues[0] == -3.4028234663852886E38) {
                        returnCode = -1;
                        break;
                    }
                } else {
                    weights[parameterIdx] = 1.0 - actualValues[0] / previousValue;
                }
                // The best value takes whatever the last evaluation returned.
                setBestValue(actualValues[0]);
            } else {
                weights[parameterIdx] = 1.0 - actualValues[0] / previousValue;
                setBestValue(actualValues[0]);
            }

            // Once minPasses full passes are done, the next parameter is chosen by weight instead
            // of in turn.
            if (passCount >= minPasses) {
                // continue with the parameter that improved most
                double largestWeight = 0.0;
                for (int f = 0; f < count; ++f) {
                    if (weights[f] > largestWeight) {
                        largestWeight = weights[f];
                        parameterIdx = f;
                    }
                }
                // Converges when no recorded improvement reaches the tolerance; with a tolerance
                // of 0.01, weights of 0.004 and 0.008 stop the search. When all weights are 0,
                // parameterIdx stays where it was.
                if (largestWeight < getTolerance().getValue().value()) {
                    converged = 1;
                }
            } else if (++parameterIdx >= count) {
                passCount++;
                parameterIdx = 0;
            }
            // best becomes the value of the parameter to adjust next, which may differ from the
            // one just moved.
            best = coordinates[parameterIdx];
            double[] paramWeights = new double[count];
            for (int i = 0; i < coordinates.length; ++i)
                paramWeights[i] = coordinates[i].getValue().value();
            parent.recordIteration(parent.getObjective().transform(getBestValue()), paramWeights);
            parent.finish();
            // One iteration is over!  Let other threads have a chance to run...
            Thread.yield();
        }
        // Largest recorded improvement, reported as the final relative change.
        double maxWeight = 0.0;
        for (int i = 0; i < count; ++i) {
            if (weights[i] > maxWeight)
                maxWeight = weights[i];
        }

        Object[] e = new Object[2];
		e[0] = String.valueOf(evaluationCount);
		// Formats the weight as a percentage with one or two decimals in the default locale; for
		// example, 0.0123 prints as 1.23%.
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(1);
		nf.setMaximumFractionDigits(2);
		e[1] = nf.format(maxWeight);
		// Note 14451 needs both a weight below the tolerance and no failure; otherwise 14450
		// reports the count, with "undefined" in place of the weight after a failure.
		if (maxWeight < getTolerance().getValue().value() && returnCode >= 0)
			ErrorProcessor.notifyError(14451, e, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		else {
			if (returnCode < 0) 
				e[1] = "undefined";
			ErrorProcessor.notifyError(14450, e, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}

        return returnCode;
    }
	
	@Override
	public void writeProperties(PrintWriter out){
		super.writeProperties(out);
		out.println("End:");
	}
}
