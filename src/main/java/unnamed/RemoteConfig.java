package unnamed;

/** Switches of the tracking, as the config source hands them on. */
public final class RemoteConfig
{
    public Boolean sessionEnabled;

    public Boolean reportEnabled;

    public long sessionTimeout;
}
