/*
 * Declares a weather module that adds nothing to the Module base and does not bind the service.
 */
package com.calvatix.platform.service;

import android.content.Context;

public class WeatherModule extends Module {

	public static final String MODULE = "weather";

	public WeatherModule(Context context) {
		super(context, false);
	}
}
