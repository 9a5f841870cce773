/*
 * Stores BLE firmware update details (product, file name, version, introduction, download URL) and
 * saves them with Java serialization through PrefsHelper under "bleupdateInfo.dat". getInstance
 * reloads the file on each call and creates an all-null object when nothing is read.
 * saveBleUpdateInfo writes whichever instance it is given and makes it the static instance.
 */
package com.cb.a16.bean;

import com.cb.health.utils.PrefsHelper;

import java.io.Serializable;

public class BleUpdateInfo implements Serializable {
	/**
	 * A fixed serial version keeps files written earlier readable after compatible field changes.
	 */
	private static final long serialVersionUID = 10101010L;
	/**
	 * None of these fields have initializers, so every getter returns null until its setter is
	 * called.
	 */
	private String bleProduct;    
    private String bleFileName;    
    private String bleLatestVer;
    private String bleIntroduction;
    private String bleDownloadUrl;
    
    private BleUpdateInfo(){}
    /**
     * Public, so other code can read or replace it directly; each getInstance call overwrites it.
     */
    public static BleUpdateInfo instance = null;
    public static synchronized BleUpdateInfo getInstance() {
    	instance = (BleUpdateInfo) PrefsHelper.readObject("bleupdateInfo.dat");
    	if (instance == null) {
			instance = new BleUpdateInfo();
		}
    	return instance;
    }
    
    public String getBleProduct() {
		return bleProduct;
	}
    
    public synchronized void saveBleUpdateInfo(BleUpdateInfo info) {
    	instance = info;
    	PrefsHelper.writeObject("bleupdateInfo.dat", instance);
    }

	public void setBleProduct(String bleProduct) {
		this.bleProduct = bleProduct;
	}

	public void setBleFileName(String bleFileName) {
		this.bleFileName = bleFileName;
	}

	public String getBleFileName() {
		return bleFileName;
	}

	public void setBleLatestVer(String bleLatestVer) {
		this.bleLatestVer = bleLatestVer;
	}

	public String getBleLatestVer() {
		return bleLatestVer;
	}

	public void setBleIntroduction(String bleIntroduction) {
		this.bleIntroduction = bleIntroduction;
	}

	public String getBleIntroduction() {
		return bleIntroduction;
	}

	public void setBleDownloadUrl(String bleDownloadUrl) {
		this.bleDownloadUrl = bleDownloadUrl;
	}

	public String getBleDownloadUrl() {
		return bleDownloadUrl;
	}
}
