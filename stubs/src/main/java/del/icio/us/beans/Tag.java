package del.icio.us.beans;

/**
 * STAND-IN for the tag bean of the del.icio.us Java library (delicious-java 1.14), which no package
 * registry serves.
 */
public class Tag {

	private final String tag;

	public Tag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
