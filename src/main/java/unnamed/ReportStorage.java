package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking's SQLite store: the pages of the current session, the finished sessions and the last
 * config.
 */
public final class ReportStorage
{
    private static ReportStorage instance;

    private static SQLiteOpenHelper helper;

    private ReportStorage( Context context )
    {
        helper = new SQLiteOpenHelper( context , "stats" , null , 1 )
        {
            @Override
            public void onCreate( SQLiteDatabase db )
            {
                db.execSQL( "create table if not exists page ( _id integer primary key autoincrement, "
                            + "session_id text, pre_session_id text, page_name text, pid integer, "
                            + "status integer, status_info text, start_time integer, end_time integer, "
                            + "duration integer, timestamp integer, special_code integer, extra text, "
                            + "page_index integer )" );
                db.execSQL( "create table if not exists session ( _id integer primary key autoincrement, "
                            + "session_id text, cause integer, start_time integer, data blob )" );
                db.execSQL( "create table if not exists config ( _id integer primary key, content text )" );
            }

            @Override
            public void onUpgrade( SQLiteDatabase db , int oldVersion , int newVersion )
            {
            }
        };
    }

    public static synchronized ReportStorage getInstance( Context context )
    {
        if ( instance == null )
        {
            instance = new ReportStorage( context.getApplicationContext() );
        }
        return instance;
    }

    /** The config that ConfigSource last kept, or null. */
    public final RemoteConfig loadConfig()
    {
        Cursor cursor = helper.getReadableDatabase().rawQuery( "select content from config where _id = 1" , null );
        try
        {
            return cursor.moveToFirst() ? ConfigSource.parse( cursor.getString( 0 ) ) : null;
        }
        catch ( Exception e )
        {
            return null;
        }
        finally
        {
            cursor.close();
        }
    }

    static void saveConfig( String content )
    {
        ContentValues values = new ContentValues();
        values.put( "_id" , 1 );
        values.put( "content" , content );
        helper.getWritableDatabase().insertWithOnConflict( "config" , null , values ,
                                                           SQLiteDatabase.CONFLICT_REPLACE );
    }

    /** The newest page matching the filters that are not null. */
    static PageInfo queryPage( String name , Integer pid , Integer status )
    {
        StringBuilder selection = new StringBuilder( "1 = 1" );
        List<String> args = new ArrayList<String>();
        if ( name != null )
        {
            selection.append( " and page_name = ?" );
            args.add( name );
        }
        if ( pid != null )
        {
            selection.append( " and pid = ?" );
            args.add( pid.toString() );
        }
        if ( status != null )
        {
            selection.append( " and status = ?" );
            args.add( status.toString() );
        }
        List<PageInfo> pages = query( selection.toString() , args.toArray( new String[ 0 ] ) , "_id desc" , "1" );
        return pages.isEmpty() ? null : pages.get( 0 );
    }

    /** The stored pages, oldest first. */
    static List<PageInfo> queryPages()
    {
        return query( null , null , "_id asc" , null );
    }

    private static List<PageInfo> query( String selection , String[] args , String order , String limit )
    {
        List<PageInfo> pages = new ArrayList<PageInfo>();
        Cursor cursor = helper.getReadableDatabase().query( "page" , null , selection , args , null , null ,
                                                            order , limit );
        try
        {
            while ( cursor.moveToNext() )
            {
                PageInfo page = new PageInfo();
                page.id = cursor.getLong( cursor.getColumnIndex( "_id" ) );
                page.sessionId = cursor.getString( cursor.getColumnIndex( "session_id" ) );
                page.preSessionId = cursor.getString( cursor.getColumnIndex( "pre_session_id" ) );
                page.pageName = cursor.getString( cursor.getColumnIndex( "page_name" ) );
                page.pid = cursor.getInt( cursor.getColumnIndex( "pid" ) );
                page.status = cursor.getInt( cursor.getColumnIndex( "status" ) );
                page.statusInfo = cursor.getString( cursor.getColumnIndex( "status_info" ) );
                page.startTime = cursor.getLong( cursor.getColumnIndex( "start_time" ) );
                page.endTime = cursor.getLong( cursor.getColumnIndex( "end_time" ) );
                page.duration = cursor.getLong( cursor.getColumnIndex( "duration" ) );
                page.timestamp = cursor.getLong( cursor.getColumnIndex( "timestamp" ) );
                page.specialCode = cursor.getInt( cursor.getColumnIndex( "special_code" ) );
                page.extra = cursor.getString( cursor.getColumnIndex( "extra" ) );
                page.index = cursor.getInt( cursor.getColumnIndex( "page_index" ) );
                pages.add( page );
            }
        }
        finally
        {
            cursor.close();
        }
        return pages;
    }

    private static ContentValues valuesOf( PageInfo page )
    {
        ContentValues values = new ContentValues();
        values.put( "session_id" , page.sessionId );
        values.put( "pre_session_id" , page.preSessionId );
        values.put( "page_name" , page.pageName );
        values.put( "pid" , page.pid );
        values.put( "status" , page.status );
        values.put( "status_info" , page.statusInfo );
        values.put( "start_time" , page.startTime );
        values.put( "end_time" , page.endTime );
        values.put( "duration" , page.duration );
        values.put( "timestamp" , page.timestamp );
        values.put( "special_code" , page.specialCode );
        values.put( "extra" , page.extra );
        values.put( "page_index" , page.index );
        return values;
    }

    static void insertPage( PageInfo page )
    {
        page.id = helper.getWritableDatabase().insert( "page" , null , valuesOf( page ) );
    }

    static void updatePage( PageInfo page )
    {
        helper.getWritableDatabase().update( "page" , valuesOf( page ) , "_id = ?" ,
                                             new String[] {String.valueOf( page.id )} );
    }

    static void deletePages()
    {
        helper.getWritableDatabase().delete( "page" , null , null );
    }

    /** Stores a finished session whole, as its parcel. */
    static void insertSession( SessionInfo session )
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            session.writeToParcel( parcel , 0 );
            ContentValues values = new ContentValues();
            values.put( "session_id" , session.sessionId );
            values.put( "cause" , session.cause );
            values.put( "start_time" , session.startTime );
            values.put( "data" , parcel.marshall() );
            helper.getWritableDatabase().insert( "session" , null , values );
        }
        finally
        {
            parcel.recycle();
        }
    }

    static int countProcesses()
    {
        return (int) DatabaseUtils.longForQuery( helper.getReadableDatabase() ,
                                                 "select count(distinct pid) from page" , null );
    }

    static int countPages()
    {
        return (int) DatabaseUtils.queryNumEntries( helper.getReadableDatabase() , "page" );
    }
}
