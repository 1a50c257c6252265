package com.welsavex.database;
import com.welsavex.DatabaseException;
import com.welsavex.FeedbackGlassPane;
import com.welsavex.Logger;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Helper class used to encapsulate the derby database.
 *
 */
public class DatabaseHelper implements WelsavexDatabase {
    public ConnectionManager connManager = null;
    /**
     * This scopes every per-database query and insert. It stays 0 unless set elsewhere.
     */
    private int currentDBId = 0;

    /**
     * Check if a url already has been tagged
     *
     * @param url the url
     * @return TaggedItemModel the tagged url, a new untagged model if the url hasn't been tagged,
     *         null without a valid licensee
     */
    public TaggedItemModel urlExists(String url) throws DatabaseException {

        TaggedItemModel model = null;
        String sql = "SELECT id,path,file,csvtags,rating,description,alias from app.TaggedItems " +
                "WHERE dbid =" +  String.valueOf(currentDBId) + " AND objecttypeid = 2 AND file = ?";

        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;

        try {

            // Without a valid licensee, the server connection is dropped and nothing is queried.
            if (!isValidLicensee()) {
                dropServerConnection();
                return null;
            }

            conn = connManager.getConnectionFromPool();

			statement = conn.prepareStatement(sql);
			statement.setString(1, url);
			rs = statement.executeQuery();

			// If several rows match the url, the last row read wins.
			while(rs.next()) {

				int id = rs.getInt(1);
				String path = rs.getString(2);
				String file = rs.getString(3);
				String tags = rs.getString(4);
				int rating = rs.getInt(5);
				String desc = rs.getString(6);
				String alias = rs.getString(7);

				model = new TaggedItemModel();
				model.setID(String.valueOf(id));
				model.setObjType(2);
				model.setPath(path);
				model.setFile(file);
				model.setFileAndPath(file);
				model.setKeywords(tags);
				model.setDescription(desc);

				if (alias != null) {
					model.setTagName(alias);
				}
			}

			// With no stored row, an untagged model is returned. Its description is the page
			// title, or the url when no title is found.
			if (model == null) {
				model = new TaggedItemModel();
				model.setObjType(2);
				model.setFile(url);
				model.setPath(url);
				model.setFileAndPath(url);
				String title = TagUtils.getUrlPageTitle(url);
				if (title != null) {
					model.setDescription(title);
				} else {
					model.setDescription(url);
				}
			}

		} catch (SQLException e) {
			// On SQLException the error is only logged, and model may still be null when returned.
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}

		return model;

    }

    public void resetMD5s(String dbName) throws DatabaseException {
    }

    /**
     * get all universal tags
     * @return the tags
     */
	public synchronized List<String> getUniversalTags() throws DatabaseException {
		List<String> uniTags = new ArrayList<String>();
		String sql = "SELECT Tag from app.TagLibrary WHERE universal = 1 ";

		Statement statement = null;
		ResultSet rs = null;
		Connection conn = null;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return uniTags;
            }

            conn = connManager.getConnectionFromPool();

			statement = conn.createStatement();
			rs = statement.executeQuery(sql);

			while(rs.next()) {
				// The value is trimmed before the duplicate check, so entries that differ only in
				// surrounding spaces count once.
				String tags = rs.getString(1).trim();
				if (!uniTags.contains(tags)) {
					uniTags.add(tags);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}

		return uniTags;
	}

    /**
     * get the tag library of the current database together with the universal tags
     * @return the tags
     */
	public synchronized List<String> getCurrentTagLibrary() throws DatabaseException {
		List<String> allTags = new ArrayList<String>();
		// UNION already removes duplicate tags, and ORDER BY sorts the merged list. The loop below
		// only drops empty tags and keeps that order.
		String sql = "SELECT Tag from app.TagLibrary WHERE dbid = " + String.valueOf(currentDBId) + " AND universal = 0 " +
				"UNION SELECT Tag from app.TagLibrary WHERE universal = 1 ORDER BY Tag";

		Statement statement = null;
		ResultSet rs = null;
        Connection conn = null;

        try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return new LinkedList<String>();
            }

            conn = connManager.getConnectionFromPool();
            
			statement = conn.createStatement();
			rs = statement.executeQuery(sql);

			while(rs.next()) {
				String tags = rs.getString(1);
                if (!tags.equals("") && !allTags.contains(tags)) {
					allTags.add(tags);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}

		return allTags;
	}

