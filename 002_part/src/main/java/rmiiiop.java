/*
 * Unpacks and runs a self-contained installer stored inside its own class file. execute parses the
 * command line and then reads this file by fixed byte offsets. From those blocks it fills
 * classCode with class bytes, which loadClass then defines, and it reads the product strings and
 * locale settings. It builds the info (UI) and action containers from compressed streams and wires
 * file-copy filters into the extract action. It then either runs the actions at once for a console
 * install, writing an uninstaller and a Windows control-panel entry, or leaves the UI to drive
 * them. On Windows it also extracts a helper executable to query and update an IDE's registry,
 * properties and ini files.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Acts as the class loader for the embedded installer classes and as the AWT listener for the
 * locale prompt dialog, so one instance holds all installer state.
 */
public class rmiiiop extends ClassLoader implements ActionListener, WindowListener
{

	/**
	 * Prompt modes returned by getPromptMode; set only from the word after the -o path.
	 */
	public final static int SILENT_MODE = 0;
	public final static int SUBDUED_MODE = 1;
	public final static int DEFAULT_MODE = 2;

	/**
	 * Absolute byte positions of the data blocks inside this class's own file, kept as decimal
	 * strings and parsed with Long.parseLong where each block is read.
	 */
	public final static String decompressorOffset =  "0000036973"   ;
	public final static String installCodeOffset =   "0000080231"  ;
	public final static String infoDataOffset =      "0000227539"     ;
	public final static String actionDataOffset =    "0000250431"  ;
	public final static String archiveDataOffset =   "0000250654"   ;
	public final static String jconOffset =        "0000039251"        ;

	/**
	 * Maps a class name to its raw class bytes, filled from the decompressor block and the install
	 * bundle; loadClass defines classes from it.
	 */
	private Hashtable classCode = new Hashtable(20);
	/**
	 * Holds every class loadClass has already returned, whether from the system or defined here,
	 * so each name is defined at most once.
	 */
	private Hashtable cache = new Hashtable();
	private String actualPath;
	/**
	 * Separate streams on the same file because each is skipped forward to its own block and
	 * handed to its own decompressor.
	 */
	private java.io.FileInputStream actionMe, archiveMe;
	/**
	 * Start positions of the three blocks copied into the uninstaller; the lengths below are the
	 * byte counts read from the int at each start.
	 */
	private long decompOffset,installOffset,infoOffset;
	private int decompLen,installLen,infoLen;
	/**
	 * Random-access view of this class's own file, used for seeking to blocks; it is closed once
	 * the uninstaller has been written.
	 */
	RandomAccessFile installMe;
	/**
	 * Decompressor stream class loaded from classCode; decompressStream instantiates it once per
	 * compressed block.
	 */
	Class decompressorClass;
	/**
	 * Instances of the embedded ActionContainer and InfoContainer classes, built by primeActions
	 * and initiateGUI and reached later through reflection.
	 */
	private Object actionContainer, infoContainer;
	private String _appName, _compName, _compURL, _copyright;

	/**
	 * Name of this class, so loadClass leaves it to the system loader instead of redefining it.
	 */
	private String _myClassName = getClass().getName();
	/**
	 * Debug mode turns on only when the argument after -debug equals this exact string.
	 */
	private String _debugActivator = "gubed";
	private boolean _debug = false;
	private boolean  _isJarInstall = false;
	private String _jarredOut;
	private String _jbuilderPath;
	private File jconFile;

	public static Locale _currentLocale = Locale.getDefault();
	static String _resourceBaseName = "com.installshield.isjava.runtime.resources.ISJavaRuntimeRes";

	private String _supportedLocales;
	private String _i18nOptionChosen;
	private String _i18nOptionData;
	private static ResourceBundle _runtimeRes;

    /**
     * Locale names parsed from the "|"-separated list in the install bundle; the prompt dialog
     * lists them in this order and actionPerformed indexes into it.
     */
    Vector _supportedLocaleNames;
	Dialog _promptDialog;
	Button _okButton;
	Choice _supportedLocalesChoice;
	String _localeChosen = "";

    /**
     * Starts at default mode; execute changes it only when -o is given.
     */
    private int _whichMode = DEFAULT_MODE;
    private boolean _isConsoleInstall = false;
    private boolean isAdmin = false;

    // shared buffer for copyBytes
    private static byte[] cbuf = new byte[1024];

