package com.veltatia.avios.za.core.parser;

import android.util.Pair;

import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.avios.za.core.exceptions.ParserException;
import com.veltatia.avios.za.model.BPStore;
import com.veltatia.avios.za.model.CollectItem;
import com.veltatia.avios.za.model.PickAndPayStore;
import com.veltatia.avios.za.model.ShellStore;
import com.veltatia.avios.za.model.TescoStore;
import com.veltatia.avios.za.model.VersionControl;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Implement this interface to parse application data from application layer. 
 * 
 * @see JsonParser
 *
 */
public interface IParser {

	/**
	 * Method to parse a single entity from a stream returned by application layer.
	 * 
	 * @param response - raw stream returned from application layer.
	 * @param className - Class of the entity.
	 * @return The entity parsed from the stream.
	 * @throws ParserException
	 */
	public <T> T getEntinyFromInputStream(InputStream response, Class<T> className) throws ParserException;
	
	/**
	 * Used when we expect only one single object.
	 * 
	 * @param response - raw string returned from application layer.
	 * @param className - Class of the entity.
	 * @return The entity parsed from the response.
	 * @throws ParserException
	 */
	public <T> T getResponseEntity(String response, Class<T> className) throws ParserException;
	
	/**
	 * Each list method returns the stores parsed from the raw response. Malformed input or a
	 * missing expected key is reported as ParserException.
	 */
	public ArrayList<TescoStore> getTescoStoresResponse(String response) throws ParserException;

	public ArrayList<PickAndPayStore> getPickAndPayStores(String response) throws ParserException;

	public ArrayList<ShellStore> getShellStoresResponse(String response) throws ParserException;

	public ArrayList<BPStore> getBPStores(String response) throws ParserException;
	
	public ArrayList<CollectItem> getCollectResponse(String collectResponse) throws ParserException;
	
	/**
	 * Binds the whole response to a VersionControl.
	 */
	public VersionControl getVersionControlResponse(String response) throws ParserException;
	
	/**
	 * Returns the maintenance state and the version-control entry for appVersion. The
	 * implementation also stores domains and URLs as a side effect.
	 */
	public Pair<MaintenanceItem, VersionControlItem> parseUrls(String response, String appVersion) throws ParserException;
}