	/**
	 * Updates every row with this tag regardless of dbid, so the flag changes for all databases at
	 * once.
	 */
	public synchronized void setUniversalTag(String tag, boolean isUniversal) throws DatabaseException {
		String sqlUpdSimpleUni = "UPDATE app.TagLibrary SET universal = ? WHERE tag = ?";

		PreparedStatement statementUpd = null;
		Connection conn = null;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			statementUpd = conn.prepareStatement(sqlUpdSimpleUni);
			statementUpd.setBoolean(1, isUniversal);
			statementUpd.setString(2, tag);
			statementUpd.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
    	}

	}

	/**
	 * A tag counts as universal if any row for it, in any database, has universal set. With no
	 * rows MAX is SQL NULL, which getBoolean reads as false. This method has no licensee check.
	 * When called from the other synchronized methods, it reenters the monitor and takes a second
	 * pooled connection while the caller still holds one.
	 */
	public synchronized boolean isUniversalTag(String tag) throws DatabaseException {
		boolean isUniversal = false;
		String sqlIsUniversal = "SELECT MAX(universal) FROM app.TagLibrary WHERE tag = ?";

		PreparedStatement statement = null;
		ResultSet rs = null;
        Connection conn = null;

		try {

            conn = connManager.getConnectionFromPool();

			String parentTag = tag;
			statement = conn.prepareStatement(sqlIsUniversal);
			statement.setString(1, parentTag);
			rs = statement.executeQuery();

			while(rs.next()) {
				isUniversal = rs.getBoolean(1);
			}
            rs.close();

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
    	}

		return isUniversal;
	}

	/**
	 * Deletes library entries and strips the tags from tagged items. Each removed tag is replaced
	 * by its parent, or by "" when it has no dot.
	 */
	public synchronized void removeTagLibraryEntry(List<String> tags, boolean showProgress) throws DatabaseException {
		String sqlUpd = "DELETE FROM app.TagLibrary WHERE dbid = ? AND tag = ?";
		String sqlUpdUni = "DELETE FROM app.TagLibrary WHERE tag = ?";

		Statement statement = null;
		PreparedStatement statementUpd = null;
		PreparedStatement statementUpdUni = null;
		ResultSet rs = null;
		FeedbackGlassPane fgp = Tagg.feedGlass;
        Connection conn = null;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			/*** Dim the parent frame while the library is updated ***/
			if (showProgress) {
				fgp.setMessageText("Updating library..");
				TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
				TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
			}

			statementUpd = conn.prepareStatement(sqlUpd);
			statementUpdUni = conn.prepareStatement(sqlUpdUni);
			statement = conn.createStatement();

			for (final String tag : tags) {
				// This is checked per tag before that tag's rows are deleted. Afterwards the
				// lookup would find no row and return false.
				if (isUniversalTag(tag)) {
					statementUpdUni.clearParameters();
					statementUpdUni.setString(1, tag.trim());
					statementUpdUni.executeUpdate();
					if (tag.contains(".")) {
						// Apostrophes are doubled so the tag stays a single SQL string literal.
						// LOCATE(...) = 1 deletes every tag that starts with "tag.", i.e. all
						// descendants.
						String sqlUpdHier = "DELETE FROM app.TagLibrary WHERE LOCATE('" + tag.replace("'", "''") + ".',tag) = 1";
						statement.executeUpdate(sqlUpdHier);
					}
					Vector<String> importDBs = TaggConfig.getInstance().getAllDatabaseNamesVector();

					Iterator<String> iter = importDBs.iterator();
					while (iter.hasNext()) {
						String dbName = iter.next();
						if (tag.contains(".")) {
							// The parent is everything before the last dot, so "music.rock.indie"
							// is replaced by "music.rock".
							String parentTag = tag.substring(0, tag.lastIndexOf("."));
							System.out.println("replace " + tag + " with " + parentTag);
							searchAndReplaceTag(dbName,tag,parentTag);
						} else {
							searchAndReplaceTag(dbName,tag,"");
						}
					}
				} else {
					// simple tags in the current import database
					statementUpd.clearParameters();
					statementUpd.setInt(1, currentDBId);
					statementUpd.setString(2, tag.trim());
					statementUpd.executeUpdate();

					// child tags of the removed tag
					String sqlUpdHier = "DELETE FROM app.TagLibrary WHERE dbid = " + String.valueOf(currentDBId) + " AND LOCATE('" + tag.replace("'", "''") + ".',tag) = 1";
					statement.executeUpdate(sqlUpdHier);

					if (tag.contains(".")) {
						// hierarchical tags within the current import database
						String parentTag = tag.substring(0, tag.lastIndexOf("."));
						System.out.println("replace " + tag + " with " + parentTag);
						searchAndReplaceTag(TaggConfig.getInstance().getDatabaseFileName(), tag, parentTag);
					} else {
						searchAndReplaceTag(TaggConfig.getInstance().getDatabaseFileName(), tag, "");
					}
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();	Logger.getInstance().log(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) {}
			}
			if (showProgress) {
				Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
				previousGlassPane.setVisible(false);
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}
	}

	/**
	 * Renames a tag in the library and in the tagged items. For a universal tag this applies to
	 * every database; otherwise it applies only to the current one.
	 */
	public synchronized void updateTagLibraryEntry(String oldTag, String replacement, boolean showProgress) throws DatabaseException {
		// SUBSTR is 1-based, so repLen+1 keeps the suffix starting at the dot. For oldTag
		// "music.rock" (10 chars) and replacement "genre.rock", the child "music.rock.indie" keeps
		// SUBSTR(tag,11) = ".indie" and becomes "genre.rock.indie".
		int repLen = oldTag.length();
        Connection conn = null;

		String sqlUpdSimple = "UPDATE app.TagLibrary SET tag = ? WHERE dbid = ? AND tag = ?";
		String sqlUpdSimpleUni = "UPDATE app.TagLibrary SET tag = ? WHERE tag = ?";

		// update hierarchical tags obtained from substring after parent tag
		String sqlUpdHier = "UPDATE app.TagLibrary SET tag = '" + replacement.replace("'", "''") + "' || SUBSTR(tag," + String.valueOf(repLen+1) + ")";
		sqlUpdHier += " WHERE dbid = " + String.valueOf(currentDBId);
		// Matching on "oldTag." at position 1 selects only children. The exact tag is left to the
		// simple update, and a tag like "music.rocker" is not touched.
		sqlUpdHier += " AND LOCATE('" + oldTag.replace("'", "''") + ".',tag) = 1";

		String sqlUpdHierUni = "UPDATE app.TagLibrary SET tag = '" + replacement.replace("'", "''") + "' || SUBSTR(tag," + String.valueOf(repLen+1) + ")";
		sqlUpdHierUni += " WHERE LOCATE('" + oldTag.replace("'", "''") + ".',tag) = 1";

		PreparedStatement statementUniversal = null;
		PreparedStatement statementUpd = null;
		ResultSet rs = null;
		FeedbackGlassPane fgp = Tagg.feedGlass;

		try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			/*** Dim the parent frame while the library is updated ***/
			if (showProgress) {
				fgp.setMessageText("Updating library..");
				TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
				TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
			}

			// This must run before the rename. Afterwards no row holds oldTag, so MAX(universal)
			// would be NULL and the tag would read as not universal.
			if (isUniversalTag(oldTag)) {

				// update the simple tag
				statementUpd = conn.prepareStatement(sqlUpdSimpleUni);
				statementUpd.setString(1, replacement);
				statementUpd.setString(2, oldTag);
				statementUpd.executeUpdate();

				// This condition reduces to oldTag containing a dot. Children are renamed only
				// then.
				if ((oldTag.contains(".") && replacement.contains(".")) || (oldTag.contains(".") && !replacement.contains("."))) {
					// update hierarchical tags
					statementUpd = conn.prepareStatement(sqlUpdHierUni);
					statementUpd.executeUpdate();
				}

				Vector<String> importDBs = TaggConfig.getInstance().getAllDatabaseNamesVector();
				Iterator<String> iter = importDBs.iterator();
				while (iter.hasNext()) {
					String dbName = iter.next();
					searchAndReplaceTag(dbName,oldTag,replacement);
				}
			} else {

				// update the simple tag
				statementUpd = conn.prepareStatement(sqlUpdSimple);
				statementUpd.setString(1, replacement);
				statementUpd.setInt(2, currentDBId);
				statementUpd.setString(3, oldTag);
				statementUpd.executeUpdate();

				if ((oldTag.contains(".") && replacement.contains(".")) || (oldTag.contains(".") && !replacement.contains("."))) {
					// update hierarchical tags
					statementUpd = conn.prepareStatement(sqlUpdHier);
					statementUpd.executeUpdate();
				}
				// search and replace only in the current import database
				searchAndReplaceTag(TaggConfig.getInstance().getDatabaseFileName(),oldTag,replacement);
			}
		} catch(SQLException e) {
			e.printStackTrace();  	Logger.getInstance().log(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
			// The glass pane is hidden in finally, so the frame is not left dimmed after an error.
			if (showProgress) {
				Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
				previousGlassPane.setVisible(false);
			}
		}
	}

	/**
	 * Adds all tags for currentDBId with the same universal flag in one batch. Unlike the other
	 * methods, an SQLException here is rethrown as DatabaseException instead of only being logged.
	 */
	public synchronized void createTagLibraryEntry(List<String> tags, boolean universal, boolean showProgress) throws DatabaseException {
		String sqlUpd = "INSERT INTO app.TagLibrary (dbid, tag, universal) VALUES (?, ?, ?)";

		PreparedStatement statementUpd = null;
		ResultSet rs = null;

        Connection conn = null;

        try {

            if (!isValidLicensee()) {
                dropServerConnection();
                return;
            }

            conn = connManager.getConnectionFromPool();

			statementUpd = conn.prepareStatement(sqlUpd);

			for (String tag : tags) {
				System.out.println(tag);
				statementUpd.clearParameters();
				statementUpd.setInt(1, currentDBId);
				// Surrounding whitespace and all double quotes are removed before storing.
				statementUpd.setString(2, tag.trim().replaceAll("\"", ""));
				statementUpd.setBoolean(3, universal);
				statementUpd.addBatch();
			}

			statementUpd.executeBatch();

		} catch (SQLException e) {
			throw new DatabaseException("unable to save new tag to library ");
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}
			if (statementUpd != null) {
				try { statementUpd.close(); } catch (SQLException e) {}
			}
            if (conn != null) {
                connManager.returnConnectionToPool(conn);
            }
		}
	}

	/**
	 * A plain key/value pair; both fields are public and mutable.
	 */
	class MetaKeyVal {

		public MetaKeyVal(String key, String val) {
			this.key = key;
			this.val = val;
		}

		public String key;
		public String val;
	}
}
