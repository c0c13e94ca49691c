package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Billing stand-in for the operator's SMS billing SDK (replaces SMSPurchase). No SMS is sent
 * and nothing is paid: every order is answered on the main thread with BILL_SMS_ERR (unpaid),
 * except the next order after a test's own setTestResult call, which gets that result once.
 */
public class SMSPurchase {
	private static SMSPurchase instance;
	private static int testResult = PurchaseCode.BILL_SMS_ERR;
	private String appId;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null)
			instance = new SMSPurchase();
		return instance;
	}

	/** For tests only: the answer to the next order (e.g. PurchaseCode.ORDER_OK). */
	public static void setTestResult(int code) {
		testResult = code;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		final int code = appId != null ? PurchaseCode.INIT_OK : PurchaseCode.BILL_SMS_ERR;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener) {
		final int code = testResult;
		testResult = PurchaseCode.BILL_SMS_ERR;
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put(OnSMSPurchaseListener.PAYCODE, payCode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
	}
}
