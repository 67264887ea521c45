package hms.model.met.precip;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;

/**
 * precipitation method that provides no precipitation.
 */
public class NonePrecip extends AbstractPrecip {

    public NonePrecip(Meteorology parent) {
        super(parent);
    }

    @Override
    public PrecipMethod getMethod() {
        return PrecipMethod.NONE_PRECIP;
    }

    /**
     * creates a new component for the specified subbasin.
     */
    @Override
    public synchronized MetComponent createComponent(Subbasin parent) {
        // Every component created here is a NoPrecip, numbered by getCount().
        return new NoPrecip(getCount(), parent);
    }

    /**
     * creates a copy of the specified source object for this object.
     * 
     * @param source
     *            the source object to copy into this component.
     * @param parent
     *            the new subbasin to become the parent for the copy.
     * @return the completed copy
     */
    @Override
    public synchronized MetComponent createCopy(MetComponent source, Subbasin parent) {
        // source must be a NoPrecip or the cast throws ClassCastException. The copy takes the new
        // parent subbasin's name.
        MetComponent precip = new NoPrecip((NoPrecip) source, parent);
        precip.setName(parent.getName());
        return precip;
    }

    /**
     * Both overrides ignore their arguments, so keys and settings have no effect here.
     */
    @Override
    public void setKey(String key) {

    }

    @Override
    public void applyDataSet(DataCollection src) {

    }
}
