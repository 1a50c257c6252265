/*
 * Connects to a del.icio.us account using the configured user, the decoded password and an
 * optional proxy, and keeps cached posts, tags and bundles that the getters return directly. The
 * constructor fills all three caches once. After that, each cache is fetched again only when its
 * own last poll is older than pollTime. updatePost and deletePost change the account and then
 * patch the caches. importIntoDB copies the cached posts into the local database as tagged items
 * and reports the outcome in a dialog.
 */
package com.welsavex.delicious;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.security.TGSecurityManager;

import del.icio.us.Delicious;
import del.icio.us.beans.Bundle;
import del.icio.us.beans.Post;
import del.icio.us.beans.Tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class DeliciousManager {
	/**
	 * The endpoint can be replaced with the deliciousj.endpoint system property.
	 */
	public static final String DELICIOUS_ENDPOINT = System.getProperty("deliciousj.endpoint", "https://api.del.icio.us/v1/");
	
	/**
	 * Stays null when the credentials are blank, the proxy port is not a number or construction
	 * throws; updatePost and deletePost then do nothing.
	 */
	Delicious delicious = null;
	
	//poll every hour
	long pollTime = 1000*60*60;
	
	/**
	 * Zero means never fetched, which forces the first fetch whatever pollTime is.
	 */
	long lastTagsPoll = 0;
	long lastPostsPoll = 0;
	long lastBundlesPoll = 0;
	
	List<String> cachedTags = new ArrayList();
	List<Post> cachedPosts = new ArrayList();
	List cachedBundles = new ArrayList();
	
	/**
	 * True only when the client exists and getLastUpdate returned a value after the initial
	 * caching.
	 */
	boolean init = false;
	
	public DeliciousManager(){
		TGSecurityManager tsm = new TGSecurityManager();
		String user = TaggConfig.getInstance().getDeliciousUsername();
		String pword = TaggConfig.getInstance().getDeliciousPW();
		boolean useProxy = TaggConfig.getInstance().getDeliciousProxyEnabled();
		
		if (user != null && user.trim().length() > 0){
			if (pword != null && pword.trim().length() > 0){
				pword = tsm.decodeSub(pword);
					
				try {
					if (useProxy){
						String proxyHost = TaggConfig.getInstance().getDeliciousProxyHost();
						String proxyPort = TaggConfig.getInstance().getDeliciousProxyPort();
						
						// A missing proxy host or port falls back to a direct connection.
						if (proxyHost == null || proxyHost.length()<=0 || proxyPort ==null || proxyPort.length()<=0) {
							delicious = new Delicious(user, pword, DELICIOUS_ENDPOINT);
						}
						else{
							try{
								// A port such as "80a" throws here; the client is then left null,
								// the cache calls fail inside their own catch, and init stays
								// false.
								int port = Integer.valueOf(proxyPort);
								
								delicious = new Delicious(user, pword, DELICIOUS_ENDPOINT, proxyHost, port);
							}
							//if the proxy is the wrong port type, its not set...
							catch (NumberFormatException nfe){
								
							}
						}
					}
					else{
						delicious = new Delicious(user, pword, DELICIOUS_ENDPOINT);
					}
			
					if (Tagg.DIAGNOSTIC_MODE){
						System.out.println("Delicious manager constructed");
					}
					
					// The configured poll is in minutes; 60 gives 3,600,000 ms.
					pollTime = (TaggConfig.getInstance().getDeliciousPoll() * 60 * 1000);
					
					// Not forced, but lastPostsPoll is still 0, so this fetches.
					cachePosts(false);
					
				    cacheTags();
				    
				    cacheTagBundles();
					
				    if (delicious.getLastUpdate() != null){
				    	init = true;
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean isInit(){
		return init;
	}
	
	/**
	 * Affects only later staleness checks; the caches are not refreshed here.
	 */
	public void updatePoll(){
		pollTime = (TaggConfig.getInstance().getDeliciousPoll() * 60 * 1000);
	}
	
	@SuppressWarnings("unchecked")
	private void cachePosts(boolean force){
		// With lastPostsPoll at t and pollTime 3,600,000, a call at t+3,600,001 fetches and a call
		// at t+3,600,000 does not.
		if (force || (lastPostsPoll == 0) || ((lastPostsPoll + pollTime) < System.currentTimeMillis())){
			if (Tagg.DIAGNOSTIC_MODE){
				System.out.println("cachePosts called.");
			}

			try {
				List<Post> posts = delicious.getAllPosts();
				
				// A null result or an exception keeps the old cache, yet the poll time below is
				// still updated, so the next try waits a full interval.
				if (posts != null){
					//ensure we run our own rules on the posts.
					cachedPosts.clear();
					
					for (Post p: posts){
						if (p.getTag() != null){
							//can't have commas, since we use them as delimiters.
							if (p.getTag().indexOf(",") != -1){
								// A tag text "a,b" becomes "a b" on the Post object itself before
								// it is cached.
								p.setTag(p.getTag().replaceAll(",", " "));
								
								cachedPosts.add(p);
							}
							else{
								cachedPosts.add(p);
							}
						}
						else{//no tags
							cachedPosts.add(p);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			lastPostsPoll = System.currentTimeMillis();
		}
	}
	
	public List<String> getTags(){
		return cachedTags;
	}
	
	public List getPosts(){
		return cachedPosts;
	}
	
	public List getBundles(){
		return cachedBundles;
	}
	
	/**
	 * Caches the tags, skipping any tag that contains a comma.
	 */
	@SuppressWarnings("unchecked")
	private void cacheTags(){
		// Fetched tags are stored as plain strings; any tag containing a comma is dropped.
		if ((lastTagsPoll == 0) || ((lastTagsPoll + pollTime) < System.currentTimeMillis())){
			if (Tagg.DIAGNOSTIC_MODE){
				System.out.println("cacheTags called.");
			}
			
			try {
				List allTags = delicious.getTags();
				
				if (allTags != null){
					//check the tags for any comma's, if they contain a comma, we cannot use them.
					cachedTags.clear();
					
					Iterator iter = allTags.iterator();
					
					Tag tag = null;
					String validTag = null;
					
					while (iter.hasNext()){
						tag = (Tag)iter.next();
						
						//can't have commas, since we use them as delimiters.
						if (tag.getTag().indexOf(",") != -1){
						}
						else{
							validTag = tag.getTag();
							
							cachedTags.add(validTag);
						}
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			lastTagsPoll = System.currentTimeMillis();
		}
	}
	
	/**
	 * An existing post is matched by exact href in the cache; tags are one space-separated string.
	 */
	public boolean updatePost(String url, String description, String tags){
		boolean success = false;
		boolean isUpdate = false;
		
		if (delicious != null){
			//attempt to find the post by searching the cache.
			for (Post p: cachedPosts){
				//if we come across this post, its an edit op.
				if (p.getHref().equals(url)){
					isUpdate = true;
					
					p.getTag();
					
					
					// Keeps the post's extended text and shared flag, replacing the post on the
					// server.
					success = delicious.addPost(p.getHref(), description, p.getExtended(), tags, new Date(), true, p.isShared());
					
					if (success){
						//update the cached post data
						p.setTag(tags);
						p.setDescription(description);
						
						// Only tags not already cached are added, so no cached tag appears twice.
						String[] allTags = tags.split(" ");
						
						if (allTags != null){
							for (int i = 0; i < allTags.length; i++)
							{
								//only update the cache with new tags.
								if (!cachedTags.contains(allTags[i])){
									cachedTags.add(allTags[i]);
								}
							}
							
							Tagg.dictionaryThread.interrupt();
						}
					}
					
					break;
				}
			}
			
			if (!isUpdate){
				// A new post is sent with empty extended text.
				success = delicious.addPost(url, description, "", tags, new Date());
				
				if (success){
					//the add post does not return what was added, so recache.
					recache();
				}
			}
		}
		
		return success;
	}
	
	public void deletePost(String url){
		System.out.println("deletePost called " + url);
		
		// The cache drops the post only when the server reports the delete succeeded.
		if (delicious != null && delicious.deletePost(url)){
			cachedPosts.removeIf(p -> p.getHref().equals(url));
		}
	}
	
	@SuppressWarnings("unchecked")
	private void cacheTagBundles(){
		if ((lastBundlesPoll == 0) || ((lastBundlesPoll + pollTime) < System.currentTimeMillis())){
			if (Tagg.DIAGNOSTIC_MODE){
				System.out.println("cacheTagBundles called.");
			}
			
			try {
				List bundles = delicious.getBundles();
				
				if (bundles != null){
					cachedBundles.clear();
					
					Iterator bundleIter = bundles.iterator();
					Bundle bundle = null;
					
					while (bundleIter.hasNext()){
						bundle = (Bundle)bundleIter.next();
						
						//skip bundles containing a comma.
						if (bundle.getName().indexOf(",") == -1){
							// Converts each library bundle into the local Bundle type, splitting
							// its tags on single spaces.
							com.welsavex.delicious.Bundle cached = new com.welsavex.delicious.Bundle();
							cached.name = bundle.getName();
							cached.tags = java.util.Arrays.asList(bundle.getTags().split(" "));
							cachedBundles.add(cached);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// This is set only when the fetch runs, so skipped calls do not restart the bundle
			// interval.
			lastBundlesPoll = System.currentTimeMillis();
		}
	}
	
	/**
	 * Posts are always fetched; tags and bundles follow their own timers and may stay as they are.
	 */
	public void recache(){
		cachePosts(true);
	    cacheTags();
	    cacheTagBundles();
	}
	
	/**
	 * Uses only the cached posts and does not fetch; an empty cache returns false without showing
	 * a dialog.
	 */
	public boolean importIntoDB(){
		boolean success = false;
		List<Post> allPosts = getPosts();
		List<TaggedItemModel> models = new ArrayList();
		TaggedItemModel model = null;
		
		for (Post post: allPosts){
			model = new TaggedItemModel();
			
			model.setObjType(2);
			model.setFile(post.getHref());
			model.setFileAndPath(post.getHref());
			model.setDescription(post.getDescription());
			
			//tags are space separated; store them comma separated.
			if (post.getTag() != null){
				// Space-separated tags become comma-separated keywords: "java swing" is stored as
				// "java,swing".
				model.setKeywords(post.getTag().replaceAll(" ", ","));
			}
		
			models.add(model);
		}
		
		if (models.size() > 0){
			try{
				// The returned count is only printed; success is set only when this call does not
				// throw.
				int res = Tagg.database.createTaggedItemEXC(models, true, false, true);
				success = true;
				
				String message = models.size() + " bookmarks successfully imported.";
				
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), 
						  				  	  message,
						  				  	  TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), 
						  				  	  JOptionPane.INFORMATION_MESSAGE, null);
				
				System.out.println("import from delicious complete. " + res);
			}
			catch (Exception e){
				String message = "Import from delicious failed. " + (e != null ? e.getMessage() : "");
				
				JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), 
						  				  	  message,
						  				  	  TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), 
						  				  	  JOptionPane.INFORMATION_MESSAGE, null);
				
				e.printStackTrace();
			}
			finally{
				// Runs after both success and failure.
				Tagg.dictionaryThread.interrupt();
			}
		}
		return success;
	}
}
