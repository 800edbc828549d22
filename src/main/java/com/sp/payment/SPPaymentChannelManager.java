/*
 * Keeps one process-wide set of payment channels and builds them by reflection from configuration.
 * It forwards activity lifecycle events and product and receipt requests to every channel, but
 * sends purchases only to the selected channel. It is also the SPPaymentListener for each channel
 * it builds: every channel result is posted to the GL thread through SPSDK and passed to native
 * methods. The instance is a lazily built singleton that onDestory clears, so a later getInstance
 * starts with no channels.
 */
package com.sp.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jaldetra.ad.AdControllerIapListener;
import com.sp.spsdk.SPSDK;
import com.sp.thirdparty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SPPaymentChannelManager implements SPPaymentListener, AdControllerIapListener {

	private static String TAG = "sppaymentchannelmanager";
	private static SPPaymentChannelManager s_instance = null;
	private Activity m_context;
	private SPPaymentChannel m_selected_channel = null;
	/**
	 * Checked by purchase; set from the manager config at the end of createChannelsFromConfig.
	 */
	private Boolean m_enable = false;
	private List<SPPaymentChannel> m_channels = new ArrayList<SPPaymentChannel>();
	
	private SPPaymentChannelManager() {
		m_enable = false;
	}
	
    public static SPPaymentChannelManager getInstance() {
    	
        if (s_instance == null) {        	
        	s_instance = new SPPaymentChannelManager();
        }
        return s_instance;
    }
    
    /**
     * Each config names a channel class, which is created through its public no-argument
     * constructor and initialised with this manager as listener. A channel whose class fails to
     * load, construct or init is skipped with a stack trace. A selected channel wins over
     * defaults. Otherwise the last default is used; for example, configs [A default, B default]
     * give B.
     */
    public void createChannelsFromConfig(SPPaymentChannelManagerConfig config) {
    	this.m_context = config.context;
    	
    	SPPaymentChannel default_channel = null;
    	for( SPPaymentChannelConfig channel_config : config.channel_configs ) {
    		try {
    			
			    SPPaymentChannel channel = (SPPaymentChannel)Class.forName(channel_config.channel_class_name).newInstance();
			    
			    
			    channel.init(channel_config, this.m_context, this);
			    this.registerNewPaymentChannel(channel);
			    
			    if( channel_config.selected == true )
			    	m_selected_channel = channel;
			    else if( channel_config.is_default == true )
			    	default_channel = channel;
    		} catch(Exception e) {
    			if( e != null )
    				e.printStackTrace();
			}
    	}
    	
    	/* if no channel is selected, fall back to the default channel */
    	if( m_selected_channel == null )
    		m_selected_channel = default_channel;
    	
    	this.setEnable(config.enable);
    }

    /**
     * Uses the context kept by createChannelsFromConfig, so that method must run first. A selected
     * channel always replaces the current choice, while a default one is taken only if nothing is
     * selected yet.
     */
    public void addChannelFromConfig(SPPaymentChannelConfig channel_config) {
    	try {
			    SPPaymentChannel channel = (SPPaymentChannel)Class.forName(channel_config.channel_class_name).newInstance();
			    
			    channel.init(channel_config, this.m_context, this);
			    this.registerNewPaymentChannel(channel);
			    
			    if( channel_config.selected == true )
			    	m_selected_channel = channel;
			    else if( channel_config.is_default == true ) {
			    	if( m_selected_channel == null )
				    	m_selected_channel = channel;
			    }
    	} catch(Exception e) {
    		if( e != null )
    			e.printStackTrace();
		}
    }

    public void registerNewPaymentChannel(SPPaymentChannel channel) {
    	this.m_channels.add(channel);
    }
    
    public boolean CanPurchase() {
    	return m_enable;
    }
    
    public void setEnable(Boolean enable) {
    	this.m_enable = enable;
    }
    
    public void onCreate(Bundle savedInstanceState) {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onCreate(savedInstanceState);
    }
    
    public void onStart() {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onStart();
    }
    
    public void onStop() {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onStop();
    }
    
    public void onPause() {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onPause();
    }
    
    public void onResume() {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onResume();
    }
    
    /**
     * Stops at the first channel that claims the result, so later channels never see it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	for( SPPaymentChannel channel : m_channels ) {
    		if( channel.onActivityResult(requestCode, resultCode, data) == true ) return true;
    	}
    	return false;
    }
    
    public void onNewIntent(Intent intent) {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onNewIntent(intent);
    }
    
    /**
     * Destroys every channel and then drops the singleton, and the channel list with it.
     */
    public void onDestory() {
    	for( SPPaymentChannel channel : m_channels )
    		channel.onDestroy();
    	//Clean the singleton
    	s_instance=null;
    }
    
    /**
     * Every registered channel receives the request, not just the selected one, so each may answer
     * through onReceiveProducts.
     */
    public void requestProducts (String[] skuArr) {
    	for( SPPaymentChannel channel : m_channels )
    		channel.requestProducts(skuArr);
    }
    
    public void verifyReceipts() {
    	for( SPPaymentChannel channel : m_channels )
    		channel.verifyReceipts();
	}
    
    /**
     * Failures raised here go through onPurchaseFinished with null purchase data, so native code
     * receives null in these cases.
     */
    public void purchase(String strSku) {
    	
    	if( !CanPurchase() ) {
    		onPurchaseFinished(SPPaymentResult.E_PAYMENT_FAILED, null, "payment is not enabled"); return;
    	}
    	
		if( m_selected_channel == null )
		{
			Log.e(TAG, "Cannot find suitable payment channel");
			try {	 
				AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this.m_context);
				String strMsg = this.m_context.getString(R.string.error_iap);
				strMsg = "payment: no payment channel" + "\n";
				dlgAlert.setMessage(strMsg);  
				dlgAlert.setTitle(this.m_context.getString(R.string.error_title));  
				dlgAlert.setPositiveButton(this.m_context.getString(R.string.error_button), null);  
				dlgAlert.setCancelable(true);  
				dlgAlert.create().show(); 
	        } catch(Exception e)  {
	        	Log.e(TAG, String.valueOf(e.getMessage()));
	        } finally {
	        	// The finally block reports E_PAYMENT_CANCELLED even when the dialog could not be
	        	// shown.
	        	onPurchaseFinished(SPPaymentResult.E_PAYMENT_CANCELLED, null, "no payment channel");
	        }
			return;
    	}
		else
		{ 
			m_selected_channel.purchase(strSku);			
			Log.i(TAG, "Buy using " + m_selected_channel.getPaymentChannelName());
		}
    }
    
    public List getOwnedProducts() {
    	return (m_selected_channel == null) ? null : m_selected_channel.getOwnedProducts();
    }
    
	@Override
	public void onPurchaseFinished(final int result,
			final SPPaymentPurchaseData purchase_data, String error_msg) {
		// Channel results arrive on channel threads, and the native calls run later on the GL
		// thread. Codes other than the three known ones are ignored.
		SPSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				switch( result ) {
					case SPPaymentResult.E_PAYMENT_SUCCESS:
						NativeDidCompleteTransactionLocally(purchase_data);
						break;
					case SPPaymentResult.E_PAYMENT_FAILED:
						// The error code passed is the result itself, so it is always
						// E_PAYMENT_FAILED, which is 1.
						NativeDidFailedTransaction(purchase_data, result);
						break;
					case SPPaymentResult.E_PAYMENT_CANCELLED:
						NativeCancelledTransaction(purchase_data);
						break;
					default: break;
				}
			}
		});
	}
	
	@Override
	public void onInAppPurchaseSuccess(String itemType, String purchaseData, String dataSignature) {
		// Ad-controller purchases go only to the selected channel and are dropped when none is
		// selected.
		if(m_selected_channel != null) {
			m_selected_channel.iapAdSuccess(itemType, purchaseData, dataSignature);
		}
	}

	@Override
	public void onVerifyFinished(final int result,
			final SPPaymentPurchaseData purchase_data, String error_msg) {
		SPSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Any non-success verify result reaches native code as a failed transaction, with
				// that result as the error code.
				if( result == SPPaymentResult.E_PAYMENT_SUCCESS )
					NativeDidCompleteTransactionAndVerifySucceed(purchase_data);
				else
					NativeDidFailedTransaction(purchase_data, result);
			}
		});
	}

	@Override
	public void onReceiveProducts(int result,
			final Map<String, SPPaymentSkuData> sku_data, String error_msg) {
		// The result code and message are dropped; native code sees a failure only as a null map.
		SPSDK.AsyncRunOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeOnReceivedProducts(sku_data);
			}
		});
	}
	
	// implemented in native code
	protected static native void NativeDidCompleteTransactionLocally(SPPaymentPurchaseData purchase_data);
	protected static native void NativeDidFailedTransaction(SPPaymentPurchaseData purchase_data, int error_code);	
	protected static native void NativeCancelledTransaction(SPPaymentPurchaseData purchase_data);
	protected static native void NativeOnReceivedProducts(Map<String, SPPaymentSkuData> sku_data);
	protected static native void NativeDidCompleteTransactionAndVerifySucceed(SPPaymentPurchaseData purchase_data);
}
