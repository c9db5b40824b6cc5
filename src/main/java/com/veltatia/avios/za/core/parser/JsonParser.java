/*
 * Turns JSON text or streams into model objects with Jackson, logging any failure and wrapping it
 * in ParserException. Most methods build their own ObjectMapper, read a tree, sometimes step into
 * one top-level field, and bind that node to the target type. parseUrls works differently: as a
 * side effect it writes domains, URL settings and back URLs into the shared PreferencesHelper, and
 * it returns only the maintenance and version-control data chosen by the given app version.
 */
package com.veltatia.avios.za.core.parser;

import android.text.TextUtils;
import android.util.Pair;

import com.veltatia.app_upgrade_lib.MaintenanceItem;
import com.veltatia.app_upgrade_lib.ServiceKey;
import com.veltatia.app_upgrade_lib.VersionControlItem;
import com.veltatia.avios.za.core.exceptions.ParserException;
import com.veltatia.avios.za.core.utils.AviosUrlKeys;
import com.veltatia.avios.za.core.utils.L;
import com.veltatia.avios.za.core.utils.PreferencesHelper;
import com.veltatia.avios.za.model.BPStore;
import com.veltatia.avios.za.model.CollectItem;
import com.veltatia.avios.za.model.PickAndPayStore;
import com.veltatia.avios.za.model.ShellStore;
import com.veltatia.avios.za.model.TescoStore;
import com.veltatia.avios.za.model.VersionControl;

