package zenlera.jhdl.util.xmac;

import java.io.Writer;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Everything the parsers of one .xmac document share: the DOM, the parser registered for each
 * tag, the settings from the command line, the current package and class, and the output file.
 */
public class DocInfo {

	private Document domDoc;
	private Document configDoc;
	private Hashtable parsers = new Hashtable();
	private String baseDirectory;
	private String inputFileName;
	private boolean outputQuiet;
	private boolean testVectorGeneration = true;
	private boolean mainMethodGeneration = true;
	private int spacesPerIndentLevel = 4;
	/**
	 * Changed only through TagParser.increaseIndent and decreaseIndent.
	 */
	int indentLevel = 0;
	private String pkgName;
	private String className;
	private Writer outputStream;

	public DocInfo(Document domDoc) {
		this.domDoc = domDoc;
	}

	public Document getDOMDoc() {
		return domDoc;
	}

	/**
	 * Registers a parser for each tag the walk reads. get, put and not share one
	 * WireMethodsParser; text and cdata are both copied verbatim.
	 */
	public void setDefaultParsers() throws Exception {
		parsers.put("wire", new WireParser(this));
		WireMethodsParser wmp = new WireMethodsParser(this);
		parsers.put("get", wmp);
		parsers.put("put", wmp);
		parsers.put("not", wmp);
		parsers.put("license", new LicenseParser(this));
		parsers.put("package", new PackageParser(this));
		parsers.put("class", new ClassParser(this));
		TextParser tp = new TextParser(this);
		parsers.put("text", tp);
		parsers.put("cdata", tp);
	}

	/**
	 * Returns null for a tag with no parser.
	 */
	public Object getParser(String tag) {
		return parsers.get(tag);
	}

	public void setConfigDoc(Document configDoc) {
		this.configDoc = configDoc;
	}

	public String getBaseDirectory() {
		return baseDirectory;
	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public String getInputFileName() {
		return inputFileName;
	}

	public void setInputFileName(String inputFileName) {
		this.inputFileName = inputFileName;
	}

	public boolean isOutputQuiet() {
		return outputQuiet;
	}

	public void setOutputQuiet(boolean outputQuiet) {
		this.outputQuiet = outputQuiet;
	}

	public void setTestVectorGeneration(boolean testVectorGeneration) {
		this.testVectorGeneration = testVectorGeneration;
	}

	public void setMainMethodGeneration(boolean mainMethodGeneration) {
		this.mainMethodGeneration = mainMethodGeneration;
	}

	public int getSpacesPerIndentLevel() {
		return spacesPerIndentLevel;
	}

	public void setSpacesPerIndentLevel(int spacesPerIndentLevel) {
		this.spacesPerIndentLevel = spacesPerIndentLevel;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Writer getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(Writer outputStream) {
		this.outputStream = outputStream;
	}
}
