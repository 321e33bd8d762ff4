package com.calvatix.platform.service;

import unnamed.AppInfo;
import unnamed.WifiNetwork;

public interface IService extends android.os.IInterface {

	public boolean connectTo(int networkId) throws android.os.RemoteException;

	/**
	 * 获取存在的热点
	 * */
	public java.util.List<WifiNetwork> getAccessPoints()
			throws android.os.RemoteException;

	/**
	 * 获取wifi当前状态
	 */
	public int getWifiStatus() throws android.os.RemoteException;

	/**
	 * 打开或关闭wifi
	 * */
	public boolean enableWifi(boolean enabled) throws android.os.RemoteException;

	/**
	 * 强制触发wifi扫描
	 * */
	public void forceScanWifi() throws android.os.RemoteException;

	/**
	 * 停止wifi扫描
	 * */
	public void stopScanWifi() throws android.os.RemoteException;

	/**
	 * 获取wifi连接状态(用于Title界面)
	 * */
	public String getWifiStatusForTitle() throws android.os.RemoteException;

	/**
	 * 获取所有app信息
	 * */
	public java.util.List<AppInfo> getAllApps() throws android.os.RemoteException;

	/**
	 * 根据包名和className获取app信息
	 */
	public AppInfo getAppBean(String packageName, String className)
			throws android.os.RemoteException;

	/**
	 * 更新app的被点击次数信息
	 */
	public void updateAppHits(String packageName, String className, int hits)
			throws android.os.RemoteException;
}
