package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.KWShape;
import hms.model.basin.BasinElement;
import hms.model.basin.baseflow.AbstractBaseflowMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.ExponentialLoss;
import hms.model.basin.lossrate.GreenAmptLossRate;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ChannelTransform;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.PlaneParameters;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.basin.transform.TransformSource;
import hms.model.basin.transform.UserUHTransform;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;
import hms.model.data.PairedDataStore;
import java.util.ArrayList;

/**
 * Turns the fixed-column text records of one basin component into that element's loss rate,
 * baseflow, transform and table settings.
 */
public class ParameterTable {
	/**
	 * Fields of the record last passed to parseFields. The handlers read indices up to 9, so ten
	 * slots cover the longest records.
	 */
	private String[] fieldValues = new String[10];
	/**
	 * Number of fields found in the record last parsed. The second loss rate sets and the UI and
	 * RX/RY loops depend on it.
	 */
	private int fieldCount;
	private boolean modified;
	private BasinRecord currentRecord;
	/**
	 * BasinRecord entries in file order. The order matters for UI ordinates, plane and channel
	 * slots, and any transform record that replaces an earlier one.
	 */
	private ArrayList records = new ArrayList();
	private hms.model.basin.BasinComponent component;
	/**
	 * The element applied most recently. It supplies the default loss rate and baseflow to the
	 * next element.
	 */
	private BasinElement basinModel;
	/**
	 * Supplies the unit system used when writing the unit hydrograph and cross section tables.
	 */
	private hms.model.basin.BasinModel basinModel2;
	private hms.model.met.Meteorology metModel;
	/**
	 * Supplies the time interval used to write the unit hydrograph ordinates.
	 */
	private hms.model.project.ControlSpec projectSettings;

