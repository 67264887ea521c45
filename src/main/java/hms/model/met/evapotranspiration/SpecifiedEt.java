package hms.model.met.evapotranspiration;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * The time series-based evapotranspiration method.
 */
public class SpecifiedEt extends EvapotransController {
	public SpecifiedEt(Meteorology a_meteorology) {
		super(a_meteorology);
	}

	public SpecifiedEt(EvapotransController a_controller, Meteorology a_meteorology) {
		super(a_controller, a_meteorology);
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.SPECIFIED_ET;
	}

	@Override
	public void applyBasins(List a_basins) {
		// Updates are held off until the property records have been read and the End record
		// consumed.
		setUpdating(false);

		parseLastModified(a_basins);

		// marks the first unprocessed "End" record as processed
		for (PropertyRecord l_record : (List<PropertyRecord>)a_basins) {
			if (!l_record.used && l_record.key.equalsIgnoreCase("End")) {
				l_record.used = true;
				break;
			}
		}

		setUpdating(true);
	}

	@Override
	public int write(PrintWriter a_writer) {
		a_writer.println();
		a_writer.println("Evapotranspiration Method Parameters: " + getMethod().toString());

		writeLastModified(a_writer);

		// The "End:" line closes the parameter block before the base class appends the monthly
		// curves.
		a_writer.println("End:");

		return super.write(a_writer);
	}

	@Override
	public EvapotransSettings createSettings(Subbasin a_parent) {
		return new SpecifiedEt3(getCount(), a_parent);
	}

	@Override
	public EvapotransSettings copySettings(EvapotransSettings a_settings, Subbasin a_subbasin) {
		// The cast throws ClassCastException unless the given settings are SpecifiedEt3.
		EvapotransSettings l_settings = new SpecifiedEt3((SpecifiedEt3)a_settings, a_subbasin);

		// The copy takes the name of the target subbasin, not the name of the source settings.
		l_settings.setName(a_subbasin.getName());

		return l_settings;
	}

	@Override
	public void collectData(DataCollection a_collection) {
	}
}
