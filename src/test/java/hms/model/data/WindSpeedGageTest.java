package hms.model.data;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.Hms;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A wind speed gage entered by hand is a valid gage, so a run whose energy-budget snow reads it
 * passes the subbasin's gage check.
 */
public class WindSpeedGageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void manualWindSpeedGageIsValid() throws Exception {
		new Hms(true, true);
		Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("W1", "", TimeSeriesGageType.WINDSPEED);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(new double[25])));
		assertEquals(0, gage.validate());
	}

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}
}