	/**
	 * Applies every stored record to the current component, which must be a BasinElement. Each
	 * record code it recognises sets a loss rate, baseflow, transform, routing setting or table
	 * for that element and marks the record processed; records with other codes stay unmarked.
	 * Each handling branch calls parseFields before reading fieldValues, so the fields always
	 * belong to the record in hand.
	 */
	private void applyRecords() {
		HecDoubleArray crossX = new HecDoubleArray();
		HecDoubleArray crossY = new HecDoubleArray();
		String crossName;
		String seriesName;
		TimePattern uhg = null;
		PairedDataTable crossSection = null;
		int uiOrdinateCount = 0;
		HecDoubleArray uiOrdinates = new HecDoubleArray();
		boolean baseflowSet = false;
		boolean lossRateSet = false;
		// The component is cast once here, and every branch works on this element.
		BasinElement element = (BasinElement) component;
		hms.model.basin.lossrate.LossRateBase lossRate;
		BaseflowMethod baseflowMethod;
		AbstractBaseflowMethod baseflow = null;
		LossRateMethod lossRateMethod;
		hms.model.basin.transform.TransformComponent transformMethod = null;
		TransformMethod transMethod;
		int i;
		int len;
		len = records.size();
		int n;
		// Records are handled strictly in order, because several codes build on state left by
		// earlier records in this pass.
		for (int r = 0; r < len; r++) {
			currentRecord = (BasinRecord) records.get(r);
			// Columns 8 and 9 of each record hold its two-letter record code
			crossName = currentRecord.text;
			// The BA test stands outside the chain below. Record codes are distinct, though, so at
			// most one branch handles any record.
			if (crossName.substring(7, 9).compareTo("BA") == 0) {
				currentRecord.processed = true;
				parseFields(crossName);
				// The ratio comes from the third field. A non-zero return from setRatio raises
				// warning 13210, and the record still counts as processed.
				if (fieldCount > 2) {
					if (element.setRatio(new HecDouble(fieldValues[2])) != 0) {
						Object[] oArray = new Object[3];
						oArray[0] = new String("RATIO");
						oArray[1] = new String("BA");
						oArray[2] = component.getName();
						ErrorProcessor.notifyError(13210, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
			}

			if (crossName.substring(7, 9).compareTo("BF") == 0) {
				currentRecord.processed = true;
				baseflowSet = true;
				parseFields(crossName);
				// A BF record with no fields switches baseflow off. Any field makes it a recession
				// baseflow.
				if (fieldCount == 0) {
					element.createBaseflow(BaseflowMethod.BASEFLOW_NONE);
				} else {
					baseflow = element.createBaseflow(BaseflowMethod.RECESSION);
					// A blank initial value becomes "0.0", which is then stored as a flow.
					if (fieldValues[0].length() == 0) {
						fieldValues[0] = "0.0";
					}
					// A negative initial value is read as a ratio instead of a flow
					HecDouble qi = new HecDouble(fieldValues[0]);
					HecDouble zero = new HecDouble(0.0);
					if (qi.lessThan(zero)) {
						qi.multiply(-1.0);
						((RecessionBaseflow) baseflow).setInitialFlowRatio(qi);
					} else {
						((RecessionBaseflow) baseflow).setInitialBaseflow(fieldValues[0]);
					}
					if (fieldValues[1].length() > 0) {
						// A leading minus marks the threshold as a ratio to peak, stored as its
						// magnitude and set only if the text parses. Any other text is stored as a
						// threshold flow exactly as given.
						if (fieldValues[1].substring(0, 1).compareTo("-") == 0) {
							qi = new HecDouble(fieldValues[1]);
							if (qi.isDefined()) {
								if (qi.value() < 0) {
									qi.multiply(-1.0);
								}
								((RecessionBaseflow) baseflow).setThresholdFlowToPeakRatio(qi);
							}
						} else {
							((RecessionBaseflow) baseflow).setThresholdFlow(fieldValues[1]);
						}
					}
					// A blank third field leaves the recession factor unset.
					if (fieldValues[2].length() > 0) {
						qi = new HecDouble(fieldValues[2]);
						zero = new HecDouble(1.0);
						// A value below 1.0 would give a factor above 1, so it is raised to 1.0,
						// which gives a factor of exactly 1.0, and warning 13241 names the
						// element. Here the variable named zero holds 1.0.
						if (qi.lessThan(zero)) {
							qi.set(1.0);
							Object[] oArray = new Object[1];
							oArray[0] = component.getName();
							ErrorProcessor.notifyError(13241, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						HecDouble durfac = new HecDouble();
						durfac.setPrecision(5);
						HecDouble qrecess = new HecDouble(1.0);
						qrecess.setPrecision(5);
						// Ten raised to 24 times log10 of q is q to the 24th power, so the stored
						// factor is 1/q^24. For a field of 1.05 the power is about 3.225, and the
						// factor is about 0.3101, kept to five digits.
						durfac.set(Math.pow(10.0, 24.0 * Math.log10(qi.value())));
						// The factor is stored only when the power is positive. A NaN result fails
						// this test and leaves the recession factor unset.
						if (durfac.value() > 0.0) {
							qrecess.divide(durfac);
							((RecessionBaseflow) baseflow).setRecessionFactor(qrecess);
						}
					}
				}
			} else {
				if (crossName.substring(7, 9).compareTo("LU") == 0) {
					currentRecord.processed = true;
					lossRateSet = true;
					lossRate = element.createLossRate(LossRateMethod.INITIAL_CONSTANT);
					parseFields(crossName);
					// Blank initial and constant losses become "0.0" here. The second set of
					// fields further down gets no such default, so a blank field there raises
					// warning 13229.
					if (fieldValues[0].length() == 0) {
						fieldValues[0] = "0.0";
					}
					if (fieldValues[1].length() == 0) {
						fieldValues[1] = "0.0";
					}
					crossName = fieldValues[0];
					double xValue = 0.0;
					try {
						xValue = Double.parseDouble(crossName);
					} catch (NumberFormatException error) {
						crossName = "";
						Object[] oArray = new Object[3];
						oArray[0] = new String("STRTL");
						oArray[1] = new String("LU");
						oArray[2] = component.getName();
						ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if (xValue < 0.0) {
						// A negative value is stored as its magnitude, so "-2.5" stores "2.5". The
						// exact spellings "-1", "-1." and "-1.0" leave the parameter unset;
						// "-1.00" matches none of them and stores "1.0". Warning 13209 follows
						// every negative value, whether or not it was stored. Every numeric loss
						// and transform field below repeats this rule.
						if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
							((InitialConstantState) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
						}
						Object[] oArray = new Object[2];
						oArray[0] = new String("STRTL");
						oArray[1] = component.getName();
						ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						((InitialConstantState) lossRate).setInitialLoss(crossName);
					}
					crossName = fieldValues[1];
					xValue = 0.0;
					try {
						xValue = Double.parseDouble(crossName);
					} catch (NumberFormatException error) {
						crossName = "";
						Object[] oArray = new Object[3];
						oArray[0] = new String("CNSTL");
						oArray[1] = new String("LU");
						oArray[2] = component.getName();
						ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
					if (xValue < 0.0) {
						if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
							((InitialConstantState) lossRate).setConstantLossRate(String.valueOf(xValue * -1.0));
						}
						Object[] oArray = new Object[2];
						oArray[0] = new String("CNSTL");
						oArray[1] = component.getName();
						ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					} else {
						((InitialConstantState) lossRate).setConstantLossRate(crossName);
					}
					// Percent impervious is set only when the field is present and not blank;
					// otherwise the new loss rate keeps the value it was created with.
					if ((fieldValues[2] != null) && (fieldValues[2].length() > 0)) {
						((InitialConstantState) lossRate).setPercentImpervious(fieldValues[2]);
					}
					// A fourth field starts a second set in fields 3 to 5, in the same order as
					// fields 0 to 2, and it goes to the element's second loss rate.
					if (fieldCount > 3) {
						lossRate = element.createSecondLossRate(LossRateMethod.INITIAL_CONSTANT);
						crossName = fieldValues[3];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("STRTL");
							oArray[1] = new String("LU");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((InitialConstantState) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("STRTL");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((InitialConstantState) lossRate).setInitialLoss(crossName);
						}
						crossName = fieldValues[4];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("CNSTL");
							oArray[1] = new String("LU");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((InitialConstantState) lossRate).setConstantLossRate(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("CNSTL");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((InitialConstantState) lossRate).setConstantLossRate(crossName);
						}
						if ((fieldValues[5] != null) && (fieldValues[5].length() > 0)) {
							((InitialConstantState) lossRate).setPercentImpervious(fieldValues[5]);
						}
					}
				} else {
					if (crossName.substring(7, 9).compareTo("LE") == 0) {
						currentRecord.processed = true;
						lossRateSet = true;
						lossRate = element.createLossRate(LossRateMethod.EXPONENTIAL);
						parseFields(crossName);
						crossName = fieldValues[0];
						double xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("STRKR");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setStartLossCoeff(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("STRKR");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setStartLossCoeff(crossName);
						}
						crossName = fieldValues[1];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("DTLKR");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("DLTKR");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setInitialLoss(crossName);
						}
						crossName = fieldValues[2];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("RTIOL");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setLossCoeffRatio(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("RTIOL");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setLossCoeffRatio(crossName);
						}
						crossName = fieldValues[3];
						xValue = 0.0;
						try {
							xValue = Double.parseDouble(crossName);
						} catch (NumberFormatException error) {
							crossName = "";
							Object[] oArray = new Object[3];
							oArray[0] = new String("ERAIN");
							oArray[1] = new String("LE");
							oArray[2] = component.getName();
							ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						}
						if (xValue < 0.0) {
							if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
								((ExponentialLoss) lossRate).setPrecipExponent(String.valueOf(xValue * -1.0));
							}
							Object[] oArray = new Object[2];
							oArray[0] = new String("ERAIN");
							oArray[1] = component.getName();
							ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
						} else {
							((ExponentialLoss) lossRate).setPrecipExponent(crossName);
						}
						if ((fieldValues[4] != null) && (fieldValues[4].length() > 0)) {
							((ExponentialLoss) lossRate).setPercentImpervious(fieldValues[4]);
						}
						// More than five fields means fields 5 to 9 fill the second loss rate, in
						// the same order as fields 0 to 4.
						if (fieldCount > 5) {
							lossRate = element.createSecondLossRate(LossRateMethod.EXPONENTIAL);
							crossName = fieldValues[5];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("STRKR");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setStartLossCoeff(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("STRKR");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setStartLossCoeff(crossName);
							}
							crossName = fieldValues[6];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("DLTKR");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("DLTKR");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setInitialLoss(crossName);
							}
							crossName = fieldValues[7];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("RTIOL");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setLossCoeffRatio(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("RTIOL");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setLossCoeffRatio(crossName);
							}
							crossName = fieldValues[8];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("ERAIN");
								oArray[1] = new String("LE");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((ExponentialLoss) lossRate).setPrecipExponent(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("ERAIN");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((ExponentialLoss) lossRate).setPrecipExponent(crossName);
							}
							if ((fieldValues[9] != null) && (fieldValues[9].length() > 0)) {
								((ExponentialLoss) lossRate).setPercentImpervious(fieldValues[9]);
							}
						}
					} else {
						if (crossName.substring(7, 9).compareTo("LG") == 0) {
							currentRecord.processed = true;
							lossRateSet = true;
							lossRate = element.createLossRate(LossRateMethod.GREEN_AMPT);
							parseFields(crossName);
							crossName = fieldValues[0];
							double xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("IA");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("IA");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setInitialLoss(crossName);
							}
							crossName = fieldValues[1];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("DTHETA");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setMoistureDeficit(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("DTHETA");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setMoistureDeficit(crossName);
							}
							crossName = fieldValues[2];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("PSIF");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setWettingFrontSuction(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("PSIF");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setWettingFrontSuction(crossName);
							}
							crossName = fieldValues[3];
							xValue = 0.0;
							try {
								xValue = Double.parseDouble(crossName);
							} catch (NumberFormatException error) {
								crossName = "";
								Object[] oArray = new Object[3];
								oArray[0] = new String("XKSAT");
								oArray[1] = new String("LG");
								oArray[2] = component.getName();
								ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							}
							if (xValue < 0.0) {
								if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
									((GreenAmptLossRate) lossRate).setHydraulicConductivity(String.valueOf(xValue * -1.0));
								}
								Object[] oArray = new Object[2];
								oArray[0] = new String("XKSAT");
								oArray[1] = component.getName();
								ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
							} else {
								((GreenAmptLossRate) lossRate).setHydraulicConductivity(crossName);
							}
							if ((fieldValues[4] != null) && (fieldValues[4].length() > 0)) {
								((GreenAmptLossRate) lossRate).setPercentImpervious(fieldValues[4]);
							}
							// More than five fields means fields 5 to 9 fill the second loss rate,
							// in the same order as fields 0 to 4.
							if (fieldCount > 5) {
								lossRate = element.createSecondLossRate(LossRateMethod.GREEN_AMPT);
								crossName = fieldValues[5];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("IA");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setInitialLoss(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("IA");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setInitialLoss(crossName);
								}
								crossName = fieldValues[6];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("DTHETA");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setMoistureDeficit(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("DTHETA");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setMoistureDeficit(crossName);
								}
								crossName = fieldValues[7];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("PSIF");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setWettingFrontSuction(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("PSIF");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setWettingFrontSuction(crossName);
								}
								crossName = fieldValues[8];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("XKSAT");
									oArray[1] = new String("LG");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((GreenAmptLossRate) lossRate).setHydraulicConductivity(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("XKSAT");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((GreenAmptLossRate) lossRate).setHydraulicConductivity(crossName);
								}
								if ((fieldValues[9] != null) && (fieldValues[9].length() > 0)) {
									((GreenAmptLossRate) lossRate).setPercentImpervious(fieldValues[9]);
								}
							}
						} else {
							if (crossName.substring(7, 9).compareTo("LS") == 0) {
								currentRecord.processed = true;
								lossRateSet = true;
								lossRate = element.createLossRate(LossRateMethod.SCS_LOSS);
								parseFields(crossName);
								crossName = fieldValues[0];
								double xValue = 0.0;
								// A field of exactly "0" skips the initial abstraction, which
								// keeps whatever the new loss rate holds. A field of "0.0" is
								// parsed and stored.
								if (crossName.compareTo("0") != 0) {
									try {
										xValue = Double.parseDouble(crossName);
									} catch (NumberFormatException error) {
										crossName = "";
										Object[] oArray = new Object[3];
										oArray[0] = new String("STRTL");
										oArray[1] = new String("LS");
										oArray[2] = component.getName();
										ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									}
									if (xValue < 0.0) {
										if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
											((ScsLoss) lossRate).setInitialAbstraction(String.valueOf(xValue * -1.0));
										}
										Object[] oArray = new Object[2];
										oArray[0] = new String("STRTL");
										oArray[1] = component.getName();
										ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									} else {
										((ScsLoss) lossRate).setInitialAbstraction(crossName);
									}
								}
								crossName = fieldValues[1];
								xValue = 0.0;
								try {
									xValue = Double.parseDouble(crossName);
								} catch (NumberFormatException error) {
									crossName = "";
									Object[] oArray = new Object[3];
									oArray[0] = new String("CRVNBR");
									oArray[1] = new String("LS");
									oArray[2] = component.getName();
									ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								}
								if (xValue < 0.0) {
									if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
										((ScsLoss) lossRate).setCurveNumber(String.valueOf(xValue * -1.0));
									}
									Object[] oArray = new Object[2];
									oArray[0] = new String("CRVNBR");
									oArray[1] = component.getName();
									ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
								} else {
									((ScsLoss) lossRate).setCurveNumber(crossName);
								}
								if ((fieldValues[2] != null) && (fieldValues[2].length() > 0)) {
									((ScsLoss) lossRate).setPercentImpervious(fieldValues[2]);
								}
								// A fourth field starts a second set in fields 3 to 5, in the same
								// order as fields 0 to 2, and it goes to the second loss rate.
								if (fieldCount > 3) {
									lossRate = element.createSecondLossRate(LossRateMethod.SCS_LOSS);
									crossName = fieldValues[3];
									xValue = 0.0;
									// A field of exactly "0" is skipped here too, as in the first
									// set.
									if (crossName.compareTo("0") != 0) {
										try {
											xValue = Double.parseDouble(crossName);
										} catch (NumberFormatException error) {
											crossName = "";
											Object[] oArray = new Object[3];
											oArray[0] = new String("STRTL");
											oArray[1] = new String("LS");
											oArray[2] = component.getName();
											ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										}
										if (xValue < 0.0) {
											if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
												((ScsLoss) lossRate).setInitialAbstraction(String.valueOf(xValue * -1.0));
											}
											Object[] oArray = new Object[2];
											oArray[0] = new String("STRTL");
											oArray[1] = component.getName();
											ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										} else {
											((ScsLoss) lossRate).setInitialAbstraction(crossName);
										}
									}
									crossName = fieldValues[4];
									xValue = 0.0;
									try {
										xValue = Double.parseDouble(crossName);
									} catch (NumberFormatException error) {
										crossName = "";
										Object[] oArray = new Object[3];
										oArray[0] = new String("CRVNBR");
										oArray[1] = new String("LS");
										oArray[2] = component.getName();
										ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									}
									if (xValue < 0.0) {
										if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
											((ScsLoss) lossRate).setCurveNumber(String.valueOf(xValue * -1.0));
										}
										Object[] oArray = new Object[2];
										oArray[0] = new String("CRVNBR");
										oArray[1] = component.getName();
										ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
									} else {
										((ScsLoss) lossRate).setCurveNumber(crossName);
									}
									if ((fieldValues[5] != null) && (fieldValues[5].length() > 0)) {
										((ScsLoss) lossRate).setPercentImpervious(fieldValues[5]);
									}
								}
							} else {
								if (crossName.substring(7, 9).compareTo("UI") == 0) {
									currentRecord.processed = true;
									parseFields(crossName);
									// The first UI record creates the tabular transform and seeds
									// a leading 0.0 ordinate. Later UI records append their
									// values, so records of 3 and 2 values give 6 ordinates, the
									// first being 0.0.
									if (uiOrdinateCount == 0) {
										transformMethod = element.createTransform(TransformMethod.TABULAR_TRANSFORM);
										uiOrdinateCount = 1;
										uiOrdinates.setSize(uiOrdinateCount);
										uiOrdinates.element(0).set("0.0");
									}
									uiOrdinates.resize(uiOrdinateCount + fieldCount);
									for (i = 0; i < fieldCount; i++) {
										uiOrdinates.element(uiOrdinateCount++).set(fieldValues[i]);
									}
								} else {
									if (crossName.substring(7, 9).compareTo("UC") == 0) {
										currentRecord.processed = true;
										transformMethod = element.createTransform(TransformMethod.CLARK);
										parseFields(crossName);
										crossName = fieldValues[0];
										double xValue = 0.0;
										try {
											xValue = Double.parseDouble(crossName);
										} catch (NumberFormatException error) {
											crossName = "";
											Object[] oArray = new Object[3];
											oArray[0] = new String("TC");
											oArray[1] = new String("UC");
											oArray[2] = component.getName();
											ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										}
										if (xValue < 0.0) {
											// For the time of concentration, the spellings of -2
											// are also left unset, in addition to those of -1.
											if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")
													&& !crossName.equals("-2") && !crossName.equals("-2.") && !crossName.equals("-2.0")) {
												((ClarkMethod) transformMethod).setTcFromString(String.valueOf(xValue * -1.0));
											}
											Object[] oArray = new Object[2];
											oArray[0] = new String("TC");
											oArray[1] = component.getName();
											ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										} else {
											((ClarkMethod) transformMethod).setTcFromString(crossName);
										}
										crossName = fieldValues[1];
										xValue = 0.0;
										try {
											xValue = Double.parseDouble(crossName);
										} catch (NumberFormatException error) {
											crossName = "";
											Object[] oArray = new Object[3];
											oArray[0] = new String("R");
											oArray[1] = new String("UC");
											oArray[2] = component.getName();
											ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										}
										if (xValue < 0.0) {
											if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
												((ClarkMethod) transformMethod).setRFromString(String.valueOf(xValue * -1.0));
											}
											Object[] oArray = new Object[2];
											oArray[0] = new String("R");
											oArray[1] = component.getName();
											ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
										} else {
											((ClarkMethod) transformMethod).setRFromString(crossName);
										}
									} else {
										if (crossName.substring(7, 9).compareTo("UM") == 0) {
											currentRecord.processed = true;
											transformMethod = ((BasinElement) component).createTransform(TransformMethod.MOD_CLARK);
											// These two values are passed on as read, with no
											// numeric or sign checks.
											parseFields(crossName);
											((TransformSettings) transformMethod).setTimeOfConcentration(fieldValues[0]);
											((TransformSettings) transformMethod).setStorageCoefficient(fieldValues[1]);
										} else {
											if (crossName.substring(7, 9).compareTo("US") == 0) {
												currentRecord.processed = true;
												transformMethod = element.createTransform(TransformMethod.SNYDER);
												parseFields(crossName);
												crossName = fieldValues[0];
												double xValue = 0.0;
												try {
													xValue = Double.parseDouble(crossName);
												} catch (NumberFormatException error) {
													crossName = "";
													Object[] oArray = new Object[3];
													oArray[0] = new String("TP");
													oArray[1] = new String("US");
													oArray[2] = component.getName();
													ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												}
												if (xValue < 0.0) {
													if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
														((TransformSource) transformMethod).setStandardLag(String.valueOf(xValue * -1.0));
													}
													Object[] oArray = new Object[2];
													oArray[0] = new String("TP");
													oArray[1] = component.getName();
													ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												} else {
													((TransformSource) transformMethod).setStandardLag(crossName);
												}
												crossName = fieldValues[1];
												xValue = 0.0;
												try {
													xValue = Double.parseDouble(crossName);
												} catch (NumberFormatException error) {
													crossName = "";
													Object[] oArray = new Object[3];
													oArray[0] = new String("CP");
													oArray[1] = new String("US");
													oArray[2] = component.getName();
													ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												}
												if (xValue < 0.0) {
													if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
														((TransformSource) transformMethod).setPeakingCoefficient(String.valueOf(xValue * -1.0));
													}
													Object[] oArray = new Object[2];
													oArray[0] = new String("CP");
													oArray[1] = component.getName();
													ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
												} else {
													((TransformSource) transformMethod).setPeakingCoefficient(crossName);
												}
											} else {
												if (crossName.substring(7, 9).compareTo("UD") == 0) {
													currentRecord.processed = true;
													transformMethod = element.createTransform(TransformMethod.SCS_TRANSFORM);
													parseFields(crossName);
													crossName = fieldValues[0];
													double xValue = 0.0;
													// If the field does not parse, xValue stays 0.0.
													// Unlike the other parameters, the lag is then still
													// set, to "0.0", rather than left empty.
													try {
														xValue = Double.parseDouble(crossName);
													} catch (NumberFormatException error) {
														crossName = "";
														Object[] oArray = new Object[3];
														oArray[0] = new String("TLAG");
														oArray[1] = new String("UD");
														oArray[2] = component.getName();
														ErrorProcessor.notifyError(13229, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
													}
													// The lag is given in hours and stored in minutes
													if (xValue < 0.0) {
														// A field of "-1.5" hours is stored as "90.0"
														// minutes, and a field of "1.5" gives the same
														// result through the else branch.
														if (!crossName.equals("-1") && !crossName.equals("-1.") && !crossName.equals("-1.0")) {
															((ScsTransform) transformMethod).setLag(String.valueOf(xValue * -60.0));
														}
														Object[] oArray = new Object[2];
														oArray[0] = new String("TLAG");
														oArray[1] = component.getName();
														ErrorProcessor.notifyError(13209, oArray, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
													} else {
														((ScsTransform) transformMethod).setLag(String.valueOf(xValue * 60.0));
													}
												} else {
													if (crossName.substring(7, 9).compareTo("UK") == 0) {
														currentRecord.processed = true;
														// A transform made by an earlier record in this pass
														// is reused. The cast below requires it to be a
														// kinematic wave transform.
														if (transformMethod == null) {
															transformMethod = element.createTransform(TransformMethod.KINEMATIC_WAVE);
														}
														parseFields(crossName);
														KinematicWaveTransform kwt = (KinematicWaveTransform) transformMethod;
														n = 1;
														// The first UK record fills plane 1 and every later
														// one fills plane 2, so a third plane record
														// overwrites the second.
														if (kwt.isPlaneDefined(1)) {
															n = 2;
														}
														PlaneParameters plane = kwt.getPlane(n);
														plane.setLength(fieldValues[0]);
														plane.setSlope(fieldValues[1]);
														plane.setRoughness(fieldValues[2]);
														// A blank area percent leaves the plane's value as
														// it was.
														if (fieldValues[3].length() > 0) {
															plane.setAreaPercent(fieldValues[3]);
														}
														if (fieldValues[4].length() > 0) {
															plane.setMinDistanceSteps(fieldValues[4]);
														} else {
															// A blank step count defaults to 5.
															plane.setMinDistanceSteps("5");
														}
														kwt.setPlaneDefined(n, true);
													} else {
														if ((crossName.substring(7, 9).compareTo("RK") == 0)
																|| (crossName.substring(7, 9).compareTo("RD") == 0)) {
															currentRecord.processed = true;
															// As for planes, an existing transform is reused and
															// must be a kinematic wave transform.
															if (transformMethod == null) {
																transformMethod = element.createTransform(TransformMethod.KINEMATIC_WAVE);
															}
															parseFields(crossName);
															KinematicWaveTransform kwt = (KinematicWaveTransform) transformMethod;
															// Channel slots fill in the order 1, 2, 3. Once both
															// 1 and 2 are defined, every further record goes to
															// slot 3 and overwrites it.
															n = 1;
															if (kwt.isChannelDefined(1)) {
																if (kwt.isChannelDefined(2)) {
																	n = 3;
																} else {
																	n = 2;
																}
															}
															// A channel record not following another channel record is the main channel;
															// a lone earlier channel moves to the second slot
															if ((crossName.substring(5, 7).compareTo("RK") != 0)
																	&& (crossName.substring(5, 7).compareTo("RD") != 0)) {
																n = 3;
																// The lone earlier channel's values move to slot 2.
																// Slot 1 is cleared to blanks and a trapezoid shape,
																// yet both slots are marked defined, so later slot
																// counting treats them as used.
																if (kwt.isChannelDefined(1) && !kwt.isChannelDefined(2)) {
																	ChannelTransform p1 = kwt.getChannel(1);
																	ChannelTransform p2 = kwt.getChannel(2);
																	p2.setLength(p1.getLength().asString());
																	p2.setRoughness(p1.getRoughness().asString());
																	p2.setSlope(p1.getSlope().asString());
																	p2.setWidth(p1.getWidth().asString());
																	p2.setSideSlope(p1.getSideSlope().asString());
																	p2.setShape(p1.getShape());
																	p2.setArea(p1.getArea().asString());
																	p1.setLength("");
																	p1.setRoughness("");
																	p1.setSlope("");
																	p1.setWidth("");
																	p1.setSideSlope("");
																	p1.setShape(KWShape.TRAPEZOID);
																	p1.setArea("");
																	kwt.setChannelDefined(1, true);
																	kwt.setChannelDefined(2, true);
																}
															}
															ChannelTransform p = kwt.getChannel(n);
															p.setLength(fieldValues[0]);
															p.setSlope(fieldValues[1]);
															p.setRoughness(fieldValues[2]);
															// Slot 3 takes the component's own area instead of
															// field 3.
															if (n == 3) {
																p.setArea(component.getArea().asString());
															} else if (fieldValues[3].length() > 0) {
																p.setArea(fieldValues[3]);
															}
															// Shape matching ignores case and looks for a
															// substring, so "Trapezoidal" matches TRAP. Blank or
															// unrecognised text falls back to a trapezoid.
															String shapeText = fieldValues[4].toUpperCase();
															if (shapeText.length() == 0) {
																p.setShape(KWShape.TRAPEZOID);
															} else {
																if (shapeText.indexOf("TRAP") > -1) {
																	p.setShape(KWShape.TRAPEZOID);
																} else if (shapeText.indexOf("DEEP") > -1) {
																	p.setShape(KWShape.DEEP);
																} else if (shapeText.indexOf("CIRC") > -1) {
																	p.setShape(KWShape.CIRCULAR);
																} else {
																	p.setShape(KWShape.TRAPEZOID);
																}
															}
															// A blank width stores 0.0 through the value setter
															// instead of the text setter.
															if (fieldValues[5].length() > 0) {
																p.setWidth(fieldValues[5]);
															} else {
																p.setWidthValue(new HecDouble(0.0, -1));
															}
															// The width must already be set here. A blank side
															// slope becomes 1.0 when the width is zero and 0.0
															// otherwise.
															if (fieldValues[6].length() > 0) {
																p.setSideSlope(fieldValues[6]);
															} else if (p.getWidth().getValue() == 0.0) {
																p.setSideSlopeValue(new HecDouble(1.0, -1));
															} else {
																p.setSideSlopeValue(new HecDouble(0.0, -1));
															}
															// Any "Y" in field 7 turns upstream routing on,
															// whatever the case of the letter. Nothing here
															// turns it off again, so one channel record asking
															// for it is enough.
															if (fieldValues[7].toUpperCase().indexOf("Y") > -1) {
																kwt.setRouteUpstreamFlow(true);
															}
															// A blank step count defaults to 5, as for planes.
															if (fieldValues[8].length() > 0) {
																p.setMinDistanceSteps(fieldValues[8]);
															} else {
																p.setMinDistanceSteps("5");
															}
															// An RD record sets this flag on the whole
															// transform, not only on this channel.
															if (crossName.substring(7, 9).compareTo("RD") == 0) {
																kwt.setRdRouting(true);
															}
															kwt.setChannelDefined(n, true);
														} else {
															if (crossName.substring(7, 9).compareTo("RK") == 0) {
																if (transformMethod != null) {
																	transMethod = transformMethod.getTransformMethod();
																} else {
																	transMethod = TransformMethod.UNSPECIFIED_TRANSFORM;
																}
																if (transMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
																	currentRecord.processed = true;
																	parseFields(crossName);
																	((KinematicWaveTransform) transformMethod).setRoutingLength(fieldValues[0]);
																	((KinematicWaveTransform) transformMethod).setRoutingSlope(fieldValues[1]);
																	((KinematicWaveTransform) transformMethod).setRoutingRoughness(fieldValues[2]);
																}
															} else if (crossName.substring(7, 9).compareTo("RX") == 0) {
																currentRecord.processed = true;
																parseFields(crossName);
																// Each RX record writes from index 0, so a later RX
																// record overwrites the earlier values instead of
																// appending. RY records behave the same way.
																for (i = 0; i < fieldCount; i++) {
																	crossX.element(i).set(fieldValues[i]);
																}
															} else if (crossName.substring(7, 9).compareTo("RY") == 0) {
																currentRecord.processed = true;
																parseFields(crossName);
																for (i = 0; i < fieldCount; i++) {
																	crossY.element(i).set(fieldValues[i]);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// With no loss record of its own, the element takes the loss rate of the previously
		// applied element. A kinematic wave element also takes that element's second loss rate, if
		// there is one. With no previous element, both become LOSS_RATE_NONE.
		if (lossRateSet == false) {
			if (basinModel != null) {
				element.setLossRate(basinModel.getLossRate(), 1);
				if (element.getCurrentTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					lossRate = basinModel.getSecondLossRate();
					if (lossRate != null) {
						element.setLossRate(lossRate, 2);
					}
				}
			} else {
				lossRateMethod = LossRateMethod.LOSS_RATE_NONE;
				element.createLossRate(lossRateMethod);
				if (element.getCurrentTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					element.createSecondLossRate(lossRateMethod);
				}
			}
		}

		// With no BF record, the element shares the previous element's baseflow, or gets no
		// baseflow if there is no previous element.
		if (baseflowSet == false) {
			if (basinModel != null) {
				element.setBaseflow(basinModel.getBaseflow());
			} else {
				baseflowMethod = BaseflowMethod.BASEFLOW_NONE;
				element.createBaseflow(baseflowMethod);
			}
		}
		// The ordinates are written only if the element is still tabular after all records,
		// because a later transform record replaces the transform.
		if ((uiOrdinateCount > 0) && (transformMethod != null)
				&& (element.getCurrentTransformMethod().equals(TransformMethod.TABULAR_TRANSFORM))) {
			PairedDataStore pds = DataManager.getPairedDataManager();
			seriesName = element.getName();
			// The table is looked up under the element's name first, then under the store's
			// default name.
			uhg = pds.findPattern(seriesName, PairedDataType.UHG_TABLE);
			if (uhg == null) {
				seriesName = pds.defaultName(PairedDataType.UHG_TABLE);
				uhg = pds.findPattern(seriesName, PairedDataType.UHG_TABLE);
			}
			// Unit system 2 writes the ordinates in M3/S; any other value writes them in CFS.
			if (basinModel2.getUnitSystem() == 2) {
				uhg.setUnits("M3/S", false);
			} else {
				uhg.setUnits("CFS", false);
			}
			uhg.setUseExternalDss(false);
			uhg.writeValues(projectSettings.getTimeInterval(), uiOrdinates);
			((UserUHTransform) transformMethod).setTableName(seriesName);
		}
		// The cross section is written only for kinematic wave elements that have at least one RX
		// value. The RY values are written as they were collected.
		if (element.getCurrentTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) && crossX.numberElements() > 0) {
			PairedDataStore pds = DataManager.getPairedDataManager();
			seriesName = element.getName();
			crossSection = pds.findTable(seriesName, PairedDataType.DISTANCE_ELEVATION_TABLE);
			// The table is found under the element's name first, then under the store's default
			// name.
			if (crossSection == null) {
				seriesName = pds.defaultName(PairedDataType.DISTANCE_ELEVATION_TABLE);
				crossSection = pds.findTable(seriesName, PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
			// Unit system 2 gives both axes in M; any other value gives them in FT.
			if (basinModel2.getUnitSystem() == 2) {
				crossSection.setAxisUnits("M", "M", false);
			} else {
				crossSection.setAxisUnits("FT", "FT", false);
			}
			crossSection.setUseExternalDss(false);
			crossSection.writeData(crossX, crossY);
			((KinematicWaveTransform) transformMethod).setCrossSectionName(seriesName);
		}
		// This runs after the defaults above, so an inherited loss rate counts. A kinematic wave
		// element still lacking a second loss rate gets one of the same method as its first.
		if ((element.getCurrentTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) == true) && (element.getSecondLossRate() == null)) {
			element.createSecondLossRate(element.getLossRateMethod());
		}
		// The element just applied becomes the source of defaults for the next call. An element
		// with no LU, LE, LG, LS or BF record therefore takes its loss rate and baseflow from the
		// element applied before it, so the order of calls changes the result.
		basinModel = element;
	}

}
