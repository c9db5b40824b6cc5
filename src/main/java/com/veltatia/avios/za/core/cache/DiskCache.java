/*
 * Persists a ChainStoresResponse to a private app directory with Java serialization and reads it
 * back, through one shared instance. init must run before any save or read, because both resolve
 * the directory through the stored context and would otherwise throw NullPointerException. Each
 * save truncates and rewrites the single file; a read before any save yields null.
 */
package com.veltatia.avios.za.core.cache;

import android.content.Context;

import com.veltatia.avios.za.model.ChainStoresResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DiskCache {

	private static final String STORES_FILE_NAME = "stores";
	private static final String STORES_CACHE_DIR = "stores";
	
	private static final DiskCache instance = new DiskCache();
	
	private Context appContext;

	public void init(Context context) {
		// The application context outlives any activity passed in, so the singleton does not keep
		// that activity alive.
		appContext = context.getApplicationContext();
	}
	
	public static DiskCache getInstance() {
		return instance;
	}
	
	public void saveChainStores(ChainStoresResponse chainStores) throws IOException {
		saveObject(chainStores, STORES_CACHE_DIR, STORES_FILE_NAME);
	}
	
	public ChainStoresResponse getChainStores() throws IOException, ClassNotFoundException {
		// Throws ClassCastException if the file holds another type, and ClassNotFoundException if
		// the stored class can no longer be loaded.
		return (ChainStoresResponse) getObject(STORES_CACHE_DIR, STORES_FILE_NAME);
	}
	
	private void saveObject(Object object, String dirName, String fileName) throws IOException {
		File dir = appContext.getDir(dirName, Context.MODE_PRIVATE);
	    File file = new File(dir, fileName);
	    if (file.exists() == false) {
	    	file.createNewFile();
	    }
	    writeObjectToFile(object, file);
	}
	
	private Object getObject(String dirName, String fileName) throws IOException, ClassNotFoundException {
		File dir = appContext.getDir(dirName, Context.MODE_PRIVATE);
	    File file = new File(dir, fileName);
	    if (file.exists()) {
	    	return readObjectFromFile(file);
	    } else {
	    	// Null means nothing has been saved yet; read failures surface as exceptions instead.
	    	return null;
	    }
	}
	
	private void writeObjectToFile(Object object, File file) throws IOException {
		ObjectOutputStream oos = null;
		try {
			FileOutputStream fos = new FileOutputStream(file);    
			oos = new ObjectOutputStream(fos);    
		    oos.writeObject(object);
		    oos.flush();
		} finally {
			if (oos != null) {
				oos.close();
			}
		}
	}

	private Object readObjectFromFile(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = null;
		FileInputStream fis = new FileInputStream(file);
		try {
			ois = new ObjectInputStream(fis);
			return ois.readObject();
		} finally {
			// Closing the object stream also closes the file stream. If the ObjectInputStream
			// constructor fails, for example with EOFException on an empty file, ois stays null
			// and the file stream is closed directly.
			if (ois != null) {
				ois.close();
			} else {
				fis.close();
			}
		}
	}
}
