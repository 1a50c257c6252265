/*
 * A rule record with public mutable fields and defaults, compared by value in equals.
 */
package com.welsavex.monitor;

public class RuleModel {

	public int id = -1;
	
	public String ext = "";

	public String path = "";

	public String csvtags = "";

	public boolean prompt = false;

	public boolean includeSubFolders = true;

	public boolean valid = true;
	
	public boolean enabled = true;

	/**
	 * Only ext, path, csvtags, includeSubFolders and enabled are compared, so rules differing just
	 * in id, prompt or valid count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		
		boolean equal = true;
		
		// Any argument that is not a RuleModel, null included, yields false.
		if (obj instanceof RuleModel) {
			
			RuleModel toCheck = (RuleModel)obj;
			
			if (!toCheck.ext.equals(ext)) {
				return false;
			}
			
			if (!toCheck.path.equals(path)) {
				return false;
			}
			
			if (!toCheck.csvtags.equals(csvtags)) {
				return false;
			}
			
			if (toCheck.includeSubFolders != includeSubFolders) {
				return false;
			}
			
			if (toCheck.enabled != enabled) {
				return false;
			}

		} else {
			equal = false;
		}
		
		return equal;
	}
}
