/*
 * Holds the per-element sediment flux vectors for a set of grade classes, together with
 * per-element accumulated and rate values and four shared work vectors. The arrays of flux vectors
 * are built only once both the element count and the ElementSet are known, so the two setters can
 * be called in either order. Each call to either setter replaces the flux vectors, so their
 * earlier values are lost. The four single vectors exist only after setElements has been called.
 */
package hms.model.basin.sediment;

public class ElementFluxes {
    private int elementCount;
    private double timeStep;
    private ElementSet elements;
    private ElementVector[] detachment;
    private ElementVector[] transport;
    private ElementVector[] deposition;
    private ElementVector[] inflow;
    private ElementVector[] outflow;
    private ElementVector[] storage;
    private ElementVector[] residual;
    private ElementVector totalVector;
    private ElementVector workVector;
    private ElementVector scratchVector;
    private ElementVector resultVector;
    private double[] accumulated;
    private double[] rates;

    protected int getElementCount() {
        return elementCount;
    }

    /**
     * Also replaces accumulated and rates with new zeroed arrays of the new length. These two
     * arrays stay null until this has been called, even if setElements ran first.
     */
    protected void setElementCount(int elementCount) {
        this.elementCount = elementCount;
        allocateArrays();
        accumulated = new double[elementCount];
        rates = new double[elementCount];
    }

    protected double getTimeStep() {
        return timeStep;
    }

    protected void setTimeStep(double dt) {
        this.timeStep = dt;
    }

    protected ElementSet getElements() {
        return elements;
    }

    /**
     * Rebuilds the flux arrays when the count is already positive. It always builds four fresh
     * work vectors and clears them.
     */
    protected void setElements(ElementSet elements) {
        this.elements = elements;
        allocateArrays();
        allocateVectors();
    }

    /**
     * The index runs from 0 to elementCount - 1 and is not range-checked here.
     */
    protected double getAccumulated(int index) {
        return accumulated[index];
    }

    protected void setAccumulated(int index, double value) {
        accumulated[index] = value;
    }

    protected double getRate(int index) {
        return rates[index];
    }

    protected void setRate(int index, double value) {
        rates[index] = value;
    }

    protected ElementVector[] getDetachment() {
        return detachment;
    }

    protected ElementVector getDetachment(int index) {
        return detachment[index];
    }

    protected ElementVector[] getTransport() {
        return transport;
    }

    protected ElementVector getTransport(int index) {
        return transport[index];
    }

    protected ElementVector[] getDeposition() {
        return deposition;
    }

    protected ElementVector getDeposition(int index) {
        return deposition[index];
    }

    protected ElementVector getInflow(int index) {
        return inflow[index];
    }

    protected ElementVector getOutflow(int index) {
        return outflow[index];
    }

    protected ElementVector getStorage(int index) {
        return storage[index];
    }

    protected ElementVector getResidual(int index) {
        return residual[index];
    }

    protected ElementVector getTotalVector() {
        return totalVector;
    }

    protected ElementVector getWorkVector() {
        return workVector;
    }

    protected ElementVector getScratchVector() {
        return scratchVector;
    }

    protected ElementVector getResultVector() {
        return resultVector;
    }

    /**
     * Sums the vector into resultVector. The result keeps growing until clearVectors is called.
     */
    protected void addToResult(ElementVector vector) {
        resultVector.add(vector);
    }

    /**
     * When the count is not positive or no ElementSet is present, this returns without touching
     * the arrays, so any earlier arrays stay in place. Each slot of the seven arrays gets its own
     * vector built from the same ElementSet.
     */
    private void allocateArrays() {
        int n = getElementCount();
        ElementSet elementSet = getElements();
        if (n <= 0 || elementSet == null) return;

        detachment = new ElementVector[n];
        transport = new ElementVector[n];
        deposition = new ElementVector[n];
        inflow = new ElementVector[n];
        outflow = new ElementVector[n];
        storage = new ElementVector[n];
        residual = new ElementVector[n];
        for (int i = 0; i < n; i++) {
            detachment[i] = new ElementVector(elementSet);
            transport[i] = new ElementVector(elementSet);
            deposition[i] = new ElementVector(elementSet);
            inflow[i] = new ElementVector(elementSet);
            outflow[i] = new ElementVector(elementSet);
            storage[i] = new ElementVector(elementSet);
            residual[i] = new ElementVector(elementSet);
        }
    }

    private void allocateVectors() {
        ElementSet elementSet = getElements();
        totalVector = new ElementVector(elementSet);
        workVector = new ElementVector(elementSet);
        scratchVector = new ElementVector(elementSet);
        resultVector = new ElementVector(getElements());
        clearVectors();
    }

    /**
     * Clears only the four single vectors; the per-element flux arrays keep their values.
     */
    protected void clearVectors() {
        totalVector.clear();
        workVector.clear();
        scratchVector.clear();
        resultVector.clear();
    }
}
