package com.valvolia.fee.mm;

import com.valvolia.fee.IPaymentResult;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.PurchaseCode;

/**
 * Turns the SMS SDK's answers into the adaptor callback's calls, for the item whose fee code
 * was ordered.
 */
public class PurchaseListener implements OnSMSPurchaseListener {

	private final HualePaymentAdaptor adaptor;

	public PurchaseListener(HualePaymentAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	@Override
	public void onInitFinish(int code) {
		IPaymentResult callback = adaptor.getCallback();
		if (callback != null)
			callback.onStartComplete(code == PurchaseCode.INIT_OK);
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		IPaymentResult callback = adaptor.getCallback();
		// The answer names its fee code; without one it is the last code ordered.
		Object payCode = result != null ? result.get(PAYCODE) : null;
		Object key = adaptor.feecode_to_idx.get(payCode != null ? payCode : HualePaymentAdaptor.feeCode);
		if (callback == null || key == null)
			return;
		int itemId = Integer.parseInt((String) key);
		if (code == PurchaseCode.ORDER_OK)
			callback.onSuccess(itemId, result);
		else if (code == PurchaseCode.BILL_CANCEL_FAIL)
			callback.onCancel(itemId, result);
		else if (code == PurchaseCode.ORDER_TIMEOUT)
			callback.onTimesOut(itemId, result);
		else
			callback.onFailure(itemId, result);
	}
}
