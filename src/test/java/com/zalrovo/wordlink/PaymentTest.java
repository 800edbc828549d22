package com.zalrovo.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaldetra.cgame.AppConfig;
import com.sp.payment.SPPaymentChannelManager;
import com.sp.spsdk.SPSDKJNIBridge;
import com.zalrovo.wordlink.host.Device;
import com.zalrovo.wordlink.host.Game;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PaymentTest extends AppTest {

	private void purchase(String sku) throws Exception {
		SPSDKJNIBridge.Purchase(sku);
		Device.settle();
	}

	@Test
	public void productsArriveWithTheirDetails() {
		launch();
		// The unknown SKU is left out of the answer, and the stub's TreeMap prints the rest sorted
		// by key.
		SPSDKJNIBridge.GetProductsInfo(new String[] {"coins_100", "coins_500", "unknown"});
		Device.settle();
		assertEquals(Arrays.asList("NativeOnReceivedProducts {coins_100=[100 Coins, $0.99, A small bag of coins], coins_500=[500 Coins, $3.99, A chest of coins]}"),
				Game.calls("NativeOnReceivedProducts"));

		SPSDKJNIBridge.GetProductsInfo(new String[0]);
		Device.settle();
		// This is the second answer in this test, because launch cleared the start-up one. An
		// empty SKU list answers null, not an empty map.
		assertEquals("NativeOnReceivedProducts null", Game.calls("NativeOnReceivedProducts").get(1));
	}

	@Test
	public void unpaidPurchaseIsCancelled() throws Exception {
		launch();
		purchase("coins_100");
		// Without setPaid, the store's flow answers as cancelled. The game then gets a
		// cancellation with no SKU or order id, and nothing stays owned.
		assertEquals("cancelled", device.answerBuyFlow(activity));
		assertEquals(Arrays.asList("NativeCancelledTransaction {sku=null, orderId=null}"), Game.received);
		assertFalse(device.store.owns("coins_100"));
	}

	@Test
	public void paidPurchaseIsVerifiedAndConsumed() throws Exception {
		launch();
		device.store.setPaid(true);
		purchase("coins_500");
		assertEquals("paid", device.answerBuyFlow(activity));

		List<String> local = Game.calls("NativeDidCompleteTransactionLocally");
		assertEquals(1, local.size());
		assertTrue(local.get(0).startsWith("NativeDidCompleteTransactionLocally {sku=coins_500, orderId=GPA."));
		// The order id is not fixed, so the received line is reused with its name changed to
		// expect the same purchase in the verify-succeeded callback.
		assertEquals(Arrays.asList(local.get(0).replace("Locally", "AndVerifySucceed")), Game.calls("NativeDidCompleteTransactionAndVerifySucceed"));
		// A verified purchase is consumed, so the store no longer owns the SKU.
		assertFalse(device.store.owns("coins_500"));
	}

	@Test
	public void refusedReceiptFailsAndStaysOwnedUntilVerifyReceipts() throws Exception {
		launch();
		String storeKey = Game.googlePublicKey;
		device.verifyServer.setPublicKey(new com.zalrovo.wordlink.host.StandInStore(device.app).publicKeyBase64());
		device.store.setPaid(true);
		purchase("hints_10");
		device.answerBuyFlow(activity);
		List<String> failed = Game.calls("NativeDidFailedTransaction");
		assertEquals(1, failed.size());
		assertTrue(failed.get(0).matches("NativeDidFailedTransaction \\{sku=hints_10, orderId=GPA\\..*\\} 1"));
		assertTrue(Game.calls("NativeDidCompleteTransactionAndVerifySucceed").isEmpty());
		// A purchase that fails verification is not consumed.
		assertTrue(device.store.owns("hints_10"));

		device.verifyServer.setPublicKey(storeKey);
		SPSDKJNIBridge.VerifyReceipts();
		Device.settle();
		// With the right key back, VerifyReceipts checks the still-owned purchase again. The
		// expected line is the failed one, renamed and without the error code.
		assertEquals(Arrays.asList(failed.get(0).replace("NativeDidFailedTransaction", "NativeDidCompleteTransactionAndVerifySucceed").replace("} 1", "}")),
				Game.calls("NativeDidCompleteTransactionAndVerifySucceed"));
		assertFalse(device.store.owns("hints_10"));
	}

	@Test
	public void withoutBillingServiceProductsAndPurchaseFail() throws Exception {
		// Binding to the billing action is made to fail before launch, so the channel's setup
		// already finds no service. Both the products request and the purchase then fail without
		// data.
		shadowOf(device.app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		launch();
		SPSDKJNIBridge.GetProductsInfo(new String[] {"coins_100"});
		purchase("coins_100");
		assertEquals(Arrays.asList("NativeOnReceivedProducts null", "NativeDidFailedTransaction {sku=null, orderId=null} 1"), Game.received);
	}

	@Test
	public void disabledPaymentFails() throws Exception {
		launch();
		// Payment is disabled after launch, so the purchase fails with no purchase data at all.
		SPPaymentChannelManager.getInstance().setEnable(false);
		purchase("coins_100");
		assertEquals(Arrays.asList("NativeDidFailedTransaction null 1"), Game.received);
	}

	@Test
	public void noChannelShowsErrorDialogAndCancels() throws Exception {
		// Set before launch to a channel name that does not exist. The purchase then shows an
		// error dialog and reports a cancellation with no purchase.
		AppConfig.paramConfig.PREFER_IAP = "Other";
		launch();
		purchase("coins_100");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals("Error", shown.getTitle().toString());
		assertEquals("payment: no payment channel\n", shown.getMessage().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(Arrays.asList("NativeCancelledTransaction null"), Game.received);
	}
}
