package com.valvolia.ad;

/**
 * Listener for ad events; handed to the ad calls, which show no ads.
 */
public interface IAdListener {
}
