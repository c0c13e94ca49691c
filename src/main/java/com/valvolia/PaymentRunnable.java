package com.valvolia;

/**
 * Orders item flag from the payment adaptor; posted to the UI thread by doBilling.
 */
class PaymentRunnable implements Runnable {
	private final HualeFacade facade;
	private final int flag;

	PaymentRunnable(HualeFacade facade, int flag) {
		this.facade = facade;
		this.flag = flag;
	}

	public void run() {
		facade.paymentAdaptor.doBilling(flag);
	}
}
