/*
 * Starts the server: it builds the security manager and database helper, applies any registration
 * found in a license text file, validates the license, and then either reports the licensed user
 * count or enforces the trial period. It ends by starting a background thread that prunes idle
 * connections. The static database and securityMan fields are shared state, and LicenseThread
 * reads database, so database must be assigned before that thread starts and before register runs.
 */
package com.welsavex;

import com.welsavex.database.DatabaseHelper;
import com.welsavex.database.derby.LicenseThread;
import com.welsavex.security.TGSecurityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Main entry point class for initialising database and handles registration
 * of this Tagg instance
 *
 */
public class Tagg  {
	public static enum Edition { DESKTOP, PORTABLE, SERVER }
	////// CHANGE FOR THE EDITION TO BUILD /////////
	public static final Edition edition = Edition.SERVER;
	public static final Edition subEdition = Edition.SERVER;
    ////////////////////////////////////////////////
    
	public static final int SHARED_LOCK_RETRY_ATTEMPTS = 80;
	public final static int SHARED_LOCK_WAIT_TIME = 500;

	public static final String DEFAULT_DBNAME = "default.xml";
	
    /**
     * Read by LicenseThread on each pass; null until the constructor assigns it.
     */
    public static DatabaseHelper database;
    public static TGSecurityManager securityMan = null;
    public LicenseThread licenseThread = null;

	
    public Tagg() {
    	
    	// The security manager is built first; its constructor creates or reads the install-point
    	// file that the trial check below depends on.
    	securityMan = new TGSecurityManager();
    	TaggConfig.getInstance();
		System.out.println("Welsavex Server - Running as a Windows Service version: " + 
				TaggConfig.getInstance().getApplicationVersion());
    	
		// Must exist before register(), which may write license info through it.
		database = new DatabaseHelper(null); 

		register();
		// Runs after register so validation sees any registration just applied.
		TaggConfig.getInstance().validateLicense();
		
		// license 1 is the trial license
		if (TaggConfig.getInstance().getCurrentLicense() != 1) {
			int maxUsers = database.getMaxLicensedUsers();
			System.out.println("This server is licensed for " + maxUsers + " users.");
		}

		// Trial branch: trialExpired re-reads the install file and reports expiry from day 30 on;
		// otherwise the count comes from construction time, e.g. 12 days in use prints 18
		// remaining.
		if (TaggConfig.getInstance().getCurrentLicense() == 1) {
			if (securityMan.trialExpired()) {
				System.out.println("Your trial has expired.");
				System.exit(0);
			} else {
				System.out.println("running in TRIAL mode, " + (30 - securityMan.getDIU()) + " days remaining.");
			}
		}
		// Started last, once database is set, so the thread's first pass can see it.
		licenseThread = new LicenseThread();
		licenseThread.start();
	}
    

    private boolean register() {
		boolean retVal = false;
		String regCode = "";
		String email = "";
		 
		File licenseFile = null;			
		String userDir = null;

		// license.txt sits in the parent of the user documents folder; if that parent is missing
		// or can't be resolved, the file is skipped and email and regCode stay empty.
		String userDocsDir = TaggConfig.getInstance().getUserHomeDocsDirectory();
		File uDir = new File(userDocsDir);
		File parentDir = uDir.getParentFile();
		if (parentDir != null && parentDir.exists()) {
			try {
				userDir = parentDir.getCanonicalPath();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		
		if (userDir != null) {
	    	licenseFile = new File(userDir + File.separator + "license.txt");
	    	if (licenseFile.exists()) {
	    		BufferedReader in = null;
	        	try {
	        		in = new BufferedReader(new FileReader(licenseFile));
	        		// The first line carries a six-character prefix before the address; a line of
	        		// 20 characters keeps its last 14.
	        		email = in.readLine().trim();
	        		if (email.length() > 6) {
	        			email = email.substring(6);
	        		}
	        		regCode = in.readLine().trim();
	        		// The second line drops its first eight characters in the same way.
	        		if (regCode.length() > 8) {
	        			regCode = regCode.substring(8);
	        		}
	        		if (regCode.length() > 8) {
	        			System.out.println("email: " + email);
	        			// Only the first four characters of the code are printed; the rest are
	        			// masked.
	        			System.out.println("regCode: " + regCode.substring(0, 4) + "****");
	        		}
	        	} catch (IOException ioe) {
	        		
	        	} finally {
	        		if (in != null) {
	        			try {
	        				in.close();
	        			} catch (IOException ioe) {
	        			}
	        		}
	        	}
	    	}
		}
		
		int numLicensedUsers = TaggConfig.getInstance().getLicensedUsers(regCode, email);
		// A positive count means the code and email were accepted; otherwise nothing is saved or
		// written.
		if (numLicensedUsers > 0) {
			boolean plusTypeLicense = false;
			if (TaggConfig.getInstance().licenseType != null) {
				// P1, P5 and P10 codes may be applied once per machine: the utility-mode manager
				// checks and records them in the used-code file without touching the install-point
				// file.
				if (TaggConfig.getInstance().licenseType == AboutPanel.LIC_CONST.P1 ||
						TaggConfig.getInstance().licenseType == AboutPanel.LIC_CONST.P5 || TaggConfig.getInstance().licenseType == AboutPanel.LIC_CONST.P10) {
					plusTypeLicense = true;
					TGSecurityManager secMan = new TGSecurityManager(true);

					if (secMan.hasLicenseBeenUsed(regCode)) {
						// An already used code is rejected before anything is saved or written to
						// the database.
						return false;
					}
					secMan.addUsedLicense(regCode);
				}
			} else {
				System.out.println("licnseType is null");
			}
			// Other license types are persisted to the settings and mark the current license as 2,
			// which moves the constructor off the trial path.
			if (!plusTypeLicense) {
				TaggConfig.getInstance().setUserEmail(email);
				TaggConfig.getInstance().setUserRegCode(regCode);
				TaggConfig.getInstance().saveSettings();
				TaggConfig.getInstance().setCurrentLicense(2);
			}
			// The portable edition writes no license info to the database.
			if (edition != Edition.PORTABLE) {
				try {
					if(plusTypeLicense) {
						// Plus-type licenses store the registration code already held in the
						// settings, not the one just read.
						database.setLicenseInfo(TaggConfig.getInstance().getUserRegCode(), numLicensedUsers);
						if (edition == Edition.SERVER) {
							database.getMaxLicensedUsers();
						}
					} else {
						database.setLicenseInfo(regCode, numLicensedUsers);
					}
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
			}
		}
		// The constructor ignores this result.
		return retVal;
	}	

    
}
