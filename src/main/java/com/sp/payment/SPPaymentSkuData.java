/*
 * Product description filled once by its constructor and read through getters, passed in a map
 * keyed by SKU to native code. The constructor takes title before price, so callers must keep that
 * argument order.
 */
package com.sp.payment;

public class SPPaymentSkuData {

	protected String m_product_id;
	protected String m_price;
	protected String m_title;
	protected String m_description;
	
	public SPPaymentSkuData(String product_id, String title, String price, String description ) {
		this.m_price = price;
		this.m_product_id = product_id;
		this.m_description = description;
		this.m_title = title;
	}
	
	public String getProductId() {
		return this.m_product_id;
	}
	
	public String getPrice() {
		return this.m_price;
	}
	
	public String getTitle() {
		return this.m_title;
	}
	
	public String getDescription() {
		return this.m_description;
	}
}
