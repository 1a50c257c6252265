package com.welsavex.database;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;

import del.icio.us.beans.Post;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements WelsavexDatabase. Search state is kept between calls in fields: shortListed feeds
 * build mode and recursive OR calls, and orDupCheck is shared across them. runSearch is
 * synchronized because of this.
 */
public class DatabaseHelper implements WelsavexDatabase {

	public ConnectionManager connManager = null;

	private int 			currentDBId 		= 0;

	/**
	 * Holds the latest non-OR result. A call with buildMode set filters this list instead of
	 * querying again.
	 */
	ArrayList<TaggedItemModel> shortListed 	= new ArrayList<TaggedItemModel>();

	/**
	 * Key is file + path + volume. Cleared when a non-OR search returns.
	 */
	ArrayList<String> orDupCheck 			= new ArrayList<String>();	// prevents duplicate results for or search


	/**
	 * SQL narrows the rows by the first term only. Every term is then applied in memory in order:
	 * a plain term narrows the list, "-term" excludes, and "|term" merges in a separate search.
	 * Non-OR calls return one single-item row Vector per model; OR calls return a flat Vector of
	 * models.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Vector runSearch(Object[] searchTerms, String[] filterTypes, boolean buildMode, boolean orMode, Date fromDate, Date toDate) {

		final String[] dbSearchCols 			= {
				"csvTags", "file", "path", "description", "volumeLabel", "alias"
		};

		final int hintMaxProcessTerms = 1;

		Connection conn = null;

		String[] fieldsToSearch = dbSearchCols;

		// A blanked column is skipped when the WHERE clause is built. Alias (index 5) is never
		// blanked.
		if(TaggConfig.getInstance().getSearchKeywords() == false) {
			fieldsToSearch[0] = "";
		}
		if(TaggConfig.getInstance().getSearchFileNames() == false) {
			fieldsToSearch[1] = "";
		}
		if(TaggConfig.getInstance().getSearchDirectoryNames() == false) {
			fieldsToSearch[2] = "";
		}
		if(TaggConfig.getInstance().getSearchDescription() == false) {
			fieldsToSearch[3] = "";
		}
		if(TaggConfig.getInstance().getSearchVolumeLabel() == false) {
			fieldsToSearch[4] = "";
		}


		String dbSearchSQL = "SELECT id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid,modified,md5 from app.TaggedItems WHERE dbid = " + String.valueOf(currentDBId);

		String dbMetaSearchSQL = "SELECT TaggedItems.id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid,modified,md5 from app.TaggedItems join app.EmbeddedMetadata on EmbeddedMetadata.taggeditemid = TaggedItems.id WHERE dbid = " + String.valueOf(currentDBId);


		String finalSQL 		= "";
		int processedTerms 	= 0;

		if(searchTerms.length > 0) {
			List<String> strTerms = new ArrayList<String>();
			for(int t=0; t<searchTerms.length; t++) {
				// Only the first non-blank term reaches SQL (hintMaxProcessTerms = 1); later terms
				// are matched in memory only.
				if(t<hintMaxProcessTerms && ((String)searchTerms[t]).trim().length() > 0) {
					strTerms.add(((String)searchTerms[t]).toLowerCase().replaceAll("\"","").replaceAll("%82",","));
				}
			}

			if(strTerms.size() == 0) {
				finalSQL = dbSearchSQL; // return all
			}
			else {
				String sql = dbSearchSQL + " AND ((";

				// build first query
				for(int f=0; f<fieldsToSearch.length; f++) {
					if(fieldsToSearch[f].equals("")) {
						continue;
					}
					if(f > 0) {
						sql += " OR (";
					}
					int termCount = 0;
					for(String term: strTerms) {

						// "i-" terms only match embedded metadata. The opener just appended is cut
						// back off: 7 chars is " AND ((" and 5 is " OR (". This works only because
						// strTerms holds at most one term.
						if(term.startsWith("i-")) {
							// remove unneeded part of query
							if(f == 0) {
								sql = sql.substring(0,sql.length()-7);
							}
							else if(f>0) {
								sql = sql.substring(0,sql.length()-5);
							}
							continue;	// skip metadata key/value pairs
						}

						if(term.startsWith("|") || term.startsWith("-")) {
							term = term.substring(1);
						}

						// Doubling single quotes keeps the term inside the quoted LIKE literal.
						term = term.replaceAll("'", "''");

						if(termCount > 0) {
							sql +=  " OR ";
						}
						sql += " LOWER(" + fieldsToSearch[f] + ") LIKE ('%" + term + "%') ";
						termCount++;

						processedTerms++;
					}
					// Closes the field group only if a LIKE was added to it.
					if(termCount > 0) {
						sql += ") ";
					}
				}
				finalSQL = sql + ")";

				int tCount = 0;
				String sqlMeta = dbMetaSearchSQL + " AND (";
				for(String term: strTerms) {
					if(term.startsWith("|") || term.startsWith("-")) {
						term = term.substring(1);
					}

					term = term.replaceAll("'","''");
					// "i-key=value" matches both key and value; "i-key" alone matches the key
					// only. Example: "i-size=10" gives key "i-size" and val "10".
					if(term.startsWith("i-")) {

						String key = null;
						String val = null;

						if(term.contains("=")) {
							key = term.substring(0,term.indexOf("="));
							val = term.substring(term.indexOf("=")+1);
						}
						else {
							key = term;
						}

						if(tCount > 0) {
							sqlMeta +=  " OR ";
						}

						if(val == null) {
							sqlMeta += " LOWER(metakey) LIKE ('%" + key + "%') ";
						}
						else {
							sqlMeta += " (LOWER(metakey) LIKE ('%" + key + "%') AND ";
							sqlMeta += " LOWER(metavalue) LIKE ('%" + val + "%')) ";
						}

						tCount++;
						continue;
					}

					if(tCount > 0) {
						sqlMeta +=  " OR ";
					}
					sqlMeta += " ( LOWER(metavalue) LIKE ('%" + term + "%') OR";
					sqlMeta += " LOWER(metakey) LIKE ('%" + term + "%') )";
					tCount++;
				}
				if(tCount > 0) {
					sqlMeta += ") ";
				}

				// No term reached the column query (an "i-" term only), so its text is incomplete
				// and the metadata query is used alone.
				if(processedTerms == 0) {
					finalSQL = sqlMeta;
				}
				else {
					// UNION also drops rows returned by both queries.
					finalSQL += " UNION " + sqlMeta;
				}

			}
		}
		String sql = finalSQL;

		Statement statement = null;
		Statement statementMeta = null;
		ResultSet rs = null;
		ResultSet rsMeta = null;
		ArrayList orShortListed = new ArrayList();

		Vector output = null;

		TaggConfig tConf		= TaggConfig.getInstance();
		boolean searchDir 	= tConf.getSearchDirectoryNames();
		boolean searchVol 	= tConf.getSearchVolumeLabel();
		boolean searchKeys 	= tConf.getSearchKeywords();
		boolean searchImported = tConf.getSearchImported();
		boolean searchFileName = tConf.getSearchFileNames();
		boolean searchDesc 	= tConf.getSearchDescription();

		boolean deliciousEnabled = tConf.getDeliciousEnabled();
		List deliciousPosts = null;

		// Without a valid licensee the search returns an empty result with no error.
		if(!isValidLicensee()) {
			dropServerConnection();
			return new Vector();  // silent
		}

		if(deliciousEnabled == true && Tagg.deliciousManager != null) {
			deliciousPosts = Tagg.deliciousManager.getPosts();
		}


		ArrayList msgList = new ArrayList();

		// Taken before the buildMode check; only the query branch returns it to the pool.
		conn = connManager.getConnectionFromPool();

		if(!buildMode) {

			if(orMode == false) {
				shortListed = new ArrayList();	// new search
			}
			else {
				// OR-mode calls collect into their own list, so the caller's shortListed is left
				// intact during the recursion.
				orShortListed = new ArrayList();
			}

			try {
				statement = conn.createStatement();
				statementMeta = conn.createStatement();
				rs = statement.executeQuery(sql);

				//id,volumeLabel,path,file,description,rating,csvTags,alias,objecttypeid,modified,md5
				int id;
				String vol;
				String path;
				String file;

				HashMap modelIndex = new HashMap();
				int idx = 0;
				String metaIds = "";

				while (rs.next()) {
					id = rs.getInt(1);
					vol = rs.getString(2);
					path = rs.getString(3);
					file = rs.getString(4);
					// Constructor argument order does not follow column order: id, alias(8), path,
					// volume, file, csvTags(7), description(5), rating(6), objecttypeid(9).
					TaggedItemModel model = new TaggedItemModel(String.valueOf(id),rs.getString(8), path, vol, file, rs.getString(7), rs.getString(5), rs.getInt(6), rs.getInt(9));
					model.setModified(rs.getLong(10));
					model.setMD5(rs.getString(11));

					// Maps item id to its position in msgList so metadata rows can be attached
					// below.
					modelIndex.put(id, idx);

					msgList.add(model);
					idx++;
					metaIds += String.valueOf(id) + ",";
				}

				if(metaIds.endsWith(",")) {
					metaIds = metaIds.substring(0,metaIds.length()-1);
				}

				if(metaIds.length() > 0) {
					// ORDER BY keeps each item's rows together. The grouping loop starts a new map
					// only when the id changes.
					String sqlMeta = "SELECT taggeditemid,metakey,metavalue FROM app.EmbeddedMetadata JOIN app.TaggedItems on EmbeddedMetadata.taggeditemid = TaggedItems.id where dbid = " + String.valueOf(currentDBId) + " AND taggeditemid IN (" + metaIds + ")" + " ORDER BY EmbeddedMetadata.taggeditemid";

					rsMeta = statementMeta.executeQuery(sqlMeta);
					int currentItemId = -1;
					HashMap<Integer, HashMap> tmpMeta = new HashMap<Integer, HashMap>();

					int recCount = 0;
					while(rsMeta.next()) {
						recCount++;
						int itemId = rsMeta.getInt(1);
						String key = rsMeta.getString(2);
						String val = rsMeta.getString(3);

						if(itemId != currentItemId) {
							HashMap metadata = new HashMap();
							metadata.put(key, val);
							tmpMeta.put(itemId,metadata);
							currentItemId = itemId;
						}
						else {
							HashMap meta = (HashMap) tmpMeta.get(itemId);
							meta.put(key,val);
						}
					}

					// add metadata to models

					for(Integer key: tmpMeta.keySet()) {
						HashMap data = (HashMap) tmpMeta.get(key);

						// Every id here came from the IN list built from modelIndex, so the lookup
						// finds an entry.
						int ind = (Integer) modelIndex.get(key.intValue());
						TaggedItemModel model = (TaggedItemModel) msgList.get(ind);
						model.setImportedMetadata(data);
					}
				}
			}
			catch (SQLException e) {
				// On failure, msgList keeps whatever rows were read before the error.
				e.printStackTrace();
			}
			finally {
				if(rs != null) {
					try {rs.close();} catch(SQLException e) {}
				}
				if(rsMeta != null) {
					try {rsMeta.close();} catch(SQLException e) {}
				}
				if(statement != null) {
					try {statement.close();} catch(SQLException e) {}
				}
				if(statementMeta != null) {
					try {statementMeta.close();} catch(SQLException e) {}
				}
				if(conn != null) {
					connManager.returnConnectionToPool(conn);
				}
			}
		}
		else {
			// Build mode reuses the previous shortlist without touching the database.
			if(orMode == false) {
				msgList = shortListed;
			}
			else {
				msgList = orShortListed;
			}
		}

		int numSearchTerms = searchTerms.length;
		int numItems = msgList.size();
		boolean hit = false;
		String currentTermEquals = null;

		boolean notOperator = false;

		// With no terms, a type filter and display-all set, only items whose extension matches a
		// filter type are kept.
		if(numSearchTerms == 0 && filterTypes != null && tConf.getDisplayAllTags()) {
			// keep only items whose extension passes the type filter
			boolean removeItem = false;
							TaggedItemModel item;
							String currentExt;
				if(orMode == false) {
					// shortListed now aliases msgList, so a removal below also shortens msgList.
					shortListed = msgList;
				}
				else {
					orShortListed = msgList;
				}

				for (int x = 0; x < numItems; x++) {
							removeItem = false;

							item = (TaggedItemModel) msgList.get(x);

							currentExt = item.getExt();
							boolean filterPass = false;

							for(int f=0; f<filterTypes.length; f++) {
								if(currentExt.equalsIgnoreCase(filterTypes[f])) {
									filterPass = true;
									break;
								}
							}

							if(filterPass == false) {
								removeItem = true;
							}


							if(removeItem) {
								if(orMode == false) {
									shortListed.remove(item);
								}
								else {
									orShortListed.remove(item);
								}
								// Removal shifts the next item into slot x. numItems is refreshed
								// and x decremented so that slot is checked again.
								numItems = msgList.size();
								x--;
							}
				} // end - filter out
		}
		for (int i = 0; i < numSearchTerms; i++) {
			notOperator = false;
			String currentTerm = searchTerms[i].toString().toLowerCase().trim();

			// A leading "-" excludes items whose tag, path, volume, file, description or keywords
			// contain the rest of the term. A bare "-" removes nothing.
			if (currentTerm.length() > 0 && currentTerm.startsWith("-")) {

				// REMOVE
				currentTerm = currentTerm.substring(1, currentTerm.length());
				boolean removeItem = false;

				TaggedItemModel item;
				String currentExt;
				if(orMode == false) {
					shortListed = msgList;
				}
				else {
					orShortListed = msgList;
				}

				if (currentTerm.length() > 0) {
					for (int x = 0; x < numItems; x++) {

						removeItem = false;

							item = (TaggedItemModel) msgList.get(x);

							String testVal = (item.getTagName() == null? "": item.getTagName());
							if (testVal != null && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							testVal = item.getPath();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							testVal = item.getVolume();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}


							testVal = item.getFile();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							testVal = item.getDescription();
							if (testVal != null && removeItem == false && testVal.toLowerCase().indexOf(currentTerm) != -1) {
								removeItem = true;
							}

							if(buildMode == false && filterTypes != null) {
								currentExt = item.getExt();
								boolean filterPass = false;

								for(int f=0; f<filterTypes.length; f++) {
									if(currentExt.equalsIgnoreCase(filterTypes[f])) {
										filterPass = true;
										break;
									}
								}

								if(filterPass == false) {
									removeItem = true;
								}
							}

							if (item.getKeywords() != null && removeItem == false) {
								String[] keys = item.getKeywordsArray();
								if (keys != null) {
									int numKeys = keys.length;
									for (int k = 0; k < numKeys; k++) {
										if (keys[k].toLowerCase().indexOf(
												currentTerm) != -1) {
											removeItem = true;
											break;
										}
									}
								}
							}

							if(removeItem) {
								if(orMode == false) {
									shortListed.remove(item);
								}
								else {
									orShortListed.remove(item);
								}
								numItems = msgList.size();
								x--;
							}
					}
				}
			}
			else if (currentTerm.length() > 0 && currentTerm.startsWith("|") && !currentTerm.endsWith("|")) {

				String[] term = new String[1];
				term[0] = currentTerm.substring(1);
				List orRS = runSearch(term, filterTypes, false, true, fromDate, toDate);
				if(orRS != null) {
					int numResults = orRS.size();
					int numRS = 0;
					TaggedItemModel xppItem;
					while(numRS<numResults) {
						xppItem = (TaggedItemModel) orRS.get(numRS);
						String dupKey = xppItem.getFile() + xppItem.getPath() + xppItem.getVolume();
						if(!orDupCheck.contains(dupKey)) {
							shortListed.add(xppItem);
							orDupCheck.add(dupKey);
						}
						numRS++;
					}
				}
			}
			else {

				// A plain term keeps only items of msgList that match it, so successive terms
				// narrow the result.
				if(!orMode) {
					shortListed = new ArrayList();
				}

				TaggedItemModel item;
				for (int x = 0; x < numItems; x++) {
					item = (TaggedItemModel) msgList.get(x);

					// Each field is tested only while hit is false, so an item is added at most
					// once per term.
					hit = false;

					String tagName = item.getTagName();
					if (tagName != null && tagName.toLowerCase().indexOf(currentTerm) != -1) {
						hit = true;
						if(orMode == false) {
							shortListed.add(item);
							String dupKey = item.getFile() + item.getPath() + item.getVolume();
							if(!orDupCheck.contains(dupKey)) {
								orDupCheck.add(dupKey);
							}
						}
						else {
							orShortListed.add(item);
						}

					}
					if (searchDir) {
						String tagPath = item.getPath();
						if (!hit && tagPath != null && tagPath.toLowerCase().indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}
					}
					if (searchVol) {
						String vol = item.getVolume();
						if (!hit && vol != null && vol.toLowerCase().indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}
					}

					if(searchKeys) {
						if (!hit && item.getKeywords() != null) {
							String[] keys = item.getKeywordsArray();
							if (keys != null) {
								int numKeys = keys.length;
								for (int k = 0; k < numKeys; k++) {
									if (keys[k].toLowerCase().indexOf(currentTerm) != -1) {
										hit = true;
										if(orMode == false) {
											shortListed.add(item);
											String dupKey = item.getFile() + item.getPath() + item.getVolume();
											if(!orDupCheck.contains(dupKey)) {
												orDupCheck.add(dupKey);
											}
											break;
										}
										else {
											orShortListed.add(item);
											break;
										}
									}
								}
							}
						}
					} // if searchKeys

					if(searchImported) {

					// Parsed once per call: the first term with "=" splits into key and value,
					// e.g. "size=10" gives "size" and "10". From then on currentTerm holds only
					// the key for the remaining fields and items.
					if(currentTermEquals == null) {
						int equalsLoc = currentTerm.indexOf("=");
						if(equalsLoc != -1) {
							equalsLoc++;
							currentTermEquals = currentTerm.substring(equalsLoc);
							equalsLoc--;
							currentTerm = currentTerm.substring(0,equalsLoc);
						}
						else {
							currentTermEquals = "";
						}
						// "%82" in the value stands for a comma, matching the conversion applied
						// to SQL terms.
						currentTermEquals = currentTermEquals.replaceAll("\\%82", ",");
					}

					Map iTags = item.getImportedMetadata();
					if (!hit && iTags != null) {
						String tag;
						Iterator iter = iTags.keySet().iterator();
						while(iter.hasNext()) {
							tag = (String) iter.next();
							if (tag.toLowerCase().indexOf(currentTerm) != -1) {
								if(currentTermEquals != null && currentTermEquals.length() > 0) {
									String val = (String) iTags.get(tag);
									if (val.toLowerCase().indexOf(currentTermEquals) != -1) {
										hit = true;
										shortListed.add(item);
										String dupKey = item.getFile() + item.getPath() + item.getVolume();
										if(!orDupCheck.contains(dupKey)) {
											orDupCheck.add(dupKey);
										}
										break;
									}
								}
								else {
									hit = true;
									shortListed.add(item);
									String dupKey = item.getFile() + item.getPath() + item.getVolume();
									if(!orDupCheck.contains(dupKey)) {
										orDupCheck.add(dupKey);
									}
									break;
								}
							}
							else {
								String val = (String) iTags.get(tag);
								val = val.toLowerCase();
								if (val.toLowerCase().indexOf(currentTerm) != -1) {
									hit = true;
									shortListed.add(item);
									String dupKey = item.getFile() + item.getPath() + item.getVolume();
									if(!orDupCheck.contains(dupKey)) {
										orDupCheck.add(dupKey);
									}
									break;
								}
							}
						}
					}
					}

					if(searchFileName && !hit && item.getFile() != null) {
						String test = item.getFile().toLowerCase();
						if(test.indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}

					}

					if(searchDesc && !hit && item.getDescription() != null) {
						String test = item.getDescription().toLowerCase();
						if(test.indexOf(currentTerm) != -1) {
							hit = true;
							if(orMode == false) {
								shortListed.add(item);
								String dupKey = item.getFile() + item.getPath() + item.getVolume();
								if(!orDupCheck.contains(dupKey)) {
									orDupCheck.add(dupKey);
								}
							}
							else {
								orShortListed.add(item);
							}
						}
					}

					// A hit is removed again when its extension matches none of the filter types.
					if (buildMode == false && hit && filterTypes != null) {
						String currentExt = item.getExt();
						boolean filterPass = false;

						if(currentExt != null){
							for(int f=0; f<filterTypes.length; f++) {
								if(currentExt.equalsIgnoreCase(filterTypes[f])) {
									filterPass = true;
									break;
								}
							}
						}
						if(filterPass == false) {
							if(orMode == false) {
								shortListed.remove(item);
							}
							else {
								orShortListed.remove(item);
							}
						}
					}
				}

				// The "**tg-all-web**" marker becomes an empty term, which every tag contains, so
				// all posts are added. Other terms need more than one character.
				if (deliciousPosts != null && (currentTerm.length() > 1 || currentTerm.equals("**tg-all-web**"))) {

					if(currentTerm.equals("**tg-all-web**")) {
						currentTerm = "";
					}
					Iterator postIter = deliciousPosts.iterator();
					while(postIter.hasNext()) {
						Post post = (Post)postIter.next();
						String tag = post.getTag();
						if(tag.toLowerCase().indexOf(currentTerm) != -1 || post.getHref().indexOf(currentTerm) != -1) {

							TaggedItemModel model = new TaggedItemModel();
							if (post != null) {
								model.setDescription(post.getDescription() == null ? "" : post.getDescription());
								model.setFile(post.getHref());
								model.setObjType(2);
								model.setPath("");
								model.setVolume("");
								model.setKeywords((post.getTag() == null ? "" : post.getTag()).replaceAll(" ", ","));
								model.setFileAndPath(post.getHref());
							}
							boolean exists = false;
							// A post is skipped if an item with the same file (the href) is
							// already listed.
							for (TaggedItemModel mod: shortListed) {
								if (mod.getFile().equals(model.getFile())) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								shortListed.add(model);
							}
						}
					}
				}
				else if (deliciousPosts == null && currentTerm.equals("**tg-all-web**")) {
					shortListed.addAll(getAllWebUrls());
				}
			}

			// The current result becomes the input for the next term.
			if(orMode == false) {
				msgList = shortListed;
			}
			else {
				msgList = orShortListed;
			}
			numItems = msgList.size();


		}
		if(orMode == false) {
			output = new Vector(numItems);
			for(int i=0; i<numItems; i++) {
				Vector row = new Vector(1);
				TaggedItemModel item = (TaggedItemModel) msgList.get(i);
				row.add(item);
				output.add(row);
	    	}
			// Dedup keys last for one top-level search; nested OR calls rely on them until it
			// returns.
			orDupCheck.clear();

			if(output == null) {
				output = new Vector();
			}

			return output;
		}
		else {
			return new Vector(msgList);
		}
	}

}
