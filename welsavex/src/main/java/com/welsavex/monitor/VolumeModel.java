package com.welsavex.monitor;

import java.io.File;

/**
 * Value object representing a system volume.
 */
public class VolumeModel {
	/**
	 * Defaults cover fields until the constructor sets them.
	 */
	private String displayName = "";
	private boolean isDVD = false;
	private File volumeFile = null;
	private String volumeRoot = "";
	
	/**
	 * Create a volume model using the file instance of the volume as
	 * well as it's assigned display name.
	 * @param volFile	file instance representing the volume root
	 * @param name		name the system has assigned the volume
	 * @param dvd		true if the volume is a CD or DVD drive
	 */
	public VolumeModel(File volFile, String name, boolean dvd){
		volumeFile = volFile;
		displayName = name;
		isDVD = dvd;
		// The root string is fixed at construction from volFile.toString(), so volFile must not be
		// null. VolumeManager matches paths against this value ignoring case.
		volumeRoot = volFile.toString();
	}
	
	/**
	 * Gets the volume assigned display name.
	 * @return	the display name
	 */
	public String getDisplayName() {
		return displayName;
	}		
	/**
	 * Gets the file instance represented by this volume model.
	 * @return	the volume file instance
	 */
	public File getVolumeFile(){
		return volumeFile;
	}	
	/**
	 * Gets the root of the volume file, the drive letter.
	 * @return	root of the volume.
	 */
	public String getVolumeRoot(){
		return volumeRoot;
	}
	
	/**
	 * True if this volume is a CD or DVD drive.
	 * @return	true if the volume is a cd/dvd.
	 */
	public boolean isDVD(){
		return isDVD;
	}
	
}
