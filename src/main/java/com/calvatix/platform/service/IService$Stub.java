package com.calvatix.platform.service;

import unnamed.AppInfo;
import unnamed.WifiNetwork;

public abstract class IService$Stub  extends android.os.Binder implements IService
{
private static final String DESCRIPTOR = "com.calvatix.platform.service.IService";
/**
 * Construct the stub at attach it to the interface.
 */
public IService$Stub()
{
    this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an com.calvatix.platform.service.IService interface,
 * generating a proxy if needed.
 */
public static IService asInterface(android.os.IBinder obj)
{
    if ((obj==null)) {
        return null;
    }
    android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
    if (((iin!=null)&&(iin instanceof IService))) {
        return ((IService)iin);
    }
    return new IService$Stub$Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
    return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
    switch (code)
    {
        case INTERFACE_TRANSACTION:
        {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_connectTo:
        {
            data.enforceInterface(DESCRIPTOR);
            int networkId = data.readInt();
            boolean result = this.connectTo(networkId);
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            return true;
        }
        case TRANSACTION_getAccessPoints:
        {
            data.enforceInterface(DESCRIPTOR);
            java.util.List<WifiNetwork> _result = this.getAccessPoints();
            reply.writeNoException();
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
        
        case TRANSACTION_getAppBean:
        	 data.enforceInterface(DESCRIPTOR);
             String packageName = data.readString();
             String className = data.readString();
             AppInfo app = this.getAppBean(packageName, className);
             reply.writeNoException();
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
            int hits= data.readInt();
            this.updateAppHits(packageName1,className1,hits);
            reply.writeNoException();
            return true;
}  
        
        
    }
    return super.onTransact(code, data, reply, flags);
}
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
}
