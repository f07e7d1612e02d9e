// Stand-in for the ksoap2 SOAP client, written for this project: a complex element, its
// properties in order (a name may repeat).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<PropertyInfo> propiedades = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		return addProperty(info);
	}

	public SoapObject addProperty(PropertyInfo info) {
		propiedades.add(info);
		return this;
	}

	public int getPropertyCount() {
		return propiedades.size();
	}

	public Object getProperty(int index) {
		return propiedades.get(index).value;
	}

	/** The first property with that name; like ksoap2, an unknown name throws. */
	public Object getProperty(String name) {
		for (PropertyInfo info : propiedades) {
			if (info.name.equals(name)) return info.value;
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public String getPropertyAsString(int index) {
		return getProperty(index).toString();
	}

	/** An empty element gives "anyType{}", a text element its text. */
	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo info : propiedades) {
			if (info.name.equals(name)) return true;
		}
		return false;
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo propia = propiedades.get(index);
		info.name = propia.name;
		info.type = propia.type;
		info.value = propia.value;
	}

	/** name{a=1; b=2; }; an empty reply element is named anyType, so it prints "anyType{}". */
	@Override
	public String toString() {
		StringBuilder texto = new StringBuilder(name).append('{');
		for (PropertyInfo info : propiedades) {
			texto.append(info.name).append('=').append(info.value).append("; ");
		}
		return texto.append('}').toString();
	}
}
