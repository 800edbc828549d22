/*
 * Keeps the order id and SKU taken from a Purchase; a null Purchase leaves both null, and setSku
 * can later replace the SKU.
 */
package com.sp.payment;

import com.sp.payment.utils.Purchase;

public class PurchaseDataGooglePlay implements SPPaymentPurchaseData
{
    protected String m_orderId;
    protected String m_sku;

    public PurchaseDataGooglePlay(Purchase info)
    {
        if(info != null) m_orderId = info.getOrderId();
        if(info != null) m_sku = info.getSku();
    }

    public String getOrderId()
    {
        return m_orderId;
    }

    public String getSku()
    {
        return m_sku;
    }

    public void setSku(String sku)
    {
        m_sku = sku;
    }
}
