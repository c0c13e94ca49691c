package com.valvolia;

import android.app.Activity;

import com.valvolia.config.AppConfig;
import com.valvolia.fee.mm.HualePaymentAdaptor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Builds the facade's services on the UI thread: the payment adaptor from the payment table
 * (asset raw/payment: APPID, APPKEY and each item id's feecode and feename) and, with has_gs,
 * the games service.
 */
class InitRunnable implements Runnable {
	private final HualeFacade facade;
	private final Activity activity;

	InitRunnable(HualeFacade facade, Activity activity) {
		this.facade = facade;
		this.activity = activity;
	}

	public void run() {
		if (AppConfig.hasGs)
			facade.hualeService = new HualeService(activity);
		if (!AppConfig.payment)
			return;
		try {
			InputStream in = activity.getAssets().open("raw/payment");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			facade.paymentJson = out.toString("UTF-8");
			facade.paymentInfo = new JSONObject(facade.paymentJson);
			HualePaymentAdaptor adaptor = new HualePaymentAdaptor();
			adaptor.onCreate(activity, facade.paymentInfo);
			facade.paymentAdaptor = adaptor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
