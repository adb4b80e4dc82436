/*
 * Turns a package tag into Java source: the tag's text is trimmed and written as the package
 * statement, followed by a blank line.
 */
package zenlera.jhdl.util.xmac;

import org.w3c.dom.Node;

/**
 * Writes the package statement, e.g. "package a.b;".
 */
public class PackageParser extends TagParser {

	public PackageParser(DocInfo docInfo) throws Exception {
		super(docInfo);
	}

	public void parse(Node docRoot) throws Exception {
		parse(docRoot.getTextContent().trim());
	}

	public void parse(String pkgName) throws Exception {
		writeOutput("package " + pkgName + ";\n\n");
	}
}