    /**
     * Resolves a class in this order: in debug mode the system loader first, then the cache, then
     * the system loader for this class itself, for java.util.zip.Inflater, or for any name without
     * embedded bytes, and last defineClass from classCode. A class defined here is resolved
     * whatever resolve says. An unknown name the system cannot load returns null rather than
     * throwing.
     */
    public synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class retVal = null;
	        if (_debug) {
        	try {
				retVal = findSystemClass(className);
				if (retVal != null)
            		return retVal;
        	} catch (ClassNotFoundException cnfe) {
           	// do nothing - we're just attempting to load it from the system first.
        	}
        }
        if ((retVal = (Class) cache.get(className)) != null) {
            return retVal;
        } else {
            // contains binary code...
            byte[] classBinary = null;
            // Inflater is tried on the system first, but unlike other classes it falls back to the
            // embedded bytes when the system load fails.
            boolean compressedInflater = className.equals("java.util.zip.Inflater");
            if (className.equals(_myClassName) || compressedInflater ||
                (classBinary = (byte[]) classCode.get(className)) == null) {

                try {
                    retVal = findSystemClass(className);
                    cache.put(className, retVal);
                    if (resolve)
                        resolveClass(retVal);
                    return retVal;
                } catch (Throwable th) {
                    // Reached only when findSystemClass failed; for any name but Inflater the
                    // result is null.
                    if (compressedInflater)
                        classBinary = (byte[]) classCode.get(className);
                    else
                        return null;
                }
            }
            // must be something that we have to define...
            retVal = defineClass(className, classBinary, 0, classBinary.length );
            resolveClass(retVal);
            cache.put(className, retVal);
            return retVal;
        }
    }

	/**
	 * The decompressor is given its source by calling equals with a two-element array of the input
	 * stream and null; a false return is treated as failed initialisation.
	 */
	private InputStream decompressStream(java.io.FileInputStream is) throws InstantiationException, IllegalAccessException
	{
		InputStream i = (InputStream)decompressorClass.newInstance();
		Object[] args = new Object[2];
		args[0] = is; args[1] = null;
		if (!i.equals(args))
			throw new InstantiationException("Unable to initialize decompressor.");
		return i;
	}

	private void debug(String string) { System.out.println(string);}

	public rmiiiop() {}

	/**
	 * Runs the whole install from the constructor, so main only needs to create the object.
	 */
	public rmiiiop( String[] args) { execute( args); }

	public void execute( String[] args ) {
		message( "InstallShield Java (TM) Edition\n" );
        int lastTokenWhere;
        boolean sawError = false;
        Hashtable props = System.getProperties();
        // Walks the arguments once; each branch advances lastTokenWhere past whatever extra words
        // it consumes, and errors are collected so that every bad option is reported before bail.
        for (lastTokenWhere = 0 ; lastTokenWhere < args.length ; lastTokenWhere++) {
            // "-o path" sets install.dir to the absolute path and switches to console install; the
            // next word, if present, is consumed as the mode, and only -silent or -subdued change
            // it.
            if ("-o".equals(args[lastTokenWhere])) {
                lastTokenWhere++;
                if (lastTokenWhere < args.length) {
                    props.put("install.dir", (new File(args[lastTokenWhere]).getAbsolutePath()));
                    _isConsoleInstall = true;
                    lastTokenWhere++;
                    if (lastTokenWhere < args.length) {
                        if ("-silent".equals(args[lastTokenWhere]))
                            _whichMode = SILENT_MODE;
                        else if ("-subdued".equals(args[lastTokenWhere]))
                            _whichMode = SUBDUED_MODE;
                    } else
                        _whichMode = DEFAULT_MODE; // set to default if nothing's there.
                } else {
                    err( "-o requires a path as its argument.");
                    sawError = true;
                }

			} else if ("-debug".equals(args[lastTokenWhere])) {
				// -debug takes the next word only if it matches _debugActivator; otherwise -debug
				// alone is ignored and the next word is parsed as an option of its own.
				if (lastTokenWhere + 1 < args.length && _debugActivator.equals(args[lastTokenWhere + 1])) {
					_debug = true;
					lastTokenWhere++;
			    }
            } else {
				// Any other argument must be key=value with a non-empty key and value; "=x" and
				// "x=" are both rejected as unknown options.
				int equalPos = -1;
				if (((equalPos = args[lastTokenWhere].indexOf('=')) <= 0) ||
					(equalPos >= (args[lastTokenWhere].length() - 1))) {
                    err("Unknown option " + args[lastTokenWhere] + ".");
                    sawError = true;
                
				} else {
					String key = args[lastTokenWhere].substring(0, equalPos);
                    String value = args[lastTokenWhere].substring(equalPos + 1);
                    StringBuffer newVal = new StringBuffer();
                    int vExamined = 0;
                    char back = '\\';
                    // this loop checks for unicode sequences and translates them into their appropriate characters...
                    while (vExamined < value.length()) {
                        if ((value.charAt(vExamined) == back) && (vExamined + 1 < value.length()) && 
                            (value.charAt(vExamined +1) == 'u')) {
                            char newChar = 0;
                            // lastNumberLoc is the first hex digit and endingLoc is one past the
                            // fourth; each digit is weighted 16 to the power of 3 minus its
                            // offset.
                            int lastNumberLoc = vExamined + 2, endingLoc = lastNumberLoc + 4;
                            int currentLoc = lastNumberLoc;
                            char currentValue;
                            for (; currentLoc < endingLoc && currentLoc < value.length(); currentLoc++) {
                                currentValue = value.charAt(currentLoc);
                                if (currentValue >= '0' && currentValue <= '9') {
                                    newChar+=(currentValue - 48) * Math.pow(16, -(currentLoc - lastNumberLoc) + 3);
                                } else if (Character.toUpperCase(currentValue) >= 'A' && Character.toUpperCase(currentValue) <= 'F') {
                                    newChar+=(Character.toUpperCase(currentValue) - 55) * Math.pow(16, -(currentLoc - lastNumberLoc) + 3);
                                } else {
                                    break;
                                }
                            }
                            // currentLoc reaches endingLoc only when all four digits were valid;
                            // on a break, the backslash is appended as an ordinary char and
                            // scanning resumes at the 'u'.
                            if (currentLoc == endingLoc) {   // otherwise this shouldn't be a unicode sequence.
                                newVal.append(newChar);
                                vExamined = endingLoc;
                                continue;
                            }
                        }
                        newVal.append(value.charAt(vExamined++));
                    }
					props.put(key, newVal.toString());
				}
			}
        }
		if (sawError) {
	        err("Options: [-o <path to target installation>] [key1=val1] [key2=val2] ...");
			bail();
		}
        FileInputStream metaMe;
		try {
            // whereIs may extract this class from a jar into a temporary setup.cls and return that
            // path, so every later read uses the extracted copy.
            actualPath = whereIs(this.getClass().getName());
            this.installMe = new RandomAccessFile(actualPath, "r");
			metaMe = new java.io.FileInputStream(actualPath);
			// Three more handles on the same file: metaMe for the info block, and actionMe and
			// archiveMe for primeActions, each skipped independently.
			this.actionMe = new java.io.FileInputStream(actualPath);
			this.archiveMe = new java.io.FileInputStream(actualPath);
		} catch (java.io.FileNotFoundException e) {

		  err("Unable to find " + this.getClass().getName() + " either in the");
		  err("current directory (" + System.getProperty("user.dir", "*unknown*") + ")");
		  err("or in the class path (" + System.getProperty("java.class.path", "*unknown*") + ".)");

		  bail();
          return;
		} catch (Exception e) {

			err("Unable to open self.\n " + e.getMessage());
			bail();
            return;
		}

		try {
            int i;
            // Decompressor block layout: int length, int class count, then per class a UTF name,
            // an int byte count and the bytes; these classes are stored uncompressed.
            this.decompOffset = Long.parseLong(rmiiiop.decompressorOffset);
			this.installMe.seek(decompOffset);
			this.decompLen = this.installMe.readInt();
            int howManyClasses = this.installMe.readInt();
            for (i = 0; i < howManyClasses; i++) {
            	String aClassName = this.installMe.readUTF();
            	byte[] aClass = new byte[this.installMe.readInt()];
            	this.installMe.readFully(aClass);
				this.classCode.put(aClassName, aClass);
            }

			// Must follow filling classCode, since the decompressor class is defined from those
			// bytes and every later block depends on it.
			this.decompressorClass = loadClass("com.installshield.isjava.runtime.CompressedInputStream", true);

		    // Extract Install Code
			this.installOffset = Long.parseLong(rmiiiop.installCodeOffset);
            // The install block starts with its length; installLen is kept for copying into the
            // uninstaller, and the compressed data begins four bytes later.
            this.installMe.seek(this.installOffset);
            this.installLen = this.installMe.readInt();
            FileInputStream installStream = new FileInputStream(actualPath);

            // A fresh FileInputStream is used so the decompressor reads sequentially from just
            // after the length int.
            installStream.skip(installOffset + 4);


            // Install bundle: int count, then name, length and bytes per class, followed by seven
            // UTF strings read in a fixed order; reordering the reads would misassign every field.
            DataInputStream installBundle =  new DataInputStream(this.decompressStream(installStream));
            int howManyCustomClasses = installBundle.readInt();
            message("Extracting installation code");
            for (i = 0; i < howManyCustomClasses; i++) {
            	String aClassName = installBundle.readUTF();

            	byte[] aClass = new byte[installBundle.readInt()];
            	installBundle.readFully(aClass);
                message(".");
            	this.classCode.put(aClassName, aClass);
            }

            _appName = installBundle.readUTF();
            _compName = installBundle.readUTF();
            _compURL = installBundle.readUTF();
            _copyright = installBundle.readUTF();
            _supportedLocales = installBundle.readUTF();
            _i18nOptionChosen = installBundle.readUTF();
            _i18nOptionData = installBundle.readUTF();          
			// The locale must be settled before localize, because localize loads the resource
			// bundle for _currentLocale.
			if (!establishLocale()) {
				bail();
			}
            localize();
            String doneWithExtraction = "done\n";
            // Each localized message starts with an English default and keeps it when no bundle
            // loaded or the key is missing.
            if (_runtimeRes != null) {
                try {
                    doneWithExtraction = _runtimeRes.getString("install.execute().doneMessage");
                } catch (MissingResourceException mre) {}
            }
            message(doneWithExtraction);
            installBundle.close();
		} catch (Throwable t) {
            // Any failure while extracting classes or locale data, including decompression errors,
            // lands here and ends the process.
            String problemsError = "Unable to extract this archive.";
            if (_runtimeRes != null)
                try {
                    problemsError = _runtimeRes.getString("install.execute().extractError");
                } catch (MissingResourceException mre) {}
			err(problemsError);
            t.printStackTrace();
			bail();
            return;
		}

	        // Extract Info
		try {

			// metaMe is still at position 0, so skipping infoOffset lands on the info block's
			// length int, and readInt leaves the stream on the compressed data.
			this.infoOffset = Long.parseLong(rmiiiop.infoDataOffset);
   		    metaMe.skip(this.infoOffset);
   	 		this.infoLen = readInt(metaMe);


  			// Builds the UI container from the rest of metaMe; it is closed only after initiateGUI
  			// has consumed what it needs.
  			if (!initiateGUI(metaMe)) {
				bail();
			}

			metaMe.close();

			// Must follow initiateGUI, because setupSourceDirectoryInfo and setupFileCopyFilters
			// below use both containers.
			if (!primeActions(this.actionMe, this.archiveMe)) {
				bail();
			}

            setupSourceDirectoryInfo();
            setupFileCopyFilters();

            // JBuilder integration is only checked on Windows
            try {
                // Only Windows runs the IDE helper; an IOException from it is printed and the
                // install continues.
                if ( System.getProperty("os.name").startsWith("Windows")) {
                  doJBuilderTask();
                }
            }
            catch (IOException ioe) {
                System.err.println("General I/O Error");
                ioe.printStackTrace();
            }

			// Console installs run the actions now and exit 0 on success; otherwise control passes
			// to showGUI and the UI held by infoContainer.
			if (this._isConsoleInstall) {
				if (executeActions()) {
                    String complete = "Installation is complete.\n";
                    if (_runtimeRes != null) {
                        try {
                            complete = _runtimeRes.getString("install.execute().installCompleteMessage");
                        } catch (MissingResourceException mre) {}
                    }
					message(complete);
					System.exit(0);
				} else
					bail();
			} else {
				showGUI();
			}
		} catch (Throwable t) {
            String problemsError = "Unable to extract this archive.";
            if (_runtimeRes != null)
                try {
                    problemsError = _runtimeRes.getString("install.execute().extractError");
                } catch (MissingResourceException mre) {}
			err(problemsError);
            t.printStackTrace();
			bail();
		}
	}

    private void showGUI() {
        // Treats a null toString from the info container as a UI that could not be shown, prints
        // how to run in console mode, and exits.
        if (this.infoContainer.toString() == null) {
            String nullContainer = "Unable to display user interface. Try installing in console mode.";
            String nullContainerAlso = this.getClass().getName() + " -o <path to installation directory>";
            if (_runtimeRes != null) {
                try {
                    nullContainer = _runtimeRes.getString("install.execute().displayGUIErrorA");
                } catch (MissingResourceException mre) {}
                try {
                    nullContainerAlso = java.text.MessageFormat.format(_runtimeRes.getString("install.execute().displayGUIErrorB"), this.getClass().getName());
                } catch (MissingResourceException mre) {}
            }
            err(nullContainer);
            err(nullContainerAlso);
            bail();
        }
    }
	/**
	 * Creates the InfoContainer and hands it the decompressed info stream and this loader through
	 * equals with a two-element array; the returned boolean is the success flag.
	 */
	private boolean initiateGUI(java.io.FileInputStream meta) throws java.lang.IllegalAccessException, java.lang.InstantiationException, ClassNotFoundException, java.io.IOException
    {

		this.infoContainer = loadClass("com.installshield.isjava.runtime.InfoContainer", true).newInstance();
		Object args[] = new Object[2];
        args[0] = this.decompressStream(meta);
        args[1] = this;
        // Uses the same equals-with-array convention as decompressStream; execute bails when this
        // returns false.
        return this.infoContainer.equals(args);
	}

	private boolean primeActions(java.io.FileInputStream act, java.io.FileInputStream arch ) throws java.io.IOException, java.lang.ClassNotFoundException, java.lang.InstantiationException, java.lang.IllegalAccessException
    {
		// Creates the ActionContainer and gives it the action stream, the archive stream and this
		// object; each stream skips its block's length int by adding 4 to the offset.
		this.actionContainer = loadClass("com.installshield.isjava.runtime.ActionContainer", true).newInstance();

		Object args[] = new Object[3];
        act.skip(Long.parseLong(rmiiiop.actionDataOffset) + 4);
		args[0] = this.decompressStream(act);
		arch.skip(Long.parseLong(rmiiiop.archiveDataOffset) + 4);
		args[1] = this.decompressStream(arch);
        args[2] = this;
        return this.actionContainer.equals(args);
	}

	/**
	 * Runs after the actions' work: checks for install.idb in install.dir, writes the uninstaller,
	 * registers with the control panel if a jinst__.inf was left behind, and updates IDE files
	 * when an IDE path was found. Returns false with no output when the action container's
	 * toString is null.
	 */
	public boolean executeActions()
    {
        if (this.actionContainer.toString() != null) {
            String installdir = System.getProperties().get("install.dir") + File.separator;
        	String noInstdir = "Internal error: Installation directory not found.";
            String notMade = "Uninstall files not created.";
            String noDbFound = "Unable to find installation database.";
            if (_runtimeRes != null) {
                try {
                    noInstdir = _runtimeRes.getString("install.executeActions().internalError");
                } catch (MissingResourceException mre) {}
                try {
                    notMade = _runtimeRes.getString("install.executeActions().fileNotCreatedError");
                } catch (MissingResourceException mre) {}
                try {
                    noDbFound = _runtimeRes.getString("install.executeActions().dbNotFoundError");
                } catch (MissingResourceException mre) {}
            }
            if(installdir == null)
            {
            	err(noInstdir);
            	err(notMade);
            	return false;
            }
          // install.idb must exist in install.dir; without it no uninstaller is written and false
          // is returned.
          if( !(new File(installdir + "install.idb")).exists() ) {
                err( noDbFound );
                err( notMade);
                return false;

            }


            try {
				// Jar installs pack the uninstaller into isu.jar; other installs write
				// uninstall.class directly with the same byte layout.
				if (_isJarInstall) {
					makeUninstallJar( installdir );
				} else {  // not in a jar install: write uninstall.class directly
	                RandomAccessFile uninst = new RandomAccessFile(installdir + "uninstall.class", "rw");
					byte[] uninstallCode = (byte[])this.classCode.get("uninstall");
	                // Drops the last four bytes of the stored uninstall class and puts the payload
	                // length there, followed by the payload itself.
	                uninst.write( uninstallCode , 0 , uninstallCode.length - 4 );
                	// The length is the byte count appended next: decompLen+4 from the
                	// decompressor block (its length int is included), plus installLen plus
                	// infoLen. With 100, 200 and 300 it writes 604, and 604 bytes follow.
                	uninst.writeInt(this.decompLen + 4 + this.installLen + this.infoLen);
					// The decompressor copy starts at decompOffset itself, so its leading length
					// int is copied too; the install and info copies start four bytes in and leave
					// their length ints out.
					this.installMe.seek(this.decompOffset);
    	            copyBytes(this.installMe, uninst, this.decompLen + 4);
        	        this.installMe.seek(this.installOffset + 4 );
            	    copyBytes(this.installMe, uninst, this.installLen);
                	this.installMe.seek(this.infoOffset + 4);
                	copyBytes(this.installMe, uninst, this.infoLen);
                    this.installMe.close();

					this.archiveMe.close();
					this.actionMe.close();
					uninst.close();
					if (_isJarInstall)
					cleanup();
					}


			}catch (java.io.IOException ioe) {
                String problem = "Unable to create uninstaller:\n";
                if (_runtimeRes != null) {
                    try {
                        problem = _runtimeRes.getString("install.executeActions().createUninstallerError");
                    } catch (MissingResourceException mre) {}
                }
            	err(problem + ioe.toString());
            	return false;
            }

			  //windows registry entry added
                    String installdirWin32 = System.getProperty("install.dir");
                    // install.dir is read again here and given a trailing separator, since
                    // jinst__.inf is looked for directly inside it.
                    if(!installdirWin32.endsWith(File.separator))
                        installdirWin32 += File.separator;
                    // jinst__.inf is used only when it exists, and it is deleted once registration
                    // has been attempted.
                    String infFile = installdirWin32 + "jinst__.inf";
                    File inf = new File(infFile);
                    if(inf.exists())
                    {
                        addWinReg(infFile);
                        inf.delete();
                    }
            // _jbuilderPath is set only by isJBuilderInstalled on Windows, so these file updates
            // run only after the IDE was found there.
            if( _jbuilderPath != null) { // if it is JBuilder install
                // update jbuilder properties file
                updateJBuilderPropFile();
                // update jbuilder ini file
                updateJBuilderIniFile();

            }

			return true;
		}
		return false;
	}

    /**
     * Registers the application by running InstallHinfSection on the given inf file through RunDll
     * or RunDll32. Every failure is printed, and any outcome other than exit code 0 ends with the
     * hint to run the Java uninstaller.
     */
    private void addWinReg(String infFile)
    {
        String addEntryMsg = "Unable to add Control Panel entry:\n";
	String lastChance = "Please run ''java uninstall'' to uninstall.";
        String failMsg = "Unable to create an entry for this application in the Control Panel Add/Remove property list. You need administrator privileges in order to perform this operation. ";
        String noFileMsg = "File IsAdmin.exe not found.";
        String unableToRegisterTitle = "Error";
        if (_runtimeRes != null) {
            try {
                addEntryMsg = _runtimeRes.getString("install.addWinReg().addEntryError");
                failMsg = _runtimeRes.getString("install.addWinReg().noAdminPrevileges");
                unableToRegisterTitle = _runtimeRes.getString("install.addWinReg().noAdminPrevilegesTitle");
            } catch (MissingResourceException mre) {}
            try {
                lastChance = _runtimeRes.getString("install.addWinReg().runPromptError");
            } catch (MissingResourceException mre) {}
        }

	// IsAdmin.exe is run from the install directory; its exit code 1 alone counts as administrator
	// rights.
	String installdir = System.getProperties().get("install.dir") + File.separator;
		String isAdminFile = installdir + "IsAdmin.exe";
		int isAdminExitCode = 0;
		isAdmin = false;
		boolean makeRegEntry = false;
        // The admin check runs only on Windows NT; elsewhere isAdminExitCode stays 0 and isAdmin
        // stays false.
        if( System.getProperty("os.name").startsWith("Windows NT") ) {
			makeRegEntry = true;
                try {
					isAdminExitCode = Runtime.getRuntime().exec(isAdminFile).waitFor();
				}
				catch( Exception e ) {
            		            err( noFileMsg + e.getMessage() );
    	        		    }
        }

	isAdmin = isAdminExitCode==1;

        // installedOk turns true only when the rundll process exits with 0, so a skipped run also
        // ends in the lastChance message.
        boolean installedOk = false;
        try {
            String[] args = new String[5];
            args[2] = "Install";
            args[3] = "132";
            args[4] = infFile;

            // Windows 95 uses RunDll with setupx.dll and requires no admin rights; every other
            // system uses RunDll32 with setupapi.dll and does require them.
            if( System.getProperty("os.name").startsWith("Windows 95" ) ) {
                args[0] = "RunDll";
                args[1] = "setupx.dll,InstallHinfSection";
            } else {
		// Setting makeRegEntry here means that on every non-95 system a user without admin rights
		// gets the warning dialog and the registration command is not run.
		makeRegEntry = true;
                args[0] = "RunDll32";
                args[1] = "setupapi.dll,InstallHinfSection";
            }
            // without admin rights the entry cannot be created on NT-based systems
            if( makeRegEntry && !isAdmin ) {
			popUpWarning(failMsg , unableToRegisterTitle);
		    } else {
            Process proc = Runtime.getRuntime().exec(args);
            int procDone = proc.waitFor();
            if( procDone == 0 )
							installedOk = true;
            }
				} catch( Exception e ) {
								    err( addEntryMsg + e.toString() );
				}
				if( !installedOk )
				{
					err( lastChance );
				}
    }

    /**
     * Copies exactly howMany bytes in chunks of at most 1024 through the shared buffer; readFully
     * throws EOFException if the input runs short. For example, 2500 bytes move as 1024, 1024 and
     * 452.
     */
    private static final void copyBytes(DataInput input, DataOutput output, int howMany) throws java.io.IOException {
        while( howMany > 0 ) {
            int chunkSize = ( howMany > cbuf.length ) ? cbuf.length : howMany;
        input.readFully( cbuf , 0 , chunkSize );
        output.write( cbuf , 0 , chunkSize  );
            howMany -= chunkSize;
        }
    }

	/**
	 * Same chunked copy into a plain OutputStream, used when building the uninstaller jar in
	 * memory.
	 */
	private static final void copyBytes(DataInput input, OutputStream output, int howMany) throws java.io.IOException {
        while( howMany > 0 ) {
            int chunkSize = ( howMany > cbuf.length ) ? cbuf.length : howMany;
			input.readFully( cbuf , 0 , chunkSize );
			output.write( cbuf , 0 , chunkSize  );
            howMany -= chunkSize;
        }
	}

	 /**
	  * Flushes after each print so the progress dots appear as each class is extracted.
	  */
	 static void message(String s) { System.out.print(s);
	                         System.out.flush();
                      }

     public void err(String s)
    {
        System.err.println(s);
    }

     /**
      * Prints the stack trace of a freshly thrown exception to show where the failure was caught,
      * then a localized failure line, and exits with status 1.
      */
     static void bail()
    {
        // print the failure to the user and exit
        try {
            throw new RuntimeException();
        } catch(Throwable thro) {
            thro.printStackTrace();
            String failure = "**ERROR failed to install";
            if (_runtimeRes != null) {
                try {
                    failure = _runtimeRes.getString("install.bail().installError");
                } catch (MissingResourceException mre) {}
            }
            System.err.println(failure);
            System.exit(1);
        }
    }

	/**
	 * Rejects Java versions below 1.1 by reading the first char as the major and the third as the
	 * minor; "1.0.2" gives major 1 and minor 0 and exits. A version that does not parse this way
	 * skips the check.
	 */
	public static void main(String[] argv) {
	    String javaVersion = System.getProperty("java.version");
	    if (javaVersion != null && javaVersion.length() > 0) {
			try {
				int maj, min;
				maj = Integer.parseInt(javaVersion.substring(0, 1));
				if (javaVersion.length() >= 3) {
					min = Integer.parseInt(javaVersion.substring(2,3));
					if (maj <= 1 && min < 1) {
						System.err.println("This version of InstallShield Java Edition requires " +
											"JDK version 1.1 or greater. (Currently running JDK " + javaVersion + ")");
						System.exit(1);
					}
            	}
			} catch (NumberFormatException nfe) {}
	    }
		new rmiiiop(argv);
	}

	/**
	 * whereIs a file. It is searched in the class path (directories and jar/zip archives),
	 * then in the current directory, then the "class.location" system property is used.
	 */

    private String whereIs(String f) throws FileNotFoundException
	{
        // Searches each class path entry for the class file named f plus ".class"; a directory hit
        // returns its path at once.
        java.util.Properties props = System.getProperties();
        String clsPath = props.getProperty("java.class.path");
        StringTokenizer st = new StringTokenizer(clsPath, File.pathSeparator);
        String className = f;
        f = f + ".class";
		while (st.hasMoreElements()) {
            String entry = st.nextToken();

            // A trailing separator is trimmed so the path built on a directory hit has exactly one
            // separator.
            if (entry.endsWith(File.separator))
            	entry = entry.substring(0, entry.length() - 1 );
            File d = new File(entry);

            if (d.isDirectory()) {
                if ((new File(d, f)).exists())
                    return entry + File.separator + f;
            } else if (d.isFile()) {
		// Only entries ending in .jar or .zip are searched; other files are skipped.
		if(d.toString().endsWith(".jar") || d.toString().endsWith(".zip")) {
					// search the jar to see if the file is present or not
					boolean result = searchForEntry(d, f);
					if( result )
					{
						// Marks a jar install; executeActions then writes isu.jar and cleanup
						// deletes the extracted copy.
						_isJarInstall = true; // the installer class file was found in a jar
						// Returns the path of setup.cls written beside the jar, or moves on to the
						// next entry when extraction yields nothing.
						String tempToProcess = extractToTemp(d.getAbsoluteFile() , f );
						if(tempToProcess != null)
                            return tempToProcess;
						else continue;
					}
					else continue;

			    }
                else
                    continue;
            }
        }
        // Falls back to the current directory, then to the class.location property, and only then
        // throws.
        File localFile = new File(f);
        if (localFile.exists())
            return f;
        String location;
        if ((location = System.getProperty("class.location", null)) != null)
            return location;
        else
            throw new FileNotFoundException("Unable to find " + className + ".class.");
    }

