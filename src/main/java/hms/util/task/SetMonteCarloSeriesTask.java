package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.TimeSeriesType;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Removes chosen series types from analysis points. setSeries must be called before call, or the
 * null lists make applySeries return -1.
 */
public class SetMonteCarloSeriesTask implements Callable {

	/**
	 * The monte carlo analysis in which to set the type.
	 */
	private MonteCarloAnalysis monteCarlo;

	/**
	 * A list of the names of the analysis points that have been selected
	 */
	private List names;

	/**
	 * A list of the TimeSeriesTypes of the analysis points that have been selected
	 */
	private List types;

	/**
	 * Constructor
	 * @param mca The monte carlo analysis.
	 */
	public SetMonteCarloSeriesTask(MonteCarloAnalysis mca) {

		this.monteCarlo = mca;
		this.names = null;
		this.types = null;
	}

	/**
	 * setSeries
	 * @param selectedNames A list of the names of the analysis points that have been selected
	 * @param selectedTypes A list of the TimeSeriesTypes of the analysis points that have been selected
	 */
	public void setSeries(List selectedNames, List selectedTypes) {

		// Stores the references, so later changes to these lists are seen by applySeries.
		this.names = selectedNames;
		this.types = selectedTypes;
	}

	/**
	 * applySeries
	 * @return The object that results form applySeries.
	 * @throws Exception if applySeries fails.
	 */
	public Integer applySeries() throws Exception {

		try {

			// Names and types pair by index, so types must be at least as long as names. A missing
			// point or short list throws, is reported and gives -1; points already done keep the
			// type removed.
			for (int i = 0; i < names.size(); i++) {
				monteCarlo.findAnalysisPoint((String) names.get(i))
						.removeTimeSeriesType((TimeSeriesType) types.get(i));
			}
			return new Integer(0);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that applySeries() computes.
	 * @throws Exception if applySeries fails.
	 */
	@Override
	public Object call() throws Exception {

		return applySeries();
	}
}
