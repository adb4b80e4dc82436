package zenlera.jhdl.util.xmac;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the declaration of docInfo's current class, its children through the parsers
 * registered for them, and the closing brace. The optional extends attribute names the
 * superclass.
 */
public class ClassParser extends TagParser {

	public ClassParser(DocInfo docInfo) throws Exception {
		super(docInfo);
	}

	public void parse(Node docRoot) throws Exception {
		Element docElm = (Element)docRoot;
		String superClass = docElm.getAttribute("extends");

		writeOutput(indentLine("public class " + docInfo.getClassName() +
			(superClass.length() == 0 ? "" : " extends " + superClass) + " {\n"));
		increaseIndent();
		for (Node node = docRoot.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Comments and other node types have no key and are left out.
			String key = null;
			if (node.getNodeType() == Node.ELEMENT_NODE)
				key = ((Element)node).getTagName();
			else if (node.getNodeType() == Node.CDATA_SECTION_NODE)
				key = "cdata";
			else if (node.getNodeType() == Node.TEXT_NODE)
				key = "text";

			TagParser tp = (key == null) ? null : (TagParser)docInfo.getParser(key);
			if (tp != null)
				tp.parse(node);
			else if (key != null)
				outmsg("Found tag <" + key + ">. No parser defined...ignoring...");
		}
		decreaseIndent();
		writeOutput(indentLine("}\n"));
	}
}
