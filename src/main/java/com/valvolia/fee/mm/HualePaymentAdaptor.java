/*
 * Handles SMS billing through SMSPurchase, using item definitions from the payment JSON. onCreate
 * must run first: it reads a channel ID from a bundled XML resource, registers it with the app ID,
 * sets the app credentials, starts the SMS SDK and maps each fee code back to its item key.
 * doBilling then looks up an item by its numeric id and orders it by fee code, passing a listener
 * that is built with this adaptor. The SDK instance and the last fee code ordered are static, so
 * all instances share them.
 */
package com.valvolia.fee.mm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.channel.ChannelRegistry;
import com.valvolia.fee.AbsPaymentAdaptor;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.utils.PluginUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HualePaymentAdaptor extends AbsPaymentAdaptor {
	
	private static final String TAG = "MM Payment Adaptor";
	
	private static final String CHANNEL_FILE = "mmiap.xml";
	
	/**
	 * Set by onCreate; doBilling needs it to be non-null.
	 */
	public static SMSPurchase purchase;
	public static String feeCode;
	
	/**
	 * Maps each item's "feecode" to its key in paymentInfo, for example a fee code found under key
	 * "3" maps to "3".
	 */
	Hashtable feecode_to_idx = new Hashtable();
	
	
	
	// Reads the <channel> value from the bundled channel file; falls back to "0000000000" on any error.
	private static String LoadChannelID(Context context){
		String retChannel;
		
		// A missing resource yields null here; getBytes then throws, and the catch returns the
		// default ID.
		String dataAll = getResFileContent(context, CHANNEL_FILE);
		try{
			XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullFactory.newPullParser();
			byte[] byteAll = dataAll.getBytes();
			parser.setInput(new ByteArrayInputStream(byteAll),"utf-8");
			int eventType = parser.getEventType();
			// If the XML has no channel element, this null is what the method returns.
			retChannel = null;
			
			while(eventType!= XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("channel".equals(parser.getName())){
						// When several channel tags appear, the last one wins.
						retChannel = parser.nextText();
					}
					break;
				default :
					break;
				}
				eventType = parser.next();
			}
		}catch(Exception e){
			retChannel = "0000000000";
		}
		return retChannel;
	}
	
	private static String getResFileContent(Context context, String filePath){
		// Loads from the class-loader classpath, not from the app's assets.
		InputStream assetInput = context.getClass().getClassLoader().getResourceAsStream(filePath);
		if(assetInput != null){
			StringBuilder w = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(assetInput));
			try{
				// readLine drops line breaks, so all lines are joined into one string.
				while(reader.ready()){
					w.append(reader.readLine());
				}
				reader.close();
				return w.toString();
			}catch(IOException e){
				return null;
			}
		}
		return null;
	}
	 
	
	private OnSMSPurchaseListener listener = new PurchaseListener(this);
	
	@Override
	public void doBilling(int itemId) {
		JSONObject paybill=null;
		try {
			String sId=String.valueOf(itemId);
			// Items are keyed by the id as a decimal string, so itemId 3 looks up "3".
			if(paymentInfo.has(sId)){
				paybill=paymentInfo.getJSONObject(sId);
			}else{
				Log.w(TAG, "The payment id = "+sId+" was not exist.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(paybill==null){
			// An unknown item is reported as a cancel, not a failure.
			callback.onCancel(itemId);
		}else{
			try{
				PluginUtils.println("Payment Object : "+paybill.toString(),true);
				// Stored in the static field, so it holds the most recent order's code.
				feeCode=paybill.getString("feecode");
				String feeName=paybill.getString("feename");
				
				PluginUtils.println(feeCode+" : "+feeName, true);
				
				purchase.smsOrder(context, feeCode, listener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	

	@Override
	public boolean onCreate(Activity context, JSONObject paymentInfo) {
		super.onCreate(context, paymentInfo);
		_type=IPaymentResult.TYPE_MM;
		purchase = SMSPurchase.getInstance();
		try{
			// If any of these throws, setAppInfo is skipped but the SMS init below still runs.
			String channel = LoadChannelID(context);
			ChannelRegistry.register(context, paymentInfo.getString("APPID"), channel);
			purchase.setAppInfo(paymentInfo.getString("APPID"),paymentInfo.getString("APPKEY"));
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			purchase.smsInit(context, listener);
			Iterator keys=paymentInfo.keys();
			while(keys.hasNext()){
				String key=(String)keys.next();
				JSONObject payment=paymentInfo.optJSONObject(key);
				// Skips entries that are not objects or have no fee code, such as the string
				// values "APPID" and "APPKEY".
				if(payment==null||!payment.has("feecode")){
					continue;
				}
				String feeCode=payment.getString("feecode");
				feecode_to_idx.put(feeCode, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// Returns false, unlike the base class, which returns true.
		return false;
	}

	


	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
