package zenlera.jhdl.util.xmac;

import org.w3c.dom.Node;

/**
 * Base of every tag parser. The parsers of one document share its DocInfo, so the indent level,
 * the current package and class and the output file are the same for all of them.
 */
public abstract class TagParser {

	protected DocInfo docInfo;

	public TagParser(DocInfo docInfo) throws Exception {
		this.docInfo = docInfo;
	}

	public abstract void parse(Node docRoot) throws Exception;

	/**
	 * Writes the string as it is. The license and package parsers override this.
	 */
	public void parse(String str) throws Exception {
		writeOutput(str);
	}

	/**
	 * Returns the line behind the current indent, e.g. "    Wire a = wire(8);\n" at level 1 with
	 * 4 spaces per level.
	 */
	protected String indentLine(String line) {
		StringBuffer outStr = new StringBuffer();
		for (int i = 0; i < docInfo.indentLevel * docInfo.getSpacesPerIndentLevel(); i++)
			outStr.append(' ');
		return outStr.append(line).toString();
	}

	protected void increaseIndent() {
		docInfo.indentLevel++;
	}

	protected void decreaseIndent() {
		docInfo.indentLevel--;
	}

	protected void writeOutput(String str) throws Exception {
		docInfo.getOutputStream().write(str);
	}

	/**
	 * Prints the message unless the document is parsed in quiet mode.
	 */
	protected void outmsg(String msg) {
		if (!docInfo.isOutputQuiet())
			System.out.println(msg);
	}
}
