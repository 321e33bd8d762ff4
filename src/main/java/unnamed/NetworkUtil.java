package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class NetworkUtil
{
    /** The result of a static method with no arguments, or null where it cannot be called. */
    static Object invokeStaticMethod( String className , String methodName )
    {
        try
        {
            Method method = Class.forName( className ).getDeclaredMethod( methodName );
            method.setAccessible( true );
            return method.invoke( null );
        }
        catch ( Exception e )
        {
            return null;
        }
    }

    /** The value of a declared field, or null where it cannot be read. */
    static Object getFieldValue( Class clazz , String fieldName , Object target )
    {
        try
        {
            Field field = clazz.getDeclaredField( fieldName );
            field.setAccessible( true );
            return field.get( target );
        }
        catch ( Exception e )
        {
            return null;
        }
    }

    /**
     * The active network's type; on a mobile network its access point's name (e.g. "cmwap"), where
     * there is one. Null without a connected network.
     */
    static String getNetworkType( Context context )
    {
        ConnectivityManager manager = (ConnectivityManager) context
            .getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo info = manager.getActiveNetworkInfo();
        if ( info == null || !info.isConnected() )
        {
            return null;
        }
        if ( info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null )
        {
            return info.getExtraInfo();
        }
        return info.getTypeName();
    }
}
