package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

final class PingTask implements Runnable {
	private final String[] hosts;
	private final Handler handler;
	PingListener listener;
	
	public PingTask(Handler handler, String[] hosts) {
		this.handler = handler;
		this.hosts = hosts;
	}

	public final void setListener(PingListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		if (hosts != null) {
			PingClient client = new PingClient();
			client.setTimeout(10000);
			try {
				client.open();
				for (String host : hosts) {
					try {
						InetAddress hostAddr = InetAddress.getByName(host);
						Log.v("", "> " + hostAddr.getHostName() + "/" + hostAddr.getHostAddress());
						PingResult result = client.ping(hostAddr);
						if (handler != null) {
							handler.post(new ResultNotifier(this, result));
						}
						break;
					} catch (IOException e) {
						// 使用下一个地址继续尝试
						e.printStackTrace();
					}
				}	// end of for
			} catch (SocketException e) {
				e.printStackTrace();
			}
			client.close();
		}	// end of if-hosts
	}	// end of run()
}
