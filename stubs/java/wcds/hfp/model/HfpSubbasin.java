// Stand-in for a type of the forecast host program: a subbasin of a basin model with the parameters the host adjusts.
package wcds.hfp.model;

import hec.heclib.util.HecDouble;

public class HfpSubbasin extends HfpBasinElement {
	private double area;
	private double constantLossRate;
	private double initialDeficit;
	private HecDouble recoveryRateFactor;
	private HecDouble timeOfConcentration;
	private HecDouble storageCoefficient;
	private String baseflowMethod;
	private double recessionConstant;
	private double recessionThreshold;
	private double flowAreaRatio;

	public HfpSubbasin(String name) {
		super(name);
	}

	public double getArea() {
		return area;
	}

	public void setArea(double area) {
		this.area = area;
	}

	public double getConstantLossRate() {
		return constantLossRate;
	}

	public void setConstantLossRate(double rate) {
		constantLossRate = rate;
	}

	public double getInitialDeficit() {
		return initialDeficit;
	}

	public void setInitialDeficit(double deficit) {
		initialDeficit = deficit;
	}

	public HecDouble getRecoveryRateFactor() {
		return recoveryRateFactor;
	}

	public void setRecoveryRateFactor(HecDouble factor) {
		recoveryRateFactor = factor;
	}

	public HecDouble getTimeOfConcentration() {
		return timeOfConcentration;
	}

	public void setTimeOfConcentration(HecDouble tc) {
		timeOfConcentration = tc;
	}

	public HecDouble getStorageCoefficient() {
		return storageCoefficient;
	}

	public void setStorageCoefficient(HecDouble r) {
		storageCoefficient = r;
	}

	public String getBaseflowMethod() {
		return baseflowMethod;
	}

	public void setBaseflowMethod(String method) {
		baseflowMethod = method;
	}

	public double getRecessionConstant() {
		return recessionConstant;
	}

	public void setRecessionConstant(double k) {
		recessionConstant = k;
	}

	public double getRecessionThreshold() {
		return recessionThreshold;
	}

	public void setRecessionThreshold(double threshold) {
		recessionThreshold = threshold;
	}

	public double getFlowAreaRatio() {
		return flowAreaRatio;
	}

	public void setFlowAreaRatio(double ratio) {
		flowAreaRatio = ratio;
	}
}
