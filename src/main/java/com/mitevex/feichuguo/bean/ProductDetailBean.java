package com.mitevex.feichuguo.bean;

/**
 * A product's detail (getProductDetail), also what the favourites list holds: ProductBean's fields
 * plus the description and whether the account has favourited it.
 */
public class ProductDetailBean extends ProductBean {

	private String content;
	private boolean isInterest;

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
}
