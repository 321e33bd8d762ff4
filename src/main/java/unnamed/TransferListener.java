package unnamed;

/**
 * 在发送接收网络数据时，给调用者提供一个监听接口，方便他们了解网络数据传送的情况;
 */
public interface TransferListener {
    /**
     * 当开始一次网络请求时，回调此函数;
     *
     * @param sDestUrl 这次请求的目的地址;
     * @param cbSend 这次请求即将发送的数据量;
     * @param sMid 这次请求采用的状态;
     */
    public void onRequestStart(final String sDestUrl, long cbSend, final String	sMid);

    /**
     * 当请求完成时，回调此函数;
     * 
     * @param cbReceived 网络回来的数据量;
     * 					 0表示没有网络回来数据或者失败了;
     */
    public void onResponseLength(long	cbReceived);
}
