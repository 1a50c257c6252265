package del.icio.us.beans;

/**
 * STAND-IN for the tag bundle bean of the del.icio.us Java library (delicious-java 1.14), which no
 * package registry serves: a bundle name and its space-separated tags.
 */
public class Bundle {

	private final String name;
	private final String tags;

	public Bundle(String name, String tags) {
		this.name = name;
		this.tags = tags;
	}

	public String getName() {
		return name;
	}

	public String getTags() {
		return tags;
	}
}
