package mm.sms.purchasesdk;

/**
 * Stand-in for the SMS billing SDK's result codes (replaces the operator's PurchaseCode). The
 * values are this stand-in's own.
 */
public final class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int BILL_CANCEL_FAIL = 401;
	public static final int ORDER_TIMEOUT = 402;
	/** The answer to every order that no test has made pay: no SMS was sent, so nothing was paid. */
	public static final int BILL_SMS_ERR = 403;

	private PurchaseCode() {
	}
}
