/*
 * Summary of one closed session, built from its stored page records. createSession derives the
 * start, duration and identifiers from the first and last valid pages, then clears per-process
 * fields on every page and numbers the pages in order. The Parcel constructor and writeToParcel
 * must read and write the fields in the same order, with the pages carried as a parcelable array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SessionInfo implements Parcelable {
    /**
     * Rebuilds instances through the package-private Parcel constructor.
     */
    public static final Creator<SessionInfo> CREATOR = new SessionInfoCreator();

    public String sessionId;

    public String preSessionId;

    public long startTime;

    public long duration;

    /**
     * Reason the session was closed, as set by SessionStartTask: 1 for a timeout, 2 for more than
     * 5 processes, 3 for more than 200 stored pages.
     */
    public int cause;

    public int specialCode;

    public List<PageInfo> pages;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(256);
        builder.append(" id=").append(this.sessionId).append(" preId=").append(this.preSessionId).append(" time=")
                .append(this.startTime).append(" dura=").append(this.duration).append(" cause=").append(this.cause)
                .append(" specialcode=").append(this.specialCode).append(" pages=").append(this.pages.size());
        return builder.toString();
    }

    private SessionInfo() {
    }

    SessionInfo(Parcel parcel) {
        this.sessionId = parcel.readString();
        this.preSessionId = parcel.readString();
        this.startTime = parcel.readLong();
        this.duration = parcel.readLong();
        this.cause = parcel.readInt();
        this.specialCode = parcel.readInt();
        // The pages come back as Parcelable[], so each element is cast to PageInfo and copied into
        // a new list.
        Parcelable[] parcelables = parcel.readParcelableArray(PageInfo.class.getClassLoader());
        this.pages = new ArrayList<PageInfo>();
        for (Parcelable parcelable : parcelables) {
            this.pages.add((PageInfo) parcelable);
        }

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sessionId);
        parcel.writeString(this.preSessionId);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.cause);
        parcel.writeInt(this.specialCode);
        PageInfo[] pageArray;
        if (this.pages != null) {
            pageArray = new PageInfo[this.pages.size()];
        } else {
            pageArray = new PageInfo[0];
        }

        // A null list is written as an empty array, so reading it back gives an empty list rather
        // than null.
        parcel.writeParcelableArray(this.pages != null ? this.pages.toArray(pageArray) : pageArray, 0);
    }

    /**
     * A negative age means startTime lies in the future, which also counts as expired.
     */
    public final boolean isExpired() {
        long age = System.currentTimeMillis() - this.startTime;
        // For example, a startTime 8 days ago gives an age above WEEK_IN_MILLIS, so the result is
        // true.
        return age > DateUtils.WEEK_IN_MILLIS || age < 0L;

    }

    /**
     * Removes invalid pages from the given list in place, then builds the session from the pages
     * that remain. It returns null when the list is null, is empty after filtering, or anything
     * else throws, because every failure lands in the catch.
     */
    public static SessionInfo createSession(String sessionId, int cause, List<PageInfo> pages) {
        try {
            if (pages != null) {
                Iterator<PageInfo> iterator = pages.iterator();

                while (iterator.hasNext()) {
                    PageInfo page = iterator.next();
                    if (!page.isValid()) {
                        iterator.remove();
                        StatsLog.debug();
                    }
                }
            }

            PageInfo first = pages.get(0);
            PageInfo last = pages.get(pages.size() - 1);
            long endTime = last.endTime;
            long startTime = first.startTime;
            SessionInfo session = new SessionInfo();
            session.sessionId = sessionId;
            session.preSessionId = first.preSessionId;
            session.startTime = first.timestamp;
            // Duration runs from the first page's start to the last page's end; for example, 1000
            // and 61000 give 60000. The session start uses the first page's timestamp instead.
            session.duration = endTime - startTime;
            session.cause = cause;
            session.specialCode = first.specialCode;
            session.pages = pages;

            // These fields are cleared only after they were read above. The returned session holds
            // this same list, so the clearing shows in it.
            for (PageInfo item : pages) {
                item.extra = "";
                item.startTime = 0L;
                item.endTime = 0L;
                item.pid = 0;
            }

            // Renumbers the pages 0 to n-1 after invalid ones were removed.
            for (int index = 0; index < pages.size(); ++index) {
                pages.get(index).index = index;
            }

            return session;
        } catch (Throwable e) {
            if (!StatsLog.handle(e)) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
