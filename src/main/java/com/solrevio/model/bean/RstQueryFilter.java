/*
 * One query filter entry: an item name, a main item name and an Object value that readers must
 * cast to the type they expect.
 */
package com.solrevio.model.bean;

public class RstQueryFilter {
	
	private String item;//过滤项
	
	private String mainItem;//明细项
	
	private Object value;//过滤内容
	
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getMainItem() {
		return mainItem;
	}
	public void setMainItem(String mainItem) {
		this.mainItem = mainItem;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
		
}
