package com.calvatix.platform.service;

import android.os.RemoteException;

import unnamed.AppInfo;
import unnamed.WifiNetwork;

class IService$Stub$Proxy implements IService {
    private static final String DESCRIPTOR = "com.calvatix.platform.service.IService";

    private android.os.IBinder mRemote;

    IService$Stub$Proxy(android.os.IBinder remote) {
        mRemote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return mRemote;
    }

    public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public boolean connectTo(int networkId) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(networkId);
            mRemote.transact(IService$Stub.TRANSACTION_connectTo, _data, _reply, 0);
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
            mRemote.transact(IService$Stub.TRANSACTION_getAccessPoints, _data, _reply, 0);
            _reply.readException();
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
            mRemote.transact(IService$Stub.TRANSACTION_getWifiStatus, _data, _reply, 0);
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
            mRemote.transact(IService$Stub.TRANSACTION_enableWifi, _data, _reply, 0);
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
            mRemote.transact(IService$Stub.TRANSACTION_forceScanWifi, _data, _reply, 0);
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
            mRemote.transact(IService$Stub.TRANSACTION_stopScanWifi, _data, _reply, 0);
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
            mRemote.transact(IService$Stub.TRANSACTION_getWifiStatusForTitle, _data, _reply, 0);
            _reply.readException();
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
            mRemote.transact(IService$Stub.TRANSACTION_getAllApps, _data, _reply, 0);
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
            mRemote.transact(IService$Stub.TRANSACTION_getAppBean, _data, _reply, 0);
            _reply.readException();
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
            _data.writeInt(hits);
            mRemote.transact(IService$Stub.TRANSACTION_updateAppHits, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}
}
