// Stand-in for RongCloud's RichContentMessage (a replacement, not the real SDK): a card with title, text,
// link and an extra string (the image's address is not kept: nothing reads it).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {

	private String title;
	private String content;
	private String url;
	private String extra;

	public static RichContentMessage obtain(String title, String content, String imgUrl) {
		RichContentMessage message = new RichContentMessage();
		message.title = title;
		message.content = content;
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
