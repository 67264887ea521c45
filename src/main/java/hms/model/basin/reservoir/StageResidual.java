package hms.model.basin.reservoir;

import hms.model.basin.UnaryDoubleFunction;

/**
 * The total outflow, main plus auxiliary, of a controlled outflow reservoir at a stage; the stage
 * whose outflow equals the inflow is the initial stage.
 */
class StageResidual implements UnaryDoubleFunction {
	private final ControlledOutflowRoute route;

	StageResidual(ControlledOutflowRoute route) {
		this.route = route;
	}

	@Override
	public double apply(double stage) {
		return route.computeOutflow(stage, false) + route.computeOutflow(stage, true);
	}
}
