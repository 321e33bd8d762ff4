package unnamed;

public interface ConfigListener
{
    public abstract void onConfigChanged( RemoteConfig config );
}
