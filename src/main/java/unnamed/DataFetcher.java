package unnamed;

/** 升级数据拦截器 */
public interface DataFetcher {
}
