/*
 * Rebuilds SessionInfo objects from a Parcel through the package-private constructor, and creates
 * arrays of them for the platform.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs SessionInfo.CREATOR.
 */
final class SessionInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel( Parcel parcel )
    {
        return new SessionInfo( parcel );
    }

    @Override
    public final Object[] newArray( int size )
    {
        return new SessionInfo[ size ];
    }
}
