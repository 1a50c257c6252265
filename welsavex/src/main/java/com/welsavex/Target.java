/*
 * Holds one file's id, name, extension, checksum and volume label, with its path split into
 * separator-delimited pieces.
 */
package com.welsavex;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Target {
	
	public String fileName,fileExt, path;
	public ArrayList<String> pathTokens;
	public int fileId;
	public String md5;
	public boolean skip = false;
	public String volumeLabel;
	
	public Target(int id, String fileName, String path, String md5, String volume){
		this.volumeLabel = volume;
		this.fileId = id;
		this.fileName = fileName;
		this.md5 = md5;
		this.fileExt = TagUtils.getExtFromFileName(fileName);

		// split path into tokens
		String sep = File.separator;
		// Empty pieces are dropped, so with "/" as separator "/a//b/" gives [a, b] and a bare root
		// gives no tokens.
		StringTokenizer st = new StringTokenizer(path,sep);

		pathTokens = new ArrayList<String>();
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			pathTokens.add(token);
		}
	}

}
