package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.os.SystemClock;

/**
 * One page of a session. Status 2 is running; 1 paused, 3 changed, 4 process exit and 5 process
 * gone close it. startTime and endTime are SystemClock.elapsedRealtime, timestamp the wall clock at
 * the start.
 */
public final class PageInfo implements Parcelable
{
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>()
    {
        @Override
        public PageInfo createFromParcel( Parcel parcel )
        {
            PageInfo page = new PageInfo();
            page.id = parcel.readLong();
            page.sessionId = parcel.readString();
            page.preSessionId = parcel.readString();
            page.pageName = parcel.readString();
            page.pid = parcel.readInt();
            page.status = parcel.readInt();
            page.statusInfo = parcel.readString();
            page.startTime = parcel.readLong();
            page.endTime = parcel.readLong();
            page.duration = parcel.readLong();
            page.timestamp = parcel.readLong();
            page.specialCode = parcel.readInt();
            page.extra = parcel.readString();
            page.index = parcel.readInt();
            return page;
        }

        @Override
        public PageInfo[] newArray( int size )
        {
            return new PageInfo[ size ];
        }
    };

    public long id = -1;

    public String sessionId;

    public String preSessionId;

    public String pageName;

    public int pid;

    public int status;

    public String statusInfo;

    public long startTime;

    public long endTime = -1;

    public long duration;

    public long timestamp;

    public int specialCode;

    public String extra = "";

    public int index;

    /** A running page of this process, started now; "_U" where the name is not known. */
    public static PageInfo create( Context context , String name )
    {
        PageInfo page = new PageInfo();
        page.pageName = name == null ? "_U" : name;
        page.pid = Process.myPid();
        page.status = 2;
        page.startTime = SystemClock.elapsedRealtime();
        page.timestamp = System.currentTimeMillis();
        return page;
    }

    public final boolean isActive()
    {
        return this.status == 2;
    }

    /** A closed page whose end is not before its start. */
    public final boolean isValid()
    {
        return this.status != 2 && this.endTime >= this.startTime;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel( Parcel parcel , int flags )
    {
        parcel.writeLong( this.id );
        parcel.writeString( this.sessionId );
        parcel.writeString( this.preSessionId );
        parcel.writeString( this.pageName );
        parcel.writeInt( this.pid );
        parcel.writeInt( this.status );
        parcel.writeString( this.statusInfo );
        parcel.writeLong( this.startTime );
        parcel.writeLong( this.endTime );
        parcel.writeLong( this.duration );
        parcel.writeLong( this.timestamp );
        parcel.writeInt( this.specialCode );
        parcel.writeString( this.extra );
        parcel.writeInt( this.index );
    }
}
