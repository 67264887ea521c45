package hms.model.basin.sediment;

/**
 * The sediment state of the sections of a reach while it is routed: for each section the active
 * bed (detachment), inactive bed (transport) and suspended load (deposition), the section inflow,
 * outflow, transport capacity and net deposition, and the bed D90 before and after mixing; also
 * the totals over all sections and the reach outflow of the last step.
 */
public class RouteState {
	private int elementCount;
	private double timeStep;
	private ElementSet elements;

	private ElementVector[] detachments = new ElementVector[0];
	private ElementVector[] transports = new ElementVector[0];
	private ElementVector[] depositions = new ElementVector[0];
	private ElementVector[] inflows = new ElementVector[0];
	private ElementVector[] outflows = new ElementVector[0];
	private ElementVector[] capacities = new ElementVector[0];
	private ElementVector[] netDepositions = new ElementVector[0];
	private double[] initialAccumulated = new double[0];
	private double[] accumulated = new double[0];

	private ElementVector totalVector;
	private ElementVector workVector;
	private ElementVector scratchVector;
	private ElementVector resultVector;

	public void setElementCount(int count) {
		elementCount = count;
		allocate();
	}

	public int getElementCount() {
		return elementCount;
	}

	/**
	 * @param seconds Length of the routing step in seconds.
	 */
	public void setTimeStep(double seconds) {
		timeStep = seconds;
	}

	public double getTimeStep() {
		return timeStep;
	}

	public void setElements(ElementSet set) {
		elements = set;
		allocate();
	}

	public ElementSet getElements() {
		return elements;
	}

	private void allocate() {
		if (elements == null)
			return;
		detachments = newVectors();
		transports = newVectors();
		depositions = newVectors();
		inflows = newVectors();
		outflows = newVectors();
		capacities = newVectors();
		netDepositions = newVectors();
		initialAccumulated = new double[elementCount];
		accumulated = new double[elementCount];
		totalVector = new ElementVector(elements);
		workVector = new ElementVector(elements);
		scratchVector = new ElementVector(elements);
		resultVector = new ElementVector(elements);
	}

	private ElementVector[] newVectors() {
		ElementVector[] vectors = new ElementVector[elementCount];
		for (int i = 0; i < elementCount; i++)
			vectors[i] = new ElementVector(elements);
		return vectors;
	}

	/**
	 * Clears the totals over the sections and the values of the last step; the bed and suspended
	 * loads of the sections stay.
	 */
	public void clear() {
		if (elements == null)
			return;
		totalVector.clear();
		workVector.clear();
		scratchVector.clear();
		resultVector.clear();
		for (int i = 0; i < elementCount; i++) {
			inflows[i].clear();
			outflows[i].clear();
			capacities[i].clear();
			netDepositions[i].clear();
		}
	}

	public ElementVector[] getDetachments() {
		return detachments;
	}

	public ElementVector[] getTransports() {
		return transports;
	}

	public ElementVector[] getDepositions() {
		return depositions;
	}

	public ElementVector getDetachment(int section) {
		return detachments[section];
	}

	public ElementVector getTransport(int section) {
		return transports[section];
	}

	public ElementVector getDeposition(int section) {
		return depositions[section];
	}

	public ElementVector getInflow(int section) {
		return inflows[section];
	}

	public ElementVector getOutflow(int section) {
		return outflows[section];
	}

	public ElementVector getCapacity(int section) {
		return capacities[section];
	}

	public ElementVector getNetDeposition(int section) {
		return netDepositions[section];
	}

	public void setInitialAccumulated(int section, double d90) {
		initialAccumulated[section] = d90;
	}

	public double getInitialAccumulated(int section) {
		return initialAccumulated[section];
	}

	public void setAccumulated(int section, double d90) {
		accumulated[section] = d90;
	}

	public double getAccumulated(int section) {
		return accumulated[section];
	}

	/** The active bed summed over the sections. */
	public ElementVector getTotalVector() {
		return totalVector;
	}

	/** The inactive bed summed over the sections. */
	public ElementVector getWorkVector() {
		return workVector;
	}

	/** The suspended load summed over the sections. */
	public ElementVector getScratchVector() {
		return scratchVector;
	}

	/** The reach outflow of the last step. */
	public ElementVector getResultVector() {
		return resultVector;
	}

	public void setResultVector(ElementVector outflow) {
		resultVector.copyFrom(outflow);
	}
}
