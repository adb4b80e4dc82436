package zenlera.jhdl.util.xmac;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>This parser processes the xmac tag of the input xml file.  It
 * looks for the child tags of xmac, processes them if necessary and
 * then walks it looking for other tags.</p>
 */
public class XMACParser extends TagParser
{

    static final String DEFAULT_EXTENSION = ".java";
    private Node docRoot;
    private File outputFile = null;
    /**
     * This is static, so setOutputFileExtension changes the extension for every parser instance.
     */
    private static String extension = DEFAULT_EXTENSION;

    public XMACParser(DocInfo docInfo) throws Exception
    {
        super(docInfo);
    }
    
    @Override
    public void parse(Node docRoot) throws Exception
    {
        this.docRoot = docRoot;
        Element docElm = (Element) docRoot;
        TagParser tp = null;

        /*
          Make sure there is a base directory so we can start
          traversing the tree
        */
        if (docInfo.getBaseDirectory() == null) {
            throw new Exception("You must set the base directory before " +
                                "proceeding!");
        }

        /*
          Make sure there is something in the xmac element of the xml file
        */
        if (!docRoot.hasChildNodes()) {
            throw new Exception("The class tag has no children!\n");
        }

        /*
          make sure we have at least one class tag in the xmac
          section of the document
        */
        if ((docElm.getElementsByTagName("class").getLength()) == 0) {
            throw new Exception("There is no class tag in the input file!");
        }

        /*
         * now set the default indent size
         */
        String indent = docElm.getAttribute("defaultindent");

        // A non-numeric value makes Integer.parseInt throw NumberFormatException. An absent
        // attribute keeps the existing indent.
        if ((indent != null) && (indent.length() != 0)) {
            docInfo.setSpacesPerIndentLevel(Integer.parseInt(indent));
        }

        String licenseString = getLicenseString(docElm);
        String[] pkgNames    = getPackageNames(docElm);
        String[] classNames  = getClassNames(docElm);

        // One output file is produced for each package and class pair. Two packages and three
        // class names give six files, and the package and class name are set on docInfo before
        // each one.
        for (int i=0 ; i < pkgNames.length ; i++) {
            String pkgName = pkgNames[i];
            docInfo.setPkgName(pkgName);
            
            for (int j=0 ; j < classNames.length ; j++) {
                String className = classNames[j];

                docInfo.setClassName(className);
                
                // When the output is already up to date, nothing is parsed or written for this
                // pair.
                if (createOutputStream(pkgName, className)) {

                    // License and package are emitted first, before any other content, so the tree
                    // walk below skips those tags to avoid writing them twice.
                    if ((docElm.getElementsByTagName("license").getLength()) != 0) {
                        tp = (TagParser) docInfo.getParser("license");
                        tp.parse(licenseString);
                    }

                    if ((docElm.getElementsByTagName("package").getLength()) != 0) {
                        tp = (TagParser) docInfo.getParser("package");
                        tp.parse(pkgName);
                    }
                        
                    Node xmacNode = docRoot.getFirstChild();
                    
                    while (xmacNode != null) {   /* now let's walk the tree
                                                    processing all of the
                                                    tags*/
                        if (xmacNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element xmacElm = (Element) xmacNode;
                            
                            if (xmacElm.getTagName().equals("package") ||
                                xmacElm.getTagName().equals("license")) {
                                // Already handled above
                                xmacNode = xmacNode.getNextSibling();
                                continue;
                            }
                
                            tp = (TagParser) docInfo.getParser(xmacElm.getTagName());
                        } else if (xmacNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                            tp = (TagParser) docInfo.getParser("cdata");
                        } else if (xmacNode.getNodeType() == Node.TEXT_NODE) {
                            tp = (TagParser) docInfo.getParser("text");
                        } else {
                            /*
                              Comments, processing instructions and other nodes
                              contained in the input file are ignored
                             */
                            tp = null;
                        }
                        
                        // Unrecognised element tags are reported and skipped rather than failing
                        // the whole file.
                        if (tp != null) {
                            tp.parse(xmacNode);
                        } else if (xmacNode.getNodeType() == Node.ELEMENT_NODE) {
                            /*
                              Alert the user that we found a tag with no
                              parser defined, and ignore it
                            */
                            outmsg("Found tag <" +
                                         ((Element) xmacNode).getTagName() + ">. " +
                                         "No parser defined...ignoring...");
                        }
                        
                        xmacNode = xmacNode.getNextSibling();
                    }                              
                    closeOutputStream();
                }
            }
        }
    }

    void deleteCurrent()
    {
        try {
            // The stream is closed before the file is deleted. If close throws, the exception is
            // swallowed and the file is still deleted.
            docInfo.getOutputStream().close();
        } catch (IOException ioe) {
        }
        outputFile.delete();
    }

    static void setOutputFileExtension(String extension)
    {
        XMACParser.extension = extension;
    }

