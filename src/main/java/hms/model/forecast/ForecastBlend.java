/*
 * Holds the blending settings for one basin element of a forecast: blend method, taper duration,
 * enabled flag and last modified time. Setters ignore unchanged values; a real change marks the
 * forecast modified, refreshes lastModified unless that is switched off, and notifies
 * BlendListeners over a copy of the list. load reads these settings from property records, and
 * print writes them out as text lines.
 */
package hms.model.forecast;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.basin.blend.BlendMethod;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForecastBlend {
	private Forecast forecast;
	private String elementName;
	private BlendMethod method;
	private ParameterValue taperDuration;
	private boolean enabled;
	private HecTime lastModified;
	// While false, changes do not refresh the last modified time.
	private boolean loading;
	private List listeners;

	public ForecastBlend(String name, Forecast forecast) {
		this.forecast = forecast;
		this.elementName = name;
		this.method = BlendMethod.NO_BLEND;
		this.taperDuration = new ParameterValue(0.0, 2000.0, 0, DimensionType.NON_DIMENSIONAL, "HR", "HR");
		this.enabled = true;
		this.lastModified = new HecTime(10);
		// A new blend is stamped with the current time, and loading is true, so later setter
		// changes keep refreshing the stamp.
		this.lastModified.setCurrent();
		this.loading = true;
		this.listeners = new ArrayList();
	}

	public ForecastBlend(ForecastBlend blend, Forecast forecast) {
		this.forecast = forecast;
		this.elementName = blend.getElementName();
		this.method = blend.getMethod();
		this.taperDuration = new ParameterValue(blend.getTaperDuration());
		this.enabled = blend.isEnabled();
		// The copy takes the original's timestamp but starts an empty listener list, so listeners
		// of the original are not carried over.
		this.lastModified = new HecTime(blend.lastModified);
		this.loading = true;
		this.listeners = new ArrayList();
	}
	
	protected void addListener(BlendListener listener) {
		synchronized(this.listeners) {
			this.listeners.add(listener);
		}
	}
	
	protected void removeListener(BlendListener listener) {
		synchronized(this.listeners) {
			this.listeners.remove(listener);
		}
	}
	
	/**
	 * The snapshot is taken under the lock, so the fire methods iterate without holding it and a
	 * listener may remove itself mid-loop.
	 */
	private List copyListeners() {
		synchronized(this.listeners) {
			return new ArrayList(this.listeners);
		}
	}
	
	/**
	 * Blends match when element names are equal under the name comparator and method and enabled
	 * agree; tapers count only for LINEAR_TAPER_BLEND, so two NO_BLEND entries with different
	 * tapers still match.
	 */
	public boolean matches(ForecastBlend blend) {
		boolean same = false;
		if (DataUtil.getNameComparator().equals(this.getElementName(), blend.getElementName())
				&& this.getMethod().equals(blend.getMethod()) && this.isEnabled() == blend.isEnabled()) {
			if (this.getMethod().equals(BlendMethod.LINEAR_TAPER_BLEND)) {
				if (this.getTaperDuration().getValue().equals(blend.getTaperDuration().getValue())) {
					same = true;
				}
			} else {
				same = true;
			}
		}
		return same;
	}

	public synchronized String getElementName() {
		return this.elementName;
	}

	public synchronized BlendMethod getMethod() {
		return this.method;
	}

	public synchronized ParameterValue getTaperDuration() {
		return this.taperDuration;
	}

	public synchronized boolean isEnabled() {
		return this.enabled;
	}

	public synchronized void setMethod(BlendMethod blendMethod) {
		if (this.method.equals(blendMethod))
			return;
		this.method = blendMethod;
		this.fireMethodChanged(this.method);
	}

	public synchronized int setTaperDuration(HecDouble value) {
		// An unchanged value returns 0 without firing; otherwise listeners are notified and the
		// status from setHecValue is returned.
		if (this.taperDuration.getValue().equals(value))
			return 0;
		int status = this.taperDuration.setHecValue(value);
		this.fireTaperChanged(this.taperDuration);
		return status;
	}

	public synchronized int setTaperDuration(String str) {
		// The current value's text form is compared ignoring case; any other string is parsed, and
		// listeners are notified whatever status parseValue returns.
		if (this.taperDuration.toString().equalsIgnoreCase(str))
			return 0;
		int status = this.taperDuration.parseValue(str);
		this.fireTaperChanged(this.taperDuration);
		return status;
	}

	public synchronized void setEnabled(boolean enable) {
		if (this.enabled == enable)
			return;
		this.enabled = enable;

		this.fireEnabledChanged(this.enabled);
	}

	public void load(List propertyList) {
		// Timestamp refresh is turned off here so that applying stored settings leaves
		// lastModified alone, and turned back on at the end.
		this.setLoading(false);

		// The timestamp is built from separate date and time records and applied only if it ends
		// up defined.
		HecTime lastModified = new HecTime(0);
		ParameterValue taper = new ParameterValue();
		taper.setParseMode(2);

		for (PropertyRecord property : (List<PropertyRecord>) propertyList) {
			// Records already consumed elsewhere are skipped, and each record handled here is
			// marked used.
			if (property.used)
				continue;
			else if (property.key.equalsIgnoreCase("Method")) {
				this.setMethod(BlendMethod.fromString(property.value));
				property.used = true;
			} else if (property.key.compareToIgnoreCase("lastblendmodifieddate") == 0) {
				if (property.value != null && property.value.length() > 0) {
					lastModified.setDate(property.value);
					property.used = true;
				}
			} else if (property.key.compareToIgnoreCase("lastblendmodifiedtime") == 0) {
				if (property.value != null && property.value.length() > 0) {
					lastModified.setTime(property.value);
					property.used = true;
				}
			} else if (property.key.equalsIgnoreCase("Enabled")) {
				// Only "Yes", in any case, enables the blend; any other value disables it.
				this.setEnabled(property.value.equalsIgnoreCase("Yes"));
				property.used = true;
			} else if (property.key.equalsIgnoreCase("BlendTaperDuration")) {
				taper.parseValue(property.value);
				this.setTaperDuration(taper.getValue());
				property.used = true;
			} else if (property.key.equalsIgnoreCase("EndBlendingElement")) {
				property.used = true;
				// EndBlendingElement closes this blend's block, so the loop stops and later
				// records are left for the next reader.
				break;
			}
		}

		if (lastModified.isDefined()) {
			// The stored time is converted with toLocalTime, and print converts it back with
			// toUtc.
			this.setLastModified(StringUtil.toLocalTime(lastModified));
		}

		this.setLoading(true);
	}

	public void print(PrintWriter writer) {
		writer.println();
		writer.println("     Blending Element: " + this.getElementName());
		writer.println("     Method: " + this.getMethod());

		if (this.getLastModified().isDefined()) {
			HecTime utc = StringUtil.toUtc(this.getLastModified());
			writer.println("     Last Blend Modified Date: " + utc.date());
			writer.println("     Last Blend Modified Time: " + utc.time());
		}

		if (this.getTaperDuration().isDefined()) {
			writer.println("     Blend Taper Duration: "
					+ this.getTaperDuration().format(2));
		}

		writer.println("     Enabled: " + (this.isEnabled() ? "Yes" : "No"));
		// Written with an empty value as the closing marker that load stops at.
		writer.println("     End Blending Element: ");
	}

	protected void setLastModified(HecTime lastModified) {
		this.lastModified.set(lastModified);
	}

	protected void touchLastModified() {
		if (!this.loading)
			return;
		this.lastModified.setCurrent();
	}

	public HecTime getLastModified() {
		// Returns a new HecTime built from the stored one rather than the field itself.
		return new HecTime(this.lastModified);
	}

	protected void setLoading(boolean load) {
		this.loading = load;
	}
	
	private void markDirty() {
		// Any blend change counts as a change to the owning forecast.
		this.forecast.touchModified();
	}

	private void fireEnabledChanged(boolean value) {
		this.markDirty();
		touchLastModified();
		Iterator i = copyListeners().iterator();
		while (i.hasNext()) {
			BlendListener l = (BlendListener) i.next();
			l.onEnabledChanged(value);
		}
	}

	private void fireMethodChanged(BlendMethod method) {
		this.markDirty();
		this.touchLastModified();
		Iterator i = copyListeners().iterator();
		while (i.hasNext()) {
			BlendListener l = (BlendListener) i.next();
			l.onMethodChanged(method);
		}
	}

	private void fireTaperChanged(ParameterValue value) {
		this.markDirty();
		this.touchLastModified();
		Iterator i = copyListeners().iterator();
		while (i.hasNext()) {
			BlendListener l = (BlendListener) i.next();
			l.onTaperChanged(value);
		}
	}
}
