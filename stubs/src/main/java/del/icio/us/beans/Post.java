package del.icio.us.beans;

/**
 * STAND-IN for the post bean of the del.icio.us Java library (delicious-java 1.14), which no package
 * registry serves: a bookmark with space-separated tags. The shared flag is not in the answers the
 * project's client deliciousj reads, so it stays at the service default, shared.
 */
public class Post {

	private final String href;
	private String description;
	private final String extended;
	private String tag;

	public Post(String href, String description, String extended, String tag) {
		this.href = href;
		this.description = description;
		this.extended = extended;
		this.tag = tag;
	}

	public String getHref() {
		return href;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtended() {
		return extended;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isShared() {
		return true;
	}
}
