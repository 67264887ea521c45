package hms.model.met.radiation;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/** Controller for the three-layer cloud radiation method; creates the subbasin states.
 */
public class ThreeLayerCloudRadiation extends RadiationController
{

//---------------------------------------------------------
//	Constructor
//---------------------------------------------------------

	public ThreeLayerCloudRadiation(Meteorology m,RadiationType type)
	{
		// Controller for the three-layer cloud method; the subbasin states it creates are
		// ThreeLayerCloudRadiation2.
		super(m,type);
	}

//---------------------------------------------------------
//	ThreeLayerCloudRadiation(RadiationController,Meteorology)
//	Copy Constructor
//---------------------------------------------------------

	public ThreeLayerCloudRadiation(RadiationController r,Meteorology meteorology)
	{
		super(r,meteorology);
	}

//---------------------------------------------------------
//	getMethod()
//	return the three-layer cloud method type
//---------------------------------------------------------

	@Override
	public RadiationMethod getMethod()
	{
		return RadiationMethod.THREE_LAYER_CLOUD;
	}

//---------------------------------------------------------
//	collectData(DataCollection)
//	collect references. This object doesn't require data
//---------------------------------------------------------

	@Override
	public void collectData(DataCollection dc)
	{
	}

//---------------------------------------------------------
//	setTimeStep(int)
//	set calculation time interval
//---------------------------------------------------------

	@Override
	public void setTimeStep(int intervalMinutes)
	{
	}

//---------------------------------------------------------
//	copyState(RadiationBase,Subbasin)
//	returns a copy of the radiation model
//---------------------------------------------------------

	@Override
	public RadiationBase copyState(RadiationBase rb,Subbasin sb)
	{
		// rb must be a ThreeLayerCloudRadiation2, or the cast throws. The copy constructor leaves
		// part of the state unset, so the subbasin name is set right after.
		ThreeLayerCloudRadiation2 sr = new ThreeLayerCloudRadiation2((ThreeLayerCloudRadiation2)rb,sb);
		sr.setName(sb.getName());
		return sr;
	}

//---------------------------------------------------------
//	createState(Subbasin)
//	creates a new Radiation for the subbasin
//---------------------------------------------------------

	@Override
	public RadiationBase createState(Subbasin sb)
	{
		// New states take this controller's count and radiation type.
		ThreeLayerCloudRadiation2 sr = new ThreeLayerCloudRadiation2(sb,getCount(),getType());
		sr.setName(sb.getName());
		return sr;
	}

//---------------------------------------------------------
//	readRecords(List)
//	read the records
//---------------------------------------------------------

	@Override
	public void readRecords(List records)
	{
		setLoading(true);
		// Base records are read first. The scan then consumes blank keys and stops at End, leaving
		// other keys and anything after End unused.
		parseLastModified(records);
		int n = records.size();
		for(int i=0; i<n; ++i)
		{
			PropertyRecord rec = (PropertyRecord)records.get(i);
			if (rec.used)
			{
				continue;
			}
			if (rec.key == null || rec.key.length() < 1)
			{
				rec.used = true;
			}
			else if (rec.key.equalsIgnoreCase("End"))
			{
				rec.used = true;
				break;
			}
		}
		setLoading(false);
	}

//---------------------------------------------------------
//	writeParams(PrintWriter)
//	write the records
//---------------------------------------------------------

	@Override
	public int writeParams(PrintWriter pw)
	{
		super.writeParams(pw);
		// End closes the block, and readRecords stops there.
		pw.println("End:");
		return 0;
	}

}
