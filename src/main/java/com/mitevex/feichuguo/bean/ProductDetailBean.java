package com.mitevex.feichuguo.bean;

/**
 * A product's detail (getProductDetail), also what the favourites list holds: ProductBean's fields
 * plus the description, whether the account has favourited it, and its type and vender.
 */
public class ProductDetailBean extends ProductBean {

	private String content;
	private boolean isInterest;
	private String type;
	private long venderId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getIsInterest() {
		return isInterest;
	}

	public void setIsInterest(boolean isInterest) {
		this.isInterest = isInterest;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getVenderId() {
		return venderId;
	}

	public void setVenderId(long venderId) {
		this.venderId = venderId;
	}
}
