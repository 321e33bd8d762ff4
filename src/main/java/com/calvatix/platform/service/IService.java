/*
 * Marshals a Binder IPC contract covering network connection, the access-point list, Wi-Fi status
 * and scanning, and app records with hit counts, for both ends of the call. A client gets an
 * IService from Stub.asInterface; across processes this is a Proxy that writes an interface token
 * and the arguments into a Parcel, sends it under a numbered transaction code, then reads back an
 * exception marker and the result. On the service side Stub.onTransact matches the code, checks
 * the token, reads the arguments in the same order, calls the concrete implementation and writes
 * the reply. For every method, what Proxy writes and what Stub reads must stay in the same order,
 * and the transaction codes must match on both sides.
 */
package com.calvatix.platform.service;

import android.os.RemoteException;

import unnamed.AppInfo;
import unnamed.WifiNetwork;

public interface IService extends android.os.IInterface {

	/**
	 * Each method declares RemoteException because through a Proxy the call crosses a Binder
	 * transaction, which can fail or carry back an exception raised on the service side.
	 */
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

	/**
	 * Service-side base: a concrete service extends Stub and implements the interface methods, and
	 * incoming Binder calls arrive at onTransact.
	 */
	public static abstract class Stub extends android.os.Binder implements IService
	{
	/**
	 * Interface token: the proxy writes it first in every request, and enforceInterface rejects a
	 * parcel whose token differs.
	 */
	private static final String DESCRIPTOR = "com.calvatix.platform.service.IService";
	/**
	 * Construct the stub at attach it to the interface.
	 */
	public Stub()
	{
	    // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
	    // returns it directly.
	    this.attachInterface(this, DESCRIPTOR);
	}
	/**
	 * Cast an IBinder object into an com.calvatix.platform.service.IService interface,
	 * generating a proxy if needed.
	 */
	public static IService asInterface(android.os.IBinder obj)
	{
	    // A null binder yields null rather than a proxy.
	    if ((obj==null)) {
	        return null;
	    }
	    android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
	    // Same-process case: the binder is the Stub itself, so calls go straight to the
	    // implementation with no parceling.
	    if (((iin!=null)&&(iin instanceof IService))) {
	        return ((IService)iin);
	    }
	    // Remote case: every call is marshalled through a new proxy around the binder.
	    return new Proxy(obj);
	}
	@Override public android.os.IBinder asBinder()
	{
	    return this;
	}
	@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
	{
	    switch (code)
	    {
	        // Framework query for the interface name, answered with the descriptor and no token
	        // check.
	        case INTERFACE_TRANSACTION:
	        {
	            reply.writeString(DESCRIPTOR);
	            return true;
	        }
	        case TRANSACTION_connectTo:
	        {
	            // Each case first checks the caller's token; enforceInterface throws
	            // SecurityException on a mismatch.
	            data.enforceInterface(DESCRIPTOR);
	            int networkId = data.readInt();
	            boolean result = this.connectTo(networkId);
	            // writeNoException must come before the result, because the proxy calls
	            // readException before it reads the value.
	            reply.writeNoException();
	            // Booleans travel as ints, 1 for true and 0 for false; the proxy treats any
	            // non-zero value as true.
	            reply.writeInt(((result)?(1):(0)));
	            return true;
	        }
	        case TRANSACTION_getAccessPoints:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            java.util.List<WifiNetwork> _result = this.getAccessPoints();
	            reply.writeNoException();
	            // The proxy rebuilds the list with WifiNetwork.CREATOR; a null list is written as
	            // a null marker and comes back as null.
	            reply.writeTypedList(_result);
	            return true;
	        }
	        case TRANSACTION_getWifiStatus:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            int _result = this.getWifiStatus();
	            reply.writeNoException();
	            reply.writeInt(_result);
	            return true;
	        }
	        case TRANSACTION_enableWifi:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            // Any non-zero int decodes to true, which matches the proxy's 1/0 encoding.
	            boolean enabled = (0!=data.readInt());
	            boolean result = this.enableWifi(enabled);
	            reply.writeNoException();
	            reply.writeInt(((result)?(1):(0)));
	            return true;
	        }
	        case TRANSACTION_forceScanWifi:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            this.forceScanWifi();
	            reply.writeNoException();
	            return true;
	        }
	        case TRANSACTION_stopScanWifi:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            this.stopScanWifi();
	            reply.writeNoException();
	            return true;
	        }
	        case TRANSACTION_getWifiStatusForTitle:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            String status = this.getWifiStatusForTitle();
	            reply.writeNoException();
	            reply.writeString(status);
	            return true;
	        }
	        case TRANSACTION_getAllApps:
	        {
	            data.enforceInterface(DESCRIPTOR);
	            java.util.List<AppInfo> apps = getAllApps();
	            reply.writeNoException();
	            reply.writeTypedList(apps);
	            return true;
	        }

	        // This case has no braces, so packageName, className and app live in the whole switch
	        // block's scope. That is why the next case names its locals packageName1 and
	        // className1: Java forbids redeclaring them in a nested block.
	        case TRANSACTION_getAppBean:
	        	 data.enforceInterface(DESCRIPTOR);
	             String packageName = data.readString();
	             String className = data.readString();
	             AppInfo app = this.getAppBean(packageName, className);
	             reply.writeNoException();
	             // A leading int flags presence: 1 followed by the AppInfo fields, or 0 alone when
	             // the service returned null, which the proxy turns back into a null result.
	             if ((app!=null)) {
	                 reply.writeInt(1);
	                 app.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	             }
	             else {
	                 reply.writeInt(0);
	             }
	             return true;
	        case TRANSACTION_updateAppHits: {
	            data.enforceInterface(DESCRIPTOR);
	            String packageName1 = data.readString();
	            String className1 = data.readString();
	            // Arguments are read in the exact order the proxy wrote them: package, class,
	            // hits.
	            int hits= data.readInt();
	            this.updateAppHits(packageName1,className1,hits);
	            reply.writeNoException();
	            return true;
	}  


	    }
	    // Unknown codes fall through to Binder's default handling.
	    return super.onTransact(code, data, reply, flags);
	}
	/**
	 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION. A client and a service built with
	 * different numberings would dispatch each call to the wrong method, so renumbering must be
	 * applied to both ends together.
	 */
	static final int TRANSACTION_connectTo = (android.os.IBinder.FIRST_CALL_TRANSACTION+0); 
	static final int TRANSACTION_getAccessPoints = (android.os.IBinder.FIRST_CALL_TRANSACTION+1);
	static final int TRANSACTION_getWifiStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION+2);
	static final int TRANSACTION_enableWifi = (android.os.IBinder.FIRST_CALL_TRANSACTION+3);
	static final int TRANSACTION_forceScanWifi = (android.os.IBinder.FIRST_CALL_TRANSACTION+4);
	static final int TRANSACTION_stopScanWifi = (android.os.IBinder.FIRST_CALL_TRANSACTION+5);
	static final int TRANSACTION_getWifiStatusForTitle = (android.os.IBinder.FIRST_CALL_TRANSACTION+6);
	static final int TRANSACTION_getAllApps = (android.os.IBinder.FIRST_CALL_TRANSACTION+7);
	static final int TRANSACTION_getAppBean = (android.os.IBinder.FIRST_CALL_TRANSACTION+8);
	static final int TRANSACTION_updateAppHits = (android.os.IBinder.FIRST_CALL_TRANSACTION+9);

		/**
		 * Client-side implementation that wraps a remote binder; each method performs one
		 * transaction and waits for its reply.
		 */
		private static class Proxy implements IService {
		    /**
		     * Must equal Stub's DESCRIPTOR, because the stub's enforceInterface compares it
		     * against the token written from this copy.
		     */
		    private static final String DESCRIPTOR = "com.calvatix.platform.service.IService";

		    private android.os.IBinder mRemote;

		    Proxy(android.os.IBinder remote) {
		        mRemote = remote;
		    }

		    @Override
		    public android.os.IBinder asBinder() {
		        // Returns the remote binder, not this proxy.
		        return mRemote;
		    }

		    public java.lang.String getInterfaceDescriptor() {
		        return DESCRIPTOR;
		    }

		    @Override
		    public boolean connectTo(int networkId) throws android.os.RemoteException {
		        // Every proxy method follows this pattern. It obtains two pooled parcels, writes
		        // the token and the arguments, and transacts with flags 0, which blocks until the
		        // reply arrives. It then calls readException to rethrow any exception the service
		        // side reported, and reads the result. The finally block recycles both parcels
		        // even when transact or readException throws.
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        boolean _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeInt(networkId);
		            mRemote.transact(TRANSACTION_connectTo, _data, _reply, 0);
		            _reply.readException();
		            _result = 0 != _reply.readInt();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

		    @Override
		    public java.util.List<WifiNetwork> getAccessPoints() throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        java.util.List<WifiNetwork> _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            mRemote.transact(TRANSACTION_getAccessPoints, _data, _reply, 0);
		            _reply.readException();
		            // Null when the stub wrote a null list.
		            _result = _reply.createTypedArrayList(WifiNetwork.CREATOR);
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

		    @Override
		    public int getWifiStatus() throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        int _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            mRemote.transact(TRANSACTION_getWifiStatus, _data, _reply, 0);
		            _reply.readException();
		            _result = _reply.readInt();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

		    @Override
		    public boolean enableWifi(boolean enabled) throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        boolean _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeInt((enabled ? 1 : 0));
		            mRemote.transact(TRANSACTION_enableWifi, _data, _reply, 0);
		            _reply.readException();
		            _result = 0 != _reply.readInt();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

		    @Override
		    public void forceScanWifi() throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            mRemote.transact(TRANSACTION_forceScanWifi, _data, _reply, 0);
		            _reply.readException();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		    }

		    @Override
		    public void stopScanWifi() throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            mRemote.transact(TRANSACTION_stopScanWifi, _data, _reply, 0);
		            _reply.readException();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		    }

		    @Override
		    public java.lang.String getWifiStatusForTitle() throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        java.lang.String _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            mRemote.transact(TRANSACTION_getWifiStatusForTitle, _data, _reply, 0);
		            _reply.readException();
		            // Null if the service returned null.
		            _result = _reply.readString();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

		    @Override
		    public java.util.List<AppInfo> getAllApps() throws android.os.RemoteException {
		        android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        java.util.List<AppInfo> _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            mRemote.transact(TRANSACTION_getAllApps, _data, _reply, 0);
		            _reply.readException();
		            _result = _reply.createTypedArrayList(AppInfo.CREATOR);
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

		    @Override
		    public AppInfo getAppBean(String packageName, String className) throws RemoteException {
		    	android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        AppInfo _result;
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeString(packageName);
		            _data.writeString(className);
		            mRemote.transact(TRANSACTION_getAppBean, _data, _reply, 0);
		            _reply.readException();
		            // Presence flag written by the stub; 0 means the service returned null.
		            if ((0 != _reply.readInt())) {
		                _result = AppInfo.CREATOR.createFromParcel(_reply);
		            }
		            else {
		                _result = null;
		            }
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
		        return _result;
		    }

			@Override
			public void updateAppHits(String packageName, String className,
					int hits) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
		        android.os.Parcel _reply = android.os.Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeString(packageName);
		            _data.writeString(className);
		            // Written in the order the stub reads them: package, class, hits.
		            _data.writeInt(hits);
		            mRemote.transact(TRANSACTION_updateAppHits, _data, _reply, 0);
		            _reply.readException();
		        } finally {
		            _reply.recycle();
		            _data.recycle();
		        }
			}
		}
	}
}
