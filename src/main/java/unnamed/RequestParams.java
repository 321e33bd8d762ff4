package unnamed;

import java.util.HashMap;

/** 请求参数 */
public final class RequestParams {
	/**
	 * Parameter names to values; a HashMap, so one value per name and no order.
	 */
	public HashMap<String, String> map = new HashMap<String, String>();
}
