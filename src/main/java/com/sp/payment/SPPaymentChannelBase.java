/*
 * Holds the channel id that the native product lookups need: a subclass sets it through
 * SetPaymentChannel, and the three wrapper methods pass it to the matching static native function.
 * While the id is still 0, which none of the defined channel constants uses, each wrapper returns
 * null without reaching native code.
 */
package com.sp.payment;

public abstract class SPPaymentChannelBase implements SPPaymentChannel
{
    private int m_iPaymentChannel = 0;
    protected void SetPaymentChannel(int iPaymentChannel)
    {
        m_iPaymentChannel = iPaymentChannel;
    }


    public static final int ZenPaymentChannelGooglePlay     = 10000;
    public static final int ZenPaymentChannelAmazon         = 10001;
    public static final int ZenPaymentChannelNaver          = 10002;

    /*****************************
     * Payment Channel Define
     */
    public static final int ZenPaymentChannelChinaMobileMM      = 1;
    public static final int ZenPaymentChannelChinaMobileHeGame  = 2;
    public static final int ZenPaymentChannelChinaTele          = 3;

    public static final int ZenPaymentChannelChinaUni       = 4;
    public static final int ZenPaymentChannelChinaUniSingle = 5;

    /*****************************
     * Native Function Interface
     */

    native static public SPPaymentSkuData[] NativeGetProductsInfo(int iPaymentChannel);
    public SPPaymentSkuData[] GetProductsInfo()
    {
        if (m_iPaymentChannel == 0)
            return null;

        return NativeGetProductsInfo(m_iPaymentChannel);
    }


    native static public String NativeGetPayCodeFromSku(int iPaymentChannel, String sku);
    /**
     * For example, after SetPaymentChannel(ZenPaymentChannelGooglePlay) a call with sku "gem"
     * becomes NativeGetPayCodeFromSku(10000, "gem").
     */
    public String GetPayCodeFromSku(String sku)
    {
        if (m_iPaymentChannel == 0)
            return null;

        return NativeGetPayCodeFromSku(m_iPaymentChannel, sku);
    }

    native static public String NativeGetSkuFromPayCode(int iPaymentChannel, String payCode);
    /**
     * Reverse lookup of GetPayCodeFromSku, keyed by the same channel id.
     */
    public String GetSkuFromPayCode(String paycode)
    {
        if (m_iPaymentChannel == 0)
            return null;

        return NativeGetSkuFromPayCode(m_iPaymentChannel, paycode);
    }

}
