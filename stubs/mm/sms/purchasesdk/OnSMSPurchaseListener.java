package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the SMS billing SDK's listener (replaces the operator's OnSMSPurchaseListener).
 */
public interface OnSMSPurchaseListener {
	public static final String PAYCODE = "Paycode";

	public void onInitFinish(int code);

	public void onBillingFinish(int code, HashMap result);
}