import java.io.InputStream;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonParser implements IParser, JsonKeys {

	private static final String TAG = JsonParser.class.getSimpleName();

	@Override
	public Pair<MaintenanceItem, VersionControlItem> parseUrls(
			final String response, final String appVersion)
			throws ParserException {

		// Both items are created up front, so a response that lacks the maintenance or version
		// fields still returns two unset items rather than null.
		final VersionControlItem versionControlItem = new VersionControlItem();
		final MaintenanceItem maintenanceItem = new MaintenanceItem();
		final ObjectMapper mapper = new ObjectMapper();
		try {
			final JsonNode root = mapper.readTree(response);
			final JsonNode urls = root.get(URLS_KEY);
			final PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
			// appDomain and cyberDomain are required: if either is absent, root.get returns null
			// and the call throws, which surfaces as ParserException, and any settings already
			// written stay written.
			preferencesHelper.setAppDomain(root.get(APP_DOMAIN_KEY).getTextValue());
			preferencesHelper.setCyberDomain(root.get(CYBER_DOMAIN_KEY).getTextValue());
			final JsonNode calcValueNode = root.get(CALC_VALUE);
			// calcValue is optional; when it is absent, no setter is called for it.
			if (calcValueNode != null) {
				preferencesHelper.setCalcValue(calcValueNode.getIntValue());
			}
			// cyberBackUrl must be present, since iterating a missing node throws, and every
			// element gets a trailing space: ["a","b"] becomes "a b " with the last separator
			// kept.
			StringBuilder sb = new StringBuilder();
			for(JsonNode j : root.get(CYBER_BACK_URL_KEY)){
				sb.append(j.getTextValue());
				sb.append(" ");
			}
			preferencesHelper.setCyberBackUrls(sb.toString());

			// Stores only the known URL keys found under urls, and keys missing from the response
			// get no setter call; if the urls field itself is absent, urls is null and the lookup
			// throws.
			for (AviosUrlKeys urlKey : AviosUrlKeys.values()) {
				JsonNode urlNode = urls.get(urlKey.getKey());
				if (urlNode != null) {
					if (urlKey == AviosUrlKeys.REMOVE_HEADER_LINKS
							|| urlKey == AviosUrlKeys.REPLACE_DOMAIN_FOR_REQUEST) {
						// These keys hold arrays, stored as one space-separated string
						int size = urlNode.size();
						StringBuilder builder = new StringBuilder();
						// Separators go only between elements, so ["x","y","z"] becomes "x y z"
						// and an empty array becomes an empty string.
						for (int i = 0; i < size; i++) {
							builder.append(urlNode.get(i).getTextValue());
							if (i < size - 1) {
								builder.append(" ");
							}
						}
						preferencesHelper.setUrl(urlKey, builder.toString());
					} else {
						// getTextValue gives null for nodes that are not text, so a number or
						// object here is stored as null.
						preferencesHelper.setUrl(urlKey, urlNode.getTextValue());
					}
				}
			}
			
			// Maintenance flag and message are optional root fields; each is set only when
			// present.
			final JsonNode maintenanceValue = root.get(ServiceKey.MAINTENANCE.getKey());
			if(maintenanceValue != null){
				maintenanceItem.setMaintenance(maintenanceValue.getBooleanValue());
			}
			
			final JsonNode messageValue = root.get(ServiceKey.MAINTENANCE_MSG.getKey());
			if(messageValue != null){
				maintenanceItem.setMessage(messageValue.getTextValue());
			}
			
			JsonNode versionControl = null;
			// Version data is looked up with the exact appVersion string as the field name, e.g.
			// "2.1" reads the "2.1" entry; an empty or null version, a missing version-control
			// object or no entry for that version leaves versionControlItem unset.
			if(!TextUtils.isEmpty(appVersion)){
				final JsonNode jsonNode = root.get(ServiceKey.VERSION_CONTROL.getKey());
				if(jsonNode != null){
					versionControl = jsonNode.get(appVersion);
				}
			}
			if(versionControl != null){
				final JsonNode showMessage = versionControl.get(ServiceKey.SHOW_MESSAGE.getKey());
				if(showMessage != null){
					versionControlItem.setShowMessage(showMessage.getBooleanValue());
				}
				final JsonNode serverMessage = versionControl.get(ServiceKey.MESSAGE.getKey());
				if(serverMessage != null){
					versionControlItem.setMessage(serverMessage.getTextValue());
				}
				final JsonNode update = versionControl.get(ServiceKey.FORCE_TO_UPGRADE.getKey());
				if(update != null){
					versionControlItem.setForceToUpgrade(update.getBooleanValue());
				}
				final JsonNode url = versionControl.get(ServiceKey.URL.getKey());
				if(url != null){
					versionControlItem.setUrl(url.getTextValue());
				}
				
			}
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
		return new Pair<MaintenanceItem, VersionControlItem>(maintenanceItem,
				versionControlItem);
	}

	/**
	 * Uses Jackson - a JSON implementation to deserialize JSON stream into POJO
	 * Objects
	 * 
	 * InputStream content should be valid JSON
	 */
	@Override
	public <T> T getEntinyFromInputStream(InputStream in, Class<T> toAssignee)
			throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			T entity = mapper.readValue(in, toAssignee);
			// The stream is closed only after a successful read; if readValue throws, the caller
			// still has to close it.
			in.close();
			return entity;
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public <T> T getResponseEntity(String response, Class<T> className)
			throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(response);
			return mapper.readValue(node, className);
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public ArrayList<TescoStore> getTescoStoresResponse(String response)
			throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			final JsonNode root = mapper.readTree(response);
			// The list is read from the tesco_stores field rather than from the root.
			final JsonNode tescoStores = root.get(TESCO_STORES_KEY);
			return mapper.readValue(tescoStores, new TypeReference<ArrayList<TescoStore>>() {
			});
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public ArrayList<ShellStore> getShellStoresResponse(String response)
			throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			// Shell stores are bound from the root itself, so here the response must be a JSON
			// array of stores.
			JsonNode node = mapper.readTree(response);
			return mapper.readValue(node, new TypeReference<ArrayList<ShellStore>>() {
			});
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public ArrayList<PickAndPayStore> getPickAndPayStores(String response)
			throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(response);
			// Pick n Pay and BP results are both read from the "results" field.
			node = node.get(STORE_FINDER_RESULTS_KEY);
			return mapper.readValue(node, new TypeReference<ArrayList<PickAndPayStore>>() {
			});
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public ArrayList<BPStore> getBPStores(String response)
			throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(response);
			node = node.get(STORE_FINDER_RESULTS_KEY);
			return mapper.readValue(node, new TypeReference<ArrayList<BPStore>>() {
			});
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public ArrayList<CollectItem> getCollectResponse(String collectResponse) throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(collectResponse);
			// Collect items also come from the "results" field, since COLLECT_KEY holds the same
			// name.
			node = node.get(COLLECT_KEY);
			return mapper.readValue(node, new TypeReference<ArrayList<CollectItem>>() {
			});
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}

	@Override
	public VersionControl getVersionControlResponse(String response) throws ParserException {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(response);
			// Binds the whole root to one VersionControl object; the TypeReference gives the same
			// result as passing the class.
			return mapper.readValue(node, new TypeReference<VersionControl>() {
			});
		} catch (Exception e) {
			L.e(TAG, e.getMessage(), e);
			throw new ParserException(e.getMessage(), e);
		}
	}
}
