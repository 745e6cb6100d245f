/*
 * Plain mutable holder for a cell's tag, title, content, remark and image URL. Every field starts
 * out null until its setter is called, and nothing here checks or validates the values.
 */
package com.lanlevio.im_UIdemo.model;

public final class CellConfig {
	
	private String tag;
	private String title;
	private String content;
	private String remark;
	private String imageUrl;
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRemark() {
		return remark;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
