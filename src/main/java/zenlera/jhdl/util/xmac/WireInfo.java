package zenlera.jhdl.util.xmac;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Records every wire tag under the xmac node, by name, so that get, put and not can check their
 * refid and find its width.
 */
class WireInfo {

	private Hashtable wires = new Hashtable();

	public WireInfo(Node xmacNode) {
		NodeList wireList = ((Element)xmacNode).getElementsByTagName("wire");
		for (int i = 0; i < wireList.getLength(); i++) {
			Element wireElm = (Element)wireList.item(i);
			WireInfoContainer wire = new WireInfoContainer();
			wire.setName(wireElm.getAttribute("name"));
			wire.setWidth(wireElm.getAttribute("width"));
			wires.put(wire.getName(), wire);
		}
	}

	public boolean validateWire(String name) {
		return wires.containsKey(name);
	}

	/**
	 * The width as written in the wire tag: a number or "GENERIC".
	 */
	public String getWireWidth(String name) {
		return ((WireInfoContainer)wires.get(name)).getWidth();
	}
}
