/**
 *  一个下载文档文件的下载信息.
 */
public class DownloadInfo
{
	/**
	 * Plain data holder; fields are package-private with no accessors.
	 */
	int dwDocID; ///< 下载文档的ID号
	short wPageNo; ///< 下载文档的页号，第0页为封面
	int dwDownloadRate; ///< 当前下载速度，单位是KB/s，例如，值为22，则表示当前下载速度为22KB/S；
}
