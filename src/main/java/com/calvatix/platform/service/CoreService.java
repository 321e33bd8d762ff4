package com.calvatix.platform.service;

import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.calvatix.platform.app.AppManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.AppLoader;
import unnamed.NetworkStatus;
import unnamed.WifiNetwork;
import unnamed.WifiScanner;

/** Owns the app list and the wifi scanner, and answers the modules through IService. */
public class CoreService extends Service {

	private AppManager appManager;
	private WifiScanner wifiScanner;

	private final IService.Stub binder = new IService.Stub() {
		@Override
		public boolean connectTo(int networkId) {
			return wifiScanner.wifiManager.enableNetwork(networkId, true);
		}

		@Override
		public List<WifiNetwork> getAccessPoints() {
			return new ArrayList<>(wifiScanner.networks);
		}

		@Override
		public int getWifiStatus() {
			if (!wifiScanner.wifiManager.isWifiEnabled() && !wifiScanner.ethernetConnected) {
				return NetworkStatus.Status_OFF.ordinal();
			}
			if (wifiScanner.ethernetConnected) {
				return NetworkStatus.Status_ETHERNET.ordinal();
			}
			for (WifiNetwork network : wifiScanner.networks) {
				if (network.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
					return NetworkStatus.Status_RSSI_1.ordinal() + Math.max(0, network.getSignalLevel());
				}
			}
			return NetworkStatus.Status_NoConnect.ordinal();
		}

		@Override
		public boolean enableWifi(boolean enabled) {
			return wifiScanner.wifiManager.setWifiEnabled(enabled);
		}

		@Override
		public void forceScanWifi() {
			wifiScanner.scanHandler.removeMessages(0);
			wifiScanner.scanHandler.sendEmptyMessage(0);
		}

		@Override
		public void stopScanWifi() {
			wifiScanner.scanHandler.removeMessages(0);
		}

		@Override
		public String getWifiStatusForTitle() {
			return NetworkStatus.values()[getWifiStatus()].name();
		}

		@Override
		public List<AppInfo> getAllApps() {
			return appManager.beans == null ? new ArrayList<AppInfo>() : new ArrayList<>(appManager.beans);
		}

		@Override
		public AppInfo getAppBean(String packageName, String className) {
			return appManager.findBean(packageName, className);
		}

		@Override
		public void updateAppHits(String packageName, String className, int hits) {
			appManager.updateHits(packageName, className, hits);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		appManager = new AppManager(this);
		new Thread(new AppLoader(appManager)).start();
		appManager.receiver.register();
		wifiScanner = new WifiScanner(this);
		registerReceiver(wifiScanner.receiver, wifiScanner.filter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wifiScanner.scanHandler.removeMessages(0);
		unregisterReceiver(wifiScanner.receiver);
		unregisterReceiver(appManager.receiver);
	}
}
