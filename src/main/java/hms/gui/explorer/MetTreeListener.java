/*
 * Turns events from one meteorology into explorer tree updates, keyed by getModelName(). Node
 * build, rename, snow-series and remove work is wrapped in tasks and queued on the Swing event
 * thread. Method changes call showMetEvent directly with the watched model, and a precipitation
 * change also adds or refreshes the model's entry. Detach clears explorer, so requireNonNull stops
 * events before any task is queued.
 */
package hms.gui.explorer;

import hms.model.met.Meteorology;
import hms.model.met.MeteorologyListener;
import hms.model.met.Subbasin;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

import java.util.Objects;

import javax.swing.SwingUtilities;

public class MetTreeListener
extends MeteorologyListener {
	private ExplorerPanel explorer;

	public MetTreeListener(Meteorology manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void setComponent(Subbasin subbasin) {
		// Every handler catches NullPointerException, so events after dispose, or with a null
		// subbasin or method, are dropped silently. The subbasin's node is built, renamed or
		// removed below the meteorology's node.
		try {
			// The subbasin name is passed twice, as both the model-side and class-side name, when
			// a subbasin is first set.
			SwingUtilities.invokeLater(new BuildMetMethodNodesTask(Objects.requireNonNull(this.explorer), this.getModelName(), subbasin.getName(), subbasin.getName()));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setNamePair(String modelName, String className) {
		try {
			// The same build task is used for a rename-style pair; modelName and className are the
			// two names passed in.
			SwingUtilities.invokeLater(new BuildMetMethodNodesTask(Objects.requireNonNull(this.explorer), this.getModelName(), modelName, className));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void clearComponent(Subbasin subbasin) {
		try {
			// The subbasin's node is removed later on the event thread, located by the model name
			// and the subbasin name.
			SwingUtilities.invokeLater(new RemoveChildTask(Objects.requireNonNull(this.explorer), this.getModelName(), subbasin.getName()));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setComponentNamed(Subbasin subbasin, String className) {
		try {
			// A named class under a subbasin gets its series added through a queued snow-series
			// task.
			SwingUtilities.invokeLater(new AddSnowSeriesTask(Objects.requireNonNull(this.explorer), this.getModelName(), subbasin.getName(), className));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void clearComponentNamed(Subbasin subbasin, String className) {
		try {
			// The method node under the subbasin is removed by class name on the event thread.
			SwingUtilities.invokeLater(new RemoveMethodNodeTask(Objects.requireNonNull(this.explorer), this.getModelName(), subbasin.getName(), className));
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setRadiationMethod(RadiationMethod method) {
		try {
			// The changed method is not used; the explorer redisplays the whole meteorology.
			this.explorer.showMetEvent((Meteorology)this.getModel());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setDefaultRadiationMethod(RadiationMethod method) {
		try {
			// Changes to the default method cause the same redisplay as per-subbasin changes.
			this.explorer.showMetEvent((Meteorology)this.getModel());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setPrecipMethod(PrecipMethod method) {
		try {
			this.explorer.showMetEvent((Meteorology)this.getModel());
			// showMetEvent runs before this test, so a null method still redisplays the model
			// before the NullPointerException ends the handler. WEIGHTED_GAGES adds the model
			// entry; any other method refreshes it.
			if (method.equals(PrecipMethod.WEIGHTED_GAGES)) {
				this.explorer.addMetEntry(this.getModelName());
			} else {
				this.explorer.refreshNamed(this.getModelName());
			}
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setEvapotransMethod(EvapotransMethod method) {
		try {
			this.explorer.showMetEvent((Meteorology)this.getModel());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void setSnowMethod(SnowMethod method) {
		try {
			this.explorer.showMetEvent((Meteorology)this.getModel());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