    private String getLicenseString(Element docElm) throws Exception
    {
        NodeList licNodeList = docElm.getElementsByTagName("license");
        
        if ((licNodeList.getLength()) == 0) {
            return null;
        }
        
        // Only the first license tag is used. An empty tag gives null rather than an error.
        Element licElement = (Element) licNodeList.item(0);
        
        if (!licElement.hasChildNodes()) {
            return null;
        }
        
        Node licText = licElement.getFirstChild();
        
        if (licText.getNodeType() != Node.TEXT_NODE) {
            throw new Exception("There is no text under the license "+
                                "tag!\n"); 
        }

        return licText.getNodeValue();
    }
    
    private String[] getPackageNames(Element docElm) throws Exception
    {
        NodeList pkgNodeList = docElm.getElementsByTagName("package");

        // With no package tag there is a single "." entry, so the class loop in parse still runs
        // once.
        if ((pkgNodeList.getLength()) == 0) {
            String[] packageNames = new String[1];
            packageNames[0] = ".";
            
            return packageNames;
        }

        String[] packageNames = new String[pkgNodeList.getLength()];
        
        for (int i=0 ; i < pkgNodeList.getLength() ; i++) {
            Element pkgElement = (Element) pkgNodeList.item(i);
        
            if (!pkgElement.hasChildNodes()) {
                throw new Exception("You must specifiy a package name!\n");
            }
        
            // Only the first child is read, and it must be text, so a comment before the package
            // name is rejected.
            Node pkgName = pkgElement.getFirstChild();
        
            if (pkgName.getNodeType() != Node.TEXT_NODE) {
                throw new Exception("There is no text node under the package tag!\n"); 
            }
            
            packageNames[i] = pkgName.getNodeValue().trim();
        }

        return packageNames;
    }
    
    private String[] getClassNames(Element docElm) throws Exception
    {
        NodeList classNodeList = docElm.getElementsByTagName("class");
    
        if ((classNodeList.getLength()) == 0) {
            throw new Exception("No <class> tag found!\n");
        }

        // Only the first class tag is read. Its name attribute may list several classes separated
        // by commas.
        Element classElm = (Element) classNodeList.item(0);
        String name = classElm.getAttribute("name");
        
        if ((name == null) || (name.length() == 0)) {
            throw new Exception("Class tag must have a name attribute!");
        }

        /*
         * Now we have to figure out if there are multiple class
         * names.  If so, we will tokenize the list using ',' as the
         * delimiter.
         */

        StringTokenizer st = new StringTokenizer(name, ",");
        int numTokens = st.countTokens();
        String[] classNames = new String[numTokens];
        /*
         * Now I have to go through the tokens, stripping leading and
         * trailing whitespace from the tokens and add them to my array.
         */
        for (int i=0 ; i < numTokens ; i++) {
            // StringTokenizer drops empty tokens, so "A,,B" gives two names. Trimming turns "A, B"
            // into "A" and "B".
            classNames[i] = st.nextToken().trim();
        }

        return classNames;
    }

    private boolean createOutputStream(String pkgName, String className) throws Exception
    {
        String outputDirString;
        // A "." package, the default when no package tag exists, writes to the current directory
        // rather than the base directory.
        if (pkgName.equals(".")) {
            outputDirString = "./";
        } else {
            // The base directory is joined directly to the package path, so it must end with a
            // separator. For example, base "src/" and package "a.b" give "src/a/b/".
            outputDirString = docInfo.getBaseDirectory() +
                pkgName.replace('.', File.separatorChar) +
                File.separatorChar;
        }
        
        File outputDir = new File(outputDirString);
        
        // Package directories are never created here. They must already exist or the whole parse
        // stops.
        if (!outputDir.exists() || !outputDir.isDirectory()) {
            throw new Exception("Output directory " + outputDirString +
                                " name is invalid!\n");
        }

        String fileNameString = outputDirString + className + 
            XMACParser.extension;
        outputFile = new File(fileNameString);

        if (outputFile.exists()) {
            /*
              At this point, check the date stamp on the output file to
              see if it's newer than the xml file used as input.  If
              so, dont' reparse this
            */
            File inputFile = new File(docInfo.getInputFileName());
                
            // The output is kept when the input's modification time is not newer, so equal times
            // count as up to date. File.lastModified gives 0 for a missing input file, which also
            // keeps the existing output.
            if (inputFile.lastModified() <= outputFile.lastModified()) {
                /*
                  This file does not need to be rewritten, return false
                  without creating the output stream
                 */
                return false;
            }
            // The stale output is removed so that createNewFile can succeed on the fresh file.
            outputFile.delete();
        }
        
        try {
            outmsg("Creating: "+fileNameString);
            if (outputFile.createNewFile()) {
                docInfo.setOutputStream(new FileWriter(outputFile));
            } else {
                throw new IOException("Cannot replace " + fileNameString);
            }
            return true;
        } catch (IOException ioe) {
            throw new Exception("Error creating file\n" + ioe.getMessage());
        }
    }

    private void closeOutputStream() throws Exception
    {
        docInfo.getOutputStream().close();
    }
}
