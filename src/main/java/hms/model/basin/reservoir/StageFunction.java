package hms.model.basin.reservoir;

import hms.model.basin.UnaryDoubleFunction;

/**
 * The continuity residual of a controlled outflow routing step as a function of the trial stage at
 * the end of the step; its root is the new stage.
 */
class StageFunction implements UnaryDoubleFunction {
	private final ControlledOutflowRoute route;

	StageFunction(ControlledOutflowRoute route) {
		this.route = route;
	}

	@Override
	public double apply(double stage) {
		return route.stageResidual(stage);
	}
}
