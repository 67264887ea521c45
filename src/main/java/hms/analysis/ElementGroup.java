/*
 * Named group of basin result elements for one depth-area point, kept in list order. The group
 * finds elements by name, writes them to and loads them from JDOM elements, and disposes them
 * together in clear. addElement skips a name already present under the project name comparator,
 * while load appends without that check.
 */
package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.model.project.analysis.DepthAreaElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

class ElementGroup {

	final DepthAreaResults owner;

	String name;

	String typeName;

	List elements;

	/**
	 * The group name comes from the point's name, and the type name from its label.
	 */
	ElementGroup(DepthAreaResults owner, DepthAreaElement point) {
		this(owner, point.getName(), point.getLabel());
		}

	ElementGroup(DepthAreaResults owner, String name, String typeName) {
		super();

		this.owner = owner;

		this.name = name;
		this.typeName = typeName;

		elements = new ArrayList();
		}

	/**
	 * Disposes each element and then empties the list, so findElement returns null until elements
	 * are added again.
	 */
	void clear() {
		List list = getElements();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			BasinElement element = (BasinElement) iterator.next();
			element.dispose();
			}

		list.clear();
		}

	String getName() {
		return name;
		}

	String getTypeName() {
		return typeName;
		}

	private List getElements() {
		return elements;
		}

	/**
	 * Linear search returning the first element whose name matches under the project name
	 * comparator, or null if none does.
	 */
	BasinElement findElement(String name) {
		BasinElement element;

		for (Iterator iterator = getElements().iterator(); iterator.hasNext();) {
			element = (BasinElement) iterator.next();
			if (DataUtil.getNameComparator().equals(name, element.getName())) {
				return element;
				}
			}

		return null;
		}

	/**
	 * Example: with A and B present, adding another element named A does nothing, and the existing
	 * A stays.
	 */
	void addElement(BasinElement element) {
		List list = getElements();
		Iterator iterator = list.iterator();
		BasinElement item;

		while (iterator.hasNext()) {
			item = (BasinElement) iterator.next();
			if (DataUtil.getNameComparator().equals(item.getName(), element.getName())) {
				return;
				}
			}
		list.add(element);
		}

	/**
	 * Writes each element into e through writeElement, in list order.
	 */
	void readXml(Element e) {

		for (Iterator iterator = getElements().iterator(); iterator.hasNext();) {
			BasinElement element = (BasinElement) iterator.next();
			element.writeElement(e);
			}
		}

	final void load(Element e) {
		loadElements(e, getElements());
		}

	/**
	 * Each BasinElement child supplies name and type attributes. The owner builds the element for
	 * this group, and the element then reads its own state from the child before it is appended.
	 */
	private void loadElements(Element e, List list) {

		for (Iterator iterator = e.getChildren("BasinElement").iterator(); iterator.hasNext();) {
			Element item = (Element) iterator.next();

			String name = item.getAttributeValue("name");
			ComponentType type = ComponentType.fromString(item.getAttributeValue("type"));

			BasinElement element = DepthAreaResults.access$000(owner, this, type, name);
			element.readElement(item);
			list.add(element);
			}
		}
	}
