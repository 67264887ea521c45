package hms.model.basin.reservoir;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.basin.ReservoirElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.time.YearMonth;
import java.util.List;

/**
 * Monthly Evaporation method of ReservoirEvaporationBase: one evaporation depth for each month,
 * taken from the reservoir surface area at the current pool elevation.
 */
public class MonthlyEvaporation extends ReservoirEvaporationBase {

	private static final String[] MONTHS = {"January", "February", "March", "April", "May",
		"June", "July", "August", "September", "October", "November", "December"};

	private ParameterValue[] monthlyValues = new ParameterValue[12];

	public MonthlyEvaporation(ReservoirElement reservoir) {
		super(reservoir);
		for (int i = 0; i < 12; i++) {
			monthlyValues[i] = new ParameterValue(0.0, 10000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN");
			monthlyValues[i].setSystem(reservoir.getUnitSystem());
		}
	}

	public MonthlyEvaporation(MonthlyEvaporation source, ReservoirElement reservoir) {
		this(reservoir);
		attach(source);
	}

	@Override
	public ReservoirLossMethod getLossMethod() {
		return ReservoirLossMethod.MONTHLY_EVAPORATION;
	}

	/** The evaporation depths for January to December. */
	public synchronized ParameterValue[] getMonthlyValues() {
		return monthlyValues;
	}

	/** Parses the depth of the month (0 for January) in the reservoir's unit system. */
	public synchronized int setMonthlyValue(String text, int month) {
		ParameterValue value = new ParameterValue(monthlyValues[month]);
		int status = value.parseValue(text);
		if (status == 0) monthlyValues[month] = value;
		return status;
	}

	@Override
	public int getSize() {
		return 12;
	}

	@Override
	public void setIndex(int index) {}

	/**
	 * Evaporation volume (cubic meters) over a step of the given seconds, from the month's depth and
	 * the surface area at the elevation; 0 where the area is unknown.
	 */
	@Override
	public double interpolate(double elevation, double seconds) {
		ReservoirRouting routing = getBasin().getRouting();
		double area = routing.elevationToArea(elevation);
		if (area == -3.4028234663852886E38 || area <= 0.0) return 0.0;
		int month = getTime().month() - 1;
		if (month < 0 || month > 11 || !monthlyValues[month].isDefined()) return 0.0;
		double depth = monthlyValues[month].getSiValue().value() / 1000.0;
		double secondsInMonth = YearMonth.of(getTime().year(), month + 1).lengthOfMonth() * 86400.0;
		return depth / secondsInMonth * seconds * area * 1000.0;
	}

	@Override
	public void attach(ReservoirBase model) {
		if (model instanceof MonthlyEvaporation) {
			ParameterValue[] other = ((MonthlyEvaporation) model).getMonthlyValues();
			for (int i = 0; i < 12; i++) monthlyValues[i] = new ParameterValue(other[i]);
		}
	}

	/** Counts the months whose depth is out of range; a month left blank evaporates nothing. */
	@Override
	public int validate() {
		int errors = 0;
		for (int i = 0; i < 12; i++) {
			if (monthlyValues[i].isDefined() && monthlyValues[i].checkStatus() != 0) errors++;
		}
		return errors;
	}

	@Override
	public void setTables(List records) {
		for (int j = 0; j < records.size(); j++) {
			PropertyRecord r = (PropertyRecord) records.get(j);
			if (r.used) continue;
			for (int i = 0; i < 12; i++) {
				if (r.key.equalsIgnoreCase("Evaporation" + MONTHS[i])) {
					ParameterValue value = new ParameterValue(monthlyValues[i]);
					value.setSystem(2);
					value.parseValue(r.value);
					monthlyValues[i] = value;
					monthlyValues[i].setSystem(getBasin().getUnitSystem());
					r.used = true;
				}
			}
			if (!r.used && r.key.equalsIgnoreCase("EndEvaporation")) {
				r.used = true;
				break;
			}
		}
	}

	@Override
	public void writeEvaporation(PrintWriter out) {
		super.writeEvaporation(out);
		for (int i = 0; i < 12; i++) {
			if (monthlyValues[i].isDefined())
				out.println("     Evaporation " + MONTHS[i] + ": " + monthlyValues[i].getSiValue().value());
		}
		out.println("     End Evaporation:");
	}
}