// utility functions -- public
	public Object getContext() { return context; }
	/**
	 * Arbitrary object stored for the embedded installer classes through getContext and
	 * setContext.
	 */
	private Object context;
	public void setContext(Object o) { this.context = o; }

	public String appName() { return _appName; }
	public String compName() { return _compName; }
	public String compURL() { return _compURL; }
	public String copyright() { return _copyright; }

   public String getjbPath() {
        return _jbuilderPath;
    }


    /**
     * Reads four bytes as a big-endian int, matching DataInput.readInt; bytes 00 00 01 02 give
     * 258.
     */
    private final static int readInt(InputStream myMeta) throws IOException {
        int ch1 = myMeta.read();
        int ch2 = myMeta.read();
        int ch3 = myMeta.read();
        int ch4 = myMeta.read();
        // read returns -1 at end of stream, so OR-ing all four gives a negative value if any of
        // them hit the end.
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();

        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
    }

    /**
     * Loads the runtime bundle once; if it is missing, _runtimeRes stays null and every message
     * falls back to its English default.
     */
    private void localize () {
        if (_runtimeRes != null)
            return;
        try {
            _runtimeRes = this.getResourceBundle();
        } catch (MissingResourceException mre) {
            _runtimeRes = null;
        }
    }

    public Vector getSupportedLocaleNames () {
        return _supportedLocaleNames;
    }

    /**
     * Looks up bundles as classes through this loader, so resource classes embedded in classCode
     * are found.
     */
    public ResourceBundle getResourceBundle () {
        return getResourceBundle(_resourceBaseName);
    }

    public ResourceBundle getResourceBundle (String baseName) {
        return getResourceBundle(baseName, _currentLocale);
    }

    public ResourceBundle getResourceBundle (String baseName, Locale locale) throws MissingResourceException {
        // Tries baseName_locale, then strips one "_" suffix at a time for up to three more tries.
        // With locale en_US it tries base_en_US, then base_en, then base; a name with no
        // underscore left to strip ends in MissingResourceException.
        String targetName = baseName + "_" + locale;
        int lastUnderscoreIndex;
        Class cls = null;

        try  {
            cls = loadClass(targetName, true);
        } catch (ClassNotFoundException cnfe) {}
        if (cls == null) {
            if ((lastUnderscoreIndex = targetName.lastIndexOf("_")) > 0) {
                targetName = targetName.substring(0,lastUnderscoreIndex);
                try {
                    cls = loadClass(targetName, true);
                } catch (ClassNotFoundException cnfe) {}
                if (cls == null) {
                    if ((lastUnderscoreIndex = targetName.lastIndexOf("_")) > 0) {
                        targetName = targetName.substring(0, lastUnderscoreIndex);
                        try {
                            cls = loadClass(targetName, true);
                        } catch (ClassNotFoundException cnfe) {}
                        if (cls == null) {
                            if ((lastUnderscoreIndex = targetName.lastIndexOf("_")) > 0) {
                                targetName = targetName.substring(0, lastUnderscoreIndex);
                                try {
                                    cls = loadClass(targetName, true);
                                } catch (ClassNotFoundException cnfe) {}
                                if (cls == null)
                                    throw new MissingResourceException("Unable to find any resources for: " +
                                        targetName, targetName, targetName);
                            } else {
                                throw new MissingResourceException("Unable to find resource for: " + targetName,
                                    targetName, targetName);
                            }
                        }
                    } else {
                        throw new MissingResourceException("Unable to find resource for: " + targetName,
                            targetName, targetName);
                    }
                }
            } else {
              throw new MissingResourceException("Unable to find resource for: " + targetName,
                    targetName, targetName);
            }
        }
        // The class found must be instantiable and be a ResourceBundle; any other outcome is
        // reported as a missing resource.
        try {
            Object bundle = cls.newInstance();
            if (bundle instanceof ResourceBundle)
                return (ResourceBundle)bundle;
            throw new MissingResourceException("Unable to find resource", targetName, targetName);
        } catch (java.lang.IllegalAccessException eme) {
                throw new MissingResourceException("Unable to find resource", targetName, targetName);
        } catch (java.lang.InstantiationException e) {
                throw new MissingResourceException("Unable to find resource", targetName, targetName);
        }
    }

    /**
     * Returns a clone so callers cannot change the shared locale through the returned object.
     */
    public static Locale getCurrentLocale () {
        return (Locale)_currentLocale.clone();
    }

    /**
     * Picks _currentLocale from the bundle's locale option: DEFAULT_LOCALE_OR_PROMPT,
     * DEFAULT_LOCALE_OR_ALTERNATE, PROMPT, or NONE/empty, which takes the first listed locale.
     * Missing data or an unknown option returns false and execute bails.
     */
    boolean establishLocale () {
        if (_supportedLocales == null || _i18nOptionChosen == null || _i18nOptionData == null ||
           "".equals(_supportedLocales)) {
            System.err.println("\nERROR:  Invalid installation locale configuration data.");
            return false;
        }
        _supportedLocaleNames = parseStringData(_supportedLocales, "|");
        if ("DEFAULT_LOCALE_OR_PROMPT".equalsIgnoreCase(_i18nOptionChosen)) {
            if (this.isSupportedLocale(_currentLocale.toString())) {
                return true;
            } else {
                // then prompt for locations...
                return promptForLocale();
            }
        } else if ("DEFAULT_LOCALE_OR_ALTERNATE".equalsIgnoreCase(_i18nOptionChosen)) {
            // The alternate locale in _i18nOptionData is used without checking it against the
            // supported list.
            if (this.isSupportedLocale(_currentLocale.toString())) {
                return true;
            } else {
                Locale l = stringToLocale(_i18nOptionData);
                if (l != null) {
                    _currentLocale = l;
                    return true;
                } else {
                    System.err.println("ERROR:  Unable to use alternate locale for installation.");
                    return false;
                }
            }
        } else if ("PROMPT".equalsIgnoreCase(_i18nOptionChosen)) {
            return promptForLocale();
        } else if ("NONE".equalsIgnoreCase(_i18nOptionChosen) || "".equals(_i18nOptionChosen)) {
            // then just set the locale to the first one...
            if(_supportedLocaleNames.size() <= 0)
               return false;
            // NONE uses the first supported locale; an empty list returns false before this
            // element is read.
            String l = (String)_supportedLocaleNames.elementAt(0);
    	    if (l != null) {
    	        Locale tmp;
    	        if ((tmp = stringToLocale(l)) != null) {
                    _currentLocale = tmp;
                    return true;
                } else {
                    return false;
                }
    	    } else {
    	        return false;
            }
        } else {
            System.err.println("ERROR:  Installation configured with invalid locale option: " + _i18nOptionChosen + ".");
            return false;
    	}
    }

    /**
     * Splits on the separator and drops empty tokens, so "en_US||de" gives two entries.
     */
    private static Vector parseStringData (String stringData, String tokenSeparator) {
        StringTokenizer entryTokens = new StringTokenizer(stringData, tokenSeparator, false);
        Vector tmpStringData = new Vector(entryTokens.countTokens(),1);
        while (entryTokens.hasMoreTokens()) {
            tmpStringData.addElement(entryTokens.nextToken());
        }
        return tmpStringData;
    }

    public boolean isSupportedLocale (String locale) {
        return isSupportedLocale(locale, _supportedLocaleNames);
    }

    /**
     * Matches on language only: the text before the first "_" must prefix some listed name.
     * "fr_CA" matches "fr_FR" through "fr"; a two-char or shorter locale is used whole, and a
     * longer one without "_" is never supported.
     */
    public boolean isSupportedLocale (String locale, Vector supportedLocales) {
        boolean ret = false;

        if (locale == null || supportedLocales == null || "".equals(locale))
            return false;
        String l;
        if ((locale.length() > 2)) {
            int underscore = locale.indexOf("_");
            if (underscore < 0)
                return false;
            l = locale.substring(0,underscore);
        } else {
            l = locale;
        }

        Enumeration e = supportedLocales.elements();
        while (e.hasMoreElements()) {
            Object locEl = e.nextElement();
            ret = (locEl instanceof String && ((String)locEl).startsWith(l));
            if (ret)
                return true;
        }
        return ret;
    }

    /**
     * Splits on "_" into language, country and variant; "de_DE_EURO" gives all three, and missing
     * parts become empty strings.
     */
    public static Locale stringToLocale (String sLocale) {
        String country = "";
        String variant = "";
        Vector parts = parseStringData(sLocale,"_");
        int partCount = parts.size();
        if (partCount > 2)
            variant = (String)parts.elementAt(2);
        if (partCount > 1)
            country = (String)parts.elementAt(1);
        return new Locale((String)parts.elementAt(0),country,variant);
    }

    /**
     * With install.dir set (an -o console install) no dialog is shown: a supported default locale
     * is kept, otherwise en_US if supported, else the first listed locale.
     */
    private boolean promptForLocale () {
        boolean isSupported = false;
        String promptUser = "";
        if (this.isSupportedLocale(_currentLocale.toString()))
            isSupported = true;
        if (System.getProperty("install.dir", null) != null) {
            // non-interactive console install: no prompt
            if (isSupported) {
                return true;
            } else {
                String en =  Locale.ENGLISH.getLanguage() + "_" + Locale.US.getCountry();
                if (!isSupportedLocale(en)) {
                    _currentLocale =
                        stringToLocale((String)this._supportedLocaleNames.elementAt(0));
                } else {
                    _currentLocale = stringToLocale(en);
                }
                return true;
            }
        } else {
            // The prompt text is localized only when the default locale is supported; otherwise
            // the dialog shows an empty prompt.
            if (isSupported) {
                try {
                    ResourceBundle res = this.getResourceBundle();
                    promptUser = res.getString("install.promptForLocale().prompt");
                } catch (MissingResourceException mre) {}
            }
            initLocalePromptDialog(promptUser);
    	    // The dialog is modal, so show blocks until actionPerformed or windowClosing disposes
    	    // it.
    	    _promptDialog.show();
        }
    	// Closing the dialog without OK leaves _localeChosen empty, which ends the install through
    	// bail.
    	if ("".equals(_localeChosen) || _localeChosen == null)
            bail();
		Locale l;
		if ((l = stringToLocale(_localeChosen)) != null) {
        	_currentLocale = l;
			return true;
		} else {
			return false;
		}
    }

    /**
     * Builds the locale dialog from the given list without showing it, so callers can preview it;
     * it also sets _supportedLocaleNames for actionPerformed.
     */
    public Dialog previewLocalePromptDialog (Vector v) {
        _supportedLocaleNames = v;
        String promptUser = "";
        localize();
        if (_runtimeRes != null) {
            try {
            promptUser = _runtimeRes.getString("install.promptForLocale().prompt");
            } catch (MissingResourceException mre) {}
        }
        initLocalePromptDialog(promptUser);
        return _promptDialog;
    }

    public Dialog previewLocalePromptDialog (String appName, Vector v) {
        this._appName = appName;
        return previewLocalePromptDialog(v);
    }

    /**
     * Builds the modal locale dialog: the prompt on top, a choice of locale display names in the
     * centre, and OK centred in the bottom row between two empty labels.
     */
    private void initLocalePromptDialog (String prompt) {
        Frame parent = new Frame();
		_promptDialog = new Dialog(parent,_appName,true);

		// Registering this object lets windowClosing dispose the dialog, which releases the
		// blocking show call.
		_promptDialog.addWindowListener(this);

        BorderLayout bl = new BorderLayout(10,10);
        _promptDialog.setLayout(bl);

        Component tmpDisplay;

        try {
            // Prefers the embedded TextDisplay component built with (String, Font); any failure to
            // load or construct it falls back to a plain Label.
            Class displayClass = loadClass("com.installshield.isjava.runtime.TextDisplay", true);
            if (displayClass != null) {
                try {
                    Constructor displayConstructor =
                    displayClass.getConstructor(new Class[] {String.class, Font.class});

                    Font displayFont = new Font("Dialog", Font.PLAIN,12);
                    Object[] objArgs = new Object[2];
                    objArgs[0] = prompt;
                    objArgs[1] = displayFont;
                    try {
                        tmpDisplay = (Component)displayConstructor.newInstance(objArgs);
                    } catch (java.lang.InstantiationException ie) {
                        throw new ClassNotFoundException();
                    } catch (java.lang.IllegalAccessException iae) {
                        throw new ClassNotFoundException();
                    } catch (java.lang.reflect.InvocationTargetException i) {
                        throw new ClassNotFoundException();
                    }
                } catch (NoSuchMethodException nsme) {
                    throw new ClassNotFoundException(); // treat all similarly.
                }
            } else {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException cnfe) {
            tmpDisplay = new Label(prompt);
        }
        _promptDialog.add(tmpDisplay, BorderLayout.NORTH);

        _supportedLocalesChoice = new Choice();
        Enumeration e = _supportedLocaleNames.elements();
        while (e.hasMoreElements()) {
            String tmpEl = (String)e.nextElement();
            // Items are display names, but the Choice index matches _supportedLocaleNames, which
            // is how actionPerformed maps the selection back to a locale string.
            String l = rmiiiop.stringToLocale(tmpEl).getDisplayName();
            _supportedLocalesChoice.addItem(l);
        }
        _promptDialog.add(_supportedLocalesChoice, BorderLayout.CENTER);

        Container okStandIn = new Panel(new GridLayout(1,3,10,10));
        Label standIn0 = new Label("");
        _okButton = new Button("OK");
        Label standIn1 = new Label("");
        okStandIn.add(standIn0);
        okStandIn.add(_okButton);
        okStandIn.add(standIn1);
        _promptDialog.add(okStandIn, BorderLayout.SOUTH);


        _okButton.addActionListener(this);


        _promptDialog.pack();
        Dimension dialogSize = _promptDialog.getPreferredSize();
        // Width is at least 250 pixels, or the packed width if that is larger; height stays at the
        // packed height.
        int width = 250;
        if (dialogSize.width > width)
            width = dialogSize.width;
        _promptDialog.setSize(width, dialogSize.height);
        _promptDialog.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension pdialogSize = _promptDialog.getSize();
        // For a 1024x768 screen and a 300x150 dialog, x is (1024-300)/2 = 362 and y is 384-150 =
        // 234.
        int x = (screenSize.width - pdialogSize.width)/2;
        int y = (screenSize.height/2 - pdialogSize.height);
        _promptDialog.setLocation(x,y); // centered horizontally, just above the middle of the screen

    }

    public void actionPerformed (ActionEvent ae) {
        if (ae.getSource().equals(_okButton)) {
            int selectedIndex = _supportedLocalesChoice.getSelectedIndex();
            // Stores the raw locale string at the selected index for promptForLocale, then
            // disposes the dialog to end the modal show.
            _localeChosen = (String)_supportedLocaleNames.elementAt(selectedIndex);
            _promptDialog.dispose();
        }
    }

    public void windowActivated (WindowEvent we) {}

    public void windowClosed (WindowEvent we) {}

    /**
     * Closing the window only disposes it; _localeChosen stays empty, and promptForLocale treats
     * that as a failure.
     */
    public void windowClosing (WindowEvent we) {
        if (_promptDialog.equals(we.getSource())) {
            _promptDialog.dispose();
        }
    }

    public void windowDeactivated (WindowEvent we) {}

    public void windowDeiconified (WindowEvent we) {}

    public void windowIconified (WindowEvent we) {}

    public void windowOpened (WindowEvent we) {}

      /**
       * Gets the SourceDirectoryInfo from the action container and passes it to the info container
       * by reflection; any reflection failure is printed and ignored.
       */
      private void setupSourceDirectoryInfo() {
        try {
            Class infoCnrClass = loadClass("com.installshield.isjava.runtime.InfoContainer", true);
            Class actCnrClass = loadClass("com.installshield.isjava.runtime.ActionContainer", true);
            Class sInfoClass = loadClass("com.installshield.isjava.runtime.SourceDirectoryInfo", true);
            Method setInfoSrcInfoMeth = infoCnrClass.getDeclaredMethod("setSourceDirectoryInfo", new Class[] {sInfoClass});
            Method getActionSrcInfoMeth = actCnrClass.getDeclaredMethod("getSourceDirectoryInfo", new Class[0]);
            // The source info is fetched before the null check, so the action container must
            // already exist even if the info container does not.
            Object srcInfo = getActionSrcInfoMeth.invoke(actionContainer, new Object[0]);
            if (this.infoContainer == null) {
                return;
            }
            setInfoSrcInfoMeth.invoke(infoContainer, new Object[] {srcInfo});

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Collects every FileCopyFilter among the actions and the info panels, gives each the extract
     * action's source directory info, and registers each with that action. Errors, including a
     * missing ExtractAction, are printed and the install goes on.
     */
    private void setupFileCopyFilters() {
        try {
            Class infoClass = loadClass("com.installshield.isjava.runtime.InfoContainer", true);
            Class actionCnrClass = loadClass("com.installshield.isjava.runtime.ActionContainer", true);
            Class extractActionClass = loadClass("com.installshield.isjava.actions.ExtractAction", true);
            Class fileCopyFilterClass = loadClass("com.installshield.isjava.runtime.FileCopyFilter", true);
            Class sourceInfoClass = loadClass("com.installshield.isjava.runtime.SourceDirectoryInfo", true);

            Method setSrcDirInfo = fileCopyFilterClass.getDeclaredMethod("initSourceDirectoryInfo", new Class[] {sourceInfoClass});
            Method getInfoPanelsMeth = infoClass.getDeclaredMethod("getInfoPanels", new Class[0]);
            Method getActionsMeth = actionCnrClass.getDeclaredMethod("getActions", new Class[0]);
            Method addFileCopyFilterMeth = extractActionClass.getDeclaredMethod("addFileCopyFilter", new Class[] {fileCopyFilterClass});
            Method getActionSrcInfoMeth = extractActionClass.getDeclaredMethod("getSourceDirectoryInfo", new Class[0]);
            Object actToAddTo = null;
            Object mySrcInfo = null;
            Vector filters = new Vector();
            boolean foundExtractAction = false;
            Enumeration actions = (Enumeration)getActionsMeth.invoke(actionContainer, new Object[0]);
            while (actions.hasMoreElements()) {
                Object tmp = actions.nextElement();
                if (fileCopyFilterClass.isInstance(tmp)) {
                    filters.addElement(tmp);
                }
                // If several ExtractActions exist, the last one listed receives every filter.
                if (extractActionClass.isInstance(tmp)) {
                    actToAddTo = tmp;

                    mySrcInfo = getActionSrcInfoMeth.invoke(actToAddTo, new Object[0]);
                    foundExtractAction = true;
                }
            }
            if (!foundExtractAction) {
                throw new RuntimeException("ExtractAction could not be found in install.setupFileCopyFilters");
            }
            // Info panels are searched only when an info container exists; filters from actions
            // are added first.
            if (this.infoContainer != null) {
                Enumeration comps = (Enumeration)getInfoPanelsMeth.invoke(this.infoContainer, new Object[0]);
                while (comps.hasMoreElements()) {
                    Object tmp = comps.nextElement();
                    if (fileCopyFilterClass.isInstance(tmp)) {
                        filters.addElement(tmp);
                    }
                }
            }

            Enumeration filterEnum = filters.elements();
            while (filterEnum.hasMoreElements()) {
                Object tmp = filterEnum.nextElement();
                if (mySrcInfo != null) {
                    setSrcDirInfo.invoke(tmp, new Object[] {mySrcInfo});
                }
                if (actToAddTo != null) {
                    addFileCopyFilterMeth.invoke(actToAddTo, new Object[] {tmp});
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

/**
 * Reports whether the archive has an entry named exactly className; open or read errors are
 * printed and count as not found.
 */
private boolean searchForEntry(File jarArchive, String className){
	  ZipFile jar = null;
	  boolean present = false;
	  if(jarArchive.exists() || jarArchive.isFile() ) {
	       try {
	           jar = new ZipFile(jarArchive);
	       Enumeration entries = jar.entries();
		       ZipEntry entry = null;
		       while(entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				// Names must match exactly, so only a class at the archive root with the full
				// ".class" name is found.
				if(entry.getName().equals(className)) {
				    present = true;
				    break;
				}
		       }
		       jar.close(); //  close the zip file
	       }
	   catch(IOException ioe) {
	       err("Error opening the jar file "+ jarArchive.toString() + ioe.toString());
		   ioe.printStackTrace();
		}
	 }

  return present;
	}
/**
 * Copies the named entry into setup.cls in the archive's directory and returns that path via
 * _jarredOut, which stays null when the entry is absent or its size is unknown.
 */
private String extractToTemp(File jarFileIn, String toExtract) {

  ZipInputStream zipFile= null;
  try{
	ZipEntry jarEntry = null;
	FileOutputStream extractFile=null;
	java.io.BufferedInputStream   bufInStream = new BufferedInputStream(new FileInputStream(jarFileIn));
	zipFile  = new ZipInputStream(bufInStream);
	while ((jarEntry = zipFile.getNextEntry() )!=null) {
	    if(jarEntry.getName().equals( toExtract )) {
			try {
				  extractFile = new FileOutputStream(jarFileIn.getParent()+File.separator+"setup.cls");
				  // Entry size comes from the zip header; -1 means unknown, and then nothing is
				  // copied.
				  int iNumberRead = (int) jarEntry.getSize();
				  if ((iNumberRead != -1)){
					byte [] byteBuffer = new byte [iNumberRead];
					int iOffset = 0;
					while ( (iNumberRead - iOffset) > 0){
			 			// read may return fewer bytes than asked, so the loop writes each piece
			 			// and advances iOffset until the full size is copied.
			 			int iNoOfBytes = zipFile.read(byteBuffer,iOffset,iNumberRead - iOffset);
						if (iNoOfBytes == -1 ) {
							err("Error reading Zip File Byte Stream.."); throw new IOException();
						}
						extractFile.write (byteBuffer,iOffset,iNoOfBytes);
						iOffset += iNoOfBytes;
					}
			// _jarredOut is set only after a full copy, and continue goes on scanning the
			// remaining entries.
			_jarredOut = jarFileIn.getParent() + File.separator+ "setup.cls";
			continue;
				   }
				else
				{
				err("Unknown jarEntry file size...");
				err("Closing  Extract File Output Stream");
				extractFile.close();
				break;
				}
    	    }
	 catch(FileNotFoundException fne) {
			err("Error opening/writing File Output Stream");
	        err("Error Extracting  " + jarEntry.getName() + " from " + jarFileIn.toString());
			fne.printStackTrace();
	       }
	 catch(IOException ioe) {
		    err("Error opening/writing File Output Stream");
	        err("Error Extracting  " + jarEntry.getName() + " from " + jarFileIn.toString());
		    ioe.printStackTrace();
	       }
	  finally{
	     if (extractFile != null) extractFile.close();
     }
		}
        }  // while ends
    } // first try ends
	catch(FileNotFoundException fne) {
    	    err("Jar file not found " + fne.toString());
			fne.printStackTrace();
	}
	catch(IOException ie) {
	    err("Error opening Zip Input Stream for reading "+ ie.toString());
		ie.printStackTrace();
	}
	catch(Throwable t) {}
	finally{
     	 // Closes the zip stream whatever happened above; errors while closing are printed, not
     	 // thrown.
     	 try {
				   zipFile.closeEntry();
				   zipFile.close();
	     }
   	     catch(Exception e) {
		    err("Error closing Zip file input stream entry OR \n Zip file input stream ");
		    e.printStackTrace();
	     }
	}
return _jarredOut;
	} // extractToTemp ends here

	/**
	 * Deletes the extracted setup.cls, and only for jar installs.
	 */
	private void cleanup(){
		if(_isJarInstall) {
		  if(_jarredOut != null){
			File setupFile = new File(_jarredOut);
			if(setupFile.exists()){
				setupFile.delete();
			}

		}
      }
	}

    public int getPromptMode() {
        return _whichMode;
    }

    /**
     * Shows a one-button warning through the embedded QueryDialog, with the button label localized
     * when possible.
     */
    private void popUpWarning (String failureMessage, String title) {
        String ok = "OK";
        if (_runtimeRes != null) {
            try {
                ok = _runtimeRes.getString("InfoContainer.showErrorMessage().OKButtonLabel");
            } catch (MissingResourceException mre) {}
        }
        invokeQueryDialog(title,failureMessage, new String[] {ok}, "run");
    }

	/**
	 * Loads QueryDialog, finds its seven-argument constructor, creates an instance and calls the
	 * named no-argument method; each helper prints its error and returns null on failure.
	 */
	private Object invokeQueryDialog (String title, String failureMsg, String[] options, String method) {
        Class qdClass = getQdClass();
        Constructor qdConstructor = getQdConstructor(qdClass);
        Object qdInst = getQdInstance(qdConstructor, title, failureMsg, options);
        return qdInvokeMethod(qdClass, qdInst, method);
	}

    private Class getQdClass () {
		Class qdClass = null;
		try {
            qdClass = this.loadClass("com.installshield.isjava.runtime.QueryDialog");
        } catch (ClassNotFoundException cnfe) {cnfe.printStackTrace();}
        return qdClass;
    }

    private Constructor getQdConstructor (Class qdClass) {
		Constructor cons = null;
		try {
            cons = qdClass.getConstructor(new Class[] {
                Frame.class,
                String.class,
                String.class,
                String[].class,
                int.class,
                int.class,
                boolean.class});
        } catch (NoSuchMethodException nsme) {nsme.printStackTrace();}
		return cons;
    }

    /**
     * Creates the dialog on a new Frame with width and height 120 and visible true, boxed to match
     * the int and boolean constructor parameters.
     */
    private Object getQdInstance(Constructor cstruct, String title, String failureMsg, String[] options) {
        Object qdInst = null;
        try {
            Frame f = new Frame();
            Integer width = new Integer(120);
            Integer height = new Integer(120);
            Boolean visible = new Boolean(true);
            qdInst = cstruct.newInstance(new Object[] {f,
                                                        title,
                                                        failureMsg,
                                                        options,
                                                        width,
                                                        height,
                                                        visible});
        } catch (java.lang.InstantiationException ie) {
            ie.printStackTrace();
        } catch (java.lang.IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException i) {
            i.printStackTrace();
        }
        return qdInst;
    }

    /**
     * Invokes a public or private no-argument method declared on the dialog class and returns its
     * result, or null after printing any failure.
     */
    private Object qdInvokeMethod (Class qd,Object qdInst, String methodName) {
        Object o = null;
        try {
            Method m = qd.getDeclaredMethod(methodName, new Class[0]);
            o = m.invoke(qdInst, new Object[0]);
        } catch (java.lang.IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (java.lang.reflect.InvocationTargetException i) {
            i.printStackTrace();
        } catch (java.lang.IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
        return o;
    }

	/**
	 * Writes isu.jar with one stored, uncompressed entry uninstall.class, holding the same bytes
	 * executeActions writes for non-jar installs.
	 */
	private void makeUninstallJar(String installdir) throws IOException {

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream( installdir + "isu.jar") );
		// A STORED entry needs its size and CRC set before putNextEntry, which is why the whole
		// class is built in memory first.
		out.setMethod(ZipOutputStream.STORED);
		out.setComment("compressed unistall java class bytes");
		byte[] uninstallCode = (byte[])this.classCode.get("uninstall");
		baos.write( uninstallCode , 0 , uninstallCode.length - 4);
		ByteArrayOutputStream lengthStream  = new ByteArrayOutputStream();
		DataOutputStream lengthOut = new DataOutputStream(lengthStream);

        // Same length rule as in executeActions: decompLen+4+installLen+infoLen, matching the
        // bytes copied below.
        lengthOut.writeInt(this.decompLen + 4 + this.installLen + this.infoLen);
		byte[] lengthBytes = lengthStream.toByteArray();
		baos.write( lengthBytes , 0 , lengthBytes.length);
		lengthStream.close();
		lengthOut.close();
		this.installMe.seek(this.decompOffset);
   	    copyBytes(this.installMe,baos, this.decompLen + 4);
     	this.installMe.seek(this.installOffset + 4 );                        
       	copyBytes(this.installMe, baos, this.installLen);	this.installMe.seek(this.infoOffset + 4);
       	copyBytes(this.installMe, baos, this.infoLen);
        this.installMe.close();
		this.archiveMe.close();
		this.actionMe.close();


		// Get the byte array from the
		// ByteArrayOutputStream.
		byte classFileBytes[] = baos.toByteArray();

		// Create an entry for the zip file
		ZipEntry zipEntry = new ZipEntry("uninstall.class");

		// Set the size of the entry
		zipEntry.setSize(classFileBytes.length);

		// Set the method for the entry
		zipEntry.setMethod(ZipEntry.STORED);

		// Set up a checksum object for the entry
		CRC32 checksumCalculator = new CRC32();
		// The CRC covers the whole in-memory class, and it must equal what is written or closing
		// the entry fails.
		checksumCalculator.update(classFileBytes, 0, classFileBytes.length);
		zipEntry.setCrc(checksumCalculator.getValue());

		// Write the entry to the zip file
		out.putNextEntry(zipEntry);
		out.write(classFileBytes, 0, classFileBytes.length);
		out.closeEntry();
		baos.close();
		out.close();
		if(_isJarInstall)
		cleanup();
	}

		 /**
		  * The block at jconOffset holds two ints that are skipped, then a UTF file name, an int
		  * length and the executable bytes. These are written as <name>.exe in the first readable
		  * drive root. A failure to write them is passed on, and the helper is not run.
		  */
		 private void extractJconUtility () throws IOException {
		    try {
                       // The two ints skipped here precede the helper's name, length and bytes.
                       long start = Long.parseLong(jconOffset );
                       this.installMe.seek(start);
		       // skip the two length fields
		       this.installMe.readInt();
		       this.installMe.readInt();
                       String fname = this.installMe.readUTF();
		       byte[] helperCode = new byte[this.installMe.readInt()];
		       this.installMe.readFully(helperCode);
		       // getDriveRoot returns something like "C:", so the helper lands at "C:\\" plus the
		       // file name plus ".exe".
		       String wd = getDriveRoot() + File.separator;
		       jconFile = new File( wd , fname +".exe" );
		       FileOutputStream jconBin = new FileOutputStream(jconFile);
		       File curDir = new File(wd);
		       // If the root directory is missing and cannot be made, the output file is still
		       // closed but stays empty.
		       if(curDir.exists() && curDir.isDirectory()) {
			   jconBin.write(helperCode);
		       }
		       else if(curDir.mkdir()) {
                	                      jconBin.write(helperCode);
                	        }
            	        else {
      	 		     System.out.println("File I/O Error");
           	        }
			jconBin.close();
		     }
                    catch( IOException ie) {
                        debug("File I/O Error");
                        ie.printStackTrace();
                        throw ie;
                    }
             }


            // first readable drive root (Windows)
             private String getDriveRoot() {
		// Probes drive letters C through Z and returns the first whose root is readable; if none
		// is, "Z:" is returned.
		String value = null;

		 for(char c = 'C'; c<='Z';c++) {
		 	value = c + ":";
			File driveRoot = new File( value + File.separator);
			try{
			    if(driveRoot.canRead()) return value;
			}
			catch( SecurityException e) {}  // if there is a security exception then proceed

	    }//for ends
	return value;
             }

	private boolean isJBuilderRunning() {
		String[] command = new String[2];

		// Runs the helper with the process name; output starting with "Running" means that process
		// is active.
		command[0] = jconFile.getAbsolutePath();
		command[1] = "jbuilder.exe";
	        String resultStr = runJconUtility(command);

        if(resultStr.startsWith("Running"))
			return true;
		else
			return false;
       }


       private String whereIsJBuilderBin() {
           	String quote = "\""; // added to handle if the path contains white spaces
            String[] command = new String[2];

            command[0] = jconFile.getAbsolutePath();
            // Asks the helper for a registry value; the key is quoted because it contains spaces.
            command[1] = new StringBuffer(quote).append("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe\\Path").append(quote).toString();
		    return runJconUtility(command);     
          
        }


       /**
        * Runs the helper and returns everything it prints to standard output; a non-zero exit, an
        * IOException or an interruption shows a warning and exits with status 1.
        */
       private String runJconUtility(String[] command) {
         StringBuffer resultStr = new StringBuffer();

        String userDir = System.getProperty("user.dir", null);
        if (!userDir.endsWith(File.separator)) {
            userDir += File.separator;
        }
	   try {
         Process proc = Runtime.getRuntime().exec(command);
         InputStream input = proc.getInputStream();
         int cc = 0;
         // Reads standard output until end of stream before waitFor, so the child cannot block on
         // a full pipe.
         while ((cc=input.read())!=-1)
             resultStr.append((char)cc);
         input.close();
               int r = proc.waitFor();              
               if ( r!= 0 ) {
                   debug("Error running windows process... non-zero exit code = "+r);

                   popUpWarning("Error while a running Windows process", "Error");
                   System.exit(1);
               }
           } catch( IOException e) {
           System.err.println("I/O Error while a running Windows process");
               e.printStackTrace();
               popUpWarning("Error while a running Windows process. Installation can't proceed.", "Error");
               System.exit(1);
        } catch ( InterruptedException i ) {
            debug("process interrupted");
            popUpWarning("Error while a running Windows process. Installation can't proceed.", "Error");
            System.exit(1);
        }
    return resultStr.toString();
    }       


	/**
	 * The helper signals a missing key with a fixed text prefix; anything else is taken as the IDE
	 * path and stored in _jbuilderPath.
	 */
	private boolean isJBuilderInstalled() {
		String binDir = whereIsJBuilderBin();

		if(binDir.startsWith("ISJE - Registry key was not found."))
			_jbuilderPath = null;
		else
			_jbuilderPath = binDir;

        if( _jbuilderPath != null)
		  return true;
		else
		  return false;
            }






	private void invokeMSDoschangeModeDialog(String resultStr) {
		String msDosMsg = "ISJE installer has found JBuilder has found your MS-DOS command shell" +
		"prevent MS-DOS based programs from detecting Windows. Please change the mode and start installation again." +
		"Refer to ISJE release notes to change the MS-DOS command shell mode";
		String title = "Error";
        
        if (_runtimeRes != null) {
            try {
	        msDosMsg = "ISJE installer has found JBuilder has found your MS-DOS command shell" +
		    "prevent MS-DOS based programs from detecting Windows. Please change the mode and start installation again." +
		    "Refer to ISJE release notes to change the MS-DOS command shell mode";
                
                title = _runtimeRes.getString("install.addWinReg().noAdminPrevilegesTitle");
           
            }
            catch (MissingResourceException mre) { }
        }		
		// Shows resultStr itself as the message and then exits with status 1.
		popUpWarning(resultStr , title);
 		System.exit(1);
	}

   /**
    * Shows the dialog with the given buttons, then returns the clicked index from getClickIndex.
    */
   private Object getjbinstallResponse(String title, String[] retVal, String resultStr) {
	Object queryDialogInstance = null;
	Class  qdCls = getQdClass();
    Constructor qdCnr = getQdConstructor(qdCls);
    queryDialogInstance = getQdInstance(qdCnr,title,resultStr,retVal);
    qdInvokeMethod(qdCls, queryDialogInstance, "run");
	return qdInvokeMethod(qdCls, queryDialogInstance, "getClickIndex");
	}


	 /*  Appends the InstallShield related entries to the jbuilder.properties file:

	 jbuilder.addin.<next number>=com.borland.jbuilder.addin.ISjavaAddin
	 installshield.install.root=<install dir>\\classes
	*/

	   private void updateJBuilderPropFile() {
		// Collects the numbers N of every jbuilder.addin.N property so the new add-in can take the
		// next free number.
		Vector addinNo = new Vector();
	    Properties jbuilderProperties = new Properties();
		// The last char of the registry value is dropped and the parent is taken; the properties
		// file is expected in its lib folder.
		String propFileLoc = new File(_jbuilderPath.substring(0, _jbuilderPath.length()-1)).getParent(); // drop the trailing character of the registry value
		String name = propFileLoc + File.separator + "lib";
		File propFile = new File(name, "jbuilder.properties");

        	if(propFile.isFile() && propFile.exists()) {
				try{
FileInputStream fis = new FileInputStream(propFile);
				    jbuilderProperties.load(fis); // load the file
				    fis.close();
				    }
				catch(IOException ie) {
				    System.err.println("IO Error reading jbuilder properties file");
				    ie.printStackTrace();
				    }
  			Enumeration propertyNameEnum = jbuilderProperties.propertyNames();
				while(propertyNameEnum.hasMoreElements()){
    				String property = (String) propertyNameEnum.nextElement();
					// Only the third dot-separated part is parsed; a non-numeric part is reported
					// and skipped.
					if (property.startsWith("jbuilder.addin." )) {
              	StringTokenizer bits = new StringTokenizer(property,".");
				try{
							bits.nextToken();   	// 1. skip jbuilder
							bits.nextToken();   	// 2. skip addin
							try{
				addinNo.addElement(new Integer(Integer.parseInt(bits.nextToken())));
				        }
				        catch(NumberFormatException nfe){
						  System.err.println("error parsing addin numbers");
				    }

				}
             	catch(NoSuchElementException ne) {
				  System.err.println("Error locating jbuilder.addin properties");
                    }
              }
  }
    // With add-ins 1 and 3 this returns 3, so updatefile writes jbuilder.addin.4; with none it
    // returns -1 and the new add-in is 0.
    int num = sortAndFindMax( addinNo );

   // check for write permissions and write
	    updatefile( propFile, num );

  } // if ends
	else {  // propFile is not available
		debug ( "properties file " + propFile.getAbsolutePath() + " missing");
		return;
    }
} // end of method

	   /**
	    * Appends two lines at the end of the file: the new add-in entry numbered num+1, and
	    * installshield.install.root pointing at install.dir's classes folder.
	    */
	   private void updatefile( File f, int num ) { // where f is the jbuilders properties file
	     if( f.canWrite() ) {
           try {
	  	RandomAccessFile raf =  new RandomAccessFile( f, "rw");
	  	// Moves to the end so the new lines are appended and existing properties are kept.
	  	raf.skipBytes((int)raf.length());
	  	StringBuffer sb = new StringBuffer("jbuilder.addin.");
	  	sb.append(Integer.toString(++num)).append("=com.borland.jbuilder.addin.ISjavaAddin").append(System.getProperty("line.separator"));
		raf.write((sb.toString()).getBytes());
		// add the installshield root
		StringBuffer installObj = new StringBuffer();
	  	String str = System.getProperty("install.dir");
	  	// Doubles each separator because properties files treat backslash as an escape;
	  	// install.dir C:\App is written as C:\\App\\classes.
	  	for( int i=0; i< str.length() ; i++) {
	   	if( str.charAt(i) == File.separatorChar ) {
		  installObj.append(File.separatorChar); //to make one '\' into two \\
		  installObj.append(File.separatorChar);
	   	}
	  	else
		  installObj.append(str.charAt(i));
  		}
	  	installObj.append(File.separator).append(File.separator).append("classes");

	  	raf.write((new StringBuffer("installshield.install.root=").append(installObj.toString()).append(System.getProperty("line.separator")).toString()).getBytes());
	    raf.close();

	    } // try ends
	    catch(IOException ie ){
	 	debug("IO Error updating properties files");
	 	ie.printStackTrace();
	  	}
				} // if ends
		else {
	  		   debug("Error updating properties file "+ f.getAbsolutePath()+" -write protected");
              }

} // method ends

    private void printAddinCounts(Vector addinNo) {
     for( int i=0; i< addinNo.size() ;i++)
     {
	     System.out.println(((Integer)addinNo.elementAt(i)).intValue());
	 }
} // method ends
   /**
    * Bubble-sorts the numbers in place in ascending order and returns the last one, the largest;
    * an empty list gets -1 so the next number is 0.
    */
   private int sortAndFindMax(Vector addinNo) {
     boolean swapped = false;
     if(addinNo.size() > 0) {
        do {
	     swapped = false;
	     for(int i=0;i<(addinNo.size()-1);i++) {
		  if( ((Integer)addinNo.elementAt(i)).intValue() > ((Integer)addinNo.elementAt(i+1)).intValue())
		 {
		   swapped = true;
		   Integer temp = (Integer) addinNo.elementAt(i);
		   Integer temp1 = (Integer) addinNo.elementAt(i+1);
		   addinNo.setElementAt(temp1, i);
		   addinNo.setElementAt(temp, i+1);
		 }
	      }
	  } while(swapped);
        }
	else {
		 // no add-ins yet: the new one gets number 0
		 addinNo.addElement(new Integer(-1));
	    }
	     return (Integer)addinNo.lastElement();
	}

       /* Appends the installed classes folder to the Djava.class.path line of jbuilder.ini
                */
      private void updateJBuilderIniFile(){
	      // The same parent folder as in updateJBuilderPropFile is used, but the ini file is
	      // looked for in bin.
	      String propFileLoc = new File(_jbuilderPath.substring(0, _jbuilderPath.length()-1)).getParent(); // drop the trailing character of the registry value
	      String binName = propFileLoc + File.separator + "bin";
	      File iniFile = new File(binName, "jbuilder.ini");
	      if(iniFile.isFile() && iniFile.exists() && iniFile.canWrite()) {
                  try {
		      RandomAccessFile raf =  new RandomAccessFile(iniFile, "rw");
		      // The pointer is 0 on a new RandomAccessFile, so after the full read, seek returns
		      // to the start and the rewritten text overwrites the file from the top.
		      long ptr = raf.getFilePointer();
		      byte[] buffer = new byte[(int) raf.length()];
  		      raf.readFully(buffer);
		      raf.seek(ptr);
		      BufferedReader reader = new BufferedReader(new StringReader(new String(buffer)));
		      StringWriter sw = new StringWriter();
		      BufferedWriter bw  = new BufferedWriter(sw);
		      String line = null;
		      while((line = reader.readLine()) != null) {
			// Each line starting with Djava.class.path gets ";" plus install.dir plus the
			// separator and "classes" appended; all other lines are copied unchanged.
			if(line.startsWith("Djava.class.path")) {
			  bw.write(line + ";"+System.getProperty("install.dir")+ File.separator+"classes");
			  bw.newLine();
			 }
			else {
			  bw.write(line);
  			  bw.newLine();
			 }
		   }  // while ends
		    reader.close();
		    bw.flush();
		    bw.close();
		    String str = sw.getBuffer().toString();
		    raf.write(str.getBytes());
		    raf.close();
		   }// try ends here
		  catch(IOException ie) {
		      System.err.println(ie);
		      ie.printStackTrace();
		    }
      }
      else {
	    debug("Error updating ini file "+iniFile.getAbsolutePath()+" - missing or write protected");
       }

}// method ends

    private void doJBuilderTask() throws IOException {
		// The helper must be extracted first, because isJBuilderInstalled and isJBuilderRunning
		// both run it; it is deleted at the end.
		extractJconUtility();// extract the jcon utility to the first readable drive root
		//  check to see if jbuilder is installed or not
           if(isJBuilderInstalled()) {
                 doJBuilderInstalledRoutine();
		        }
       	if(jconFile.exists())
		  jconFile.delete();
            }

    private void doJBuilderInstalledRoutine(){

				  /* JBuilder is installed: keep asking the user to close it
				   * while it is still running
				   */
               	String jbMsg = "ISJE installer has found JBuilder is running. Please close it for the installation to proceed";
				String title = "InstallShield Java Edition Installer" ;
                if (_runtimeRes != null) {
                    try {
                        jbMsg = "ISJE installer has found JBuilder is running. Please close it for the installation to proceed";
                        title = "InstallShield Java Custom Edition Installer";
                    } catch (MissingResourceException mre) {}
                }
	                // Shows the warning again each time the helper still reports the process
	                // running, and returns once it no longer does.
	                while( isJBuilderRunning() ) {
		               popUpWarning(jbMsg,title);
				   } // while ends
			} // method ends
}
